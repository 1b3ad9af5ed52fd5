/*
 * An IHeat with no behaviour of its own: it accepts heat connections on every side, has no
 * adjacent neighbour, reports zero temperature, heat change and specific heat mass, and ignores
 * both setters.
 */
package us.bridanix.supertech.capabilities.heat;

import net.minecraft.core.Direction;
import us.bridanix.supertech.api.capabilities.IHeat;

public class DefaultHeat implements IHeat {
    @Override
    public boolean canConnectHeat(Direction side) {
        return true;
    }

    @Override
    public IHeat getAdjacent(Direction side) {
        return null;
    }

    @Override
    public double getConductionCoefficient(Direction side) {
        if (side == null) {
            return 2.7; // Non-exposed-surface 'side' (e.g. same location, inside block)
        }

        // Any non-null side gets 0.15, whatever its direction.
        return 0.15;
    }

    @Override
    public double getJouleChange() {
        return 0;
    }

    @Override
    public void setJouleChange(double joules) {
    }

    @Override
    public double getSpecHeatMass() {
        return 0;
    }

    @Override
    public double getTemp() {
        return 0;
    }

    @Override
    public void setTemp(Double newTemp) {
    }
}
