package us.bridanix.supertech.api.capabilities;

import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

/**
 * A block that holds heat: a temperature in kelvin, a heat capacity (specific heat times mass) and
 * joules waiting to be absorbed. Heat flows through each side in proportion to that side's
 * conduction coefficient and the temperature difference.
 */
public interface IHeat {
    /**
     * @param side side being checked, null for the block itself
     * @return whether heat may pass through that side
     */
    boolean canConnectHeat(Direction side);

    /**
     * @return the heat capability of the block on that side, or null where there is none
     */
    IHeat getAdjacent(Direction side);

    /**
     * @param side side heat passes through; null for a source inside the block
     * @return joules per kelvin of difference per tick through that side
     */
    double getConductionCoefficient(Direction side);

    /** @return joules waiting to be absorbed */
    double getJouleChange();

    void setJouleChange(double joules);

    /** @return specific heat times mass: joules per kelvin */
    double getSpecHeatMass();

    /** @return the temperature in kelvin */
    double getTemp();

    void setTemp(Double newTemp);

    /**
     * Joules that flow in through a side from something at the given temperature; negative when
     * it is colder than this block.
     */
    default double calcJoules(double sourceTemp, Direction side) {
        return getConductionCoefficient(side) * (sourceTemp - getTemp());
    }

    /**
     * One tick of heat exchange: takes in heat from every connected neighbour, then absorbs the
     * waiting joules into the temperature and clears them.
     */
    default void updateHeatCapability(Level level) {
        if (level == null) {
            return;
        }
        double joules = getJouleChange();
        for (Direction side : Direction.values()) {
            if (!canConnectHeat(side)) {
                continue;
            }
            IHeat adjacent = getAdjacent(side);
            if (adjacent != null && adjacent.canConnectHeat(side.m_122424_())) {
                joules += calcJoules(adjacent.getTemp(), side);
            }
        }
        if (getSpecHeatMass() > 0) {
            setTemp(getTemp() + joules / getSpecHeatMass());
        }
        setJouleChange(0);
    }
}
