/*
 * Defines an unpackaging recipe in which counted item ingredients go in and one item stack plus a
 * fluid stack come out. apply checks on a copy of the item inventory that every ingredient can be
 * taken, and that tank 0 of the fluid handler can accept the output fluid. start then removes the
 * ingredients from the real handler. The nested Serializer reads the recipe from JSON
 * ('ingredients', 'output', 'fluidOut') and writes and reads it over the network in a fixed order.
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
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.registries.ModCraftingRecipeTypes;
import us.bridanix.supertech.api.registries.ModRecipeSerializers;
import us.bridanix.supertech.struc.QuantifiedIngredient;
import us.bridanix.supertech.util.Helpers;

public class UnpackagerRecipe implements Recipe<Container> {
    protected final NonNullList<QuantifiedIngredient> input;
    protected final FluidStack outFluid;
    final ItemStack primaryOut;
    private final ResourceLocation name;

    public UnpackagerRecipe(ResourceLocation name, NonNullList<QuantifiedIngredient> nonnulllist, ItemStack primary, FluidStack fluid) {
        input = nonnulllist;
        primaryOut = primary;
        this.name = name;
        outFluid = fluid;
    }

    /**
     * One list per ingredient, holding copies of its stacks with the count set to the ingredient's
     * quantity, so the ingredient's own stacks stay unchanged.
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

    public boolean apply(IItemHandler cap, IFluidHandler cap2) {
        var cap1 = new ItemStackHandler(cap.getSlots());
        for (int i = 0; i < cap.getSlots(); i++) {
            cap1.setStackInSlot(i, cap.getStackInSlot(i));
        }
        for (QuantifiedIngredient is : input) {

            // As in start, this consume call takes the items, but from the copy.
            if(Helpers.consumeFromInventory(cap1, is.ingredient, is.quantity, false) > 0) {
                return false;
            }
        }
        // Tank 0 must be empty or hold the output's fluid, compared by identity; an empty tank
        // passes whatever fluid it reports, because its amount is 0.
        if (cap2.getFluidInTank(0).getFluid() != outFluid.getFluid() && cap2.getFluidInTank(0).getAmount()!=0)
            return false;
        // The stored amount plus the output must fit: 500 held plus 250 out against a capacity of
        // 1000 gives 750 and passes, while a capacity of 600 fails.
        return cap2.getFluidInTank(0).getAmount() + outFluid.getAmount() <= cap2.getTankCapacity(0);
    }

    public ItemStack getPrimaryOutStack() {
        return primaryOut.m_41777_();
    }

    public ResourceLocation getRegistryName() {
        return name;
    }

    /**
     * Takes each ingredient's quantity from the item handler, which must be IItemHandlerModifiable
     * or the cast throws; the consume results are ignored, so the checks in apply are what guard
     * this call.
     */
    public void start(IItemHandler cap, IFluidHandler tank) {
        for (QuantifiedIngredient is : input) {

            Helpers.consumeFromInventory((IItemHandlerModifiable) cap, is.ingredient, is.quantity, false);
        }
    }

    @Override
    public boolean m_5818_(Container inv, @Nonnull Level worldIn) {
        // Only the first ingredient and slot 0 are compared; the JSON reader ensures the list has
        // at least one entry.
        return input.get(0).matches(inv.m_8020_(0));
    }

    @Nonnull
    @Override
    public ItemStack m_5874_(@Nonnull Container inv) {
        return this.getPrimaryOutStack().m_41777_();
    }

    @Override
    public boolean m_8004_(int width, int height) {
        return true;
    }

    @Nonnull
    @Override
    public ItemStack m_8043_() {
        return primaryOut.m_41777_();
    }

    @Nonnull
    @Override
    public NonNullList<ItemStack> m_7457_(@NotNull Container inv) {
        // Always a one-element list holding an empty stack, whatever the container holds.
        return NonNullList.m_122780_(1, ItemStack.f_41583_);
    }

    @Nonnull
    @Override
    public ResourceLocation m_6423_() {
        return name;
    }

    @Nonnull
    @Override
    public RecipeSerializer<UnpackagerRecipe> m_7707_() {
        return Objects.requireNonNull(ModRecipeSerializers.unpackager_recipe.get());
    }

    @Nonnull
    @Override
    public RecipeType<UnpackagerRecipe> m_6671_() {
        return ModCraftingRecipeTypes.UNPACKAGER.get();
    }

    @Override
    public boolean m_5598_()
    {
        return true;
    }

    public static class Serializer implements RecipeSerializer<UnpackagerRecipe> {

        @Nonnull
        @Override
        public UnpackagerRecipe m_6729_(@Nonnull ResourceLocation recipeId, @Nonnull JsonObject json) {
            // Only the ingredients list is checked for emptiness; 'output' becomes a stack through
            // the vanilla shaped-recipe helper and 'fluidOut' a fluid stack through
            // Helpers.fluidFromJson.
            NonNullList<QuantifiedIngredient> nonnulllist = Helpers.itemsFromJson(GsonHelper.m_13933_(json, "ingredients"));
            if (nonnulllist.isEmpty()) {
                throw new JsonParseException("No ingredients for extruder recipe");
            }
            ItemStack output = ShapedRecipe.m_151274_(GsonHelper.m_13930_(json, "output"));
            FluidStack fluid = Helpers.fluidFromJson(GsonHelper.m_13930_(json, "fluidOut"));
            return new UnpackagerRecipe(recipeId, nonnulllist, output, fluid);
        }

        @Override
        public UnpackagerRecipe m_8005_(@Nonnull ResourceLocation recipeId, FriendlyByteBuf buffer) {
            // Reads in the order m_6178_ writes: ingredient count, each ingredient followed by its
            // int quantity, the fluid stack, then the item stack; placeholders fill the list and
            // replaceAll overwrites them in index order.
            int i = buffer.m_130242_();
            NonNullList<QuantifiedIngredient> nonnulllist = NonNullList.m_122780_(i, new QuantifiedIngredient(Ingredient.f_43901_, 0));
            nonnulllist.replaceAll(ignored -> new QuantifiedIngredient(Ingredient.m_43940_(buffer), buffer.readInt()));

            FluidStack fluidStack = buffer.readFluidStack();
            ItemStack output = buffer.m_130267_();
            return new UnpackagerRecipe(recipeId, nonnulllist, output, fluidStack);
        }

        @Override
        public void m_6178_(FriendlyByteBuf buffer, UnpackagerRecipe recipe) {
            buffer.m_130130_(recipe.input.size());

            for (QuantifiedIngredient ingredient : recipe.input) {

                ingredient.ingredient.m_43923_(buffer);
                buffer.writeInt(ingredient.quantity);
            }

            buffer.writeFluidStack(recipe.outFluid);

            buffer.writeItemStack(recipe.primaryOut, false);
        }
    }

    public NonNullList<QuantifiedIngredient> getInput() {
        return input;
    }

    public FluidStack getOutFluid() {
        return outFluid;
    }

    public ItemStack getPrimaryOut() {
        return primaryOut;
    }

    public ResourceLocation getName() {
        return name;
    }

}
