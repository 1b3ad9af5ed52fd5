// Stand-in for Forge's net.minecraftforge.registries.ForgeRegistry, written from this mod's calls; not the real class.
package net.minecraftforge.registries;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A Forge registry kept in a vanilla-style Registry, with an optional default value. */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceKey<Registry<V>> key;
    private final Registry<V> registry;
    private final ResourceLocation defaultKey;
    private final Supplier<V> defaultValue;

    public ForgeRegistry(ResourceKey<Registry<V>> key, ResourceLocation defaultKey, Supplier<V> defaultValue) {
        this.key = key;
        this.registry = new Registry<>(key);
        this.defaultKey = defaultKey;
        this.defaultValue = defaultValue;
    }

    public Registry<V> vanilla() { return registry; }

    @Override public ResourceKey<Registry<V>> getRegistryKey() { return key; }
    @Override public ResourceLocation getRegistryName() { return key.m_135782_(); }

    /**
     * No lock check: this registry takes a new entry at any time, whereas Forge's registry refuses
     * additions once it has been locked.
     */
    @Override public void register(ResourceLocation id, V value) {
        if (registry.m_7804_(id) && registry.m_7745_(id) != null)
            throw new IllegalArgumentException("The name " + id + " has been registered twice, for " + registry.m_7745_(id) + " and " + value + ".");
        registry.add(id, value);
    }
    @Override public void register(String id, V value) { register(new ResourceLocation(id), value); }

    @Override public boolean containsKey(ResourceLocation id) { return registry.m_7804_(id) && registry.m_7745_(id) != null; }
    @Override public boolean containsValue(V value) { return registry.m_7981_(value) != null; }
    @Override public boolean isEmpty() { return registry.m_6566_().isEmpty(); }

    @Override public V getValue(ResourceLocation id) {
        V v = registry.m_7804_(id) ? registry.m_7745_(id) : null;
        if (v != null || defaultValue == null) return v;
        // the default value's class registers the vanilla entries when first touched, so look again
        V d = defaultValue.get();
        v = registry.m_7804_(id) ? registry.m_7745_(id) : null;
        return v != null ? v : d;
    }
    @Override public ResourceLocation getKey(V value) {
        ResourceLocation k = registry.m_7981_(value);
        return k != null ? k : defaultKey;
    }
    @Override public Optional<Holder<V>> getHolder(ResourceLocation id) { return registry.m_203636_(ResourceKey.m_135785_(key, id)); }

    @Override public Set<ResourceLocation> getKeys() { return registry.m_6566_(); }
    @Override public Collection<V> getValues() { return registry.values(); }
    @Override public Set<Map.Entry<ResourceKey<V>, V>> getEntries() {
        Set<Map.Entry<ResourceKey<V>, V>> s = new LinkedHashSet<>();
        for (Holder.Reference<V> h : registry.holders()) s.add(new AbstractMap.SimpleEntry<>(h.key(), h.m_203334_()));
        return s;
    }
    @Override public Iterator<V> iterator() { return getValues().iterator(); }
    @Override public String toString() { return "ForgeRegistry[" + key.m_135782_() + "]"; }
}
