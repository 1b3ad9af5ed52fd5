/*
 * Block for a multiblock fluid port made of a given Substance: it carries the
 * MultiBlockWall.ATTACHED state, creates a MultiBlockFluidIOTE with that substance and supplies
 * its ticker only where level.m_5776_() is false. Clicking with a fluid container pours the
 * container into the entity, and clicking with any other item goes to the entity's onActivate.
 */
package us.bridanix.supertech.blocks.fluidio;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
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
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.FluidUtil;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.registries.ModBlockEntityTypes;
import us.bridanix.supertech.blocks.casing.MultiBlockWall;
import us.bridanix.supertech.substance.ISubstanceMass;
import us.bridanix.supertech.substance.Substance;

public class MultiBlockFluidIO extends BaseEntityBlock implements EntityBlock, ISubstanceMass {
	private final Substance substance;

	public MultiBlockFluidIO(BlockBehaviour.Properties properties, Substance substance) {
		super(properties);
		this.substance = substance;
		// ATTACHED starts false; it has to be registered in m_7926_ for this default to be set.
		m_49959_(m_49965_().m_61090_().m_61124_(MultiBlockWall.ATTACHED, false));
	}

	@Override
	public void m_6810_(BlockState state, @Nonnull Level level, @Nonnull BlockPos pos, BlockState newState, boolean isMoving) {
		// Runs only when the new state's block differs, so a plain state change such as ATTACHED
		// flipping skips it.
		if (!state.m_60713_(newState.m_60734_())) {
			BlockEntity blockEntity = level.m_7702_(pos);
			// Items are dropped only for an entity that is a Container.
			if (blockEntity instanceof Container container) {
				Containers.m_19002_(level, pos, container);

				level.m_46717_(pos, this);
			}

			super.m_6810_(state, level, pos, newState, isMoving);
		}
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
		builder.m_61104_(MultiBlockWall.ATTACHED);
	}

	@Nonnull
	@Override
	public InteractionResult m_6227_(@NotNull BlockState state, Level world, @NotNull BlockPos pos, @NotNull Player player, @NotNull InteractionHand handIn, @NotNull BlockHitResult hit) {
		// Interaction runs only when world.f_46443_ is false; otherwise the result is PASS.
		if (!world.f_46443_) {
			MultiBlockFluidIOTE te = (MultiBlockFluidIOTE) world.m_7702_(pos);
			ItemStack itemstack = player.m_21120_(handIn);
			LazyOptional<IFluidHandlerItem> handler = FluidUtil.getFluidHandler(itemstack);
			if (handler.isPresent()) {
				IFluidHandlerItem iHandler = handler.orElse(null);
				// Simulates first, so nothing moves unless the entity would take at least 1000 mB.
				// Example: a 1000 mB bucket into an input-mode tank with 4000 mB free fills 1000,
				// the item is drained by 1000 and the hand gets its container; with only 600 mB
				// free, or in output mode where fill returns 0, nothing changes and PASS is
				// returned.
				int fill = Objects.requireNonNull(te).fill(iHandler.getFluidInTank(0), IFluidHandler.FluidAction.SIMULATE);
				if (fill >= 1000) {
					te.fill(iHandler.getFluidInTank(0), IFluidHandler.FluidAction.EXECUTE);
					iHandler.drain(fill, IFluidHandler.FluidAction.EXECUTE);
					player.m_21008_(handIn, iHandler.getContainer());
					return InteractionResult.SUCCESS;
				}
			} else {
				// Only items without a fluid handler reach onActivate, together with the clicked
				// face.
				Objects.requireNonNull(te).onActivate(player, hit.m_82434_());
			}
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
		// The entity gets this block's substance, which sets its tank size.
		return new MultiBlockFluidIOTE(pos, state, getSubstance());
	}

	@Override
	public Substance getSubstance() {
		return substance;
	}

	@Nullable
	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, @NotNull BlockState state, @NotNull BlockEntityType<T> type) {
		// The ticker is only returned when type matches multiblock_fluid_io.
		return level.m_5776_() ? null : m_152132_(type, ModBlockEntityTypes.multiblock_fluid_io,
				(tickLevel, tickPos, tickState, tickEntity) -> MultiBlockFluidIOTE.tick(tickLevel, tickPos, tickState, (MultiBlockFluidIOTE) tickEntity));
	}
}
