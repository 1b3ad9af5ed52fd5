/*
 * Holds the capability handle for IMechanicalPower, which Forge fills in through @CapabilityInject
 * and which stays null until then. register() adds the interface to CapabilityManager with its
 * NBTStorage and default-instance factory.
 */
package us.bridanix.supertech.capabilities.rotationalpower;

import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityInject;
import net.minecraftforge.common.capabilities.CapabilityManager;

public class CapabilityMechanicalPower {

    @CapabilityInject(IMechanicalPower.class)
    public static Capability<IMechanicalPower> ENTITY_MECHANICAL_POWER_CAPABILITY = null;

    public static void register() {
        CapabilityManager.INSTANCE.register(
                IMechanicalPower.class,
                new IMechanicalPower.NBTStorage(),
                IMechanicalPower::createDefaultInstance);
    }

}
