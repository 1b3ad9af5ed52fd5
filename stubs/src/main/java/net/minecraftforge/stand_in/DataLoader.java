// Stand-in for Forge's net.minecraftforge.stand_in.DataLoader, written from this mod's calls; not the real class.
package net.minecraftforge.stand_in;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagManager;

/** Reads the data files on the classpath: tags into the TagManager, and JSON files of a folder by id. */
public final class DataLoader {
    private static final Map<String, String> TAG_FOLDERS = Map.of("blocks", "block", "items", "item", "fluids", "fluid",
            "worldgen/biome", "worldgen/biome");

    private DataLoader() {}

    /** every data/<ns>/<folder>/<path>.json as (ns:path, parsed object), in a stable order */
    public static void json(String folder, BiConsumer<ResourceLocation, JsonObject> sink) {
        Map<ResourceLocation, JsonObject> found = new LinkedHashMap<>();
        ClasspathScan.resources("data/", (path, bytes) -> {
            String[] parts = path.split("/", 3);
            if (parts.length < 3 || !parts[2].startsWith(folder + "/") || !parts[2].endsWith(".json")) return;
            String id = parts[2].substring(folder.length() + 1, parts[2].length() - 5);
            found.put(new ResourceLocation(parts[1], id), JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject());
        });
        found.forEach(sink);
    }

    /** loads data/<ns>/tags/{blocks,items,fluids}/ into the TagManager, resolving "#tag" entries */
    public static void loadTags() {
        TAG_FOLDERS.forEach((folder, registry) -> {
            Map<ResourceLocation, Set<String>> raw = new HashMap<>();
            json("tags/" + folder, (id, obj) -> {
                Set<String> values = raw.computeIfAbsent(id, k -> new LinkedHashSet<>());
                if (obj.has("replace") && obj.get("replace").getAsBoolean()) values.clear();
                // Entries are kept without any check against the registries, and an object entry's
                // "required" flag is ignored, unlike Minecraft, which drops a missing optional
                // entry and fails a tag whose required entry is missing.
                for (JsonElement e : obj.getAsJsonArray("values"))
                    values.add(e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString());
            });
            Map<ResourceLocation, Set<ResourceLocation>> resolved = new HashMap<>();
            for (ResourceLocation tag : raw.keySet()) resolved.put(tag, resolve(tag, raw, new HashSet<>()));
            TagManager.set(new ResourceLocation(registry), resolved);
        });
    }

    private static Set<ResourceLocation> resolve(ResourceLocation tag, Map<ResourceLocation, Set<String>> raw, Set<ResourceLocation> seen) {
        Set<ResourceLocation> out = new LinkedHashSet<>();
        if (!seen.add(tag)) return out;
        for (String v : raw.getOrDefault(tag, Set.of())) {
            if (v.startsWith("#")) out.addAll(resolve(new ResourceLocation(v.substring(1)), raw, seen));
            else out.add(new ResourceLocation(v));
        }
        return out;
    }
}
