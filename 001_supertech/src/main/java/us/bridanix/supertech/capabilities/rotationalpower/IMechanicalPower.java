/*
 * Defines the shared contract for blocks that carry mechanical power: used and available amounts,
 * a recalculating flag, and update and reset messages that carry the positions they came from. It
 * also supplies the default instance and the storage that CapabilityMechanicalPower registers.
 */
package us.bridanix.supertech.capabilities.rotationalpower;

import java.util.List;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.INBT;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.common.capabilities.Capability;

public interface IMechanicalPower {

    /**
     * Getters on the default instance return 0 or false, and every setter and receive method
     * ignores its input, so the default instance holds no state.
     */
    public static IMechanicalPower createDefaultInstance() {
        return new IMechanicalPower() {

            @Override
            public double getUsed() {
                return 0;
            }

            @Override
            public void setUsed(double newUsed) {}

            @Override
            public double getAvailable() {
                return 0;
            }

            @Override
            public void setAvailable(double newAvailable) {}

            @Override
            public boolean isRecalculating() {
                return false;
            }

            @Override
            public void setRecalculating(boolean recalculating) {}

            @Override
            public void receiveUpdate(List<BlockPos> from, double addedAvailableStress, double addedUsedStress) {}

            @Override
            public void receiveReset(List<BlockPos> from) {}
        };
    }
    
    public double getUsed();
    public void setUsed(double used);
    
    public double getAvailable();
    public void setAvailable(double available);
    
    public boolean isRecalculating();
    public void setRecalculating(boolean bool);
    
    /**
     * The deltas are added amounts rather than totals, and from lists the block positions the
     * message has passed through.
     */
    public void receiveUpdate(List<BlockPos> from, double addedAvailableStress, double addedUsedStress);
    public void receiveReset(List<BlockPos> from);

    /**
     * Writes an empty CompoundNBT and reads nothing, so no value survives saving through this
     * storage.
     */
    class NBTStorage implements Capability.IStorage<IMechanicalPower> {

        @Override
        public INBT writeNBT(Capability<IMechanicalPower> capability, IMechanicalPower instance, Direction side) {
            return new CompoundNBT();
        }

        @Override
        public void readNBT(Capability<IMechanicalPower> capability, IMechanicalPower instance, Direction side, INBT nbt) {}
    }
}
