/*
 * Defines the manual crank block. A player's click is handed to the ManualCrankEntity at that
 * position, and each placed block gets a new ManualCrankEntity. The ticker returned here forwards
 * to ManualCrankEntity.tick. Rendering uses the ordinary block model. Every shape query returns
 * the single SHAPE_CORE box through getShape, so collision, selection and the other outlines all
 * agree.
 */
package us.bridanix.supertech.blocks.manualcrank;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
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
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.Registration;

/**
 * Extends BaseEntityBlock so the block carries a block entity; all behaviour beyond shape and
 * rendering is delegated to that entity.
 */
public class ManualCrankBlock extends BaseEntityBlock implements EntityBlock {

    /**
     * Built once and shared by every state and all six shape queries; its second corner is
     * 16,15,16, so it stops one unit short of 16 in the second coordinate.
     */
    public static final VoxelShape SHAPE_CORE = Block.m_49796_(0,0,0,16,15,16);

    public ManualCrankBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Handles a player's click by forwarding the player and the hit result's direction to the
     * crank entity, whose onActivate adds wind until the cap.
     */
    @Nonnull
    @Override
    public InteractionResult m_6227_(@NotNull BlockState state, Level world, @NotNull BlockPos pos, @NotNull Player player, @NotNull InteractionHand handIn, BlockHitResult hit) {
        // The cast assumes the block entity here is a ManualCrankEntity, and requireNonNull throws
        // if there is none. SUCCESS is returned so the held item is not used as well.
        ManualCrankEntity te = (ManualCrankEntity) world.m_7702_(pos);
        Objects.requireNonNull(te).onActivate(player, hit.m_82434_());
        return InteractionResult.SUCCESS;
    }

    /**
     * Creates one crank entity per placed block; that entity holds the wind and the power
     * counters.
     */
    @Nullable
    @Override
    public BlockEntity m_142194_(@NotNull BlockPos pos, @NotNull BlockState state) {
        return new ManualCrankEntity(pos, state);
    }


    @NotNull
    @Override
    public RenderShape m_7514_(@NotNull BlockState state) {
        return RenderShape.MODEL;
    }

    /**
     * The lambda only forwards to the static tick, which holds all per-tick logic.
     */
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(@NotNull Level level, @NotNull BlockState state, @NotNull BlockEntityType<T> type) {
        // The ticker is attached only when the type matches the registered manual_crank type,
        // which is what hands the lambda a ManualCrankEntity.
        return m_152132_(type, Registration.BlockEntityTypes.manual_crank.get(), (blockLevel, blockPos, blockState, blockEntity) -> ManualCrankEntity.tick(blockLevel, blockPos, blockState, blockEntity));
    }

    /**
     * This override and the five below all return getShape(state), so every kind of shape the game
     * asks for is the same box; changing the shape means changing getShape alone.
     */
    @Nonnull
    @Override
    public VoxelShape m_5940_(@NotNull BlockState state, @NotNull BlockGetter reader, @NotNull BlockPos pos, @NotNull CollisionContext context) {
        return getShape(state);
    }

    @Nonnull
    @Override
    public VoxelShape m_7952_(@NotNull BlockState state, @NotNull BlockGetter reader, @NotNull BlockPos pos) {
        return getShape(state);
    }

    @Nonnull
    @Override
    public VoxelShape m_5909_(@NotNull BlockState state, @NotNull BlockGetter reader, @NotNull BlockPos pos, @NotNull CollisionContext context) {
        return getShape(state);
    }

    @Nonnull
    @Override
    public VoxelShape m_5939_(@NotNull BlockState state, @NotNull BlockGetter reader, @NotNull BlockPos pos, @NotNull CollisionContext context) {
        return getShape(state);
    }

    @Nonnull
    @Override
    public VoxelShape m_7947_(@Nonnull BlockState state, @Nonnull BlockGetter reader, @Nonnull BlockPos pos) {
        return getShape(state);
    }

    @Nonnull
    @Override
    public VoxelShape m_6079_(@NotNull BlockState state, @NotNull BlockGetter worldIn, @NotNull BlockPos pos) {
        return getShape(state);
    }

    /**
     * The state argument is not read, so every state gets SHAPE_CORE.
     */
    public VoxelShape getShape(BlockState state) {
        VoxelShape shape;
        shape = SHAPE_CORE;
        return shape;
    }
}
