// Stand-in for Forge's net.minecraftforge.energy.EnergyStorage, written from this mod's calls; not the real class.
package net.minecraftforge.energy;

import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.Tag;

/** An energy store with a capacity and limits per transfer. */
public class EnergyStorage implements IEnergyStorage {
    protected int energy;
    protected int capacity;
    protected int maxReceive;
    protected int maxExtract;

    public EnergyStorage(int capacity, int maxReceive, int maxExtract, int energy) {
        this.capacity = capacity;
        this.maxReceive = maxReceive;
        this.maxExtract = maxExtract;
        this.energy = Math.max(0, Math.min(capacity, energy));
    }

    @Override public int receiveEnergy(int maxReceive, boolean simulate) {
        if (!canReceive()) return 0;
        int received = Math.min(capacity - energy, Math.min(this.maxReceive, maxReceive));
        if (!simulate) energy += received;
        return received;
    }

    @Override public int extractEnergy(int maxExtract, boolean simulate) {
        if (!canExtract()) return 0;
        int extracted = Math.min(energy, Math.min(this.maxExtract, maxExtract));
        if (!simulate) energy -= extracted;
        return extracted;
    }

    @Override public int getEnergyStored() { return energy; }
    @Override public int getMaxEnergyStored() { return capacity; }
    @Override public boolean canExtract() { return maxExtract > 0; }
    @Override public boolean canReceive() { return maxReceive > 0; }

    /** save: the stored amount as an int tag */
    public Tag serializeNBT() { return IntTag.m_128679_(energy); }

    /** load: from the int tag serializeNBT made */
    public void deserializeNBT(Tag nbt) {
        if (!(nbt instanceof IntTag intTag)) throw new IllegalArgumentException("Can not deserialize to an instance that isn't the default implementation");
        energy = intTag.m_7047_();
    }
}
