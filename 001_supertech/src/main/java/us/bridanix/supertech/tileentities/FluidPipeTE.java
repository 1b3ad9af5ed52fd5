/*
 * Moves fluid on every server tick between neighbouring pipes of the same substance and into other
 * fluid handlers, with capacity and transfer rate taken from the pipe's substance. Pipes only push
 * toward neighbours, and an adjacent pipe receives fluid only when it holds less, which evens out
 * levels along a run. The substance is stored in NBT by registry name and restored before the tank
 * contents so the capacity is right. Without a substance the pipe does nothing.
 */
package us.bridanix.supertech.tileentities;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.tileentity.ITickableTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.Direction;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.CapabilityFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.templates.FluidTank;

import us.bridanix.supertech.registries.ModSubstances;
import us.bridanix.supertech.registries.ModTileEntityTypes;
import us.bridanix.supertech.substance.Substance;

public class FluidPipeTE extends TileEntity implements ITickableTileEntity {

    /**
     * Capacity starts at 0 and is raised from the substance, either in the substance constructor
     * or when loading.
     */
    public FluidTank tank = new FluidTank(0) {
    };
    private Substance substance;
    private LazyOptional<IFluidHandler> fluidHandler = LazyOptional.of(() -> tank);


    public FluidPipeTE(Substance substance){
        super(ModTileEntityTypes.fluidPipe.get());
        this.substance = substance;
        this.tank.setCapacity(substance.getFluidCapacity());
    }

    /**
     * Used as the registry factory; substance stays null until it is read from NBT.
     */
    public FluidPipeTE(){
        super(ModTileEntityTypes.fluidPipe.get());
    }

    @Override
    public void func_73660_a() {
        // A pipe with no substance skips its tick entirely.
        if(substance == null) return;
        if(!Objects.requireNonNull(field_145850_b).field_72995_K) {
            for (Direction side : Direction.values()) {
                TileEntity adj = field_145850_b.func_175625_s(field_174879_c.func_177972_a(side));
                if (adj instanceof FluidPipeTE) {
                    FluidPipeTE pipe = (FluidPipeTE) adj;
                    // Only the fuller pipe pushes, moving half the difference rounded up and
                    // capped by the transfer rate. For 7 mB against 2 mB with a rate of 10, it
                    // moves min(10, ceil(2.5)) = 3, leaving 4 and 5.
                    if (pipe.substance == substance && pipe.tank.getFluidAmount() < tank.getFluidAmount()) {
                        int toTransfer = (int) Math.min(substance.getFluidTransferRate(), Math.ceil((double) (tank.getFluidAmount() - pipe.tank.getFluidAmount()) / 2));
                        IFluidHandler otherTank = pipe.getCapability(CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY).orElse(null);
                        // Only the amount the neighbour accepted is drained from this tank.
                        tank.drain(otherTank.fill(new FluidStack(tank.getFluid().getFluid(), toTransfer), IFluidHandler.FluidAction.EXECUTE), IFluidHandler.FluidAction.EXECUTE);
                    }
                } else if (adj != null && adj.getCapability(CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY, side.func_176734_d()).isPresent()) {
                    // A non-pipe handler, reached through the side facing this pipe, gets up to
                    // the transfer rate, limited by what the tank holds.
                    int toTransfer = Math.min(substance.getFluidTransferRate(), tank.getFluidAmount());
                    IFluidHandler otherTank = adj.getCapability(CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY, side.func_176734_d()).orElse(null);
                    int drained = otherTank.fill(new FluidStack(tank.getFluid().getFluid(), toTransfer), IFluidHandler.FluidAction.EXECUTE);
                    tank.drain(drained, IFluidHandler.FluidAction.EXECUTE);
                }
            }
        }
    }

    public Substance getSubstance() {
        return substance;
    }

    @Nonnull
    @Override
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        if(field_145846_f) return super.getCapability(cap, side);
        if(cap == CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY){
            // The handle is recreated if an earlier invalidate left it empty.
            if(!fluidHandler.isPresent()) fluidHandler = LazyOptional.of(() -> tank);
            return fluidHandler.cast();
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        fluidHandler.invalidate();
    }

    @Override
    public void func_230337_a_(BlockState state, CompoundNBT compound) {
        super.func_230337_a_(state, compound);
        substance = ModSubstances.findSubstance(compound.func_74779_i("substance"));
        // Capacity is set before the tank is read, so the restored contents use the substance's
        // capacity.
        if(substance != null) this.tank.setCapacity(substance.getFluidCapacity());
        this.tank.readFromNBT(compound);
    }

    @Override
    @Nonnull
    public CompoundNBT func_189515_b(CompoundNBT compound) {
        super.func_189515_b(compound);
        // Nothing is written for the substance when none is set.
        if(substance != null) compound.func_74778_a("substance", substance.getRegistryName());
        tank.writeToNBT(compound);
        return compound;
    }
}
