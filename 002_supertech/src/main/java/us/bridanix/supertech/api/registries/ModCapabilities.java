/*
 * Obtains the mechanical power and heat capabilities from Forge's CapabilityManager. Each
 * anonymous CapabilityToken subclass carries the interface type that identifies its capability.
 */
package us.bridanix.supertech.api.registries;

import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;

import us.bridanix.supertech.api.capabilities.IHeat;
import us.bridanix.supertech.api.capabilities.IMechanicalPower;

public class ModCapabilities {
    public static final Capability<IMechanicalPower> ENTITY_MECHANICAL_POWER_CAPABILITY = CapabilityManager.get(new CapabilityToken<>() {});
    public static final Capability<IHeat> ENTITY_HEAT_CAPABILITY = CapabilityManager.get(new CapabilityToken<>() {});
}
