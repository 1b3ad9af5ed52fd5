// Stand-in for Forge's net.minecraftforge.registries.RegisterEvent, written from this mod's calls; not the real class.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.eventbus.api.Event;

/** Fired on the mod bus once per registry, in registration order. */
public class RegisterEvent extends Event {
    private final ResourceKey<? extends Registry<?>> registryKey;
    private final Object registry;

    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey, Object registry) {
        this.registryKey = registryKey;
        this.registry = registry;
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() { return registryKey; }

    /** the Forge registry, or the vanilla Registry for keys Forge does not wrap */
    public Object getRegistry() { return registry; }
}
