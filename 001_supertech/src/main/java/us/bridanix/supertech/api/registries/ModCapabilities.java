/*
 * Holds the capability handles for mechanical power and heat, each fetched from CapabilityManager
 * with an anonymous CapabilityToken subclass that carries the interface type.
 */
package us.bridanix.supertech.api.registries;

import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;

import us.bridanix.supertech.api.capabilities.IHeat;
import us.bridanix.supertech.api.capabilities.IMechanicalPower;

public class ModCapabilities {

    public static Capability<IMechanicalPower> ENTITY_MECHANICAL_POWER_CAPABILITY = CapabilityManager.get(new CapabilityToken<IMechanicalPower>() {
    });
    public static Capability<IHeat> ENTITY_HEAT_CAPABILITY = CapabilityManager.get(new CapabilityToken<IHeat>() {
    });

}
