/*
 * Describes the mechanical power of a block: used and available amounts, a recalculating flag, and
 * two notifications that each carry a list of BlockPos they came from. createDefaultInstance gives
 * an inert implementation whose getters return 0 or false and whose setters and notifications do
 * nothing, so values set on it are never kept.
 */
package us.bridanix.supertech.api.capabilities;

import java.util.List;

import net.minecraft.core.BlockPos;

public interface IMechanicalPower {

    /**
     * Each call builds a new anonymous object that has no fields, so every instance behaves the
     * same.
     */
    static IMechanicalPower createDefaultInstance(){
        return new IMechanicalPower() {

            @Override
            public double getUsed() {
                return 0;
            }
            @Override
            public void setUsed(double newUsed) { }

            @Override
            public double getAvailable() {
                return 0;
            }
            @Override
            public void setAvailable(double newAvailable) { }
            @Override
            public boolean isRecalculating() {
                return false;
            }
            @Override
            public void setRecalculating(boolean recalculating) {  }
            @Override
            public void receiveUpdate(List<BlockPos> from, double addedAvailable, double addedUsed) { }
            @Override
            public void receiveReset(List<BlockPos> from) { }
        };
    }

    public double getUsed();

    public void setUsed(double newUsed);

    public double getAvailable();

    public void setAvailable(double newAvailable);

    public boolean isRecalculating();

    public void setRecalculating(boolean recalculating);

    public void receiveUpdate(List<BlockPos> from, double addedAvailable, double addedUsed);

    public void receiveReset(List<BlockPos> from);

}
