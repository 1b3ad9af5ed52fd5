/*
 * Block for a coupling piece that carries a Substance and creates a CouplingEntity holding that
 * same substance for each placed block. Server-side clicks go to that entity's onActivate together
 * with the hit face taken from m_82434_. Its state carries CasingBlock.ATTACHED, which is
 * registered in m_7926_ and set false in the default state, so the two must stay in step. When it
 * is replaced by a different block, a Container block entity's contents are passed to
 * Containers.m_19002_ before the superclass removal runs.
 */
package us.bridanix.supertech.blocks.coupling;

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
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.blocks.casing.CasingBlock;
import us.bridanix.supertech.substance.ISubstanceMass;
import us.bridanix.supertech.substance.Substance;

public class CouplingBlock extends Block implements EntityBlock, ISubstanceMass {

	private final Substance substance;

	public CouplingBlock(BlockBehaviour.Properties properties, Substance substance) {
		super(properties);
		this.substance = substance;
		// The default state can carry ATTACHED only because m_7926_ adds that property to the
		// state definition; removing it there breaks this line.
		m_49959_(this.m_49965_().m_61090_().m_61124_(CasingBlock.ATTACHED, false));
	}

	@Override
	public void m_6810_(BlockState state, @Nonnull Level level, @Nonnull BlockPos pos, BlockState newState, boolean isMoving) {
		// Only runs when newState is not this same block by the m_60713_ test, so a change of
		// properties alone keeps the block entity and its items.
		if (!state.m_60713_(newState.m_60734_())) {
			BlockEntity blockentity = level.m_7702_(pos);
			// Only a Container block entity has its contents handed out, after which m_46717_ is
			// told about pos and this block.
			if (blockentity instanceof Container) {
				Containers.m_19002_(level, pos, (Container)blockentity);
				level.m_46717_(pos, this);
			}
			// The superclass call sits inside the test, so it is skipped when the block itself
			// stays the same.
			super.m_6810_(state, level, pos, newState, isMoving);
		}
	}

	@Nonnull
	@Override
	public InteractionResult m_6227_(@NotNull BlockState state, Level world, @NotNull BlockPos pos, @NotNull Player player, @NotNull InteractionHand handIn, @NotNull BlockHitResult hit) {
		if (!world.f_46443_) {
			// The cast assumes the block entity at pos is a CouplingEntity; requireNonNull turns a
			// missing one into a NullPointerException instead of a quiet PASS.
			CouplingEntity te = (CouplingEntity) world.m_7702_(pos);
			return Objects.requireNonNull(te).onActivate(player, hit.m_82434_());
		}
		// Also reached whenever f_46443_ is true, so that side never asks the block entity.
		return InteractionResult.PASS;
	}

	@Nullable
	@Override
	public BlockEntity m_142194_(@NotNull BlockPos pos, @NotNull BlockState state) {
		// Each new entity gets this block's substance rather than the IRON default of
		// CouplingEntity's two-argument constructor.
		return new CouplingEntity(pos, state, getSubstance());
	}

	@Override
	public Substance getSubstance() {
		return this.substance;
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
		builder.m_61104_(CasingBlock.ATTACHED);
	}
}
