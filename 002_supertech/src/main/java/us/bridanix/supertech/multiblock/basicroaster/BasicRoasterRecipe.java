/*
 * Defines a roaster recipe holding quantified input ingredients, output stacks, vented gas stacks,
 * and three numbers: a thermal coefficient, a specific-heat-mass value and a temperature. The
 * nested Serializer builds instances from JSON or from a network buffer, and writes them back to a
 * buffer in the same field order, so the read and write sides must change together. apply checks
 * whether an item handler can supply every ingredient by consuming from a slot-by-slot copy, while
 * start consumes the ingredients from the handler it is given. getInputs and the output lists feed
 * the JEI category that displays the recipe.
 */
package us.bridanix.supertech.multiblock.basicroaster;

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
import net.minecraftforge.registries.ForgeRegistryEntry;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.registries.ModRecipeTypes;
import us.bridanix.supertech.util.Helpers;
import us.bridanix.supertech.util.QuantifiedIngredient;

public class BasicRoasterRecipe implements Recipe<Container> {
    private final double coefficient, specHeatMass;
    private final ResourceLocation name;
    private final double temperature;
    /**
     * Created once during class initialisation and returned by m_6671_, so every instance reports
     * the same type object.
     */
    private static final RecipeType<BasicRoasterRecipe> type = RecipeType.m_44119_("basic_roaster");
    /**
     * JSON loading rejects an empty output list, and m_8043_ depends on that because it reads
     * index 0.
     */
    protected final NonNullList<ItemStack> output, ventedGasses;
    protected final NonNullList<QuantifiedIngredient> input;

    public BasicRoasterRecipe(ResourceLocation name, NonNullList<QuantifiedIngredient> in, NonNullList<ItemStack> out, NonNullList<ItemStack> ventedGasses, double thermalCoefficient, double specHeatMass, double temperature) {
        this.input = in;
        this.output = out;
        this.ventedGasses = ventedGasses;
        this.coefficient = thermalCoefficient;
        this.specHeatMass = specHeatMass;
        this.name = name;
        this.temperature = temperature;
    }

    /**
     * Returns one inner list per ingredient, in input order, which JEI shows as alternatives for
     * one slot. Each entry comes from qi.ingredient.m_43908_(), passed through m_41777_ and then
     * given qi.quantity through m_41764_.
     */
    public List<List<ItemStack>> getInputs(){
        List<List<ItemStack>> ret = Lists.newArrayList();
        for (QuantifiedIngredient qi : this.input)  {
            List<ItemStack> ing = new ArrayList<>();
            for(ItemStack item : qi.ingredient.m_43908_()){
                ItemStack stack = item.m_41777_();
                stack.m_41764_(qi.quantity);
                ing.add(stack);
            }
            ret.add(ing);
        }
        return ret;
    }

    /**
     * Runs the check against a new ItemStackHandler of the same size, filled slot by slot from
     * cap. With an empty input list the loop never runs and the result is true.
     */
    public boolean apply(IItemHandler cap){
        ItemStackHandler copy = new ItemStackHandler(cap.getSlots());
        for (int i = 0; i < cap.getSlots(); i++) {
            copy.setStackInSlot(i, cap.getStackInSlot(i));
        }
        // The same copy is passed for every ingredient, so the ingredients are checked in list
        // order against one shared handler. The first positive return from consumeFromInventory
        // stops the loop and yields false.
        for (QuantifiedIngredient quantified : this.input) {
            if (Helpers.consumeFromInventory(copy, quantified.ingredient, quantified.quantity, false) > 0) {
                return false;
            }
        }
        return true;
    }

    public double getCoefficient() {
        return coefficient;
    }

    public ResourceLocation getRegistryName() {
        return name;
    }

    public double getSpecificHeatMass() {
        return specHeatMass;
    }

    /**
     * cap must also be an IItemHandlerModifiable, or the cast throws ClassCastException. The
     * values returned by consumeFromInventory are ignored, so this method does not check whether
     * enough items are present; apply makes that check.
     */
    public void start(IItemHandler cap) {
        for (QuantifiedIngredient quantified : this.input)
            Helpers.consumeFromInventory((IItemHandlerModifiable) cap, quantified.ingredient, quantified.quantity, false);
    }

    /**
     * Only the first ingredient is compared, and only against what inv.m_8020_(0) returns. The
     * other ingredients and their quantities play no part here.
     */
    @Override
    public boolean m_5818_(Container inv, @Nonnull Level worldIn) {
        return this.input.get(0).matches(inv.m_8020_(0));
    }

    @Override
    @Nonnull
    public ItemStack m_5874_(@Nonnull Container inv) {
        // Ignores inv and gives the same result as m_8043_.
        return m_8043_();
    }

    @Override
    public boolean m_8004_(int width, int height) {
        return true;
    }

    @Override
    @Nonnull
    public ItemStack m_8043_() {
        // Only the first output stack is returned, through m_41777_.
        return this.output.get(0).m_41777_();
    }

    @Override
    @Nonnull
    public NonNullList<ItemStack> m_7457_(@NotNull Container inv) {
        // The list is sized to the outputs and filled with ItemStack.f_41583_, then each index is
        // replaced with m_41777_ of the output at the same index.
        NonNullList<ItemStack> result = NonNullList.m_122780_(this.output.size(), ItemStack.f_41583_);
        for (int i = 0; i < this.output.size(); i++) {
            result.set(i, this.output.get(i).m_41777_());
        }
        return result;
    }

    @Override
    @Nonnull
    public ResourceLocation m_6423_() {
        return this.name;
    }

    @Override
    @Nonnull
    public RecipeSerializer<BasicRoasterRecipe> m_7707_() {
        // Throws NullPointerException if ModRecipeTypes.basic_roaster_recipe is still null when
        // this is called.
        return Objects.requireNonNull(ModRecipeTypes.basic_roaster_recipe);
    }

    @Override
    @Nonnull
    public RecipeType<BasicRoasterRecipe> m_6671_() {
        return type;
    }

    @Override
    public boolean m_5598_() {
        return true;
    }

    public double getTemperature() {
        return this.temperature;
    }

    public static class Serializer extends ForgeRegistryEntry<RecipeSerializer<?>> implements RecipeSerializer<BasicRoasterRecipe> {

        @Nonnull
        @Override
        public BasicRoasterRecipe m_6729_(@Nonnull ResourceLocation recipeId, @Nonnull JsonObject json) {
            // thermal_coefficient and specHeatMass are fetched without a default, unlike
            // temperature. Each value is read as a string and parsed with Double.parseDouble,
            // which throws NumberFormatException on text that is not a number.
            double thermal = Double.parseDouble(GsonHelper.m_13906_(json, "thermal_coefficient"));
            double shm = Double.parseDouble(GsonHelper.m_13906_(json, "specHeatMass"));
            // When the key is absent, the string "463" is parsed, giving 463.0.
            double temp = Double.parseDouble(GsonHelper.m_13851_(json, "temperature", "463"));
            NonNullList<QuantifiedIngredient> ingredients = Helpers.itemsFromJson(GsonHelper.m_13933_(json, "ingredients"));
            if (ingredients.isEmpty()) {
                throw new JsonParseException("No ingredients for roaster recipe");
            }
            NonNullList<ItemStack> output = Helpers.itemstacksFromJson(GsonHelper.m_13933_(json, "results"));
            if (output.isEmpty()) {
                throw new JsonParseException("No results for roaster recipe");
            }
            // Unlike ingredients and results, an empty ventedGasses list is accepted.
            NonNullList<ItemStack> vented = Helpers.itemstacksFromJson(GsonHelper.m_13933_(json, "ventedGasses"));
            return new BasicRoasterRecipe(recipeId, ingredients, output, vented, thermal, shm, temp);
        }

        @Override
        public BasicRoasterRecipe m_8005_(@Nonnull ResourceLocation recipeId, FriendlyByteBuf buffer) {
            // Must read fields in exactly the order m_6178_ writes them: the ingredient count,
            // then each ingredient followed by its int quantity, the output count and stacks, the
            // vented count and stacks, and finally the three doubles.
            int size = buffer.m_130242_();
            // The filler QuantifiedIngredient only sizes the list, and the loop overwrites every
            // element.
            NonNullList<QuantifiedIngredient> ingredients = NonNullList.m_122780_(size, new QuantifiedIngredient(Ingredient.f_43901_, 0));
            for (int index = 0; index < ingredients.size(); index++) {
                ingredients.set(index, new QuantifiedIngredient(Ingredient.m_43940_(buffer), buffer.readInt()));
            }
            size = buffer.m_130242_();
            NonNullList<ItemStack> output = NonNullList.m_122780_(size, ItemStack.f_41583_);
            for (int index = 0; index < output.size(); index++) {
                output.set(index, buffer.m_130267_());
            }
            size = buffer.m_130242_();
            NonNullList<ItemStack> gasses = NonNullList.m_122780_(size, ItemStack.f_41583_);
            for (int index = 0; index < gasses.size(); index++) {
                gasses.set(index, buffer.m_130267_());
            }
            // Coefficient, specific heat mass and temperature come in the same order m_6178_
            // writes them, so swapping any of these reads would silently mix the values.
            double thermal = buffer.readDouble();
            double shm = buffer.readDouble();
            double temp = buffer.readDouble();
            return new BasicRoasterRecipe(recipeId, ingredients, output, gasses, thermal, shm, temp);
        }

        @Override
        public void m_6178_(FriendlyByteBuf buffer, BasicRoasterRecipe recipe) {
            // Each count is written with m_130130_ and read back with m_130242_ in m_8005_.
            buffer.m_130130_(recipe.input.size());
            for (QuantifiedIngredient ingredient : recipe.input) {
                ingredient.ingredient.m_43923_(buffer);
                buffer.writeInt(ingredient.quantity);
            }
            buffer.m_130130_(recipe.output.size());
            for (ItemStack ingredient : recipe.output) {
                buffer.m_130055_(ingredient);
            }
            buffer.m_130130_(recipe.ventedGasses.size());
            for (ItemStack ingredient : recipe.ventedGasses) {
                buffer.m_130055_(ingredient);
            }
            buffer.writeDouble(recipe.coefficient);
            buffer.writeDouble(recipe.specHeatMass);
            buffer.writeDouble(recipe.temperature);
        }

    }

}
