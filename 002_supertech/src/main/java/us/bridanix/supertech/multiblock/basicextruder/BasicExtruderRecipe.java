/*
 * Describes one extruder recipe: a list of counted ingredients, a die ingredient, one output stack
 * and three doubles (required temperature, thermal coefficient, specific heat mass) that
 * MultiblockBasicExtruder reads while heating. The machine calls apply to test an inventory
 * without changing it, then start to take the ingredients for real, so start assumes apply has
 * just passed on the same inventory. Serializer builds recipes from JSON, rejecting empty
 * ingredient lists and dies, and sends them over the network in one fixed field order. getInputs
 * flattens the inputs, die first, for BasicExtruderRecipeCategory.
 */
package us.bridanix.supertech.multiblock.basicextruder;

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
import net.minecraftforge.registries.ForgeRegistryEntry;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.registries.ModRecipeTypes;
import us.bridanix.supertech.util.Helpers;
import us.bridanix.supertech.util.QuantifiedIngredient;

public class BasicExtruderRecipe implements Recipe<Container> {
    protected final NonNullList<QuantifiedIngredient> input;
    final ItemStack primaryOut;
    /**
     * temp is the processTemp the machine must reach before extrudeItem runs. coefficient scales
     * the per-tick heat flow from the heater, and specHeatMass divides that energy to get the
     * temperature change (see MultiblockBasicExtruder.tick).
     */
    final double temp, coefficient, specHeatMass;
    private final ResourceLocation name;
    /**
     * Created once, when the class loads, from the id basic_extruder; every instance returns this
     * same object from m_6671_.
     */
    private static final RecipeType<BasicExtruderRecipe> type = RecipeType.m_44119_("basic_extruder");
    private final Ingredient die;


    /**
     * Stores the arguments as given without checking them; empty ingredient lists and dies are
     * rejected only in the JSON path of Serializer.
     */
    public BasicExtruderRecipe(ResourceLocation name, NonNullList<QuantifiedIngredient> ingredientList, Ingredient die, ItemStack primary, double requiredTemp, double thermalCoefficient, double specHeatMass) {
        this.input = ingredientList;
        this.die = die;
        this.primaryOut = primary;
        this.temp = requiredTemp;
        this.coefficient = thermalCoefficient;
        this.specHeatMass = specHeatMass;
        this.name = name;
    }

    /**
     * Returns true only when consumeFromInventory reports nothing left over (0 or less) for every
     * ingredient and for one die. Ingredients are taken for real (false) from a private copy of
     * source, so each takes its own share. The die check passes true. dieHandler must be an
     * IItemHandlerModifiable, or the cast throws.
     */
    public boolean apply(IItemHandler source, IItemHandler dieHandler) {
        ItemStackHandler copy = new ItemStackHandler(source.getSlots());
        for (int i = 0; i < source.getSlots(); i++)
            copy.setStackInSlot(i, source.getStackInSlot(i).m_41777_());


        // All ingredients draw from the one copy in list order, so entries that match the same
        // item must be covered together: two entries of 2 iron each need 4 iron in source, and
        // with only 3 the second call reports 1 left over and apply returns false.
        for (QuantifiedIngredient quantified : this.input) {
            if (Helpers.consumeFromInventory(copy, quantified.ingredient, quantified.quantity, false) > 0) return false;
        }
        return Helpers.consumeFromInventory((IItemHandlerModifiable) dieHandler, this.die, 1, true) <= 0;
    }

    public double getCoefficient() { return this.coefficient; }

    public ItemStack getPrimaryOutStack() { return this.primaryOut.m_41777_(); }

    public ResourceLocation getRegistryName() { return this.name; }

    @Override
    @Nonnull
    public ResourceLocation m_6423_() { return this.name; }

    public double getSpecificHeatMass() {
        return this.specHeatMass;
    }

    public double getTemperature() {
        return this.temp;
    }


    /**
     * Consumes each ingredient from the live inventory with the same calls apply ran on its copy,
     * ignoring what is left over; the die is not taken here. inventory must be an
     * IItemHandlerModifiable or the cast throws.
     */
    public void start(IItemHandler inventory) {
        for (QuantifiedIngredient quantified : this.input)
            Helpers.consumeFromInventory((IItemHandlerModifiable) inventory, quantified.ingredient, quantified.quantity, false);
    }

    /**
     * Tests only the first ingredient against the stack from m_8020_(0); the other ingredients,
     * the quantities and the die play no part.
     */
    @Override
    public boolean m_5818_(Container inv, @Nonnull Level worldIn) { return this.input.get(0).matches(inv.m_8020_(0)); }

    @Nonnull
    @Override
    public ItemStack m_5874_(@Nonnull Container inv) { return getPrimaryOutStack().m_41777_(); }


    @Override
    public boolean m_8004_(int width, int height) { return true; }

    @Nonnull
    @Override
    public ItemStack m_8043_() { return this.primaryOut.m_41777_(); }

    @Nonnull
    @Override
    public NonNullList<ItemStack> m_7457_(@NotNull Container inv) { return NonNullList.m_122780_(1, ItemStack.f_41583_); }

    @Nonnull
    @Override
    public RecipeSerializer<BasicExtruderRecipe> m_7707_() { return Objects.requireNonNull(ModRecipeTypes.basic_extruder_recipe); }

    @Nonnull
    @Override
    public RecipeType<BasicExtruderRecipe> m_6671_() { return type; }


    @Override
    public boolean m_5598_() { return true; }

    /**
     * Index 0 holds the die alternatives unchanged. Each later index holds one ingredient's
     * alternatives, each passed through m_41777_ and given qi.quantity via m_41764_.
     * BasicExtruderRecipeCategory.setRecipe puts index 0 in the die slot, so the die must stay
     * first. Example: a die with 2 alternatives and one ingredient with 3 gives [[2 stacks], [3
     * stacks]].
     */
    public List<List<ItemStack>> getInputs() {
        List<List<ItemStack>> ret = Lists.newArrayList();
        List<ItemStack> dieL = Lists.newArrayList();
        dieL.addAll(Arrays.asList(this.die.m_43908_()));
        ret.add(dieL);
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

    public static class Serializer extends ForgeRegistryEntry<RecipeSerializer<?>> implements RecipeSerializer<BasicExtruderRecipe> {
        @Override
        @Nonnull
        public BasicExtruderRecipe m_6729_(@Nonnull ResourceLocation recipeId, @Nonnull JsonObject json) {
            // Each number is read as a string and then parsed, so a value that does not parse
            // throws NumberFormatException rather than JsonParseException.
            double temp = Double.parseDouble(GsonHelper.m_13906_(json, "temperature"));
            double thermal = Double.parseDouble(GsonHelper.m_13906_(json, "thermal_coefficient"));
            double shm = Double.parseDouble(GsonHelper.m_13906_(json, "specHeatMass"));
            NonNullList<QuantifiedIngredient> ingredientList = Helpers.itemsFromJson(GsonHelper.m_13933_(json, "ingredients"));
            if (ingredientList.isEmpty())
                throw new JsonParseException("No ingredients for extruder recipe");
            Ingredient die = Ingredient.m_43917_(GsonHelper.m_13930_(json, "die"));
            // A die for which m_43947_ returns true is rejected the same way as an empty
            // ingredient list.
            if (die.m_43947_())
                throw new JsonParseException("No form for extruder recipe");
            ItemStack output = ShapedRecipe.m_151274_(GsonHelper.m_13930_(json, "output"));
            return new BasicExtruderRecipe(recipeId, ingredientList, die, output, temp, thermal, shm);
        }

        @Override
        public BasicExtruderRecipe m_8005_(@Nonnull ResourceLocation recipeId, FriendlyByteBuf buffer) {
            // Reads in exactly the order m_6178_ writes: the ingredient count, then each
            // ingredient followed by its int quantity, then the die, output, temperature,
            // coefficient and specific heat mass. Changing one method without the other misaligns
            // every later field.
            int count = buffer.m_130242_();

            // The list is filled with placeholder entries of quantity 0 so that it has count
            // slots; the loop below replaces each one.
            NonNullList<QuantifiedIngredient> ingredientList = NonNullList.m_122780_(count, new QuantifiedIngredient(Ingredient.f_43901_, 0));
            for (int index = 0; index < ingredientList.size(); index++)
                ingredientList.set(index, new QuantifiedIngredient(Ingredient.m_43940_(buffer), buffer.readInt()));
            Ingredient die = Ingredient.m_43940_(buffer);
            ItemStack output = buffer.m_130267_();
            double temp = buffer.readDouble();
            double thermal = buffer.readDouble();
            double shm = buffer.readDouble();
            return new BasicExtruderRecipe(recipeId, ingredientList, die, output, temp, thermal, shm);

        }

        @Override
        public void m_6178_(FriendlyByteBuf buffer, BasicExtruderRecipe recipe) {
            buffer.m_130130_(recipe.input.size());
            for (QuantifiedIngredient ingredient : recipe.input) {
                ingredient.ingredient.m_43923_(buffer);
                buffer.writeInt(ingredient.quantity);
            }
            recipe.die.m_43923_(buffer);
            buffer.writeItemStack(recipe.primaryOut, false);
            buffer.writeDouble(recipe.temp);
            buffer.writeDouble(recipe.coefficient);
            buffer.writeDouble(recipe.specHeatMass);
        }
    }
}
