/*
 * Base block entity for multiblock members: each stores a master position, and a master also keeps
 * the positions of agents linked to it. setMasterPos links a tile and sets ATTACHED where the
 * state has it. m_7651_ dissolves the whole structure through the master's clearRelations unless
 * the chunk is unloading. Both fields persist in NBT as master and agents.
 */
package us.bridanix.supertech.api.multiblock;

import java.util.ArrayList;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.blocks.casing.CasingBlock;
import us.bridanix.supertech.blocks.casing.MultiBlockWallTE;
import us.bridanix.supertech.substance.Substance;

public abstract class TileMultiBlock extends BlockEntity {

    /**
     * Filled by addAgent when members link here and saved as agents. Read by members in m_7651_
     * and emptied by clearRelations(true).
     */
    final ArrayList<BlockPos> agentList = new ArrayList<>();
    private final Substance substance;
    // BlockPos.f_121853_ (origin) means "no master"
    BlockPos masterPos = BlockPos.f_121853_;
    /**
     * Set only by onChunkUnloaded, so removal while unloading keeps every link.
     */
    private boolean chunkUnloading = false;

    public TileMultiBlock(BlockEntityType<?> blockEntityType, BlockPos pos, BlockState state, Substance substance) {
        super(blockEntityType, pos, state);
        this.substance = substance;
    }

    protected abstract InteractionResult blockActivated(Player playerIn, Direction facing);

    public BlockPos getMasterPos() {
        return new BlockPos(masterPos);
    }

    public void setMasterPos(BlockPos pos, Direction side) {
        masterPos = pos;
        // With no f_58857_ only the field changes. Otherwise a TileMultiBlock at pos gains this
        // position as an agent and is cast to MultiBlockWallTE for setFacing, so a master of
        // another subclass throws.
        if (f_58857_ != null) {
            BlockEntity master = Objects.requireNonNull(f_58857_).m_7702_(pos);
            if (master instanceof TileMultiBlock tileMultiBlock) {
                tileMultiBlock.addAgent(this.f_58858_);
                ((MultiBlockWallTE) master).setFacing(side);
                // ATTACHED is only written when the state has that property.
                if (f_58857_.m_8055_(f_58858_).m_61138_(CasingBlock.ATTACHED)) {
                    f_58857_.m_7731_(f_58858_, f_58857_.m_8055_(f_58858_).m_61124_(CasingBlock.ATTACHED, true), 3);
                }
                this.m_6596_();
            }
        }
    }

    public InteractionResult onActivate(Player playerIn, Direction facing) {
        // requireNonNull throws without a f_58857_. When m_5776_ is true or the tile is unlinked
        // the result is PASS, so only linked tiles reach blockActivated.
        if (Objects.requireNonNull(this.m_58904_()).m_5776_()) {
            return InteractionResult.PASS;
        }
        if (getMasterPos().equals(BlockPos.f_121853_)) {
            return InteractionResult.PASS;
        }
        return blockActivated(playerIn, facing);
    }

    @Override
    public void m_142466_(@NotNull CompoundTag compound) {
        super.m_142466_(compound);
        // setMasterPos runs before the list is rebuilt, so anything it adds to this tile's own
        // list is replaced by the stored agents. The side passed is null.
        setMasterPos(BlockPos.m_122022_(compound.m_128454_("master")), null);
        agentList.clear();
        long[] agents = compound.m_128467_("agents");
        for (long agent : agents) {
            agentList.add(BlockPos.m_122022_(agent));
        }
    }

    private void addAgent(BlockPos pos) {
        agentList.add(pos);
    }

    @Override
    public void m_183515_(@NotNull CompoundTag compound) {
        super.m_183515_(compound);
        // Positions go in as their m_121878_ long and come back through BlockPos.m_122022_. An
        // unlinked tile stores BlockPos.f_121853_ the same way.
        compound.m_128356_("master", masterPos.m_121878_());
        long[] agents = new long[agentList.size()];
        for (int i = 0; i < agents.length; i++) {
            agents[i] = agentList.get(i).m_121878_();
        }
        compound.m_128388_("agents", agents);
    }

    @Override
    public void onChunkUnloaded() {
        super.onChunkUnloaded();
        chunkUnloading = true;
    }

    /**
     * Removing any member, agent or master, dissolves the whole structure through the master,
     * unless its chunk is only unloading. The tile at masterPos must be a MultiBlockWallTE. A
     * removed master is gone from the level already, so it uses itself.
     */
    @Override
    public void m_7651_() {
        super.m_7651_();
        if (chunkUnloading) {
            return;
        }
        System.out.println("Clearing tile");
        // An unlinked tile, or one whose master position holds another block entity or a master
        // it is not an agent of, dissolves nothing.
        if (masterPos.equals(BlockPos.f_121853_)) return;
        // A master removing itself resolves to this tile instead of a level lookup. Otherwise it
        // is the MultiBlockWallTE at masterPos, or null.
        MultiBlockWallTE master = this instanceof MultiBlockWallTE wall && masterPos.equals(f_58858_) ? wall : Objects.requireNonNull(f_58857_).m_7702_(masterPos) instanceof MultiBlockWallTE m ? m : null;
        if (master != null && (master == this || ((TileMultiBlock) master).agentList.contains(f_58858_))) {
            // Relations are cleared first, so agents are unlinked and the list is empty by the
            // time clearCore receives the removed tile's position.
            master.clearRelations(true);
            master.clearCore(m_58899_());
        }
    }

    public void clearRelations(boolean isMaster) {
        masterPos = BlockPos.f_121853_;
        if (Objects.requireNonNull(f_58857_).m_8055_(f_58858_).m_61138_(CasingBlock.ATTACHED)) {
            f_58857_.m_7731_(f_58858_, f_58857_.m_8055_(f_58858_).m_61124_(CasingBlock.ATTACHED, false), 3);
        }
        // Only the master pass walks agentList. Agents get false, so no call recurses, and null
        // tiles at agent positions are skipped.
        if (isMaster) {
            System.out.println("Clearing relations as master");
            for (BlockPos agent : agentList) {
                TileMultiBlock agentTile = (TileMultiBlock) Objects.requireNonNull(f_58857_).m_7702_(agent);
                if (agentTile != null) {
                    agentTile.clearRelations(false);
                }
            }
            agentList.clear();
        }
        this.m_6596_();
    }

    public Substance getSubstance() {
        return substance;
    }
}
