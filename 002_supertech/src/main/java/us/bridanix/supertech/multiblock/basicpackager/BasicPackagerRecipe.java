/*
 * Defines a packaging recipe that needs a list of item ingredients, each with a quantity, plus one
 * fluid, and yields one item stack. A machine calls apply() first, which runs simulated consumes
 * against a separate handler and checks the fluid in tank 0. It then calls start(), which really
 * removes the items and drains the fluid amount without checking it. The nested Serializer builds
 * recipes from JSON keys "ingredients", "output" and "fluidIn". It also writes and reads recipes
 * on a network buffer in one fixed order: ingredient count, each ingredient with its int quantity,
 * the fluid, then the output.
 */
package us.bridanix.supertech.multiblock.basicpackager;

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
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.registries.ForgeRegistryEntry;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.registries.ModRecipeTypes;
import us.bridanix.supertech.blocks.fluidio.MultiBlockFluidIOTE;
import us.bridanix.supertech.util.Helpers;
import us.bridanix.supertech.util.QuantifiedIngredient;

public class BasicPackagerRecipe implements Recipe<Container>
{

    /**
     * Package-visible because the JEI category reads it directly when handing the output to JEI.
     */
    final ItemStack primaryOut;

    private final ResourceLocation name;
    /**
     * One static type shared by every instance and returned from m_6671_.
     */
    private static final RecipeType<BasicPackagerRecipe> type = RecipeType.m_44119_("basic_packager");
    protected final NonNullList<QuantifiedIngredient> input;
    /**
     * Compared by fluid and amount in apply(), drained by amount in start(), and shown in mB by
     * the JEI category.
     */
    protected final FluidStack inFluid;

    public BasicPackagerRecipe(ResourceLocation name, NonNullList<QuantifiedIngredient> ingredients, ItemStack primary, FluidStack fluid)
    {
        this.input = ingredients;
        this.primaryOut = primary;
        this.name = name;
        this.inFluid = fluid;
    }

    /**
     * Builds one inner list per ingredient, in input order, so each list's index lines up with the
     * input slot the JEI layout gives it. Each entry is passed the ingredient's quantity through
     * m_41764_.
     */
    public List<List<ItemStack>> getInputs()
    {
        List<List<ItemStack>> ret = Lists.newArrayList();
        for(QuantifiedIngredient qi : this.input)
        {
            List<ItemStack> ing = new ArrayList<>();
            for(ItemStack item : qi.ingredient.m_43908_())
            {
                ItemStack stack = item.m_41777_();
                stack.m_41764_(qi.quantity);
                ing.add(stack);
            }
            ret.add(ing);
        }
        return ret;
    }

    /**
     * Checks if a recipe is valid but does not apply it to the inventories!
     * @param itemHandler
     * @return False if consume failed
     */
    public boolean apply(IItemHandler itemHandler, IFluidHandler fluidHandler)
    {
        // The check runs against a separate ItemStackHandler with the same slot count, so the
        // simulated consumes are not made on itemHandler itself.
        ItemStackHandler copy = new ItemStackHandler(itemHandler.getSlots());
        for(int i = 0; i < itemHandler.getSlots(); i++)
        {
            copy.setStackInSlot(i, itemHandler.getStackInSlot(i));
        }

        for(QuantifiedIngredient quantified : this.input)
        {
            // A positive return from the simulated consume rejects the recipe at once, so a
            // shortfall on any single ingredient fails the whole check.
            if(Helpers.consumeFromInventory(copy, quantified.ingredient, quantified.quantity, true) > 0)
            {
                return false;
            }
        }
        // Only tank 0 is read, and the fluids are compared by reference. The amount must be at
        // least the recipe's: with 1000 needed, 1500 present passes and 999 fails. A different
        // fluid in tank 0 returns false.
        if(fluidHandler.getFluidInTank(0).getFluid() == this.inFluid.getFluid())
        {
            return fluidHandler.getFluidInTank(0).getAmount() >= this.inFluid.getAmount();
        }
        return false;
    }

    public ItemStack getPrimaryOutStack()
    {
        return this.primaryOut.m_41777_();
    }

    public ResourceLocation getRegistryName()
    {
        return this.name;
    }

    /**
     * Applies a recipe to the inventories
     * Make sure you check the apply() returns true before doing this or items or fluids might vanish.
     * This will force drain the fluids without simulation or checking amount
     * @param itemHandler
     */
    public void start(IItemHandler itemHandler, IFluidHandler tank)
    {
        // Consumes for real with simulate false. The handler must be an IItemHandlerModifiable or
        // this cast throws ClassCastException.
        for(QuantifiedIngredient quantified : this.input)
        {
            Helpers.consumeFromInventory((IItemHandlerModifiable) itemHandler, quantified.ingredient, quantified.quantity, false);
        }
        // The tank must be a MultiBlockFluidIOTE. Only the amount is drained and the fluid type is
        // not rechecked, so apply() has to pass first.
        MultiBlockFluidIOTE ftank = (MultiBlockFluidIOTE)tank;
        ftank.forceDrain(this.inFluid.getAmount());
    }

    @Override
    public boolean m_5818_(Container inv, @Nonnull Level worldIn) {
        // Tests only container slot 0 against the first ingredient, ignoring the other ingredients
        // and the fluid. The JSON path refuses an empty ingredient list, so get(0) has an element
        // for recipes loaded from JSON.
        return this.input.get(0).matches(inv.m_8020_(0));
    }

    //Gets the output result
    @Override
    @Nonnull
    public ItemStack m_5874_(@Nonnull Container inv) {
        return this.getPrimaryOutStack().m_41777_();
    }

    @Override
    public boolean m_8004_(int width, int height) {
        return true;
    }

    /**
     * Returns an Item that is the result of this recipe
     */
    @Nonnull
    @Override
    public ItemStack m_8043_() {
        return primaryOut.m_41777_();
    }

    // Nothing is left behind in the input slot after crafting
    @Nonnull
    @Override
    public NonNullList<ItemStack> m_7457_(@NotNull Container inv) {

        // One-element list holding ItemStack.f_41583_.
        return NonNullList.m_122780_(1, ItemStack.f_41583_);
    }

    @Nonnull
    @Override
    public ResourceLocation m_6423_() {
        return this.name;
    }

    @Nonnull
    @Override
    public RecipeSerializer<BasicPackagerRecipe> m_7707_() {
        return Objects.requireNonNull(ModRecipeTypes.basic_packager_recipe);
    }

    @Nonnull
    @Override
    public RecipeType<BasicPackagerRecipe> m_6671_()
    {
        return type;
    }

    public static class Serializer extends ForgeRegistryEntry<RecipeSerializer<?>> implements RecipeSerializer<BasicPackagerRecipe>
    {

        @Override
        @Nonnull
        public BasicPackagerRecipe m_6729_(@Nonnull ResourceLocation recipeId, @Nonnull JsonObject json) {
            // An empty ingredient list throws JsonParseException, so that recipe fails to load
            // rather than matching nothing.
            NonNullList<QuantifiedIngredient> ingredients = Helpers.itemsFromJson(GsonHelper.m_13933_(json, "ingredients"));

            if (ingredients.isEmpty()) {
                throw new JsonParseException("No ingredients for extruder recipe");
            }

            ItemStack output = ShapedRecipe.m_151274_(GsonHelper.m_13930_(json, "output"));

            // "fluidIn" must be a JSON object, which Helpers.fluidFromJson turns into the
            // FluidStack checked by apply().
            FluidStack fluid = Helpers.fluidFromJson(GsonHelper.m_13930_(json, "fluidIn"));

            return new BasicPackagerRecipe(recipeId, ingredients, output, fluid);
        }

        @Override
        public BasicPackagerRecipe m_8005_(@Nonnull ResourceLocation recipeId, FriendlyByteBuf buffer) {
            // Reads in exactly the order m_6178_ writes, so the two must change together. The
            // placeholders with f_43901_ and quantity 0 only size the list and are each
            // overwritten in the loop.
            int i = buffer.m_130242_();
            NonNullList<QuantifiedIngredient> ingredients = NonNullList.m_122780_(i, new QuantifiedIngredient(Ingredient.f_43901_, 0));

            for (int j = 0; j < ingredients.size(); j++) {
                // Java evaluates arguments left to right, so the Ingredient is read before its int
                // quantity, matching the write order.
                ingredients.set(j, new QuantifiedIngredient(Ingredient.m_43940_(buffer),buffer.readInt()));
            }
            FluidStack fluidStack = buffer.readFluidStack();
            ItemStack output = buffer.m_130267_();
            return new BasicPackagerRecipe(recipeId, ingredients, output, fluidStack);
        }

        @Override
        public void m_6178_(FriendlyByteBuf buffer, BasicPackagerRecipe recipe) {
            // The count goes first so the reader can size its list before reading the ingredients.
            buffer.m_130130_(recipe.input.size());
            for (QuantifiedIngredient ingredient : recipe.input) {
                ingredient.ingredient.m_43923_(buffer);
                buffer.writeInt(ingredient.quantity);
            }
            buffer.writeFluidStack(recipe.inFluid);
            buffer.writeItemStack(recipe.primaryOut, false);
        }
    }

    @Override
    public boolean m_5598_()
    {
        return true;
    }

}
