// Stand-in for Forge's net.minecraftforge.energy.IEnergyStorage, written from this mod's calls; not the real class.
package net.minecraftforge.energy;

/** A store of energy that others can put into and take from. */
public interface IEnergyStorage {
    /** adds up to maxReceive and returns the amount taken (or that would be, simulated) */
    int receiveEnergy(int maxReceive, boolean simulate);

    /** removes up to maxExtract and returns the amount given (or that would be, simulated) */
    int extractEnergy(int maxExtract, boolean simulate);

    int getEnergyStored();

    int getMaxEnergyStored();

    boolean canExtract();

    boolean canReceive();
}
