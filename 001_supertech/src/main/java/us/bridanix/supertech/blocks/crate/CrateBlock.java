/*
 * Block for a storage crate that carries a Substance, built from a fixed Material with 2.0F passed
 * to m_60978_, and that places a CrateEntity drawn as a normal model. When f_46443_ is false a
 * click hands the CrateEntity to the player's m_5893_ as the menu provider and records a
 * statistic; otherwise SUCCESS is returned at once. When replaced by a different block, a
 * Container block entity is passed to Containers.m_19002_ before the superclass removal.
 */
package us.bridanix.supertech.blocks.crate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.stats.Stats;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Material;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.substance.ISubstanceMass;
import us.bridanix.supertech.substance.Substance;

public class CrateBlock extends BaseEntityBlock implements ISubstanceMass {

	private final Substance substance;

	public CrateBlock(Substance substance) {
		super(BlockBehaviour.Properties.m_60939_(Material.f_76279_).m_60978_(2.0F));
		this.substance = substance;
	}

	@Override
	public Substance getSubstance() {
		return this.substance;
	}

	@NotNull
	@Override
	public RenderShape m_7514_(@NotNull BlockState state) {
		// Overrides the BaseEntityBlock result so the block uses RenderShape.MODEL.
		return RenderShape.MODEL;
	}

	@Nullable
	@Override
	public BlockEntity m_142194_(@NotNull BlockPos pos, @NotNull BlockState state) {
		// The crate entity gets no substance; only the block holds it.
		return new CrateEntity(pos, state);
	}

	@NotNull
	@Override
	public InteractionResult m_6227_(@NotNull BlockState state, Level level, @NotNull BlockPos pos, @NotNull Player player, @NotNull InteractionHand hand, @NotNull BlockHitResult hit) {
		if (level.f_46443_) {
			return InteractionResult.SUCCESS;
		} else {
			BlockEntity tileentity = level.m_7702_(pos);
			// A missing or foreign block entity is skipped and still returns CONSUME, unlike
			// CouplingBlock, which throws in that case.
			if (tileentity instanceof CrateEntity) {
				player.m_5893_((CrateEntity) tileentity);
				player.m_36220_(Stats.f_12971_);
			}
			return InteractionResult.CONSUME;
		}
	}

	@Override
	public void m_6810_(BlockState state, @NotNull Level level, @NotNull BlockPos pos, BlockState newState, boolean isMoving) {
		// Same rule as CouplingBlock: contents leave only when newState is another block, so
		// property-only changes keep them.
		if (!state.m_60713_(newState.m_60734_())) {
			BlockEntity blockentity = level.m_7702_(pos);
			if (blockentity instanceof Container) {
				Containers.m_19002_(level, pos, (Container)blockentity);
				level.m_46717_(pos, this);
			}
			super.m_6810_(state, level, pos, newState, isMoving);
		}
	}

}
