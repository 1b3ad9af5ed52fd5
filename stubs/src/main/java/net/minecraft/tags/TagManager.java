// Stand-in for Minecraft's net.minecraft.tags.TagManager, written from this mod's calls; not the real class.
package net.minecraft.tags;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * The loaded tags: for each registry, which entries each tag holds. The launcher fills it from the
 * data/<ns>/tags/<blocks|items|fluids>/ files on the classpath.
 */
public class TagManager {
    private static final Map<ResourceLocation, Map<ResourceLocation, Set<ResourceLocation>>> TAGS = new HashMap<>();

    /** the entries of a tag */
    public static Set<ResourceLocation> entries(ResourceLocation registry, ResourceLocation tag) {
        return TAGS.getOrDefault(registry, Map.of()).getOrDefault(tag, Set.of());
    }

    /** the tags that hold an entry */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> Set<TagKey<T>> tagsOf(ResourceLocation registry, ResourceLocation entry) {
        Set<TagKey<T>> out = new HashSet<>();
        ResourceKey<? extends Registry<T>> key = (ResourceKey) ResourceKey.m_135788_(registry);
        TAGS.getOrDefault(registry, Map.of()).forEach((tag, members) -> {
            if (members.contains(entry)) out.add(new TagKey<>(key, tag));
        });
        return out;
    }

    /** replaces a registry's tags */
    public static void set(ResourceLocation registry, Map<ResourceLocation, Set<ResourceLocation>> tags) {
        TAGS.put(registry, tags);
    }

    public static Map<ResourceLocation, Set<ResourceLocation>> all(ResourceLocation registry) {
        return Collections.unmodifiableMap(TAGS.getOrDefault(registry, Map.of()));
    }
}
