// Stand-in for Forge's net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent, written from this mod's calls; not the real class.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.eventbus.api.Event;

/** Fired on the mod bus so mods register their capability types. */
public class RegisterCapabilitiesEvent extends Event {
    public <T> void register(Class<T> type) { CapabilityManager.register(type); }
}
