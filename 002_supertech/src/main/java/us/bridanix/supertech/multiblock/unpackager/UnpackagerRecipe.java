/*
 * Defines the unpackager recipe: a list of quantified item ingredients that produce one item stack
 * plus one fluid stack. The machine first calls apply to check the input handler and output tank
 * without changing them. It then calls start to consume the ingredients, and later reads
 * getPrimaryOutStack and outFluid to deliver the results. Serializer builds the same fields from
 * JSON and from the network buffer, and UnpackagerRecipeCategory reads them for display.
 */
package us.bridanix.supertech.multiblock.unpackager;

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
import us.bridanix.supertech.util.Helpers;
import us.bridanix.supertech.util.QuantifiedIngredient;

public class UnpackagerRecipe implements Recipe<Container> {

    final ItemStack primaryOut;
    private final ResourceLocation name;
    private static final RecipeType<UnpackagerRecipe> type = RecipeType.m_44119_("unpackager");
    protected final NonNullList<QuantifiedIngredient> input;
    protected final FluidStack outFluid;

    public UnpackagerRecipe(
            ResourceLocation name,
            NonNullList<QuantifiedIngredient> ingredients,
            ItemStack primary,
            FluidStack fluid
    ) {
        this.input = ingredients;
        this.primaryOut = primary;
        this.name = name;
        this.outFluid = fluid;
    }

    /**
     * Expands each ingredient into its matching stacks, each with its count set to the required
     * quantity. This gives one list per ingredient, in input order, and UnpackagerRecipeCategory
     * passes these lists on as the recipe's inputs.
     */
    public List<List<ItemStack>> getInputs() {
        List<List<ItemStack>> ret = Lists.newArrayList();
        for (QuantifiedIngredient qi: input) {
            List<ItemStack> ing = new ArrayList<>();
            for(ItemStack item : qi.ingredient.m_43908_()) {
                ItemStack stack = item.m_41777_();
                stack.m_41764_(qi.quantity);
                ing.add(stack);
            }
            ret.add(ing);
        }
        return ret;
    }

    /**
     * Checks without side effects whether the recipe can start. The items are copied into a
     * scratch ItemStackHandler, and each ingredient is consumed there in simulation, with any
     * shortfall failing the check. The tank must then be empty or hold the same fluid, and it must
     * have room for outFluid.
     */
    public boolean apply(IItemHandler cap, IFluidHandler cap2) {
        ItemStackHandler cap1 = new ItemStackHandler(cap.getSlots());
        for (int i = 0; i<cap.getSlots(); i++) {
            cap1.setStackInSlot(i, cap.getStackInSlot(i));
        }
        for (QuantifiedIngredient qi : input) {
            if ((Helpers.consumeFromInventory(cap1, qi.ingredient, qi.quantity, true)) > 0) {
                return false;
            }
        }
        // A tank holding a different fluid fails here, but an empty tank passes whatever fluid it
        // reports, since its amount is 0.
        if (cap2.getFluidInTank(0).getFluid() != outFluid.getFluid() && cap2.getFluidInTank(0).getAmount() != 0) {
            return false;
        }
        // Example: a 4000 mB tank holding 3000 mB of the same fluid just fits a 1000 mB output
        // (4000 <= 4000).
        return cap2.getFluidInTank(0).getAmount() + outFluid.getAmount() <= cap2.getTankCapacity(0);
    }

    public ItemStack getPrimaryOutStack() {
        return this.primaryOut.m_41777_();
    }

    public ResourceLocation getRegistryName() {
        return this.name;
    }

    /**
     * Consumes each ingredient from the real handler. It assumes apply has just passed and that
     * the handler is an IItemHandlerModifiable, since it is cast to one.
     */
    public void start(IItemHandler cap, IFluidHandler tank) {
        for (QuantifiedIngredient qi : input) {
            Helpers.consumeFromInventory((IItemHandlerModifiable) cap, qi.ingredient, qi.quantity, false);
        }
    }

    /**
     * Only the first ingredient is compared, against slot 0 of the container, so the other
     * ingredients play no part here.
     */
    @Override
    public boolean m_5818_(Container inv, @Nonnull Level worldIn) {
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
        return this.primaryOut.m_41777_();
    }

    /**
     * Always yields a one-element list holding ItemStack.f_41583_.
     */
    @Nonnull
    @Override
    public NonNullList<ItemStack> m_7457_(@NotNull Container inv) {
        return NonNullList.m_122780_(1,ItemStack.f_41583_);
    }

    @Nonnull
    @Override
    public ResourceLocation m_6423_() {
        return name;
    }

    @Nonnull
    @Override
    public RecipeSerializer<UnpackagerRecipe> m_7707_() {
        return Objects.requireNonNull(ModRecipeTypes.unpackager_recipe);
    }

    @Nonnull
    @Override
    public RecipeType<UnpackagerRecipe> m_6671_() {
        return type;
    }

    @Override
    public boolean m_5598_() {
        return true;
    }

    /**
     * Reads and writes recipes in two forms, and both carry the same three parts: the ingredients,
     * one output item and one fluid.
     */
    public static class Serializer extends ForgeRegistryEntry<RecipeSerializer<?>> implements RecipeSerializer<UnpackagerRecipe> {

        /**
         * The JSON must provide "ingredients", "output" and "fluidOut", and an empty ingredient
         * list is rejected with a JsonParseException.
         */
        @Override
        @Nonnull
        public UnpackagerRecipe m_6729_(@Nonnull ResourceLocation recipeId, @Nonnull JsonObject json) {
            NonNullList<QuantifiedIngredient> ingredients = Helpers.itemsFromJson(GsonHelper.m_13933_(json, "ingredients"));
            if (ingredients.isEmpty()) {
                throw new JsonParseException("No ingredients for extruder recipe");
            } else {
                ItemStack output = ShapedRecipe.m_151274_(GsonHelper.m_13930_(json, "output"));
                FluidStack fluid = Helpers.fluidFromJson(GsonHelper.m_13930_(json,"fluidOut"));
                return new UnpackagerRecipe(recipeId, ingredients, output,fluid);
            }
        }

        /**
         * Reads the ingredient count first and fills a placeholder list of that size. Each entry
         * is then replaced with an ingredient followed by its int quantity, and the fluid and then
         * the item follow, in the same order m_6178_ writes them.
         */
        @Override
        public UnpackagerRecipe m_8005_(@Nonnull ResourceLocation recipeId, FriendlyByteBuf buffer) {
            int i = buffer.m_130242_();
            NonNullList<QuantifiedIngredient> ingredients = NonNullList.m_122780_(i, new QuantifiedIngredient(Ingredient.f_43901_,0));

            for (int j = 0; j < ingredients.size(); ++j) {
                ingredients.set(j, new QuantifiedIngredient(Ingredient.m_43940_(buffer),buffer.readInt()));
            }
            FluidStack fluidStack = buffer.readFluidStack();
            ItemStack output = buffer.m_130267_();
            return new UnpackagerRecipe(recipeId, ingredients, output, fluidStack);
        }

        /**
         * The field order here must stay in step with m_8005_: the count, then each ingredient
         * followed by its quantity, then the fluid, then the output item.
         */
        @Override
        public void m_6178_(FriendlyByteBuf buffer, UnpackagerRecipe recipe) {
            buffer.m_130130_(recipe.input.size());
            for (QuantifiedIngredient ingredient: recipe.input) {
                ingredient.ingredient.m_43923_(buffer);
                buffer.writeInt(ingredient.quantity);
            }
            buffer.writeFluidStack(recipe.outFluid);
            buffer.writeItemStack(recipe.primaryOut,false);
        }
    }
}
