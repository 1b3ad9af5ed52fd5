/*
 * Describes a mixer recipe that turns counted item ingredients into one or more result stacks
 * after a stored reaction time. apply checks whether the ingredients handler holds every
 * ingredient by consuming from a copied handler, and start then removes the same counts from the
 * real handler. The nested Serializer reads recipes from JSON, rejecting empty ingredient or
 * result lists, and writes and reads them over the network with a count before each list.
 */
package us.bridanix.supertech.recipe;

import com.google.common.collect.Lists;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

import net.minecraft.core.NonNullList;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.registries.ModCraftingRecipeTypes;
import us.bridanix.supertech.api.registries.ModRecipeSerializers;
import us.bridanix.supertech.struc.QuantifiedIngredient;
import us.bridanix.supertech.util.Helpers;

public class ChemicalMixerRecipe implements Recipe<Container> {

    protected final NonNullList<ItemStack> output;
    /**
     * Required items with counts, matched in list order. The first entry is also the one checked
     * by m_5818_.
     */
    protected final NonNullList<QuantifiedIngredient> input;
    private final ResourceLocation name;
    private final int reactionTime;

    public ChemicalMixerRecipe(ResourceLocation name, NonNullList<QuantifiedIngredient> ingredients, NonNullList<ItemStack> out, int time) {
        this.input = ingredients;
        this.output = out;
        this.name = name;
        this.reactionTime = time;
    }

    /**
     * Returns one list per ingredient, holding each matching stack with its count set to that
     * ingredient's quantity, for display of the inputs.
     */
    public List<List<ItemStack>> getInputs() {
        List<List<ItemStack>> ret = Lists.newArrayList();
        for (QuantifiedIngredient qi : input) {
            List<ItemStack> ing = new ArrayList<>();
            for (ItemStack item : qi.ingredient.m_43908_()) {
                ItemStack stack = item.m_41777_();
                stack.m_41764_(qi.quantity);
                ing.add(stack);
            }
            ret.add(ing);
        }
        return ret;
    }

    /**
     * Copies every slot so that the non-simulated consumption below drains only the copy.
     * Ingredients share that copy, so two ingredients that match the same stack must be covered
     * together. For example, two ingredients needing 4 each against a slot of 6 fail on the
     * second.
     */
    public boolean apply(IItemHandler ingredients, IItemHandler bottle) {
        // Simulate on a copy so the real inventory is left untouched
        var cap1 = new ItemStackHandler(ingredients.getSlots());
        for (int i = 0; i < ingredients.getSlots(); i++) {
            cap1.setStackInSlot(i, ingredients.getStackInSlot(i).m_41777_());
        }
        for (QuantifiedIngredient qi : input) {
            // The return value is treated as the count still missing, so any remainder means the
            // recipe cannot run.
            if (Helpers.consumeFromInventory(cap1, qi.ingredient, qi.quantity, false) > 0) {
                return false;
            }
        }
        return true;
    }

    public ResourceLocation getRegistryName() {
        return name;
    }

    /**
     * Removes each ingredient's count from the real handler without checking the result, so apply
     * should succeed first. The handler must implement IItemHandlerModifiable, or the cast throws.
     */
    public void start(IItemHandler chemicals, IItemHandler bottles) {
        for (QuantifiedIngredient qi : input) {
            Helpers.consumeFromInventory((IItemHandlerModifiable) chemicals, qi.ingredient, qi.quantity, false);
        }
    }

    @Override
    public boolean m_5818_(Container inv, @Nonnull Level worldIn) {
        // Checks only the first ingredient against slot 0. Counts and the other ingredients are
        // ignored here.
        return input.get(0).matches(inv.m_8020_(0));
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
    public ItemStack m_8043_() {
        // Returns a copy of the first result so that callers cannot change the stored stack.
        return output.get(0).m_41777_();
    }

    @Nonnull
    @Override
    public NonNullList<ItemStack> m_7457_(@NotNull Container inv) {
        // Returns fresh copies of all results rather than any leftover container items.
        NonNullList<ItemStack> result = NonNullList.m_122780_(output.size(), ItemStack.f_41583_);

        for (int i = 0; i < output.size(); i++) {
            result.set(i, output.get(i).m_41777_());
        }

        return result;
    }

    @Nonnull
    @Override
    public ResourceLocation m_6423_() {
        return this.name;
    }

    @Nonnull
    @Override
    public RecipeSerializer<ChemicalMixerRecipe> m_7707_() {
        // Throws a NullPointerException at once if the registry object yields null.
        return Objects.requireNonNull(ModRecipeSerializers.chemical_mixer_recipe.get());
    }

    @Nonnull
    @Override
    public RecipeType<ChemicalMixerRecipe> m_6671_() {
        return ModCraftingRecipeTypes.CHEMICAL_MIXER.get();
    }

    public int getReactionTime() {
        return reactionTime;
    }

    @Override
    public boolean m_5598_() {
        return true;
    }

    public static class Serializer implements RecipeSerializer<ChemicalMixerRecipe> {

        @Override
        @Nonnull
        public ChemicalMixerRecipe m_6729_(@Nonnull ResourceLocation recipeId, @Nonnull JsonObject json) {
            // Empty ingredient lists and empty result lists are both rejected. This lets m_5818_
            // and m_8043_ index element 0 of recipes loaded from JSON.
            NonNullList<QuantifiedIngredient> ingredients = Helpers.itemsFromJson(GsonHelper.m_13933_(json, "ingredients"));
            if (ingredients.isEmpty()) {
                throw new JsonParseException("No ingredients for shapeless recipe");
            }
            NonNullList<ItemStack> output = Helpers.itemstacksFromJson(GsonHelper.m_13933_(json, "results"));
            if (output.isEmpty()) {
                throw new JsonParseException("No results for chemical mixer recipe");
            }
            // reactionTime has no default, so a recipe without it fails here with a
            // JsonParseException.
            var time = GsonHelper.m_13927_(json, "reactionTime");
            return new ChemicalMixerRecipe(recipeId, ingredients, output, time);
        }

        @Override
        public ChemicalMixerRecipe m_8005_(@Nonnull ResourceLocation recipeId, FriendlyByteBuf buffer) {
            // Sized placeholders are replaced in index order, each reading an ingredient and then
            // its int quantity, which mirrors m_6178_.
            NonNullList<QuantifiedIngredient> ingredients = NonNullList.m_122780_(buffer.m_130242_(), new QuantifiedIngredient(Ingredient.f_43901_, 0));
            ingredients.replaceAll(ignored -> new QuantifiedIngredient(Ingredient.m_43940_(buffer), buffer.readInt()));

            NonNullList<ItemStack> output = NonNullList.m_122780_(buffer.m_130242_(), ItemStack.f_41583_);
            output.replaceAll(ignored -> buffer.m_130267_());
            // The reaction time comes last, matching the last write in m_6178_.
            var reactionTime = buffer.readInt();
            return new ChemicalMixerRecipe(recipeId, ingredients, output, reactionTime);
        }

        @Override
        public void m_6178_(FriendlyByteBuf buffer, ChemicalMixerRecipe recipe) {
            // Each list is written as a count followed by its entries. This order must match
            // m_8005_ exactly.
            buffer.m_130130_(recipe.input.size()); // Size of ingredients
            for (QuantifiedIngredient ingredient : recipe.input) {
                ingredient.ingredient.m_43923_(buffer);
                buffer.writeInt(ingredient.quantity);
            }
            buffer.m_130130_(recipe.output.size()); // Size of results
            for (ItemStack ingredient : recipe.output) {
                buffer.m_130055_(ingredient);
            }
            buffer.writeInt(recipe.reactionTime);
        }
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public NonNullList<ItemStack> getOutput() {
        return output;
    }

    public NonNullList<QuantifiedIngredient> getInput() {
        return input;
    }

    public ResourceLocation getName() {
        return name;
    }
}
