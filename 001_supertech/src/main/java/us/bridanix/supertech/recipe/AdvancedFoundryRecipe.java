/*
 * Defines a foundry alloy recipe whose ingredients are metal names mapped to integer amounts, with
 * one output stack and doubles for temperature, thermal coefficient and specific heat mass. The
 * nested Serializer builds a recipe from JSON or from a network buffer, and writes the buffer in
 * the same field order it reads. A caller checks a MultiBlockWallTE's "dusts" map with apply and
 * then removes the amounts from that map with start. getInputs expands each metal into the stacks
 * of its forge dusts item tag.
 */
package us.bridanix.supertech.recipe;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nonnull;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.registries.ModCraftingRecipeTypes;
import us.bridanix.supertech.api.registries.ModRecipeSerializers;
import us.bridanix.supertech.blocks.casing.MultiBlockWallTE;
import us.bridanix.supertech.struc.QuantifiedIngredient;

public class AdvancedFoundryRecipe implements Recipe<Container> {

    private final ResourceLocation name;
    /**
     * Metal name to required amount. The same keys are looked up in the tile's "dusts" map and
     * used as the path of the forge:dusts/<metal> tag. HashMap order is unspecified, so iteration
     * in getInputs and on the network need not follow the JSON order.
     */
    private final HashMap<String, Integer> ingredients;
    private final ItemStack output;
    private final double temp;
    private final double coefficient;
    private final double specHeatMass;

    public AdvancedFoundryRecipe(ResourceLocation recipeId, HashMap<String, Integer> map, ItemStack output, double temp, double thermal, double shm) {
        this.name = recipeId;
        this.ingredients = map;
        this.output = output;
        this.temp = temp;
        coefficient = thermal;
        specHeatMass = shm;
    }

    public static RecipeType<AdvancedFoundryRecipe> getRecipeType() {
        return ModCraftingRecipeTypes.ADVANCED_FOUNDRY.get();
    }

    @Override
    public boolean m_5598_() {
        return true;
    }

    @Nonnull
    @Override
    public ResourceLocation m_6423_() {
        return this.name;
    }

    @Nonnull
    @Override
    public RecipeSerializer<AdvancedFoundryRecipe> m_7707_() {
        return Objects.requireNonNull(ModRecipeSerializers.advanced_foundry_recipe.get());
    }

    @Override
    public boolean m_5818_(@NotNull Container inv, @NotNull Level level) {
        return true;
    }
    @Nonnull
    @Override
    public ItemStack m_5874_(@Nonnull Container inv) {
        return m_8043_();
    }

    @Override
    public boolean m_8004_(int width, int height) {
        return true;
    }

    @Nonnull
    @Override
    public RecipeType<AdvancedFoundryRecipe> m_6671_() {
        return ModCraftingRecipeTypes.ADVANCED_FOUNDRY.get();
    }

    @Nonnull
    @Override
    public ItemStack m_8043_() {
        return output.m_41777_();
    }

    public double getCoefficient() {
        return coefficient;
    }

    public double getSpecificHeatMass() {
        return specHeatMass;
    }

    public Map<String, Integer> getAlloyIngredients() {
        return this.ingredients;
    }

    public double getTemperature() {
        return temp;
    }

    /**
     * Produces one inner list per metal, in the map's iteration order. Example: {"copper": 3}
     * looks up the tag forge:dusts/copper and yields one stack per item it matches, each passed 3
     * through m_41764_.
     */
    public List<List<ItemStack>> getInputs() {
        List<List<ItemStack>> ret = Lists.newArrayList();
        ingredients.forEach((s, i) -> {
            List<ItemStack> ing = new ArrayList<>();
            QuantifiedIngredient qi = new QuantifiedIngredient(Ingredient.m_204132_(ItemTags.create(new ResourceLocation("forge:dusts/" + s))), i);
            for (ItemStack item : qi.ingredient.m_43908_()) {
                ItemStack stack = item.m_41777_();
                stack.m_41764_(qi.quantity);
                ing.add(stack);
            }
            ret.add(ing);
        });
        return ret;
    }

    public boolean apply(MultiBlockWallTE tile)
    {
        // Each required amount is compared with the tile's stored amount, and a metal absent from
        // the map counts as 0. Example: needing copper 3 while the map holds copper 2 returns
        // false at once. An empty ingredient map returns true.
        HashMap<String, Integer> dusts = tile.getData(HashMap.class, "dusts");
        for (Map.Entry<String, Integer> entry : ingredients.entrySet())
            {
            String s = entry.getKey();
            Integer i = entry.getValue();
            if (dusts.getOrDefault(s, 0) < i)
                return false;
            }
        return true;
    }

    public void start(MultiBlockWallTE tile)
    {
        // Subtracts each amount from the map returned by getData without checking it first, so
        // apply must pass beforehand. With copper 2 stored and 3 required, start would put -1.
        HashMap<String, Integer> dusts = tile.getData(HashMap.class, "dusts");
        for (Map.Entry<String, Integer> entry : ingredients.entrySet())
        {
            String s = entry.getKey();
            Integer i = entry.getValue();
            dusts.put(s, dusts.getOrDefault(s, 0) - i);
        }
    }
    public static class Serializer implements RecipeSerializer<AdvancedFoundryRecipe> {

        @Override
        @Nonnull
        public AdvancedFoundryRecipe m_6729_(@Nonnull ResourceLocation recipeId, @Nonnull JsonObject json) {
            // Numbers are read as text and converted with Double.parseDouble, so text that is not
            // a number throws NumberFormatException; "temperature": "1500" gives 1500.0.
            double temp = Double.parseDouble(GsonHelper.m_13906_(json, "temperature"));

            double thermal = Double.parseDouble(GsonHelper.m_13906_(json, "thermal_coefficient"));
            double shm = Double.parseDouble(GsonHelper.m_13906_(json, "specHeatMass"));
            JsonArray input = GsonHelper.m_13933_(json, "input");
            // An empty "input" array is refused here; otherwise the recipe's apply would succeed
            // on any tile.
            if (input.isEmpty()) {
                throw new JsonParseException("No ingredients for advanced foundry recipe");
            }

            HashMap<String, Integer> map = Maps.newHashMap();
            for (JsonElement element : input) {
                JsonObject object = element.getAsJsonObject();
                // A repeated metal replaces the earlier amount. An entry without "metal" or
                // "amount" throws JsonParseException.
                map.put(GsonHelper.m_13906_(object, "metal"), GsonHelper.m_13927_(object, "amount"));
            }
            ItemStack output = ShapedRecipe.m_151274_(GsonHelper.m_13930_(json, "output"));
            return new AdvancedFoundryRecipe(recipeId, map, output, temp, thermal, shm);
        }

        @Override
        public AdvancedFoundryRecipe m_8005_(@Nonnull ResourceLocation recipeId, FriendlyByteBuf buffer) {
            // Reads in exactly the order m_6178_ writes: entry count, the entries, the output
            // stack, then temperature, coefficient and specific heat mass.
            int i = buffer.m_130242_();
            HashMap<String, Integer> map = Maps.newHashMap();
            for (int j = 0; j < i; ++j) {
                // Each ingredient is sent as namespace = metal, path = amount
                ResourceLocation location = buffer.m_130281_();
                // The path text becomes the amount again through Integer.valueOf, so "tin:4"
                // restores tin -> 4.
                map.put(location.m_135827_(), Integer.valueOf(location.m_135815_()));
            }
            ItemStack output = buffer.m_130267_();
            double temp = buffer.readDouble();
            double thermal = buffer.readDouble();
            double shm = buffer.readDouble();
            return new AdvancedFoundryRecipe(recipeId, map, output, temp, thermal, shm);
        }

        @Override
        public void m_6178_(FriendlyByteBuf buffer, AdvancedFoundryRecipe recipe) {
            buffer.m_130130_(recipe.ingredients.size());
            // Each amount is written as the decimal text of the integer, which m_8005_ parses
            // back.
            recipe.ingredients.forEach((s, i) -> buffer.m_130085_(new ResourceLocation(s, "" + i)));
            buffer.writeItemStack(recipe.output, false);
            buffer.writeDouble(recipe.temp);
            buffer.writeDouble(recipe.coefficient);
            buffer.writeDouble(recipe.specHeatMass);
        }

    }
}
