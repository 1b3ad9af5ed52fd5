/*
 * Serves as the fluid port of a multiblock. It holds a single 10000 mB tank and answers the fluid
 * capability itself, so every outside fill and drain passes the inputMode gate. In input mode it
 * accepts fills and refuses drains. In output mode it refuses fills, and on each server tick it
 * offers its whole contents to each neighbouring fluid handler, taking away what each one accepts.
 * The mode and the tank are saved in NBT, and func_213453_ef activation shows the contents in
 * chat.
 */
package us.bridanix.supertech.tileentities;

import java.util.function.Predicate;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.fluid.Fluid;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.tileentity.ITickableTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityType;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraft.util.Util;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.CapabilityFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.templates.FluidTank;

import us.bridanix.supertech.multiblock.TileMultiBlock;
import us.bridanix.supertech.registries.ModTileEntityTypes;

public class MultiBlockFluidIOTE extends TileMultiBlock implements IFluidHandler, ITickableTileEntity {
    /**
     * onContentsChanged marks the tile dirty, so every fill or drain through the tank is saved.
     */
    private FluidTank tank = new FluidTank(10000) {
        @Override
        protected void onContentsChanged() {
            func_70296_d();
        }
    };
    /**
     * The capability hands out this object, not the tank, so callers always meet the mode checks.
     */
    private LazyOptional<?> fluidHandler = LazyOptional.of(this::createUnSidedHandler);

    private boolean inputMode = true; // inputMode means only input, no output

    public MultiBlockFluidIOTE() {
        super(ModTileEntityTypes.multiblock_fluid_io.get());
    }

    @Nonnull
    protected IFluidHandler createUnSidedHandler() {
        return this;
    }

    /**
     * tank.fill turns away any fluid that fails this predicate; forceFill sets the fluid without
     * asking it.
     */
    public void setValidator(Predicate<FluidStack> validator) {
        tank.setValidator(validator);
    }

    @Override
    protected ActionResultType blockActivated(PlayerEntity player, Direction side) {

        if (player.func_213453_ef()) {
            // The message is the fluid and its amount joined by a colon; when func_213453_ef is
            // false, PASS leaves the click to other handling.
            player.func_145747_a(new StringTextComponent(tank.getFluid().getFluid().toString() + ":" + tank.getFluid().getAmount()),
                    Util.field_240973_b_);
            return ActionResultType.SUCCESS;
        }
        return ActionResultType.PASS;
    }

    @Override
    public void func_230337_a_(BlockState state, CompoundNBT nbt) {
        // A tag without this key reads as false, which puts the port in output mode.
        this.inputMode = nbt.func_74767_n("input");
        super.func_230337_a_(state, nbt);
        // The tank reads from the same compound as the parent class, so their keys share one
        // namespace.
        this.tank.readFromNBT(nbt);

    }

    @Nonnull
    @Override
    public CompoundNBT func_189515_b(CompoundNBT nbt) {
        super.func_189515_b(nbt);
        nbt.func_74757_a("input", this.inputMode);
        tank.writeToNBT(nbt);
        return nbt;
    }

    public ITextComponent getDisplayName() {
        return new TranslationTextComponent("container.multiblockfluidio");
    }

    @Nonnull
    @Override
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        // Handed out for every side, with no check on removal, while the fluid handler is live.
        return cap == CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY ? fluidHandler.cast()
                : super.getCapability(cap, side);
    }

    /*
     * Invalidates the fluid capability along with the inherited ones.
     */
    @Override
    protected void invalidateCaps() {
        super.invalidateCaps();
        fluidHandler.invalidate();
    }

    // IFluidHandler
    @Override
    public int getTanks() {
        // Only one tank exists, so each per-tank getter ignores tankIndex.
        return 1;
    }

    @Nonnull
    @Override
    public FluidStack getFluidInTank(int tankIndex) {
        return tank.getFluid();
    }

    @Override
    public int getTankCapacity(int tankIndex) {
        return tank.getCapacity();
    }

    @Override
    public boolean isFluidValid(int tankIndex, @Nonnull FluidStack stack) {
        // Reports no fluid as valid, but fill does not ask this method; only the tank's own
        // validator decides.
        return false;
    }

    /**
     * Attempts to fill the tank; only accepted while in input mode.
     */
    @Override
    public int fill(FluidStack resource, FluidAction action) {
        // output mode accepts no fluid
        if (!inputMode) {
            // A neighbour pushing fluid in output mode sees 0 accepted and keeps its fluid.
            return 0;
        }
        return tank.fill(resource, action);
    }

    @Nonnull
    @Override
    public FluidStack drain(FluidStack resource, FluidAction action) {
        // input mode gives no fluid
        if (inputMode) {
            return FluidStack.EMPTY;
        }

        return tank.drain(resource, action);
    }

    @Nonnull
    @Override
    public FluidStack drain(int maxDrain, FluidAction action) {
        // input mode gives no fluid
        if (inputMode) {
            return FluidStack.EMPTY;
        }
        return tank.drain(maxDrain, action);
    }

    public boolean isInputMode() {
        return inputMode;
    }

    public void setInputMode(boolean inputMode) {
        this.inputMode = inputMode;
    }

    // UNSAFE fills the tank can cause void.
    public void forceFill(int amount, Fluid fluid) {
        // Sets the given fluid with the old amount plus amount, checking neither capacity nor
        // validator; 9500 plus 1000 stores 10500.
        tank.setFluid(new FluidStack(fluid, tank.getFluid().getAmount() + amount));
        func_70296_d();
    }

    // UNSAFE does NOT do any boundary checks, etc. so call this only after a
    // successful fill to a side!
    public void forceDrain(int amount) {
        // unsafe fn, assumes we know what we are doing here
        tank.setFluid(new FluidStack(tank.getFluid().getFluid(), tank.getFluid().getAmount() - amount));
        func_70296_d();
    }

    @Override
    public void func_73660_a() {
        // Output mode means we dump fluid when tick comes around.
        // Mechanically, this is possible if we simply check if we aren't an input mode.
        assert field_145850_b != null;
        // Fluid moves only on the server.
        if (field_145850_b.field_72995_K) {
            return;
        }

        if (!inputMode) {

            // Neighbours are served in the order of Direction.values(). Each is offered the full
            // current amount, and forceDrain then takes away exactly what it accepted. With 6000
            // mB, if the first neighbour takes 4000, the next one is offered 2000.
            for (Direction side : Direction.values()) {
                TileEntity adj = field_145850_b.func_175625_s(field_174879_c.func_177972_a(side));
                if (adj != null && adj.getCapability(CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY, side.func_176734_d())
                        .isPresent()) {
                    IFluidHandler otherTank = adj.getCapability(CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY, side.func_176734_d())
                            .orElse(null);
                    // The neighbour's handler is asked on the face pointing back at this block,
                    // and EXECUTE commits the transfer at once.
                    final int drained = otherTank.fill(new FluidStack(tank.getFluid().getFluid(), tank.getFluidAmount()),
                            FluidAction.EXECUTE);
                    forceDrain(drained);

                }
            }
        }

    }

}
