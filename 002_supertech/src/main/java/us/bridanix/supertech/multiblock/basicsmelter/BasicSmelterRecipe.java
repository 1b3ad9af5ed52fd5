/*
 * Describes a smelter recipe: item ingredients with quantities, a primary output, a count of slag,
 * and three numbers (temperature, thermal coefficient and a specific-heat mass) that callers read
 * through getters. apply checks an inventory against the ingredients on a copy, and start consumes
 * them from the real inventory. The vanilla Recipe methods match only on the first ingredient and
 * report the slag stack as the leftover. The nested Serializer builds recipes from JSON and moves
 * them over the network, and its read and write must keep the same field order.
 */
package us.bridanix.supertech.multiblock.basicsmelter;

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
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.level.Level;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistryEntry;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.registries.ModRecipeTypes;
import us.bridanix.supertech.util.Helpers;
import us.bridanix.supertech.util.QuantifiedIngredient;

public class BasicSmelterRecipe implements Recipe<Container> {

    /**
     * These fields are package-private so the Serializer can write them directly; the JEI category
     * in this package also reads temp.
     */
    final ItemStack slagOut, primaryOut;
    final double temp, coefficient, specHeatMass;
    private final ResourceLocation name;
    private static final RecipeType<BasicSmelterRecipe> type =
          RecipeType.m_44119_("basic_smelter");
    /**
     * Order matters: m_5818_ looks only at index 0, and the network reader and writer go through
     * the list in this order.
     */
    protected final NonNullList<QuantifiedIngredient> input;

    public BasicSmelterRecipe(
          ResourceLocation name,
          NonNullList<QuantifiedIngredient> ingredients,
          int slag,
          ItemStack primary,
          double requiredTemp,
          double thermalCoefficient,
          double specHeatMass) {

        // The slag constructor argument is only a count; the item is always looked up by this
        // fixed id, including when a recipe is rebuilt from the network.
        this.slagOut =
              new ItemStack(
                    ForgeRegistries.ITEMS.getValue(
                          ResourceLocation.m_135820_("supertech:rock/chunk/slag")),
                    slag);
        this.input = ingredients;
        this.primaryOut = primary;
        this.temp = requiredTemp;
        this.coefficient = thermalCoefficient;
        this.specHeatMass = specHeatMass;
        this.name = name;
    }

    /**
     * Builds one inner list per ingredient, holding every stack the ingredient offers with its
     * quantity set to qi.quantity. The JEI category passes the result as input lists, so each
     * ingredient fills one slot that shows its alternatives.
     */
    public List<List<ItemStack>> getInputs() {
        List ret = Lists.newArrayList();
        for (QuantifiedIngredient qi : this.input) {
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
     * Returns true only if every ingredient can be taken from cap. The same consume call that
     * start uses is run against a throwaway handler filled slot by slot from cap.
     */
    public boolean apply(IItemHandler cap) {
        // Simulate consumption on a copy so the real inventory stays untouched
        ItemStackHandler copy = new ItemStackHandler(cap.getSlots());
        for (int i = 0; i < cap.getSlots(); i++) {
            copy.setStackInSlot(i, cap.getStackInSlot(i));
        }
        // Ingredients are consumed from the copy one after another, so two ingredients that draw
        // on the same stack must both fit. A positive return for any ingredient stops the check
        // with false.
        for (QuantifiedIngredient quantified : this.input) {
            if (Helpers.consumeFromInventory(copy, quantified.ingredient, quantified.quantity, false)
                > 0) {
                return false;
            }
        }
        return true;
    }

    public double getCoefficient() {
        return this.coefficient;
    }

    public ItemStack getPrimaryOutStack() {
        return this.primaryOut.m_41777_();
    }

    public ResourceLocation getRegistryName() {
        return this.name;
    }

    public ItemStack getSlagStack() {
        return this.slagOut.m_41777_();
    }

    public double getSpecificHeatMass() {
        return this.specHeatMass;
    }

    public double getTemperature() {
        return this.temp;
    }

    /**
     * Runs the same per-ingredient consume calls as apply, but on cap itself, and ignores their
     * results. cap must also implement IItemHandlerModifiable, or the cast throws
     * ClassCastException.
     */
    public void start(IItemHandler cap) {
        for (QuantifiedIngredient quantified : this.input) {
            Helpers.consumeFromInventory(
                  (IItemHandlerModifiable) cap, quantified.ingredient, quantified.quantity, false);
        }
    }

    @Override
    public boolean m_5818_(Container inv, @Nonnull Level worldIn) {
        // Only the first ingredient against container slot 0 decides the match; the rest are left
        // to apply.
        return this.input.get(0).matches(inv.m_8020_(0));
    }

    @Override
    @Nonnull
    public ItemStack m_5874_(@Nonnull Container inv) {
        return this.getPrimaryOutStack().m_41777_();
    }

    @Override
    public boolean m_8004_(int width, int height) {
        return true;
    }

    @Override
    @Nonnull
    public ItemStack m_8043_() {
        return this.primaryOut.m_41777_();
    }

    @Override
    @Nonnull
    public NonNullList<ItemStack> m_7457_(@NotNull Container inv) {
        // The leftover list always has exactly one entry, the slag stack from getSlagStack.
        NonNullList<ItemStack> stacks = NonNullList.m_122780_(1, ItemStack.f_41583_);
        stacks.set(0, this.getSlagStack());
        return stacks;
    }

    @Override
    @Nonnull
    public ResourceLocation m_6423_() {
        return this.name;
    }

    @Override
    @Nonnull
    public RecipeSerializer<BasicSmelterRecipe> m_7707_() {
        return Objects.requireNonNull(ModRecipeTypes.basic_smelter_recipe);
    }

    @Override
    @Nonnull
    public RecipeType<BasicSmelterRecipe> m_6671_() {
        return type;
    }

    /**
     * Primary output comes first and slag second, which fixes their slot order in the JEI layout.
     * Slag is left out when its m_41619_ check is true.
     */
    public List<ItemStack> getOutputs() {
        ArrayList<ItemStack> ret = Lists.newArrayList();
        ret.add(this.primaryOut);
        if (!slagOut.m_41619_()) {
            ret.add(this.slagOut);
        }
        return ret;
    }

    @Override
    public boolean m_5598_() {
        return true;
    }

    public static class Serializer extends ForgeRegistryEntry<RecipeSerializer<?>>
          implements RecipeSerializer<BasicSmelterRecipe> {

        @Override
        @Nonnull
        public BasicSmelterRecipe m_6729_(
              @Nonnull ResourceLocation recipeId, @Nonnull JsonObject json) {
            // slagCount is read as an int, while the three numbers go through Double.parseDouble,
            // so a non-numeric value throws NumberFormatException.
            int slag = GsonHelper.m_13927_(json, "slagCount");
            double temp = Double.parseDouble(GsonHelper.m_13906_(json, "temperature"));
            double thermal = Double.parseDouble(GsonHelper.m_13906_(json, "thermal_coefficient"));
            double specHeat = Double.parseDouble(GsonHelper.m_13906_(json, "specHeatMass"));

            NonNullList<QuantifiedIngredient> ingredients =
                  Helpers.itemsFromJson(GsonHelper.m_13933_(json, "ingredients"));

            // An empty ingredient list is rejected here because m_5818_ reads the first
            // ingredient.
            if (ingredients.isEmpty()) {
                throw new JsonParseException("No ingredients for shapeless recipe");
            }

            ItemStack output = ShapedRecipe.m_151274_(GsonHelper.m_13930_(json, "output"));

            return new BasicSmelterRecipe(recipeId, ingredients, slag, output, temp, thermal, specHeat);
        }

        @Override
        public BasicSmelterRecipe m_8005_(
              @Nonnull ResourceLocation recipeId, FriendlyByteBuf buffer) {
            // Reads the fields in the order m_6178_ writes them: ingredient count, each ingredient
            // and its int quantity, slag count, output, temperature, coefficient, specific-heat
            // mass. The list is first filled with empty-ingredient placeholders of quantity 0,
            // then each slot is overwritten.
            int size = buffer.m_130242_();

            NonNullList<QuantifiedIngredient> ingredients =
                  NonNullList.m_122780_(
                        size, new QuantifiedIngredient(Ingredient.f_43901_, 0));

            for (int j = 0; j < ingredients.size(); ++j) {
                ingredients.set(
                      j, new QuantifiedIngredient(Ingredient.m_43940_(buffer), buffer.readInt()));
            }
            int slag = buffer.readInt();
            ItemStack output = buffer.m_130267_();
            double temp = buffer.readDouble();
            double thermal = buffer.readDouble();
            double specHeat = buffer.readDouble();
            return new BasicSmelterRecipe(recipeId, ingredients, slag, output, temp, thermal, specHeat);
        }

        @Override
        public void m_6178_(FriendlyByteBuf buffer, BasicSmelterRecipe recipe) {
            // For example, two ingredients write the count 2, two Ingredient/int pairs, then the
            // remaining fields. The slag item itself is not sent, only the slagOut amount.
            buffer.m_130130_(recipe.input.size());

            for (QuantifiedIngredient ingredient : recipe.input) {
                ingredient.ingredient.m_43923_(buffer);
                buffer.writeInt(ingredient.quantity);
            }
            buffer.writeInt(recipe.slagOut.m_41613_());
            buffer.writeItemStack(recipe.primaryOut, false);
            buffer.writeDouble(recipe.temp);
            buffer.writeDouble(recipe.coefficient);
            buffer.writeDouble(recipe.specHeatMass);
        }
    }
}
