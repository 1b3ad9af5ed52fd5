/*
 * Defines a washing recipe made of quantified ingredients and one output stack, plus the
 * serializer that builds it from JSON or a network buffer and writes it back in the same field
 * order. Inventory code checks an item handler with apply and then takes the ingredients with
 * start. The container-based matching method looks only at the first ingredient and container slot
 * 0.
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

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.registries.ModCraftingRecipeTypes;
import us.bridanix.supertech.api.registries.ModRecipeSerializers;
import us.bridanix.supertech.struc.QuantifiedIngredient;
import us.bridanix.supertech.util.Helpers;

public class WashingRecipe implements Recipe<Container>
{

    /**
     * Order matters: matching uses entry 0, and the network reader and writer walk this list in
     * the same sequence.
     */
    protected final NonNullList<QuantifiedIngredient> input;
    final ItemStack primaryOut;
    private final ResourceLocation name;

    public WashingRecipe(ResourceLocation name, NonNullList<QuantifiedIngredient> nonnulllist, ItemStack primary)
    {
        this.input = nonnulllist;
        this.primaryOut = primary;
        this.name = name;
    }

    /**
     * Builds one inner list per ingredient, in input order, with the quantity applied to each
     * candidate stack. For example, an ingredient with quantity 3 and two candidate items yields
     * an inner list of two stacks of 3.
     */
    public List<List<ItemStack>> getInputs()
    {
        List<List<ItemStack>> result = Lists.newArrayList();
        for (QuantifiedIngredient quantified : input)
        {
            List<ItemStack> stacks = new ArrayList<>();
            for (ItemStack item : quantified.ingredient.m_43908_())
            {
                ItemStack stack = item.m_41777_();
                stack.m_41764_(quantified.quantity);
                stacks.add(stack);
            }
            result.add(stacks);
        }
        return result;
    }

    public boolean apply(IItemHandler cap)
    {
        // The check runs against a separate handler sized to cap, so the requirement loop below
        // acts on that handler rather than calling into cap.
        ItemStackHandler copy = new ItemStackHandler(cap.getSlots());
        for (int i = 0; i < cap.getSlots(); i++)
        {
            copy.setStackInSlot(i, cap.getStackInSlot(i));
        }
        //first verify that all items are available correctly
        for (QuantifiedIngredient quantified : input)
        {
            // Every ingredient is run in sequence against the same handler, and a positive return
            // from the helper is treated as a shortfall that fails the whole recipe.
            if (Helpers.consumeFromInventory(copy, quantified.ingredient, quantified.quantity, false) > 0)
            {
                return false;
            }
        }
        return true;
    }

    public ItemStack getPrimaryOutStack()
    {
        return primaryOut.m_41777_();
    }

    public ResourceLocation getRegistryName()
    {
        return name;
    }

    /**
     * Consumes the ingredients from the given inventory.
     */
    public void start(IItemHandler cap)
    {
        for (QuantifiedIngredient quantified : input)
        {
            // The cast throws if cap is not modifiable. The helper's result is ignored, so a
            // shortfall is not detected here; calling apply first is what confirms every
            // ingredient is present.
            Helpers.consumeFromInventory((IItemHandlerModifiable) cap, quantified.ingredient, quantified.quantity, false);
        }
    }


    @Override
    public boolean m_5818_(Container inv, @Nonnull Level worldIn)
    {
        // This needs at least one ingredient. The JSON reader guarantees that by throwing on an
        // empty list, but the network reader accepts whatever count it reads.
        return input.get(0).matches(inv.m_8020_(0));
    }

    @Nonnull
    @Override
    public ItemStack m_5874_(@Nonnull Container inv)
    {
        return getPrimaryOutStack().m_41777_();
    }

    @Override
    public boolean m_8004_(int width, int height)
    {
        // Grid size never matters for this recipe, so every width and height is accepted.
        return true;
    }

    @Nonnull
    @Override
    public ItemStack m_8043_()
    {
        return primaryOut.m_41777_();
    }

    @Nonnull
    @Override
    public NonNullList<ItemStack> m_7457_(@NotNull Container inv)
    {
        // Always a single-element list, independent of the container passed in.
        return NonNullList.m_122780_(1, ItemStack.f_41583_);
    }

    @Nonnull
    @Override
    public ResourceLocation m_6423_()
    {
        return name;
    }

    @Nonnull
    @Override
    @SuppressWarnings("unchecked")
    public RecipeSerializer<WashingRecipe> m_7707_()
    {
        return Objects.requireNonNull(ModRecipeSerializers.washing_recipe.get());
    }

    @Nonnull
    @Override
    @SuppressWarnings("unchecked")
    public RecipeType<WashingRecipe> m_6671_()
    {
        return ModCraftingRecipeTypes.WASHING.get();
    }

    @Override
    public boolean m_5598_()
    {
        return true;
    }

    public static class Serializer implements RecipeSerializer<WashingRecipe>
    {

        @Nonnull
        @Override
        public WashingRecipe m_6729_(@Nonnull ResourceLocation recipeId, @Nonnull JsonObject json)
        {
            NonNullList<QuantifiedIngredient> ingredients =
                    Helpers.itemsFromJson(GsonHelper.m_13933_(json, "ingredients"));
            // Rejecting an empty list here keeps the input.get(0) lookup in the matching method
            // from failing for JSON-defined recipes.
            if (ingredients.isEmpty())
            {
                throw new JsonParseException("No ingredients for washing recipe");
            }

            ItemStack output = ShapedRecipe.m_151274_(GsonHelper.m_13930_(json, "output"));
            return new WashingRecipe(recipeId, ingredients, output);
        }

        @Override
        public WashingRecipe m_8005_(@Nonnull ResourceLocation recipeId, FriendlyByteBuf buffer)
        {
            int size = buffer.m_130242_();
            // The placeholder entries only fix the list size and are all replaced on the next
            // line.
            NonNullList<QuantifiedIngredient> ingredients = NonNullList.m_122780_(size, new QuantifiedIngredient(Ingredient.f_43901_, 0));
            // Each slot reads an ingredient followed by an int quantity. This must mirror the
            // writer below field for field, or every later read in the buffer shifts.
            ingredients.replaceAll(ignored -> new QuantifiedIngredient(Ingredient.m_43940_(buffer), buffer.readInt()));
            ItemStack output = buffer.m_130267_();
            return new WashingRecipe(recipeId, ingredients, output);
        }

        @Override
        public void m_6178_(FriendlyByteBuf buffer, WashingRecipe recipe)
        {
            // Layout: ingredient count, then each ingredient with its int quantity, then the
            // output stack, matching the reader above.
            buffer.m_130130_(recipe.input.size());
            for (QuantifiedIngredient ingredient : recipe.input)
            {
                ingredient.ingredient.m_43923_(buffer);
                buffer.writeInt(ingredient.quantity);
            }
            buffer.writeItemStack(recipe.primaryOut, false);
        }
    }
}
