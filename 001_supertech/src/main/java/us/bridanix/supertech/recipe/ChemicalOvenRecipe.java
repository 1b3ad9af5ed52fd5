/*
 * Holds one chemical oven recipe: counted ingredients, result stacks, gas-vent stacks and a
 * reaction time, built from JSON or a network buffer by the nested Serializer. apply tests on a
 * copied inventory whether every ingredient can be taken. start then takes them from the real
 * handler, and since start ignores what its consume calls return, the check exists only in apply.
 * The vanilla Recipe overrides look only at the first ingredient and the first result, while the
 * full lists are reached through the getters.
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

public class ChemicalOvenRecipe implements Recipe<Container> {
    protected final NonNullList<ItemStack> output;
    protected final NonNullList<ItemStack> gasVent;
    /**
     * Each entry pairs an ingredient with the count needed; the serializers keep its order, and
     * index 0 is the one m_5818_ checks.
     */
    protected final NonNullList<QuantifiedIngredient> input;
    private final ResourceLocation name;
    private final int reactTime;

    public ChemicalOvenRecipe(ResourceLocation name, NonNullList<QuantifiedIngredient> nonnulllist, NonNullList<ItemStack> out, NonNullList<ItemStack> gas, int time) {
        input = nonnulllist;
        output = out;
        gasVent = gas;
        this.name = name;
        this.reactTime = time;
    }

    /**
     * Builds one list per ingredient from copies of the ingredient's stacks, each set to the
     * ingredient's quantity; an ingredient listing two item kinds with quantity 3 gives two stacks
     * of 3.
     */
    public List<List<ItemStack>> getInputs() {
        List<List<ItemStack>> ret = Lists.newArrayList();

        for (QuantifiedIngredient qi : input) {
            List<ItemStack> ing = new ArrayList<>();
            for (ItemStack item : qi.ingredient.m_43908_()) {
                var stack = item.m_41777_();
                stack.m_41764_(qi.quantity);
                ing.add(stack);
            }
            ret.add(ing);
        }
        return ret;
    }

    public boolean apply(IItemHandler ingredients) {
        // Works on a new handler with the same slot count, so the consumption below is tried
        // against the copy and not the caller's handler.
        var cap1 = new ItemStackHandler(ingredients.getSlots());
        for (int i = 0; i < ingredients.getSlots(); i++) {
            cap1.setStackInSlot(i, ingredients.getStackInSlot(i));
        }
        for (QuantifiedIngredient is : input) {

            // A result above zero counts as a shortfall and ends the check at that ingredient; all
            // entries draw in turn on the same copy, so two entries matching the same item share
            // one pool.
            if(Helpers.consumeFromInventory(cap1, is.ingredient, is.quantity, false) > 0) {
                return false;
            }
        }

        return true;
    }

    public ResourceLocation getRegistryName() {
        return name;
    }

    /**
     * Removes each ingredient's quantity from the given handler; a handler that is not
     * IItemHandlerModifiable makes the cast throw ClassCastException.
     */
    public void start(IItemHandler chemicals) {
        for (QuantifiedIngredient is : input) {

            Helpers.consumeFromInventory((IItemHandlerModifiable) chemicals, is.ingredient, is.quantity, false);
        }
    }

    @Override
    public boolean m_5818_(Container inv, @Nonnull Level worldIn) {
        // Compares only the first ingredient with slot 0, so it needs at least one input entry,
        // which the JSON reader enforces.
        return input.get(0).matches(inv.m_8020_(0));
    }

    @Nonnull
    @Override
    public ItemStack m_5874_(@Nonnull Container inv) {
        return this.m_8043_();
    }

    @Override
    public boolean m_8004_(int width, int height) {
        return true;
    }

    @Nonnull
    @Override
    public ItemStack m_8043_() {
        // Returns a copy of the first result, so callers can change it without touching the
        // recipe; the JSON reader rejects an empty result list.
        return output.get(0).m_41777_();
    }

    @Override
    @Nonnull
    public NonNullList<ItemStack> m_7457_(@NotNull Container inv) {
        // Starts from empty stacks sized to the result list and puts a copy of each result in its
        // place.
        NonNullList<ItemStack> nonnulllist = NonNullList.m_122780_(output.size(), ItemStack.f_41583_);
        for (int i = 0; i < output.size(); ++i) {
            nonnulllist.set(i, output.get(i).m_41777_());
        }
        return nonnulllist;
    }

    @Nonnull
    @Override
    public ResourceLocation m_6423_() {
        return name;
    }

    @Nonnull
    @Override
    public RecipeSerializer<ChemicalOvenRecipe> m_7707_() {
        return Objects.requireNonNull(ModRecipeSerializers.chemical_oven_recipe.get());
    }

    @Nonnull
    @Override
    public RecipeType<ChemicalOvenRecipe> m_6671_() {
        return ModCraftingRecipeTypes.CHEMICAL_OVEN.get();
    }

    public int getReactionTime() { return reactTime; }

    @Override
    public boolean m_5598_()
    {
        return true;
    }

    public static class Serializer implements RecipeSerializer<ChemicalOvenRecipe> {

        @Override
        @Nonnull
        public ChemicalOvenRecipe m_6729_(@Nonnull ResourceLocation recipeId, @Nonnull JsonObject json) {
            // Empty 'ingredients' and empty 'results' are both rejected, while an empty 'gasses'
            // list is accepted.
            NonNullList<QuantifiedIngredient> nonnulllist = Helpers.itemsFromJson(GsonHelper.m_13933_(json, "ingredients"));
            if (nonnulllist.isEmpty()) {
                throw new JsonParseException("No ingredients for shapeless recipe");
            }

            NonNullList<ItemStack> output = Helpers.itemstacksFromJson(GsonHelper.m_13933_(json, "results"));
            if (output.isEmpty()) {
                throw new JsonParseException("No results for chemical oven recipe");
            }
            NonNullList<ItemStack> gas = Helpers.itemstacksFromJson(GsonHelper.m_13933_(json, "gasses"));
            // The reactionTime key is required. If it is missing, this line throws a
            // JsonParseException.
            int time = GsonHelper.m_13927_(json, "reactionTime");

            return new ChemicalOvenRecipe(recipeId, nonnulllist, output, gas, time);
        }

        @Override
        public ChemicalOvenRecipe m_8005_(@Nonnull ResourceLocation recipeId, FriendlyByteBuf buffer) {
            // Each list is created at the size read from the buffer and filled with a placeholder,
            // then replaceAll reads one element per index in order; the reads must follow m_6178_
            // exactly: ingredients with quantities, results, gas stacks, reaction time.
            NonNullList<QuantifiedIngredient> nonnulllist = NonNullList.m_122780_(buffer.m_130242_(), new QuantifiedIngredient(Ingredient.f_43901_, 0));
            nonnulllist.replaceAll(ignored -> new QuantifiedIngredient(Ingredient.m_43940_(buffer), buffer.readInt()));

            NonNullList<ItemStack> output = NonNullList.m_122780_(buffer.m_130242_(), ItemStack.f_41583_);
            output.replaceAll(ignored -> buffer.m_130267_());

            NonNullList<ItemStack> gas = NonNullList.m_122780_(buffer.m_130242_(), ItemStack.f_41583_);
            gas.replaceAll(ignored -> buffer.m_130267_());

            int reactTime = buffer.readInt();

            return new ChemicalOvenRecipe(recipeId, nonnulllist, output, gas, reactTime);
        }

        @Override
        public void m_6178_(FriendlyByteBuf buffer, ChemicalOvenRecipe recipe) {
            buffer.m_130130_(recipe.input.size());

            for (QuantifiedIngredient ingredient : recipe.input) {

                ingredient.ingredient.m_43923_(buffer);
                buffer.writeInt(ingredient.quantity);
            }

            buffer.m_130130_(recipe.output.size());

            for (ItemStack ingredient : recipe.output) {
                buffer.m_130055_(ingredient);
            }

            buffer.m_130130_(recipe.gasVent.size());

            for (ItemStack ingredient : recipe.gasVent) {
                buffer.m_130055_(ingredient);
            }


            buffer.writeInt(recipe.reactTime);
        }
    }

    public NonNullList<ItemStack> getOutput() {
        return output;
    }

    public NonNullList<ItemStack> getGasVent() {
        return gasVent;
    }

    public NonNullList<QuantifiedIngredient> getInput() {
        return input;
    }

    public ResourceLocation getName() {
        return name;
    }

    public int getReactTime() {
        return reactTime;
    }

}
