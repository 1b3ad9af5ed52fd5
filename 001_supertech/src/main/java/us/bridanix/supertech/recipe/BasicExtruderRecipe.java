/*
 * Defines an extruder recipe in which quantified ingredients plus a die make one primary output
 * stack, with required temperature, thermal coefficient, specific heat mass and pressure kept as
 * doubles. A caller first runs apply with the ingredient handler and the die handler, then start,
 * which removes only the ingredients and leaves the die handler untouched. The nested Serializer
 * reads recipes from JSON or a buffer, and writes the buffer in the order it reads. Some getters
 * return the same field under two names.
 */
package us.bridanix.supertech.recipe;

import com.google.common.collect.Lists;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.Arrays;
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

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.registries.ModCraftingRecipeTypes;
import us.bridanix.supertech.api.registries.ModRecipeSerializers;
import us.bridanix.supertech.struc.QuantifiedIngredient;
import us.bridanix.supertech.util.Helpers;

public class BasicExtruderRecipe implements Recipe<Container>
{
    protected final NonNullList<QuantifiedIngredient> input;
    final ItemStack primaryOut;
    final double temp;
    final double coefficient;
    final double specHeatMass;
    final double pressure;
    final Ingredient die;
    private final ResourceLocation name;

    public BasicExtruderRecipe(ResourceLocation name, NonNullList<QuantifiedIngredient> inputs, Ingredient die, ItemStack primary, double requiredTemp, double thermalCoefficient, double specHeatMass, double pressure){
        this.input = inputs;
        this.die = die;
        this.primaryOut = primary;
        this.temp = requiredTemp;
        this.coefficient = thermalCoefficient;
        this.specHeatMass = specHeatMass;
        this.name = name;
        this.pressure = pressure;
    }

    /**
     * Apply recipe crafting to the contents of an inventory, without damaging the inventory itself.
     * @param cap Any object capable of having items held in it
     * @return true if the crafting was completed without issue
     */
    public boolean apply(IItemHandler cap, IItemHandler cap2){
        // Ingredients are tried on a new ItemStackHandler filled slot by slot from cap, not on cap
        // itself. A positive result from Helpers.consumeFromInventory for any ingredient returns
        // false before the die is looked at.
        ItemStackHandler cap1 = new ItemStackHandler(cap.getSlots());
        for (int i = 0; i < cap.getSlots(); i++) {
            cap1.setStackInSlot(i, cap.getStackInSlot(i));
        }

        for (QuantifiedIngredient is : input) {
            if (Helpers.consumeFromInventory(cap1, is.ingredient, is.quantity, false) > 0) return false;
        }
        // The die is checked directly on cap2, cast to IItemHandlerModifiable, so another handler
        // type throws ClassCastException. The call asks for one die item with the last argument
        // true, rather than the false used for ingredients, and a result of 0 or less passes.
        return Helpers.consumeFromInventory((IItemHandlerModifiable) cap2, this.die, 1, true) <= 0;
    }

    public double getCoefficient(){
        return this.coefficient;
    }

    public ItemStack getPrimaryOutStack(){
        // Goes through m_41777_ on every call. getPrimaryOut hands back the field itself, so
        // changes to that stack reach the recipe.
        return this.primaryOut.m_41777_();
    }

    public ResourceLocation getRegistryName()
    {
        return this.name;
    }

    public double getSpecificHeatMass()
    {
        return this.specHeatMass;
    }

    public double getPressure()
    {
        return this.pressure;
    }

    public double getTemperature()
    {
        return this.temp;
    }

    public void start(IItemHandler cap)
    {
        // Mutate the inventory, remove quantities of each component
        for (QuantifiedIngredient is : this.input) {
            // Only ingredients are consumed here, and the die stays in its handler. The results
            // are ignored, so apply must have passed first.
            Helpers.consumeFromInventory((IItemHandlerModifiable) cap, is.ingredient, is.quantity, false);
        }
    }

    @Override
    public boolean m_5818_(Container inv, @Nonnull Level worldIn) {
        // Only the first ingredient is compared with slot 0; the die and the other ingredients are
        // not checked here.
        return input.get(0).matches(inv.m_8020_(0));
    }

    @Nonnull
    @Override
    public ItemStack m_5874_(@Nonnull Container inv) {
        // getPrimaryOutStack already goes through m_41777_, and the result then goes through it
        // again.
        return getPrimaryOutStack().m_41777_();
    }

    @Override
    public boolean m_8004_(int width, int height) {
        return true;
    }

    @Nonnull
    @Override
    public ItemStack m_8043_() {
        return this.primaryOut.m_41777_();
    }

    @Nonnull
    @Override
    public NonNullList<ItemStack> m_7457_(@NotNull Container inv) {
        // A single-element list filled with ItemStack.f_41583_ is returned whatever inv holds.
        return NonNullList.m_122780_(1, ItemStack.f_41583_);
    }

    @Nonnull
    @Override
    public ResourceLocation m_6423_() {
        return this.name;
    }

    @Nonnull
    @Override
    public RecipeSerializer<BasicExtruderRecipe> m_7707_() {
        return Objects.requireNonNull(ModRecipeSerializers.basic_extruder_recipe.get());
    }

    @Nonnull
    @Override
    public RecipeType<BasicExtruderRecipe> m_6671_() {
        return ModCraftingRecipeTypes.BASIC_EXTRUDER.get();
    }

    public List<List<ItemStack>> getInputs()
    {
        List<List<ItemStack>> ret = Lists.newArrayList();
        // Index 0 of the result holds the die's matching stacks from m_43908_, with no quantity
        // change. Ingredient lists follow from index 1 in input order, so callers pairing them
        // with getInput must offset by one.
        List<ItemStack> dieL = Lists.newArrayList();
        dieL.addAll(Arrays.asList(die.m_43908_()));
        ret.add(dieL);
        for (QuantifiedIngredient qi : input)
        {
            List<ItemStack> ing = new ArrayList<>();
            for (ItemStack item : qi.ingredient.m_43908_())
            {
                ItemStack stack = item.m_41777_();
                stack.m_41764_(qi.quantity);
                ing.add(stack);
            }
            ret.add(ing);
        }
        return ret;
    }
    @Override
    public boolean m_5598_() {
        return true;
    }

    public NonNullList<QuantifiedIngredient> getInput() {
        return input;
    }

    public ItemStack getPrimaryOut() {
        return primaryOut;
    }

    public double getTemp() {
        return temp;
    }

    public double getSpecHeatMass() {
        return specHeatMass;
    }

    public Ingredient getDie() {
        return die;
    }

    public ResourceLocation getName()
    {
        return name;
    }

    public static class Serializer implements RecipeSerializer<BasicExtruderRecipe> {

        @Override
        @Nonnull
        public BasicExtruderRecipe m_6729_(@Nonnull ResourceLocation recipeId, @Nonnull JsonObject json){
            // Each number is text parsed with Double.parseDouble, so non-numeric text throws
            // NumberFormatException; "pressure": "2.0" yields 2.0.
            double temp = Double.parseDouble(GsonHelper.m_13906_(json, "temperature"));

            double thermal = Double.parseDouble(GsonHelper.m_13906_(json, "thermal_coefficient"));
            double shm = Double.parseDouble(GsonHelper.m_13906_(json, "specHeatMass"));
            double pressure = Double.parseDouble(GsonHelper.m_13906_(json, "pressure"));

            NonNullList<QuantifiedIngredient> inputs = Helpers.itemsFromJson(GsonHelper.m_13933_(json, "ingredients"));
            if (inputs.isEmpty()) {
                throw new JsonParseException("No ingredients for extruder recipe");
            }

            Ingredient die = Ingredient.m_43917_(GsonHelper.m_13930_(json, "die"));
            // A die is required. The recipe is refused with a JsonParseException when m_43947_
            // reports true for it, just as an empty ingredient list is refused above.
            if (die.m_43947_()) {
                throw new JsonParseException("No form for extruder recipe");
            }
            ItemStack output = ShapedRecipe.m_151274_(GsonHelper.m_13930_(json, "output"));

            return new BasicExtruderRecipe(recipeId, inputs, die,  output, temp, thermal, shm, pressure);
        }

        @Override
        public BasicExtruderRecipe m_8005_(@Nonnull ResourceLocation recipeId, FriendlyByteBuf buffer){
            // Reads in the order m_6178_ writes: ingredient count, each ingredient with its int
            // quantity, the die, the output, then temperature, coefficient, specific heat mass and
            // pressure. A change to one side must be mirrored on the other.
            int i = buffer.m_130242_();
            NonNullList<QuantifiedIngredient> inputs;

            // The placeholders of quantity 0 only fix the list's size, so that replaceAll can read
            // one ingredient and its quantity per index, in order.
            inputs = NonNullList.m_122780_(i, new QuantifiedIngredient(Ingredient.f_43901_, 0));

            inputs.replaceAll(ignored -> new QuantifiedIngredient(Ingredient.m_43940_(buffer), buffer.readInt()));

            Ingredient die = Ingredient.m_43940_(buffer);

            ItemStack output = buffer.m_130267_();
            double temp = buffer.readDouble();
            double thermal = buffer.readDouble();
            double shm = buffer.readDouble();
            double pressure = buffer.readDouble();

            return new BasicExtruderRecipe(recipeId, inputs, die, output, temp, thermal, shm, pressure);
        }

        @Override
        public void m_6178_(FriendlyByteBuf buffer, BasicExtruderRecipe recipe){
            buffer.m_130130_(recipe.input.size());
            for (QuantifiedIngredient ingredient : recipe.input) {
                ingredient.ingredient.m_43923_(buffer);
                buffer.writeInt(ingredient.quantity);
            }
            recipe.die.m_43923_(buffer);
            // The output is written with writeItemStack and false, and m_8005_ reads it back with
            // m_130267_.
            buffer.writeItemStack(recipe.primaryOut, false);
            buffer.writeDouble(recipe.temp);
            buffer.writeDouble(recipe.coefficient);
            buffer.writeDouble(recipe.specHeatMass);
            buffer.writeDouble(recipe.pressure);
        }

    }
}
