// Stand-in for Minecraft's net.minecraft.core.Registry, written from this mod's calls; not the real class.
package net.minecraft.core;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.IdentityHashMap;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A named registry: id to entry and back. Also the place of the registry keys the mod names. */
public class Registry<T> {
    /** DIMENSION_REGISTRY */
    public static final ResourceKey<Registry<net.minecraft.world.level.Level>> f_122819_ = ResourceKey.m_135788_(new ResourceLocation("dimension"));
    /** CONFIGURED_FEATURE_REGISTRY */
    public static final ResourceKey<Registry<net.minecraft.world.level.levelgen.feature.ConfiguredFeature<?, ?>>> f_122881_ = ResourceKey.m_135788_(new ResourceLocation("worldgen/configured_feature"));
    /** PLACED_FEATURE_REGISTRY */
    public static final ResourceKey<Registry<net.minecraft.world.level.levelgen.placement.PlacedFeature>> f_194567_ = ResourceKey.m_135788_(new ResourceLocation("worldgen/placed_feature"));
    /** BIOME_REGISTRY */
    public static final ResourceKey<Registry<net.minecraft.world.level.biome.Biome>> f_122885_ = ResourceKey.m_135788_(new ResourceLocation("worldgen/biome"));
    /** BLOCK_REGISTRY */
    public static final ResourceKey<Registry<net.minecraft.world.level.block.Block>> f_122901_ = ResourceKey.m_135788_(new ResourceLocation("block"));
    /** ITEM_REGISTRY */
    public static final ResourceKey<Registry<net.minecraft.world.item.Item>> f_122904_ = ResourceKey.m_135788_(new ResourceLocation("item"));
    /** FLUID_REGISTRY */
    public static final ResourceKey<Registry<net.minecraft.world.level.material.Fluid>> f_122899_ = ResourceKey.m_135788_(new ResourceLocation("fluid"));

    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    /** key */
    public ResourceKey<? extends Registry<T>> m_123023_() { return key; }

    /** Registry.register(registry, id, value) */
    public static <V, T extends V> T m_122965_(Registry<V> registry, ResourceLocation id, T value) {
        registry.add(id, value);
        return value;
    }

    /** Registry.register(registry, "id", value) */
    public static <V, T extends V> T m_122961_(Registry<V> registry, String id, T value) {
        return m_122965_(registry, new ResourceLocation(id), value);
    }

    /** registerForHolder: adds the entry and gives its holder */
    public static <T> Holder<T> m_206388_(Registry<T> registry, ResourceLocation id, T value) {
        return registry.add(id, value);
    }

    /**
     * This stub never freezes, so add works at any time; in the game a registry that has been
     * frozen after loading rejects any further registration with an exception.
     */
    public synchronized Holder.Reference<T> add(ResourceLocation id, T value) {
        if (byId.containsKey(id) && byId.get(id).m_203543_().isPresent() && byValue.containsKey(byId.get(id).m_203334_()))
            throw new IllegalStateException("Duplicate registration " + id + " in " + key.m_135782_());
        Holder.Reference<T> ref = byId.computeIfAbsent(id, i -> new Holder.Reference<>(ResourceKey.m_135785_(key, i), null));
        ref.bind(value);
        byValue.put(value, id);
        return ref;
    }

    /** get(id), null where absent */
    public T m_7745_(ResourceLocation id) {
        Holder.Reference<T> h = byId.get(id);
        return h == null ? null : h.m_203334_();
    }
    /** getKey(value) */
    public ResourceLocation m_7981_(T value) { return byValue.get(value); }
    /** containsKey */
    public boolean m_7804_(ResourceLocation id) { return byId.containsKey(id); }
    /** keySet */
    public Set<ResourceLocation> m_6566_() { return byId.keySet(); }
    /** getHolder(key) */
    public Optional<Holder<T>> m_203636_(ResourceKey<T> k) { return Optional.ofNullable(byId.get(k.m_135782_())); }
    /** getOptional */
    public Optional<T> m_6612_(ResourceLocation id) { return Optional.ofNullable(m_7745_(id)); }

    public Collection<Holder.Reference<T>> holders() { return byId.values(); }
    public Collection<T> values() { return byId.values().stream().map(Holder.Reference::m_203334_).toList(); }
}
