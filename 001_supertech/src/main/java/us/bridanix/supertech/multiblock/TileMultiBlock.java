/*
 * Links the tile entities of a multiblock: one tile acts as master, the others record its position
 * in masterPos, and the master keeps their positions in agentList. setMasterPos sets the link on
 * the agent and appends the agent's position to the master's list. The NBT write and read methods
 * store both fields as longs and rebuild them on load. When a linked tile is removed
 * (func_145843_s), the master walks its agent list and resets every listed tile to the
 * field_177992_a marker. After that, onActivate passes instead of reaching blockActivated.
 */
package us.bridanix.supertech.multiblock;

import java.util.ArrayList;
import java.util.Objects;

import javax.annotation.Nonnull;

import net.minecraft.block.BlockState;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityType;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public abstract class TileMultiBlock extends TileEntity {

    /**
     * Filled only through setMasterPos on other tiles; addAgent does not check for duplicates, so
     * linking the same tile twice lists it twice.
     */
    ArrayList<BlockPos> agentList = new ArrayList<>();
    BlockPos masterPos = BlockPos.field_177992_a;

    public TileMultiBlock(TileEntityType<?> tileEntityTypeIn) {
        super(tileEntityTypeIn);
    }

    protected abstract ActionResultType blockActivated(PlayerEntity playerIn, Direction facing);

    public BlockPos getMasterPos(){
        return new BlockPos(masterPos);
    }

    public void setMasterPos(BlockPos pos){
        this.masterPos = pos;
        // Add as agent of master
        TileEntity mas = Objects.requireNonNull(this.field_145850_b).func_175625_s(pos);
        if(mas instanceof TileMultiBlock)
            ((TileMultiBlock) mas).addAgent(this.field_174879_c);
    }

    public ActionResultType onActivate(PlayerEntity playerIn, Direction facing) {
        // field_177992_a serves as the 'not linked' marker, so unlinked tiles never reach
        // blockActivated.
        if (getMasterPos().equals(BlockPos.field_177992_a))
            return ActionResultType.PASS;
        return blockActivated(playerIn, facing);
    }

    @Override
    public void func_230337_a_(BlockState stateIn, CompoundNBT nbt) {
        super.func_230337_a_(stateIn, nbt);
        masterPos = BlockPos.func_218283_e(nbt.func_74763_f("master"));
        agentList.clear();
        long[] agents = nbt.func_197645_o("agents");
        for (long agent : agents) {
            agentList.add(BlockPos.func_218283_e(agent));
        }
    }

    private void addAgent(BlockPos pos){
        agentList.add(pos);
    }

    @Nonnull
    @Override
    public CompoundNBT func_189515_b(@Nonnull CompoundNBT compound) {
        super.func_189515_b(compound);
        compound.func_74772_a("master", masterPos.func_218275_a());
        long[] agents = new long[agentList.size()];
        for (int i = 0; i < agents.length; i++) {
            agents[i] = agentList.get(i).func_218275_a();
        }
        compound.func_197644_a("agents", agents);
        return compound;
    }

    @Override
    public void func_145843_s() {
        super.func_145843_s();
        if(masterPos.equals(BlockPos.field_177992_a))
            return;
        TileEntity tile = Objects.requireNonNull(field_145850_b).func_175625_s(masterPos);
        if(!(tile instanceof TileMultiBlock))
            return;
        TileMultiBlock master = (TileMultiBlock) tile;
        // Only the master itself or a tile the master actually lists tears the structure down; a
        // tile whose masterPos points at a master that no longer lists it leaves everything as is.
        if(master == this || master.agentList.contains(this.field_174879_c))
            master.clearRelations(true);
    }

    /**
     * With isMaster true, each listed agent is reset with false, which clears only its masterPos
     * and not its own list, and then the master's list is emptied; func_70296_d runs on every tile
     * that is reset.
     */
    private void clearRelations(boolean isMaster) {
        masterPos = BlockPos.field_177992_a;
        if(isMaster) {
            for (BlockPos agent : agentList) {
                TileMultiBlock b = (TileMultiBlock) Objects.requireNonNull(this.field_145850_b).func_175625_s(agent);
                if (b != null)
                    b.clearRelations(false);
            }
            agentList.clear();
        }
        this.func_70296_d();
    }

}
