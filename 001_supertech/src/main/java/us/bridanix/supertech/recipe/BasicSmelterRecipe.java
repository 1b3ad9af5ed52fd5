/*
 * Models a smelter recipe in which quantified item ingredients yield a primary output stack and a
 * slag stack. A required temperature, a thermal coefficient and a specific heat mass are kept as
 * doubles. The constructor builds the slag stack from the registry item supertech:rock/chunk/slag
 * and a count, so JSON and network data carry only that count. apply tests the items on a scratch
 * copy, start removes them from the real handler, and getOutputs lists the primary output,
 * followed by the slag when present. The nested Serializer reads JSON, and it writes and reads
 * network data in one fixed field order.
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
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.level.Level;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.registries.ModCraftingRecipeTypes;
import us.bridanix.supertech.api.registries.ModRecipeSerializers;
import us.bridanix.supertech.struc.QuantifiedIngredient;
import us.bridanix.supertech.util.Helpers;

public class BasicSmelterRecipe implements Recipe<Container> {
    /**
     * JSON loading rejects an empty list, which m_5818_ relies on when it reads index 0.
     */
    protected final NonNullList<QuantifiedIngredient> input;
    /**
     * Built in the constructor. getSlagOut returns this field itself, while getSlagStack and
     * m_7457_ return m_41777_ of it.
     */
    final ItemStack slagOut;
    final ItemStack primaryOut;
    /**
     * The required temperature, returned by both getTemperature and getTemp.
     */
    final double temp;
    final double coefficient;
    final double specHeatMass;
    private final ResourceLocation name;

    public BasicSmelterRecipe(ResourceLocation name, NonNullList<QuantifiedIngredient> ingredients,
                              int slag, ItemStack primary, double requiredTemp, double thermalCoefficient,
                              double specHeatMass) {
        // The registry lookup runs on every construction, including recipes rebuilt from network
        // data. For example, a slagCount of 3 gives a stack built with count 3 of the item looked
        // up here.
        this.slagOut = new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_("supertech:rock/chunk/slag")), slag);
        this.input = ingredients;
        this.primaryOut = primary;
        this.temp = requiredTemp;
        this.coefficient = thermalCoefficient;
        this.specHeatMass = specHeatMass;
        this.name = name;
    }

    /**
     * Returns one inner list per requirement, in input order. Each list holds every candidate from
     * m_43908_ run through m_41777_ and then given the requirement's quantity by m_41764_.
     */
    public List<List<ItemStack>> getInputs() {
        List<List<ItemStack>> ret = Lists.newArrayList();
        for (QuantifiedIngredient quantified : this.input) {
            List<ItemStack> stacks = new ArrayList<>();
            for (ItemStack candidate : quantified.ingredient.m_43908_()) {
                ItemStack copy = candidate.m_41777_();
                copy.m_41764_(quantified.quantity);
                stacks.add(copy);
            }
            ret.add(stacks);
        }
        return ret;
    }

    public boolean apply(IItemHandler items) {
        // The trial consumption below runs on a handler with the same slot count, filled from
        // items, not on items itself.
        ItemStackHandler copy = new ItemStackHandler(items.getSlots());
        for (int i = 0; i < items.getSlots(); i++) {
            copy.setStackInSlot(i, items.getStackInSlot(i));
        }
        for (QuantifiedIngredient req : this.input) {
            // Returns false on the first requirement for which consumeFromInventory reports a
            // positive amount, and returns true only after all requirements pass.
            if (Helpers.consumeFromInventory(copy, req.ingredient, req.quantity, false) > 0) {
                return false;
            }
        }
        return true;
    }

    public double getCoefficient() {
        return coefficient;
    }

    public ItemStack getPrimaryOutStack() {
        return primaryOut.m_41777_();
    }

    public ResourceLocation getRegistryName() {
        return this.name;
    }

    public ItemStack getSlagStack() {
        return slagOut.m_41777_();
    }

    public double getSpecificHeatMass() {
        return specHeatMass;
    }

    public double getTemperature() {
        return temp;
    }

    /**
     * Removes every requirement from items with no prior check, so apply is the test to run first.
     * items must implement IItemHandlerModifiable or the cast throws ClassCastException.
     */
    public void start(IItemHandler items) {
        for (QuantifiedIngredient req : this.input) {
            Helpers.consumeFromInventory((IItemHandlerModifiable) items, req.ingredient, req.quantity, false);
        }
    }


    public boolean m_5818_(@Nonnull Container inv, @Nonnull Level worldIn) {
        // Matching looks only at requirement 0 and container slot 0.
        return this.input.get(0).matches(inv.m_8020_(0));
    }

    /**
     * Returns an Item that is the result of this recipe
     */
    @Nonnull
    public ItemStack m_5874_(@Nonnull Container inv) {
        // Passes the result of getPrimaryOutStack through m_41777_ once more.
        return this.getPrimaryOutStack().m_41777_();
    }

    /**
     * Used to determine if this recipe can fit in a grid of the given width/height
     */
    public boolean m_8004_(int width, int height) {
        return true;
    }

    @Nonnull
    public ItemStack m_8043_() {
        return primaryOut.m_41777_();
    }

    @Nonnull
    public NonNullList<ItemStack> m_7457_(@NotNull Container inv) {
        // fixed-size list, so the slag goes into the existing slot
        NonNullList<ItemStack> results = NonNullList.m_122780_(1, ItemStack.f_41583_);
        // The list holds the result of m_41777_ on slagOut, as getSlagStack hands out.
        results.set(0, slagOut.m_41777_());
        return results;
    }

    @Nonnull
    public ResourceLocation m_6423_() {
        return this.name;
    }

    @Nonnull
    public RecipeSerializer<BasicSmelterRecipe> m_7707_() {
        return Objects.requireNonNull(ModRecipeSerializers.basic_smelter_recipe.get());
    }

    @Nonnull
    public RecipeType<BasicSmelterRecipe> m_6671_() {
        return ModCraftingRecipeTypes.BASIC_SMELTER.get();
    }

    /**
     * The list starts with the stored primaryOut itself. The slag field is added second only when
     * m_41619_ on it returns false, so the list has one or two entries.
     */
    public List<ItemStack> getOutputs() {
        ArrayList<ItemStack> ret = Lists.newArrayList();
        ret.add(this.primaryOut);
        if (!this.slagOut.m_41619_())
            ret.add(this.slagOut);
        return ret;
    }

    public boolean m_5598_() {
        return true;
    }

    public NonNullList<QuantifiedIngredient> getInput() {
        return input;
    }

    public ItemStack getSlagOut() {
        return slagOut;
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

    public ResourceLocation getName() {
        return name;
    }

    public static class Serializer implements RecipeSerializer<BasicSmelterRecipe> {

        @Override
        @Nonnull
        public BasicSmelterRecipe m_6729_(@Nonnull ResourceLocation recipeId, @Nonnull JsonObject json) {
            // slagCount is read as an int. Temperature, thermal_coefficient and specHeatMass are
            // read as strings and parsed with Double.parseDouble, which throws
            // NumberFormatException on non-numeric text.
            int slag = GsonHelper.m_13927_(json, "slagCount");
            String tempinkelvinstr = GsonHelper.m_13906_(json, "temperature");
            String thermalcoefficient = GsonHelper.m_13906_(json, "thermal_coefficient");
            String specHeatMasStr = GsonHelper.m_13906_(json, "specHeatMass");
            double temp = Double.parseDouble(tempinkelvinstr);
            double thermal = Double.parseDouble(thermalcoefficient);
            double shm = Double.parseDouble(specHeatMasStr);
            NonNullList<QuantifiedIngredient> ingredients = Helpers.itemsFromJson(GsonHelper.m_13933_(json, "ingredients"));
            // An empty ingredient list stops loading with JsonParseException before the output is
            // read.
            if (ingredients.isEmpty()) {
                throw new JsonParseException("No ingredients for shapeless recipe");
            }
            ItemStack output = ShapedRecipe.m_151274_(GsonHelper.m_13930_(json, "output"));
            return new BasicSmelterRecipe(recipeId, ingredients, slag, output, temp, thermal, shm);
        }


        @Override
        public BasicSmelterRecipe m_8005_(@Nonnull ResourceLocation recipeId, FriendlyByteBuf buffer) {
            // Read input count from packet
            int i = buffer.m_130242_();

            // Fill input ingredients list from packet
            NonNullList<QuantifiedIngredient> ingredients = NonNullList.m_122780_(i,
                    new QuantifiedIngredient(Ingredient.f_43901_, 0));
            // replaceAll fills the placeholders in index order, each call reading one ingredient
            // and then its int quantity, mirroring m_6178_.
            ingredients.replaceAll(ignored -> new QuantifiedIngredient(Ingredient.m_43940_(buffer), buffer.readInt()));

            // Read output from packet
            int slag = buffer.readInt();
            // After the ingredients, the reader takes the slag count, output, temperature,
            // coefficient and specific heat mass, in the same order the writer uses.
            ItemStack output = buffer.m_130267_();
            double temp = buffer.readDouble();
            double thermal = buffer.readDouble();
            double shm = buffer.readDouble();

            return new BasicSmelterRecipe(recipeId, ingredients, slag, output, temp, thermal, shm);
        }

        @Override
        public void m_6178_(FriendlyByteBuf buffer, BasicSmelterRecipe recipe) {
            // Write input count to packet
            buffer.m_130130_(recipe.input.size());

            // Write input ingredient to packet
            for (QuantifiedIngredient ingredient : recipe.input) {
                ingredient.ingredient.m_43923_(buffer);
                buffer.writeInt(ingredient.quantity);
            }

            // Write output to packet
            buffer.writeInt(recipe.slagOut.m_41613_());
            // For slag, only the count written just above travels. The reader rebuilds the slag
            // stack through the constructor, so the slag item itself is never sent.
            buffer.writeItemStack(recipe.primaryOut, false);
            // The three doubles close the data in the order temperature, coefficient, specific
            // heat mass, and m_8005_ reads them back in that order.
            buffer.writeDouble(recipe.temp);
            buffer.writeDouble(recipe.coefficient);
            buffer.writeDouble(recipe.specHeatMass);
        }
    }
}
