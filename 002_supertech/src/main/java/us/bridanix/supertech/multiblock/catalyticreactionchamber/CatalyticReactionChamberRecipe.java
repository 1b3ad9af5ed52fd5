/*
 * Holds one catalytic reaction chamber recipe: quantified item ingredients, output stacks, input
 * fluids, a catalyst id, a reaction time and a count of extra bottles. apply reads the fluid tanks
 * and runs the bottle and item consumption on new ItemStackHandler instances, then matches the
 * catalyst block. start drains and consumes the same amounts from the real handlers with no check
 * of its own, so it depends on apply having passed first. The nested Serializer builds recipes
 * from JSON and writes and reads them on a network buffer, field by field in one fixed order.
 */
package us.bridanix.supertech.multiblock.catalyticreactionchamber;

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
import net.minecraft.world.level.block.Block;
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

public class CatalyticReactionChamberRecipe implements Recipe<Container> {
    protected final NonNullList<ItemStack> output;
    private final ResourceLocation name;
    private final int reactionTime;
    private final int bottles;
    /**
     * Created once, when the class initialises, from the id string, and returned by m_6671_ for
     * every recipe of this class.
     */
    private static final RecipeType<CatalyticReactionChamberRecipe> type = RecipeType.m_44119_("catalytic_reaction_chamber");

    protected final NonNullList<QuantifiedIngredient> input;
    protected final NonNullList<FluidStack> inputFluid;
    /**
     * Compared in apply against both the catalyst block's tags and its registry name. The JEI
     * category also uses it as a tag id or an item id.
     */
    protected final ResourceLocation catalyst;

    public CatalyticReactionChamberRecipe(ResourceLocation name, NonNullList<QuantifiedIngredient> input,
                                          NonNullList<ItemStack> out, NonNullList<FluidStack> inputFluid,
                                          ResourceLocation catalyst, int time, int bottles) {
        this.input = input;
        this.output = out;
        this.name = name;
        this.inputFluid = inputFluid;
        this.catalyst = catalyst;
        this.reactionTime = time;
        this.bottles = bottles;
    }

    /**
     * Builds one list per ingredient. Each entry is an item from m_43908_, passed through m_41777_
     * and given qi.quantity with m_41764_. The JEI category places these lists after the catalyst
     * choices.
     */
    public List<List<ItemStack>> getInputs() {
        List<List<ItemStack>> ret = Lists.newArrayList();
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

    public boolean apply(IItemHandler bottleCap, IItemHandler[] itemCap, IFluidHandler[] fluidCap, Block catalyst) {
        // For each required fluid, only tank 0 of each handler is read, and matching tanks are
        // summed in array order until the requirement is met. Example: with 1000 needed and
        // matching tanks of 600 and 500, 400 remains after the first and 0 after the second, so
        // the check passes. With only the 600 tank, 400 remains and apply returns false.
        for (FluidStack fluid : this.inputFluid) {
            int amount = fluid.getAmount();
            for (IFluidHandler iFluidHandler : fluidCap) {
                if (iFluidHandler.getFluidInTank(0).isFluidEqual(fluid)) {
                    amount -= Math.min(amount, iFluidHandler.getFluidInTank(0).getAmount());
                }
                if (amount <= 0) {
                    break;
                }
            }
            if (amount > 0) {
                return false;
            }
        }
        // Simulate consumption on copies of the handlers
        ItemStackHandler BottleTmp = new ItemStackHandler(bottleCap.getSlots());
        for (int i = 0; i < bottleCap.getSlots(); i++) {
            BottleTmp.setStackInSlot(i, bottleCap.getStackInSlot(i));
        }
        // Fails when consumeFromInventory, asked for this.bottles of Items.f_42590_ from the
        // bottle handler with the flag set to true, returns a value above zero.
        if (Helpers.consumeFromInventory(BottleTmp, Ingredient.m_43927_(new ItemStack(Items.f_42590_)), this.bottles, true) > 0) {
            return false;
        }
        // One copy per handler, shared by all ingredients, so items taken by one ingredient are no
        // longer available to the next, and the real inventory is never touched.
        ItemStackHandler[] capTmps = new ItemStackHandler[itemCap.length];
        for (int h = 0; h < itemCap.length; h++) {
            capTmps[h] = new ItemStackHandler(itemCap[h].getSlots());
            for (int i = 0; i < itemCap[h].getSlots(); i++) {
                capTmps[h].setStackInSlot(i, itemCap[h].getStackInSlot(i).m_41777_());
            }
        }
        for (QuantifiedIngredient item : this.input) {
            int amount = item.quantity;
            for (ItemStackHandler CapTmp : capTmps) {
                // The returned value replaces amount and is carried on to the next handler copy.
                // The loop stops once amount reaches zero or below.
                amount = Helpers.consumeFromInventory(CapTmp, item.ingredient, amount, false);
                if (amount <= 0) {
                    break;
                }
            }
            if (amount > 0) {
                return false;
            }
        }

        // Reached only after every fluid, bottle and item check has passed. The catalyst matches
        // when the block's tags contain the id, or when the id equals the block's registry name.
        return catalyst.getTags().contains(this.catalyst) || this.catalyst.equals(catalyst.getRegistryName());
    }

    public ResourceLocation getRegistryName() {
        return name;
    }

    /**
     * Performs no checks and reports no result. Every fluid handler whose tank 0 holds a required
     * fluid is cast to MultiBlockFluidIOTE, and the bottle and item handlers are cast to
     * IItemHandlerModifiable, so other handler types throw ClassCastException.
     */
    public void start(IItemHandler bottleCap, IItemHandler[] itemCap, IFluidHandler[] fluidCap) {
        for (FluidStack fluid : this.inputFluid) {
            int amount = fluid.getAmount();
            for (IFluidHandler iFluidHandler : fluidCap) {
                if (iFluidHandler.getFluidInTank(0).isFluidEqual(fluid)) {
                    // forceDrain's return value is subtracted, so later handlers in the array are
                    // drained only for what the earlier ones did not supply.
                    amount -= ((MultiBlockFluidIOTE) iFluidHandler).forceDrain(amount);
                }
                if (amount <= 0) {
                    break;
                }
            }
        }
        Helpers.consumeFromInventory((IItemHandlerModifiable) bottleCap, Ingredient.m_43929_(Items.f_42590_), bottles, false);
        for (QuantifiedIngredient item : this.input) {
            int amount = item.quantity;
            for (IItemHandler iItemHandler : itemCap) {
                amount -= Helpers.consumeFromInventory((IItemHandlerModifiable) iItemHandler, item.ingredient, amount, false);
                if (amount <= 0) {
                    break;
                }
            }
        }
    }

    /**
     * Checks if the recipe matches current crafting inventory
     */
    @Override
    public boolean m_5818_(Container inv, @Nonnull Level worldIn) {
        // Only the first quantified ingredient is compared, against slot 0 of the container.
        // Fluids, bottles and the catalyst play no part here.
        return this.input.get(0).matches(inv.m_8020_(0));
    }

    /**
     * Returns an Item that is the result of this recipe
     */
    @Nonnull
    public ItemStack m_5874_(@Nonnull Container inv) {
        return m_8043_();
    }

    /**
     * Used to determine if this recipe can fit in a grid of the given width/height
     */
    @Override
    public boolean m_8004_(int width, int height) {
        return true;
    }

    /**
     * Get the result of this recipe, usually for display purposes (e.g. recipe book).
     */
    @Nonnull
    public ItemStack m_8043_() {
        // Needs at least one output; the JSON serializer rejects an empty results array.
        return this.output.get(0).m_41777_();
    }

    @Nonnull
    public NonNullList<ItemStack> m_7457_(@NotNull Container inv) {
        // Builds a new list the same size as output, filled with each output passed through
        // m_41777_, rather than returning the recipe's own list.
        NonNullList<ItemStack> nonnulllist = NonNullList.m_122780_(this.output.size(), ItemStack.f_41583_);

        for (int i = 0; i < this.output.size(); i++) {
            nonnulllist.set(i, this.output.get(i).m_41777_());
        }
        return nonnulllist;
    }

    @Nonnull
    public ResourceLocation m_6423_() {
        return this.name;
    }

    @Nonnull
    public RecipeSerializer<CatalyticReactionChamberRecipe> m_7707_() {
        return Objects.requireNonNull(ModRecipeTypes.catalytic_reaction_chamber_recipe);
    }

    @Nonnull
    public RecipeType<CatalyticReactionChamberRecipe> m_6671_() {
        return type;
    }

    public int getReactionTime() {
        return this.reactionTime;
    }

    /**
     * Wraps each output stack in its own one-element list, the shape the JEI category hands to
     * setOutputLists.
     */
    public List<List<ItemStack>> getOutputs() {
        List<List<ItemStack>> ret = Lists.newArrayList();
        this.output.forEach(s -> ret.add(Lists.newArrayList(s)));
        return ret;
    }

    public List<FluidStack> getFluids() {
        return this.inputFluid;
    }

    public int getExtraBottles() {
        return this.bottles;
    }

    /**
     * Is this recipe a special recipe, so it is not advertised to the user in the recipe book
     */
    @Override
    public boolean m_5598_() {
        return true;
    }

    public static class Serializer extends ForgeRegistryEntry<RecipeSerializer<?>> implements
            RecipeSerializer<CatalyticReactionChamberRecipe> {

        @Override
        @Nonnull
        public CatalyticReactionChamberRecipe m_6729_(@Nonnull ResourceLocation recipeId, @Nonnull JsonObject json) {
            // The ingredients, results and fluidIn members are all read through
            // GsonHelper.m_13933_ before any check. results must be non-empty, and at least one of
            // ingredients or fluidIn must be non-empty, so a recipe with fluids but no item
            // ingredients is accepted.
            NonNullList<QuantifiedIngredient> nonnulllist = Helpers.itemsFromJson(GsonHelper.m_13933_(json, "ingredients"));
            NonNullList<ItemStack> output = Helpers.itemstacksFromJson(GsonHelper.m_13933_(json, "results"));
            if (output.isEmpty()) {
                throw new JsonParseException("No results for reaction chamber recipe");
            } else {
                NonNullList<FluidStack> fluidIn = Helpers.fluidsFromJson(GsonHelper.m_13933_(json, "fluidIn"));
                if (nonnulllist.isEmpty() && fluidIn.isEmpty()) {
                    throw new JsonParseException("No ingredients for reaction chamber recipe");
                } else {
                    // A missing "reactionTime", "catalyst" or "bottles" key is reported as a
                    // JsonParseException.
                    if (!json.has("reactionTime") || !json.has("catalyst") || !json.has("bottles")) {
                        throw new JsonParseException("Missing reactionTime, catalyst or bottles for reaction chamber recipe");
                    }
                    int time = json.get("reactionTime").getAsInt();
                    ResourceLocation catalyst = new ResourceLocation(json.get("catalyst").getAsString());
                    int bottles = json.get("bottles").getAsInt();
                    return new CatalyticReactionChamberRecipe(recipeId, nonnulllist, output, fluidIn, catalyst, time, bottles);
                }
            }
        }

        @Override
        public CatalyticReactionChamberRecipe m_8005_(@Nonnull ResourceLocation recipeId, FriendlyByteBuf buffer) {
            // The list starts filled with a placeholder ingredient of quantity 0, and the loop
            // overwrites every slot. Its size comes from the count that m_6178_ writes first.
            NonNullList<QuantifiedIngredient> nonnulllist = NonNullList.m_122780_(buffer.m_130242_(), new QuantifiedIngredient(Ingredient.f_43901_, 0));
            for (int j = 0; j < nonnulllist.size(); ++j) {
                nonnulllist.set(j, new QuantifiedIngredient(Ingredient.m_43940_(buffer), buffer.readInt()));
            }

            NonNullList<ItemStack> output = NonNullList.m_122780_(buffer.m_130242_(), ItemStack.f_41583_);
            for (int j = 0; j < output.size(); ++j) {
                output.set(j, buffer.m_130267_());
            }

            NonNullList<FluidStack> fluidStacks = NonNullList.m_122780_(buffer.m_130242_(), FluidStack.EMPTY);
            for (int j = 0; j < fluidStacks.size(); ++j) {
                fluidStacks.set(j, buffer.readFluidStack());
            }

            // Reads the catalyst, reaction time and bottles in the order m_6178_ writes them. Any
            // change to the write order must be mirrored here, or the fields are read from the
            // wrong bytes.
            ResourceLocation catalyst = buffer.m_130281_();
            int reactionTime = buffer.readInt();
            int bottles = buffer.readInt();

            return new CatalyticReactionChamberRecipe(recipeId, nonnulllist, output, fluidStacks, catalyst, reactionTime, bottles);
        }

        @Override
        public void m_6178_(FriendlyByteBuf buffer, CatalyticReactionChamberRecipe recipe) {
            // Layout: the ingredient count, then each ingredient followed by its int quantity; the
            // output count and stacks; the fluid count and stacks; and finally the catalyst,
            // reactionTime and bottles.
            buffer.m_130130_(recipe.input.size());
            for (QuantifiedIngredient ingredient : recipe.input) {
                ingredient.ingredient.m_43923_(buffer);
                buffer.writeInt(ingredient.quantity);
            }

            buffer.m_130130_(recipe.output.size());
            for (ItemStack ingredient : recipe.output) {
                buffer.m_130055_(ingredient);
            }

            buffer.m_130130_(recipe.inputFluid.size());
            for (FluidStack ingredient : recipe.inputFluid) {
                buffer.writeFluidStack(ingredient);
            }

            buffer.m_130085_(recipe.catalyst);
            buffer.writeInt(recipe.reactionTime);
            buffer.writeInt(recipe.bottles);
        }
    }

}
