/*
 * Block for a multiblock power I/O part that carries a Substance, passes it to each PowerIOEntity
 * it creates and reports it through ISubstanceMass. Its state has one property,
 * CasingBlock.ATTACHED, which starts false. When it is replaced by a different block, a Container
 * entity at that position has its items dropped and the neighbours are told of the change. A
 * right-click on the server hands the player and the hit face to the entity's onActivate, and the
 * block renders as a plain model.
 */
package us.bridanix.supertech.blocks.powerio;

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
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.blocks.casing.CasingBlock;
import us.bridanix.supertech.substance.ISubstanceMass;
import us.bridanix.supertech.substance.Substance;

@SuppressWarnings("deprecation")
public class PowerIOBlock extends BaseEntityBlock implements EntityBlock, ISubstanceMass {
    private final Substance substance;

    public PowerIOBlock(Properties properties, Substance substance) {
        super(properties);
        this.substance = substance;
        // The default state can set ATTACHED only because the state-definition hook below adds
        // that property to the builder; without it this setValue call would fail.
        this.m_49959_(this.m_49965_().m_61090_().m_61124_(CasingBlock.ATTACHED, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(CasingBlock.ATTACHED);
    }


    @Override
    public void m_6810_(BlockState state, @Nonnull Level level, @Nonnull BlockPos pos, BlockState newState, boolean isMoving) {
        // Runs only when the new state is a different block, so a change of ATTACHED alone neither
        // drops items nor reaches the removal in super.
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
    @Nonnull
    public InteractionResult m_6227_(@NotNull BlockState state, Level world, @NotNull BlockPos pos, @NotNull Player player, @NotNull InteractionHand handIn, @NotNull BlockHitResult hit) {
        if (!world.f_46443_) {
            // The cast assumes a PowerIOEntity at pos; a missing entity stops at requireNonNull
            // with a NullPointerException.
            PowerIOEntity te = (PowerIOEntity) world.m_7702_(pos);
            Objects.requireNonNull(te).onActivate(player, hit.m_82434_());
        }
        // PASS is returned on both sides, whatever onActivate does.
        return InteractionResult.PASS;
    }


    @Nullable
    @Override
    public BlockEntity m_142194_(@NotNull BlockPos pos, @NotNull BlockState state) {
        return new PowerIOEntity(pos, state, getSubstance());
    }

    @Override
    public Substance getSubstance() {
        return substance;
    }

    @Override
    @NotNull
    public RenderShape m_7514_(@NotNull BlockState state) {
        return RenderShape.MODEL;
    }
}
