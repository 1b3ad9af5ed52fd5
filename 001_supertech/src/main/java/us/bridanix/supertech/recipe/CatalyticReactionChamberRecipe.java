/*
 * Describes a reaction-chamber recipe that needs counted item ingredients, fluids, a number of
 * Items.f_42590_ items from a separate handler, and a catalyst block. apply only reads the
 * handlers: it sums fluids across tanks and runs the bottle and item checks against copies, then
 * tests the catalyst block. start removes the same fluids, bottles and items from the real
 * handlers without checking anything first, so callers should run apply before it. The nested
 * Serializer builds instances from JSON and writes and reads them over the network in one fixed
 * field order.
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
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.registries.ModCraftingRecipeTypes;
import us.bridanix.supertech.api.registries.ModRecipeSerializers;
import us.bridanix.supertech.blocks.fluidio.FluidIOEntity;
import us.bridanix.supertech.struc.QuantifiedIngredient;
import us.bridanix.supertech.util.Helpers;

public class CatalyticReactionChamberRecipe implements Recipe<Container> {

    /**
     * Result stacks; the first one is what m_8043_ returns. m_7457_ and getOutputs expose all of
     * them.
     */
    protected final NonNullList<ItemStack> output;
    /**
     * Item inputs, each an ingredient with a required count. The list can be empty when the recipe
     * needs only fluids.
     */
    protected final NonNullList<QuantifiedIngredient> input;
    /**
     * Required fluids, matched by fluid equality and summed across the given tanks.
     */
    protected final NonNullList<FluidStack> inputFluid;
    /**
     * Compared in apply against both the tag locations and the registry key of the catalyst block.
     */
    protected final ResourceLocation catalyst;
    private final ResourceLocation name;
    private final int reactionTime;
    /**
     * Count of Items.f_42590_ items that apply requires and start removes from the bottle handler.
     */
    private final int bottles;

    public CatalyticReactionChamberRecipe(ResourceLocation name, NonNullList<QuantifiedIngredient> input, NonNullList<ItemStack> out, NonNullList<FluidStack> inputFluid, ResourceLocation catalyst, int time, int bottles) {
        this.input = input;
        this.output = out;
        this.name = name;
        this.inputFluid = inputFluid;
        this.catalyst = catalyst;
        this.reactionTime = time;
        this.bottles = bottles;
    }

    /**
     * Builds one list per ingredient, holding each matching stack with its count set to the
     * required quantity. For example, an ingredient that matches two items with quantity 3 gives a
     * list of two stacks, each of count 3.
     */
    public List<List<ItemStack>> getInputs() {
        List<List<ItemStack>> ret = Lists.newArrayList();
        for (QuantifiedIngredient qi : input) {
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
     * Returns true only if every fluid, the bottles and every item ingredient are available and
     * the catalyst matches. It changes none of the passed handlers: fluids are only read, and the
     * bottle and item checks run on copies.
     */
    public boolean apply(IItemHandler bottleCap, IItemHandler[] itemCap, IFluidHandler[] fluidCap, BlockState catalyst) {
        for (FluidStack fluid : inputFluid) {
            int amount = fluid.getAmount();
            // Only tank 0 of each handler is read, and amounts from several handlers add up. For
            // example, a 1000 mB requirement against tanks holding 600 and 500 of that fluid
            // leaves 400 after the first tank, then 0, and the loop stops.
            for (IFluidHandler iFluidHandler : fluidCap) {
                if (iFluidHandler.getFluidInTank(0).isFluidEqual(fluid)) {
                    amount -= Math.min(amount, iFluidHandler.getFluidInTank(0).getAmount());
                }
                if (amount <= 0)
                    break;
            }
            if (amount > 0)
                return false;
        }
        // Simulate on a copy so the real inventory is left untouched
        var bottleTmp = new ItemStackHandler(bottleCap.getSlots());
        for (int i = 0; i < bottleCap.getSlots(); i++) {
            bottleTmp.setStackInSlot(i, bottleCap.getStackInSlot(i));
        }
        // The copy is consumed in simulate mode, and the call's return value is used as the number
        // of bottles still missing.
        if (Helpers.consumeFromInventory(bottleTmp, Ingredient.m_43927_(new ItemStack(Items.f_42590_)), bottles, true) > 0) {
            return false;
        }

        // One copy is built per handler and shared by all ingredients, so items taken by one
        // ingredient are no longer available to the next.
        var capTmps = new ItemStackHandler[itemCap.length];
        // Stacks are copied so that the non-simulated consumption below changes only these
        // temporary handlers.
        for (int h = 0; h < itemCap.length; h++) {
            capTmps[h] = new ItemStackHandler(itemCap[h].getSlots());
            for (int i = 0; i < itemCap[h].getSlots(); i++) {
                capTmps[h].setStackInSlot(i, itemCap[h].getStackInSlot(i).m_41777_());
            }
        }
        for (QuantifiedIngredient item : input) {
            int amount = item.quantity;
            for (ItemStackHandler capTmp : capTmps) {
                // Each call returns the count still missing, which carries over to the next
                // handler. An ingredient can therefore be split across handlers.
                amount = Helpers.consumeFromInventory(capTmp, item.ingredient, amount, false);
                if (amount <= 0)
                    break;
            }
            if (amount > 0)
                return false;
        }

        // The catalyst matches either through one of the block's tags or the block id itself
        return catalyst.m_204343_().anyMatch(tag -> tag.f_203868_().equals(this.catalyst)) ||
                Objects.equals(ForgeRegistries.BLOCKS.getKey(
                        catalyst.m_60734_()), this.catalyst);
    }

    public ResourceLocation getRegistryName() {
        return name;
    }

    /**
     * Drains fluids and removes bottles and items from the real handlers in the same order that
     * apply checks them. It does not stop or roll back when an input runs short.
     */
    public void start(IItemHandler bottleCap, IItemHandler[] itemCap, IFluidHandler[] fluidCap) {
        for (FluidStack fluid : inputFluid) {
            int amount = fluid.getAmount();
            for (IFluidHandler iFluidHandler : fluidCap) {
                if (iFluidHandler.getFluidInTank(0).isFluidEqual(fluid)) {
                    // Every fluid handler passed here must be a FluidIOEntity, or the cast throws.
                    // The drained amount it returns is subtracted from what is still needed.
                    amount -= ((FluidIOEntity) iFluidHandler).forceDrain(amount);
                }
                if (amount <= 0)
                    break;
            }
        }
        // Bottles are removed from bottleCap alone. The handler must implement
        // IItemHandlerModifiable, or the cast throws.
        Helpers.consumeFromInventory((IItemHandlerModifiable) bottleCap, Ingredient.m_43929_(Items.f_42590_), this.bottles, false);
        for (QuantifiedIngredient item : input) {
            int amount = item.quantity;
            for (IItemHandler iItemHandler : itemCap) {
                // Each ingredient is taken from the handlers in array order until its count is
                // met, the same order apply uses.
                amount = Helpers.consumeFromInventory((IItemHandlerModifiable) iItemHandler, item.ingredient, amount, false);
                if (amount <= 0)
                    break;
            }
        }
    }

    /**
     * Tests only the first ingredient against slot 0 of the container. Quantities and fluids play
     * no part here.
     */
    @Override
    public boolean m_5818_(Container inv, @Nonnull Level worldIn) {
        return input.get(0).matches(inv.m_8020_(0));
    }

    @Nonnull
    @Override
    public ItemStack m_5874_(@Nonnull Container inv) {
        return m_8043_();
    }

    @Override
    public boolean m_8004_(int width, int height) {
        return true;
    }

    @Nonnull
    @Override
    public ItemStack m_8043_() {
        // Returns a copy so that callers cannot change the recipe's stored result.
        return output.get(0).m_41777_();
    }

    @Nonnull
    @Override
    public NonNullList<ItemStack> m_7457_(@NotNull Container inv) {
        // Returns fresh copies of all outputs, not items left behind in the container.
        NonNullList<ItemStack> result = NonNullList.m_122780_(output.size(), ItemStack.f_41583_);

        for (int i = 0; i < output.size(); i++) {
            result.set(i, output.get(i).m_41777_());
        }

        return result;
    }

    @Nonnull
    @Override
    public ResourceLocation m_6423_() {
        return this.name;
    }

    @Nonnull
    @Override
    public RecipeSerializer<CatalyticReactionChamberRecipe> m_7707_() {
        // Fails at once with a NullPointerException if the registry object yields null.
        return Objects.requireNonNull(ModRecipeSerializers.catalytic_reaction_chamber_recipe.get());
    }

    @Nonnull
    @Override
    public RecipeType<CatalyticReactionChamberRecipe> m_6671_() {
        return ModCraftingRecipeTypes.CATALYTIC_REACTION_CHAMBER.get();
    }

    public int getReactionTime() {
        return reactionTime;
    }

    /**
     * Wraps each output in its own one-element list, matching the list-per-slot shape of
     * getInputs.
     */
    public List<List<ItemStack>> getOutputs() {
        List<List<ItemStack>> ret = Lists.newArrayList();
        this.output.forEach(s -> ret.add(Lists.newArrayList(s)));
        return ret;
    }

    public List<FluidStack> getFluids() {
        return inputFluid;
    }

    public int getExtraBottles() {
        return this.bottles;
    }

    @Override
    public boolean m_5598_() {
        return true;
    }

    public static class Serializer implements RecipeSerializer<CatalyticReactionChamberRecipe> {

        @Override
        @Nonnull
        public CatalyticReactionChamberRecipe m_6729_(@Nonnull ResourceLocation recipeId, @Nonnull JsonObject json) {
            // A recipe is rejected if it has no results, or if it has neither item ingredients nor
            // fluids.
            NonNullList<QuantifiedIngredient> ingredients = Helpers.itemsFromJson(GsonHelper.m_13933_(json, "ingredients"));
            NonNullList<ItemStack> output = Helpers.itemstacksFromJson(GsonHelper.m_13933_(json, "results"));
            if (output.isEmpty()) {
                throw new JsonParseException("No results for reaction chamber recipe");
            }
            NonNullList<FluidStack> fluidIn = Helpers.fluidsFromJson(GsonHelper.m_13933_(json, "fluidIn"));
            if (ingredients.isEmpty() && fluidIn.isEmpty()) {
                throw new JsonParseException("No ingredients for reaction chamber recipe");
            }
            // reactionTime, catalyst and bottles have no defaults, so a recipe without one of these
            // keys fails here with a JsonParseException.
            var time = GsonHelper.m_13927_(json, "reactionTime");
            var catalyst = new ResourceLocation(GsonHelper.m_13906_(json, "catalyst"));
            var bottles = GsonHelper.m_13927_(json, "bottles");
            return new CatalyticReactionChamberRecipe(recipeId, ingredients, output, fluidIn, catalyst, time, bottles);
        }

        @Override
        public CatalyticReactionChamberRecipe m_8005_(@Nonnull ResourceLocation recipeId, FriendlyByteBuf buffer) {
            // The list is first filled with placeholders of the read size. replaceAll then reads
            // each entry from the buffer in index order, so the reads follow the order that
            // m_6178_ writes.
            NonNullList<QuantifiedIngredient> ingredients = NonNullList.m_122780_(buffer.m_130242_(), new QuantifiedIngredient(Ingredient.f_43901_, 0));
            ingredients.replaceAll(ignored -> new QuantifiedIngredient(Ingredient.m_43940_(buffer), buffer.readInt()));

            NonNullList<ItemStack> output = NonNullList.m_122780_(buffer.m_130242_(), ItemStack.f_41583_);
            output.replaceAll(ignored -> buffer.m_130267_());

            NonNullList<FluidStack> fluidStacks = NonNullList.m_122780_(buffer.m_130242_(), FluidStack.EMPTY);
            fluidStacks.replaceAll(ignored -> buffer.readFluidStack());

            // These three fields are read after the lists, in the order m_6178_ writes them.
            // Changing the order on only one side breaks decoding.
            var catalyst = buffer.m_130281_();
            var reactionTime = buffer.readInt();
            var bottles = buffer.readInt();
            return new CatalyticReactionChamberRecipe(recipeId, ingredients, output, fluidStacks, catalyst, reactionTime, bottles);
        }

        @Override
        public void m_6178_(FriendlyByteBuf buffer, CatalyticReactionChamberRecipe recipe) {
            // Each list is written as a count followed by its entries, and each ingredient is
            // followed by its quantity as an int.
            buffer.m_130130_(recipe.input.size()); // Size of ingredients
            for (QuantifiedIngredient ingredient : recipe.input) {
                ingredient.ingredient.m_43923_(buffer);
                buffer.writeInt(ingredient.quantity);
            }
            buffer.m_130130_(recipe.output.size()); // Size of results
            for (ItemStack ingredient : recipe.output) {
                buffer.m_130055_(ingredient);
            }
            buffer.m_130130_(recipe.inputFluid.size()); // Size of fluids
            for (FluidStack ingredient : recipe.inputFluid) {
                buffer.writeFluidStack(ingredient);
            }
            buffer.m_130085_(recipe.catalyst);
            buffer.writeInt(recipe.reactionTime);
            buffer.writeInt(recipe.bottles);
        }
    }

    /**
     * These getters return the stored lists themselves, so changes made through them alter the
     * recipe.
     */
    public NonNullList<ItemStack> getOutput() {
        return output;
    }

    public NonNullList<QuantifiedIngredient> getInput() {
        return input;
    }

    public NonNullList<FluidStack> getInputFluid() {
        return inputFluid;
    }

    public ResourceLocation getCatalyst() {
        return catalyst;
    }

    public ResourceLocation getName() {
        return name;
    }

    public int getBottles() {
        return bottles;
    }
}
