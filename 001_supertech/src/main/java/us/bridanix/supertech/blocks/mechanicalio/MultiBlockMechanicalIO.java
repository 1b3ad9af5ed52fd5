package us.bridanix.supertech.blocks.mechanicalio;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.Registration;
import us.bridanix.supertech.blocks.casing.CasingBlock;
import us.bridanix.supertech.substance.ISubstanceMass;
import us.bridanix.supertech.substance.Substance;

/**
 * Represents a block that only operates when part of a multi-block structure:
 * {@link EntityBlock} is used.
 */
public class MultiBlockMechanicalIO extends BaseEntityBlock implements EntityBlock, ISubstanceMass {

    /**
     * Store substance for this block type.
     */
    private final Substance substance;

    /**
     * Block constructor: sets substance and default state
     * @param properties - Block properties
     * @param substance - Block substance
     */
    public MultiBlockMechanicalIO(BlockBehaviour.Properties properties, Substance substance) {
        super(properties);
        this.substance = substance;
        // Both ATTACHED and the default state start false, so a newly placed block counts as not
        // attached to any casing.
        m_49959_(m_49965_().m_61090_().m_61124_(CasingBlock.ATTACHED, false));
    }

    /**
     * Sets block states
     * @param builder Uses a {@link StateDefinition.Builder}
     */
    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // ATTACHED has to be registered here, or the default state set in the constructor could
        // not hold it.
        builder.m_61104_(CasingBlock.ATTACHED);
    }

    /**
     * This method is designed to handle pre-destruction cleanup, ensuring any block entity's inventory is dropped and
     * neighbouring blocks are notified of the change.
     * @param state - Current state of the block
     * @param level - Level the block is in
     * @param pos - Block's current position in the world
     * @param neighborState - New state replacing this block
     * @param isMoving - Whether the block is being moved
     */
    @Override
    public void m_6810_(BlockState state, @Nonnull Level level, @Nonnull BlockPos pos, BlockState neighborState, boolean isMoving) {
        // Cleanup runs only when the new state belongs to a different block; a change of ATTACHED
        // alone keeps the block entity and its contents.
        if (!state.m_60713_(neighborState.m_60734_())) {
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity instanceof Container) {
                // Contents are dropped before the super call below, while the block entity can
                // still be looked up at pos.
                Containers.m_19002_(level, pos, (Container)blockEntity);
                level.m_46717_(pos, this);
            }
            // The super call sits inside the check, so it never runs for a state change within
            // this same block.
            super.m_6810_(state, level, pos, neighborState, isMoving);
        }
    }

    /**
     * This code executes when a player right-clicks on the block in the world.
     * @param state - Current state of the block
     * @param world - Level the block is in
     * @param pos - The block's current position in the world
     * @param player - The player who right-clicks the block
     * @param handIn - Which hand is being used by the player
     * @param hit - The ray trace result of the player's click
     * @return Always PASS
     */
    @Nonnull
    @Override
    public InteractionResult m_6227_(@NotNull BlockState state, Level world, @NotNull BlockPos pos,
                                @NotNull Player player, @NotNull InteractionHand handIn, @NotNull BlockHitResult hit) {
        // The block entity is looked up and activated only when f_46443_ is false; PASS is
        // returned either way.
        if (!world.f_46443_) {
            // A block entity of another type fails this cast, and an absent one fails
            // requireNonNull below.
            MultiBlockMechanicalIOTE te = (MultiBlockMechanicalIOTE) world.m_7702_(pos);
            Objects.requireNonNull(te).onActivate(player, hit.m_82434_());
        }
        return InteractionResult.PASS;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(@NotNull BlockPos pos, @NotNull BlockState state) {
        // The block entity gets this block's substance; its two-argument constructor would fall
        // back to IRON.
        return new MultiBlockMechanicalIOTE(pos, state, getSubstance());
    }

    /**
     * Get substance for this block type.
     * @return Substance for block type
     */
    @Override
    public Substance getSubstance() {
        return substance;
    }

    @Override
    public @NotNull RenderShape m_7514_(@NotNull BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, @NotNull BlockState state, @NotNull BlockEntityType<T> type) {
        // No ticker when m_5776_() is true; otherwise m_152132_ attaches tick only if type matches
        // multiblock_mechanical_io.
        return level.m_5776_() ? null : m_152132_(type, Registration.BlockEntityTypes.multiblock_mechanical_io.get(), MultiBlockMechanicalIOTE::tick);
    }
}
