// Stand-in for Forge's net.minecraftforge.fluids.capability.IFluidHandler, written from this mod's calls; not the real class.
package net.minecraftforge.fluids.capability;

import net.minecraftforge.fluids.FluidStack;

/** A set of fluid tanks that others can fill and drain. */
public interface IFluidHandler {
    enum FluidAction {
        EXECUTE, SIMULATE;

        public boolean execute() { return this == EXECUTE; }
        public boolean simulate() { return this == SIMULATE; }
    }

    int getTanks();

    /** the contents of a tank; callers must not change it */
    FluidStack getFluidInTank(int tank);

    int getTankCapacity(int tank);

    boolean isFluidValid(int tank, FluidStack stack);

    /** fills with what fits of resource and returns the amount taken (or that would be, simulated) */
    int fill(FluidStack resource, FluidAction action);

    /** drains up to resource's amount of resource's fluid */
    FluidStack drain(FluidStack resource, FluidAction action);

    /** drains up to maxDrain of whatever is held */
    FluidStack drain(int maxDrain, FluidAction action);
}
