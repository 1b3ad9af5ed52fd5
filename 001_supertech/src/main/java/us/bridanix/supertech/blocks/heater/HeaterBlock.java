/*
 * A heater block that carries a Substance and two boolean state properties, LIT and
 * CasingBlock.ATTACHED, both false at first. Each placed block gets a HeaterEntity built with the
 * block's substance. A ticker that runs HeaterEntity.tick is returned only when level.m_5776_() is
 * false. Using the block hands the player and the hit face to the entity's onActivate. While LIT
 * is true, the client side now and then plays a sound and spawns particles beside a random side
 * face.
 */
package us.bridanix.supertech.blocks.heater;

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

public class HeaterBlock extends BaseEntityBlock implements EntityBlock, ISubstanceMass {

    /**
     * Written by HeaterEntity.tick whenever the entity's lit status changes, and read by the
     * client effects to decide whether to emit anything.
     */
    public static final BooleanProperty LIT = BlockStateProperties.f_61443_;
    private final Substance substance;

    public HeaterBlock(BlockBehaviour.Properties properties, Substance substance) {
        super(properties);
        this.substance = substance;
        this.m_49959_(this.m_49965_().m_61090_()
                .m_61124_(LIT, false)
                .m_61124_(CasingBlock.ATTACHED, false));
    }

    @Override
    public void m_6810_(BlockState state, @Nonnull Level level, @Nonnull BlockPos pos, BlockState newState, boolean isMoving) {
        // The body, super call included, runs only when state fails the m_60713_ check against the
        // new state's block. When it runs, a Container entity is passed to Containers.m_19002_ and
        // m_46717_ is called for this block before super runs.
        if (!state.m_60713_(newState.m_60734_())) {
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity instanceof Container) {
                Containers.m_19002_(level, pos, (Container) blockEntity);
                level.m_46717_(pos, this);
            }

            super.m_6810_(state, level, pos, newState, isMoving);
        }
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(LIT).m_61104_(CasingBlock.ATTACHED);
    }

    @OnlyIn(Dist.CLIENT)
    public void m_214162_(BlockState pState, @NotNull Level pLevel, @NotNull BlockPos pPos, @NotNull RandomSource pRandom) {
        if (pState.m_61143_(LIT)) {
            double d0 = pPos.m_123341_() + 0.5D;
            double d1 = pPos.m_123342_();
            double d2 = pPos.m_123343_() + 0.5D;
            // With a draw between 0 and 1, about one call in ten plays the sound.
            if (pRandom.m_188500_() < 0.1D) {
                pLevel.m_7785_(d0, d1, d2, SoundEvents.f_11907_, SoundSource.BLOCKS, 1.0F, 1.0F, false);
            }

            // Indices 2 to 5 of Direction.values() are the four horizontal faces, so particles
            // never appear on the top or bottom.
            Direction direction = Direction.values()[pRandom.m_188503_(4) + 2];
            Direction.Axis direction$axis = direction.m_122434_();
            // The chosen face's axis gets a fixed 0.52 from the centre, just past the half-width
            // of 0.5, and the other horizontal axis gets d4, from -0.3 to 0.3. Height d6 runs from
            // 0 to 6/16. For an east face, x lands 0.5 + 0.52 = 1.02 from the block corner and z
            // at 0.5 + d4.
            double d4 = pRandom.m_188500_() * 0.6D - 0.3D;
            double d5 = direction$axis == Direction.Axis.X ? direction.m_122429_() * 0.52D : d4;
            double d6 = pRandom.m_188500_() * 6.0D / 16.0D;
            double d7 = direction$axis == Direction.Axis.Z ? direction.m_122431_() * 0.52D : d4;
            // Both particles share the same point and have zero velocity.
            pLevel.m_7106_(ParticleTypes.f_123762_, d0 + d5, d1 + d6, d2 + d7, 0.0D, 0.0D, 0.0D);
            pLevel.m_7106_(ParticleTypes.f_123744_, d0 + d5, d1 + d6, d2 + d7, 0.0D, 0.0D, 0.0D);
        }
    }

    @Nonnull
    @Override
    public InteractionResult m_6227_(@NotNull BlockState state, Level world, @NotNull BlockPos pos, @NotNull Player player, @NotNull InteractionHand handIn, @NotNull BlockHitResult hit) {
        // When f_46443_ is set, PASS is returned without touching the entity. Otherwise the entity
        // must be a HeaterEntity, and a missing one makes requireNonNull throw.
        if (!world.f_46443_) {
            HeaterEntity te = (HeaterEntity) world.m_7702_(pos);
            return Objects.requireNonNull(te).onActivate(player, hit.m_82434_());
        }
        return InteractionResult.PASS;
    }

    @NotNull
    @Override
    public RenderShape m_7514_(@NotNull BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(@NotNull BlockPos pos, @NotNull BlockState state) {
        // Passes this block's substance on, whereas HeaterEntity's two-argument constructor falls
        // back to ModSubstances.IRON.
        return new HeaterEntity(pos, state, this.getSubstance());
    }

    /**
     * @return the Substance this block represents
     */
    @Override
    public Substance getSubstance() {
        return substance;
    }

    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, @NotNull BlockState state, @NotNull BlockEntityType<T> type) {
        // m_152132_ gives back the ticker only when type matches the multiblock_heater type.
        return level.m_5776_() ? null : m_152132_(type, Registration.BlockEntityTypes.multiblock_heater.get(), HeaterEntity::tick);
    }
}
