package us.bridanix.supertech.power;

import net.minecraftforge.energy.EnergyStorage;

/**
 * Energy storage that tells its owner of every change through onEnergyChanged. It holds up to
 * capacity and starts with the given energy; energy moves in and out up to what fits or is stored.
 */
public class CustomEnergyStorage extends EnergyStorage {
    public CustomEnergyStorage(int capacity, int energy) {
        super(capacity, capacity, capacity, energy);
    }

    protected void onEnergyChanged() {
    }

    @Override
    public int receiveEnergy(int maxReceive, boolean simulate) {
        int received = super.receiveEnergy(maxReceive, simulate);
        if (received > 0 && !simulate) {
            onEnergyChanged();
        }
        return received;
    }

    @Override
    public int extractEnergy(int maxExtract, boolean simulate) {
        int extracted = super.extractEnergy(maxExtract, simulate);
        if (extracted > 0 && !simulate) {
            onEnergyChanged();
        }
        return extracted;
    }
}
