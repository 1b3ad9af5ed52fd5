// Stand-in for Minecraft's net.minecraft.world.item.crafting.RecipeManager, written from this mod's calls; not the real class.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraftforge.registries.ForgeRegistries;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Every loaded recipe, by id. The launcher fills it from the data files with load(id -> JSON): each
 * recipe is read by the serializer its "type" names; one that fails with a parse error is logged and left out.
 */
public class RecipeManager {
    private static final Logger LOGGER = LogManager.getLogger();
    private final Map<ResourceLocation, Recipe<?>> byName = new LinkedHashMap<>();

    /** Replaces the recipes with those read from the JSON files (keyed by recipe id). */
    public void load(Map<ResourceLocation, JsonElement> files) {
        byName.clear();
        files.forEach((id, json) -> {
            try {
                add(m_44045_(id, json.getAsJsonObject()));
            } catch (IllegalArgumentException | JsonParseException e) {
                LOGGER.error("Parsing error loading recipe {}", id, e);
            }
        });
        LOGGER.info("Loaded {} recipes", byName.size());
    }

    /** fromJson: reads one recipe through the serializer its "type" names */
    public static Recipe<?> m_44045_(ResourceLocation id, JsonObject json) {
        if (!json.has("type")) throw new JsonSyntaxException("Missing type, expected to find a string");
        ResourceLocation type = new ResourceLocation(json.get("type").getAsString());
        if (!ForgeRegistries.RECIPE_SERIALIZERS.containsKey(type)) throw new JsonSyntaxException("Invalid or unsupported recipe type '" + type + "'");
        return ForgeRegistries.RECIPE_SERIALIZERS.getValue(type).m_6729_(id, json);
    }

    /** Adds one recipe; its id must be new. */
    public void add(Recipe<?> recipe) {
        if (byName.putIfAbsent(recipe.m_6423_(), recipe) != null) throw new IllegalStateException("Duplicate recipe ignored with ID " + recipe.m_6423_());
    }

    /** getAllRecipesFor: every recipe of the type, in load order */
    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> List<T> m_44013_(RecipeType<T> type) {
        List<T> out = new ArrayList<>();
        for (Recipe<?> r : byName.values()) if (r.m_6671_() == type) out.add((T) r);
        return out;
    }

    /** byKey */
    public Optional<? extends Recipe<?>> m_44043_(ResourceLocation id) { return Optional.ofNullable(byName.get(id)); }

    /** getRecipes: every recipe */
    public Collection<Recipe<?>> m_44051_() { return Collections.unmodifiableCollection(byName.values()); }
}
