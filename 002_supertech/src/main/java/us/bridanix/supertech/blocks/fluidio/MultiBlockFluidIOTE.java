/*
 * Block entity holding one tank sized by its Substance's fluid capacity and acting as a one-way
 * port: in input mode outside handlers may only fill it, and in output mode they may only drain it
 * while the tick pushes its contents into every adjacent fluid handler. It serves as its own fluid
 * capability on all sides through a cached LazyOptional. The mode and tank contents are saved to
 * NBT and loaded from it, and forceFill and forceDrain change the contents without the mode
 * checks.
 */
package us.bridanix.supertech.blocks.fluidio;

import java.util.function.Predicate;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.Util;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.BaseComponent;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.CapabilityFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.templates.FluidTank;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.multiblock.TileMultiBlock;
import us.bridanix.supertech.api.registries.ModBlockEntityTypes;
import us.bridanix.supertech.registration.ModSubstances;
import us.bridanix.supertech.substance.Substance;

public class MultiBlockFluidIOTE extends TileMultiBlock implements IFluidHandler {
	/**
	 * 10000 is only the initial size; the constructor and load replace it with
	 * getSubstance().getFluidCapacity(). Every change to the contents calls m_6596_.
	 */
	private final FluidTank tank = new FluidTank(10000) {
		@Override
		protected void onContentsChanged() {
			m_6596_();
		}
	};
	/**
	 * Cached so getCapability hands out one optional that invalidateCaps can invalidate.
	 */
	private final LazyOptional<?> fluidHandler = LazyOptional.of(this::createUnSidedHandler);

	/**
	 * Defaults to input; gates fill and drain and is saved under the key "input".
	 */
	private boolean inputMode = true;

	public MultiBlockFluidIOTE(BlockPos pos, BlockState state) {
		// Entities made without a substance use ModSubstances.IRON.
		this(pos, state, ModSubstances.IRON);
	}

	public MultiBlockFluidIOTE(BlockPos pos, BlockState state, Substance substance) {
		super(ModBlockEntityTypes.multiblock_fluid_io, pos, state, substance);
		this.tank.setCapacity(getSubstance().getFluidCapacity());
	}

	public static <E extends MultiBlockFluidIOTE> void tick(Level level, BlockPos blockPos, BlockState blockState, E entity) {
		// Input mode never pushes. In output mode the six sides are tried in Direction order,
		// asking each neighbour through the side facing this block; each neighbour is offered
		// everything left and forceDrain removes what it took, so later sides see less. Example:
		// 3000 mB stored, the first neighbour takes 1000, the next is offered 2000.
		if (!entity.isInputMode()) {
			for (Direction side : Direction.values()) {
				BlockEntity adj = level.m_7702_(entity.f_58858_.m_142300_(side));
				if (adj != null && adj.getCapability(CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY, side.m_122424_()).isPresent()) {
					IFluidHandler otherTank = adj.getCapability(CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY, side.m_122424_()).orElse(null);
					int drained = otherTank.fill(new FluidStack(entity.getFluidInTank(0).getFluid(), entity.getFluidInTank(0).getAmount()), FluidAction.EXECUTE);
					entity.forceDrain(drained);
				}
			}
			entity.m_6596_(); // set dirty.
		}
	}

	@Nonnull
	protected IFluidHandler createUnSidedHandler() {
		return this;
	}

	/**
	 * Replaces the validator FluidTank checks when filling; isFluidValid below does not use it.
	 */
	public void setValidator(Predicate<FluidStack> validator) {
		this.tank.setValidator(validator);
	}

	@Override
	protected InteractionResult blockActivated(Player player, Direction side) {
		// Sends the fluid and amount to the player only when player.m_6047_() is true; otherwise
		// PASS.
		if (player.m_6047_()) {
			player.m_6352_(new TextComponent(tank.getFluid().getFluid().toString() + ":" + tank.getFluid().getAmount()),
					Util.f_137441_);
			return InteractionResult.SUCCESS;
		}
		return InteractionResult.PASS;
	}

	@Override
	public void m_142466_(@NotNull CompoundTag compound) {
		// The mode is read first, and the capacity is set again from the substance before the tank
		// contents are read.
		this.inputMode = compound.m_128471_("input");
		super.m_142466_(compound);
		this.tank.setCapacity(getSubstance().getFluidCapacity());
		this.tank.readFromNBT(compound);
	}

	@Override
	public void m_183515_(@NotNull CompoundTag compound) {
		super.m_183515_(compound);
		compound.m_128379_("input", inputMode);
		tank.writeToNBT(compound);
	}

	public BaseComponent getDisplayName() {
		return new TranslatableComponent("container.multiblockfluidio");
	}

	@Override
	@Nonnull
	public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
		// Offers the fluid capability on every side, null included; all other capabilities go to
		// the parent.
		return cap == CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY ? this.fluidHandler.cast()
				: super.getCapability(cap, side);
	}

	@Override
	public void invalidateCaps() {
		super.invalidateCaps();
		this.fluidHandler.invalidate();
	}

	@Override
	public int getTanks() {
		return 1;
	}

	@Override
	@Nonnull
	public FluidStack getFluidInTank(int tank) {
		return this.tank.getFluid();
	}

	@Override
	public int getTankCapacity(int tank) {
		return this.tank.getCapacity();
	}

	@Override
	public boolean isFluidValid(int tank, @Nonnull FluidStack stack) {
		// Always false; fill does not consult it and relies on the tank's own validator instead.
		return false;
	}

	@Override
	public int fill(FluidStack resource, IFluidHandler.FluidAction action) {
		// Fill works only in input mode, and the tank caps the amount at its free space.
		if (!this.inputMode) return 0;
		return this.tank.fill(resource, action);
	}

	@Override
	@Nonnull
	public FluidStack drain(FluidStack resource, IFluidHandler.FluidAction action) {
		// Drain works only in output mode.
		if (this.inputMode) return FluidStack.EMPTY;
		return this.tank.drain(resource, action);
	}

	@Override
	@Nonnull
	public FluidStack drain(int maxDrain, IFluidHandler.FluidAction action) {
		if (this.inputMode) return FluidStack.EMPTY;
		return this.tank.drain(maxDrain, action);
	}

	public boolean isInputMode() {
		return inputMode;
	}

	public void setInputMode(boolean inputMode) {
		this.inputMode = inputMode;
	}

	/**
	 * Replaces the fluid type and adds amount with no capacity, mode or fluid-match check.
	 */
	public void forceFill(int amount, Fluid fluid) {
		this.tank.setFluid(new FluidStack(fluid, tank.getFluid().getAmount() + amount));
		m_6596_();
	}

	public int forceDrain(int amount) {
		// Clamped to the stored amount: with 300 mB stored, forceDrain(500) removes and returns
		// 300.
		amount = Math.min(amount, tank.getFluidAmount());
		this.tank.setFluid(new FluidStack(tank.getFluid().getFluid(), tank.getFluid().getAmount() - amount));
		m_6596_();
		return amount;
	}

}
