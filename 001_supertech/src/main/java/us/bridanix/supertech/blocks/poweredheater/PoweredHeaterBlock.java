package us.bridanix.supertech.blocks.poweredheater;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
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
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.Registration;
import us.bridanix.supertech.blocks.casing.CasingBlock;
import us.bridanix.supertech.substance.ISubstanceMass;
import us.bridanix.supertech.substance.Substance;

/**
 * Represents a block that only operates when part of a multi-block structure:
 * {@link EntityBlock} is used.
 */
public class PoweredHeaterBlock extends BaseEntityBlock implements EntityBlock, ISubstanceMass {

    /**
     * Property for block activation.
     */
    public static final BooleanProperty LIT = BlockStateProperties.f_61443_;

    /**
     * Store substance for this block type.
     */
    private final Substance substance;

    /**
     * Block constructor: sets substance and default state
     * @param properties - Block properties
     * @param substance - Block substance
     */
    public PoweredHeaterBlock(BlockBehaviour.Properties properties, Substance substance) {
        super(properties);
        this.substance = substance;
        // Both properties default to false, so a new heater shows unlit and detached until its
        // block entity ticks.
        m_49959_(m_49965_().m_61090_()
                .m_61124_(LIT, false).m_61124_(CasingBlock.ATTACHED, false));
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
        // Contents are dropped only when another block replaces this one; toggling LIT or ATTACHED
        // keeps the block entity.
        if (!state.m_60713_(neighborState.m_60734_())) {
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity instanceof Container) {
                // Drops happen before the super call, while the block entity still exists.
                Containers.m_19002_(level, pos, (Container)blockEntity);
                level.m_46717_(pos, this);
            }
            super.m_6810_(state, level, pos, neighborState, isMoving);
        }
    }

    /**
     * Sets block states
     * @param builder Uses a {@link StateDefinition.Builder}
     */
    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // LIT and ATTACHED must both be registered for the default state in the constructor to be
        // valid.
        builder.m_61104_(LIT).m_61104_(CasingBlock.ATTACHED);
    }

    /**
     * Add sound and smoke particles around block if lit.
     * @param pState - Block state
     * @param pLevel - Level that block is in
     * @param pPos - Block position in the world
     * @param pRandom - Random source
     */
    @OnlyIn(Dist.CLIENT)
    @Override
    public void m_214162_(BlockState pState, @NotNull Level pLevel, @NotNull BlockPos pPos, @NotNull RandomSource pRandom) {
        // Effects appear only while LIT is true, and the block entity keeps LIT in step with
        // stored energy.
        if (pState.m_61143_(LIT)) {
            // Following segment is only active when burning.
            double d0 = (double)pPos.m_123341_() + 0.5D;
            double d1 = (double)pPos.m_123342_();
            double d2 = (double)pPos.m_123343_() + 0.5D;
            // About one call in ten plays the sound.
            if (pRandom.m_188500_() < 0.1D) {
                pLevel.m_7785_(d0, d1, d2, SoundEvents.f_11907_, SoundSource.BLOCKS, 1.0F, 1.0F, false);
            }

            // Indices 2 to 5 skip the first two Direction constants, so only the four horizontal
            // sides are picked.
            Direction direction = Direction.values()[pRandom.m_188503_(4)+2];
            Direction.Axis direction$axis = direction.m_122434_();
            // A random sideways offset in the range -0.3 to 0.3 along the face.
            double d4 = pRandom.m_188500_() * 0.6D - 0.3D;
            // On the face's own axis the offset is ±0.52, slightly past the block edge at 0.5. For
            // example, a face in the positive X direction gives d5 = 0.52 while d7 takes the
            // random d4.
            double d5 = direction$axis == Direction.Axis.X ? (double)direction.m_122429_() * 0.52D : d4;
            // Height above the bottom runs from 0 up to 6/16 = 0.375.
            double d6 = pRandom.m_188500_() * 6.0D / 16.0D;
            double d7 = direction$axis == Direction.Axis.Z ? (double)direction.m_122431_() * 0.52D : d4;
            pLevel.m_7106_(ParticleTypes.f_123762_, d0 + d5, d1 + d6, d2 + d7, 0.0D, 0.0D, 0.0D);
            pLevel.m_7106_(ParticleTypes.f_123744_, d0 + d5, d1 + d6, d2 + d7, 0.0D, 0.0D, 0.0D);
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
     * @return Activation was successful or not
     */
    @Nonnull
    @Override
    public InteractionResult m_6227_(@NotNull BlockState state, Level world, @NotNull BlockPos pos,
                                @NotNull Player player, @NotNull InteractionHand handIn, @NotNull BlockHitResult hit) {
        if (!world.f_46443_) {
            PoweredHeaterEntity te = (PoweredHeaterEntity) world.m_7702_(pos);
            // The block entity's activation result is returned. A missing block entity, or one of
            // another type, throws here.
            return Objects.requireNonNull(te).onActivate(player, hit.m_82434_());
        }
        return InteractionResult.PASS;
    }

    @Override
    public @NotNull RenderShape m_7514_(@NotNull BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(@NotNull BlockPos pos, @NotNull BlockState state) {
        // The block entity gets this block's substance instead of the IRON default.
        return new PoweredHeaterEntity(pos, state, getSubstance());
    }

    /**
     * Get substance for this block type.
     * @return Substance for block type
     */
    @Override
    public Substance getSubstance() {
        return substance;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, @NotNull BlockState state, @NotNull BlockEntityType<T> type) {
        // Ticks only when m_5776_() is false, and only for the multiblock_powered_heater type.
        return level.m_5776_() ? null : m_152132_(type, Registration.BlockEntityTypes.multiblock_powered_heater.get(), PoweredHeaterEntity::tick);
    }
}
