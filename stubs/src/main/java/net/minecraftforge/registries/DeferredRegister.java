// Stand-in for Forge's net.minecraftforge.registries.DeferredRegister, written from this mod's calls; not the real class.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

/** Queues named suppliers and registers them when its registry's RegisterEvent fires on the mod bus. */
public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String modid;
    private final Map<RegistryObject<T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private boolean seenRegisterEvent;
    private boolean registered;

    private DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String modid) {
        this.registryKey = registryKey;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> reg, String modid) {
        return new DeferredRegister<>(reg.getRegistryKey(), modid);
    }

    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) {
        return new DeferredRegister<>(key, modid);
    }

    @SuppressWarnings("unchecked")
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        if (seenRegisterEvent) throw new IllegalStateException("Cannot register new entries to DeferredRegister after RegisterEvent has been fired.");
        ResourceLocation id = new ResourceLocation(modid, name);
        RegistryObject<I> ro = new RegistryObject<>(id, registryKey);
        for (RegistryObject<T> existing : entries.keySet())
            if (existing.getId().equals(id)) throw new IllegalArgumentException("Duplicate registration " + name);
        entries.put((RegistryObject<T>) ro, sup);
        return ro;
    }

    public void register(IEventBus bus) {
        if (registered) throw new IllegalStateException("Cannot register DeferredRegister to more than one event bus.");
        registered = true;
        bus.addListener(this::addEntries);
    }

    public ResourceKey<? extends Registry<T>> getRegistryKey() { return registryKey; }

    /**
     * Returns a new list copied at call time, so entries registered afterwards do not appear in
     * it; Forge's getEntries instead returns a read-only live view of the same entry set.
     */
    public List<RegistryObject<T>> getEntries() { return new ArrayList<>(entries.keySet()); }

    @SuppressWarnings("unchecked")
    private void addEntries(RegisterEvent event) {
        if (!event.getRegistryKey().equals(registryKey)) return;
        seenRegisterEvent = true;
        for (Map.Entry<RegistryObject<T>, Supplier<? extends T>> e : entries.entrySet()) {
            T value = e.getValue().get();
            ResourceLocation id = e.getKey().getId();
            Holder<T> holder;
            if (event.getRegistry() instanceof ForgeRegistry<?> fr) {
                ForgeRegistry<T> r = (ForgeRegistry<T>) fr;
                r.register(id, value);
                holder = r.getHolder(id).orElseThrow();
            } else {
                holder = ((Registry<T>) event.getRegistry()).add(id, value);
            }
            ((RegistryObject<Object>) (RegistryObject<?>) e.getKey()).bind(value, (Holder<Object>) (Holder<?>) holder);
        }
    }
}
