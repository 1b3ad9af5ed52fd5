/*
 * Links the tiles of a multiblock to a master tile. Each tile stores its master's position, and a
 * master keeps the positions of the tiles that linked to it. setMasterPos registers the calling
 * tile in the master's agentList and marks the caller's state ATTACHED; clearRelations undoes
 * this, and when run as master it clears every stored agent too. masterPos and agentList are saved
 * and restored under the "master" and "agents" tag keys. Activation reaches a subclass's
 * blockActivated only once a master is set. Removing a linked tile, unless its chunk unloaded,
 * dissolves its master's structure.
 */
package us.bridanix.supertech.api.multiblock;

import java.util.ArrayList;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.blocks.casing.MultiBlockWall;
import us.bridanix.supertech.blocks.casing.MultiBlockWallTE;
import us.bridanix.supertech.substance.Substance;

public abstract class TileMultiBlock extends BlockEntity {
    /**
     * Set once in the constructor and only read back through getSubstance.
     */
    private final Substance substance;
    /**
     * Positions of the tiles that linked to this one as their master, appended through addAgent
     * with no duplicate check; the list order is the order written to the "agents" array.
     */
    final ArrayList<BlockPos> agentList = new ArrayList<>();
    /**
     * BlockPos.f_121853_ marks an unlinked tile: onActivate passes and m_7651_ returns early while
     * it holds, and clearRelations resets to it.
     */
    BlockPos masterPos = BlockPos.f_121853_;
    private boolean chunkUnloaded = false;

    public TileMultiBlock(BlockEntityType<?> tileEntityTypeIn, BlockPos pos, BlockState state, Substance substance) {
        super(tileEntityTypeIn, pos, state);
        this.substance = substance;
    }

    protected abstract InteractionResult blockActivated(Player player, Direction side);

    public BlockPos getMasterPos() {
        // Returns a new BlockPos built from masterPos rather than the field itself.
        return new BlockPos(masterPos);
    }

    public void setMasterPos(BlockPos pos, Direction side) {
        this.masterPos = pos;
        if (f_58857_ != null) {
            BlockEntity mas = Objects.requireNonNull(f_58857_).m_7702_(pos);
            // Only a TileMultiBlock at pos gets linked; otherwise masterPos is still stored, but
            // nothing is registered or marked.
            if (mas instanceof TileMultiBlock tileMultiBlock) {
                tileMultiBlock.addAgent(this.f_58858_);
                ((MultiBlockWallTE) mas).setFacing(side);
                // The state is rewritten with ATTACHED true only when m_61138_ reports that
                // property on the current state.
                if (f_58857_.m_8055_(this.f_58858_).m_61138_(MultiBlockWall.ATTACHED)) {
                    f_58857_.m_7731_(this.f_58858_, f_58857_.m_8055_(this.f_58858_).m_61124_(MultiBlockWall.ATTACHED, true), 3);
                }
                this.m_6596_();
            }
        }
    }

    public InteractionResult onActivate(Player player, Direction side) {
        if(Objects.requireNonNull(m_58904_()).m_5776_())
            return InteractionResult.PASS;
        if(getMasterPos().equals(BlockPos.f_121853_)){
            return InteractionResult.PASS;
        }
        return this.blockActivated(player, side);
    }

    @Override
    public void m_142466_(@NotNull CompoundTag compound) {
        super.m_142466_(compound);

        // Passes a null side. When f_58857_ is set and a TileMultiBlock sits at the saved master
        // position, that tile registers this position. agentList is cleared only after this call,
        // so if the tile is its own master the entry added here is dropped and only the saved
        // array remains.
        this.setMasterPos(BlockPos.m_122022_(compound.m_128454_("master")), null);
        this.agentList.clear();
        long[] agents = compound.m_128467_("agents");
        for (long agent : agents) {
            this.agentList.add(BlockPos.m_122022_(agent));
        }
    }

    private void addAgent(BlockPos pos){
        this.agentList.add(pos);
    }

    @Override
    public void m_183515_(@NotNull CompoundTag compound) {
        super.m_183515_(compound);

        // Writes under the same keys m_142466_ reads; each position is packed with m_121878_ and
        // restored with BlockPos.m_122022_. An empty agentList gives a zero-length array.
        compound.m_128356_("master", this.masterPos.m_121878_());
        long[] agents = new long[agentList.size()];
        for (int i = 0; i < agents.length; i++) {
            agents[i] = agentList.get(i).m_121878_();
        }
        compound.m_128388_("agents", agents);
    }

    @Override
    public void onChunkUnloaded() {
        super.onChunkUnloaded();
        // m_7651_ checks this flag and returns before touching the master, so an unload does not
        // dissolve the structure.
        this.chunkUnloaded = true;
    }

    @Override
    public void m_7651_() {
        super.m_7651_();
        if (this.chunkUnloaded) {
            return;
        }
        System.out.println("Clearing tile");
        // An unlinked tile, or one whose master position holds another block entity or a master
        // it is not an agent of, dissolves nothing.
        if (this.masterPos.equals(BlockPos.f_121853_)) return;
        MultiBlockWallTE master = Objects.requireNonNull(f_58857_).m_7702_(this.masterPos) instanceof MultiBlockWallTE m ? m : null;
        if(master != null && (master == this || ((TileMultiBlock) master).agentList.contains(this.f_58858_))){
            // Relations are cleared first, and only then does clearCore receive this tile's
            // position from m_58899_().
            master.clearRelations(true);
            master.clearCore(this.m_58899_());
        }
    }

    public void clearRelations(boolean isMaster) {
        // masterPos is reset to the unlinked marker first, then ATTACHED is dropped from this
        // block's state if the state has that property.
        this.masterPos = BlockPos.f_121853_;
        if (Objects.requireNonNull(this.f_58857_).m_8055_(this.f_58858_).m_61138_(MultiBlockWall.ATTACHED)) {
            this.f_58857_.m_7731_(this.f_58858_, this.f_58857_.m_8055_(this.f_58858_).m_61124_(MultiBlockWall.ATTACHED, Boolean.FALSE), 3);
        }
        // A master calls each stored agent with false, so the walk goes one level deep and agents
        // never recurse; positions with no block entity are skipped. Example: a master with agents
        // A and B unlinks itself, then A and B, and then empties agentList.
        if(isMaster) {
            System.out.println("Clearing relations as master");
            for (BlockPos agent : this.agentList) {
                TileMultiBlock b = (TileMultiBlock) Objects.requireNonNull(this.f_58857_).m_7702_(agent);
                if (b != null) {
                    b.clearRelations(false);
                }
            }
            this.agentList.clear();
        }
        this.m_6596_();
    }

    public Substance getSubstance() {
        return this.substance;
    }
}
