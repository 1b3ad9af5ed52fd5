// Stand-in for Forge's net.minecraftforge.registries.IForgeRegistry, written from this mod's calls; not the real class.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A Forge registry: lookups by id and by value. */
public interface IForgeRegistry<V> extends Iterable<V> {
    ResourceKey<net.minecraft.core.Registry<V>> getRegistryKey();
    ResourceLocation getRegistryName();

    void register(ResourceLocation key, V value);
    void register(String key, V value);

    boolean containsKey(ResourceLocation key);
    boolean containsValue(V value);
    boolean isEmpty();

    /** the entry, or the registry's default value (AIR, EMPTY) where the id is unknown */
    V getValue(ResourceLocation key);
    ResourceLocation getKey(V value);
    Optional<Holder<V>> getHolder(ResourceLocation key);

    Set<ResourceLocation> getKeys();
    Collection<V> getValues();
    Set<Map.Entry<ResourceKey<V>, V>> getEntries();
}
