/*
 * Static helpers for item-handler inventories and recipe JSON. Placement first asks
 * hasInventorySpace whether a whole stack fits in a slot range, then fills empty and matching
 * slots in order. Consumption collects matching slots as copies keyed by slot index and lowers
 * each slot's count until the requested amount is met. The JSON readers turn arrays into fluid
 * stacks, quantified ingredients or item stacks, skipping or replacing bad entries, and two
 * sigmoid functions give smooth curves.
 */
package us.bridanix.supertech.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.registries.ForgeRegistries;

import us.bridanix.supertech.Supertech;
import us.bridanix.supertech.struc.QuantifiedIngredient;

public class Helpers {

    /**
     * True when m_41619_ holds for both stacks; when it holds for neither, only the m_41720_
     * results are compared with equals; mixed cases are false.
     */
    public static boolean stackEqualsNonNBT(@Nonnull ItemStack stack, @Nonnull ItemStack other) {
        if (stack.m_41619_() && other.m_41619_()) {
            return true;
        } else if (!stack.m_41619_() && !other.m_41619_()) {
            return (stack.m_41720_().equals(other.m_41720_()));
        }
        return false;
    }


    /**
     * Tries each stack in turn and discards the per-stack counts; a stack that cannot fit whole is
     * skipped, not partly placed.
     */
    public static void placeItemsInInventory(NonNullList<ItemStack> list, IItemHandlerModifiable handler, int start, int end, boolean simulate) {
        for (ItemStack stack : list) {
            tryPlaceItemInInventory(stack, handler, start, end, simulate);
        }
    }

    /**
     * Returns how many items were placed, or would be with simulate, in slots start to end - 1.
     * Works on a copy, so the caller's stack is unchanged. Example: 40 items, max 64, first slot
     * holds 50 matching, next empty: 14 go to the first, 26 to the second, result 40.
     */
    public static int tryPlaceItemInInventory(@Nonnull ItemStack stack, IItemHandler handler, int start, int end, boolean simulate) {
        ItemStack toAdd = stack.m_41777_();
        // All-or-nothing: if the whole stack cannot fit, nothing is placed and 0 is returned.
        if (!hasInventorySpace(toAdd, handler, start, end)) return 0;
        int added, insertedAmt = 0, max = toAdd.m_41741_();
        for (int i = start; i < end; i++) {
            ItemStack in = handler.getStackInSlot(i);
            if (in.m_41619_()) {
                //Insert to empty slots
                added = Math.min(toAdd.m_41613_(), max);
                toAdd.m_41764_(toAdd.m_41613_() - added);
                if (!simulate) {
                    // A fresh copy of the original sized to the amount placed, since toAdd's count
                    // keeps shrinking.
                    ItemStack copy = stack.m_41777_();
                    copy.m_41764_(added);
                    handler.insertItem(i, copy, false);
                }
                insertedAmt += added;
                if (toAdd.m_41613_() <= 0) {
                    return insertedAmt;
                }
            } else if (Helpers.stackEqualsNonNBT(toAdd, in) && ItemStack.m_41658_(toAdd, in)) {
                //Insert to filled slots
                int space = max - in.m_41613_();
                added = Math.min(toAdd.m_41613_(), space);
                insertedAmt += added;
                toAdd.m_41764_(toAdd.m_41613_() - added);
                if (!simulate) {
                    // Grows the slot's stack in place rather than through insertItem.
                    handler.getStackInSlot(i).m_41764_(handler.getStackInSlot(i).m_41613_() + added);
                }
                //If handled, then stop.
                if (toAdd.m_41613_() <= 0) {
                    return insertedAmt;
                }
            }

        }

        return insertedAmt;
    }


    /**
     * Counts room without changing slots: each empty slot in [rangeMin, rangeMax) counts as a full
     * max, each matching slot as its unused space, stopping once the count is covered. A count
     * already 0 or less passes.
     */
    public static boolean hasInventorySpace(@Nonnull ItemStack stack, IItemHandler handler, int rangeMin, int rangeMax) {
        int size = stack.m_41613_(), max = stack.m_41741_();
        for (int i = rangeMin; i < rangeMax; i++)
            if (size <= 0)
                break;
            else {//Do this in order to allow for space checks with multiple stacks
                ItemStack in = handler.getStackInSlot(i);
                if (in.m_41619_()) {
                    size -= max;//Do NOT consume stored items
                } else if (Helpers.stackEqualsNonNBT(stack, in) && ItemStack.m_41658_(stack, in)) {
                    //Do NOT consume stored items, only check
                    int space = max - in.m_41613_();
                    size -= space;
                }
            }


        return size <= 0;
    }

    /**
     * Logistic curve between 0 and 1; sigmoid(0) is 0.5.
     */
    public static double sigmoid(double x) {
        return 1 / (1 + Math.exp(-x));
    }

    /**
     * Squeezes the sigmoid into 0.5 to 1: x = 0 gives 0.75.
     */
    public static double positiveSigmoid(double x) {
        return (sigmoid(x) / 2) + 0.5;
    }

    /**
     * Checks that every stack of the list fits at once. Matching slots lower a stack's remaining
     * count; any leftover needs ceil(size / max) empty slots, and emptyTaken keeps a running total
     * of empties already claimed by earlier stacks.
     */
    public static boolean hasInventorySpace(NonNullList<ItemStack> list, IItemHandler handler, int rangeMin, int rangeMax) {
        int foundEmpty, emptyTaken = 0;
        for (ItemStack stack : list) {
            int size = stack.m_41613_(), max = stack.m_41741_();
            // Starting at -emptyTaken subtracts earlier claims. Example: two stacks of 64, max 64,
            // one empty slot: the first claims it, emptyTaken becomes 1, the second sees 0 free
            // and the method returns false.
            foundEmpty = -emptyTaken;
            for (int i = rangeMin; i < rangeMax; i++)
                if (size <= 0)
                    break;
                else {//Do this in order to allow for space checks with multiple stacks
                    ItemStack in = handler.getStackInSlot(i);
                    if (in.m_41619_()) {
                        foundEmpty++;
                    } else if (Helpers.stackEqualsNonNBT(stack, in) && ItemStack.m_41658_(stack, in)) {
                        //Do NOT consume stored items, only check
                        int space = max - in.m_41613_();
                        size -= space;
                    }
                }

            if (size > 0) {
                //Calculate num slots required to fit all in.
                double ceil = Math.ceil(size / (double)max);
                if (ceil <= foundEmpty) {
                    size = 0;
                    emptyTaken += ceil;
                }
            }

            if (size > 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Removes up to cAmt items matching toConsume and returns how many could not be removed, so 0
     * means fully met. Slots follow the map's iteration order. Example: cAmt 10 with matches of 4
     * then 8 takes 4 and 6, leaving 2 in the second slot and returning 0.
     */
    public static int consumeFromInventory(IItemHandlerModifiable handler, Ingredient toConsume, int cAmt, boolean simulate) {

        Map<Integer, ItemStack> contents = findItemsIndexedInInventory(handler, toConsume, false);
        // Nothing matched: the full amount is reported as still owed.
        if (contents.isEmpty())
            //None found, do NOT consume materials.
            return cAmt;

        ItemStack inSlot;
        int toRemove;
        for (int slot : contents.keySet()) {
            inSlot = contents.get(slot);
            toRemove = Math.min(cAmt, inSlot.m_41613_());
            cAmt -= toRemove;
            if (!simulate) {
                // The map holds copies, so the slot is replaced with a new stack; an exact drain
                // puts in the empty stack from copyStackWithSize.
                handler.setStackInSlot(slot, copyStackWithSize(inSlot, inSlot.m_41613_()-toRemove));
            }
            if (cAmt <= 0) {
                break;
            }
        }

        return cAmt;
    }


    @Nonnull
    public static ItemStack copyStackWithSize(@Nonnull ItemStack stack, int amount) {
        // Non-positive sizes and m_41619_ stacks both give ItemStack.f_41583_ rather than a
        // zero-count copy.
        if (stack.m_41619_() || amount <= 0)
            return ItemStack.f_41583_;
        ItemStack s = stack.m_41777_();
        s.m_41764_(amount);
        return s;
    }


    /**
     * Keys are slot indices 0 to getSlots() - 1, values copies of the slot contents, so callers
     * can read counts without touching the handler; strict uses ItemStack.m_41728_, otherwise
     * matchStackLoosely.
     */
    public static Map<Integer, ItemStack> findItemsIndexedInInventory(IItemHandler handler, ItemStack match, boolean strict) {
        Map<Integer, ItemStack> stacksOut = new HashMap<>();

        ItemStack s;
        for (int j = 0; j < handler.getSlots(); j++) {
            s = handler.getStackInSlot(j);
            if (strict ? ItemStack.m_41728_(s, match) : matchStackLoosely(s, match)) {
                stacksOut.put(j, copyStackWithSize(s, s.m_41613_()));
            }
        }

        return stacksOut;
    }

    /**
     * Same indexing and copying as above, filtered by Ingredient.test.
     */
    public static Map<Integer, ItemStack> findItemsIndexedInInventory(IItemHandler handler, Ingredient match, boolean strict) {
        Map<Integer, ItemStack> stacksOut = new HashMap<>();

        ItemStack s;
        for (int j = 0; j < handler.getSlots(); j++) {
            s = handler.getStackInSlot(j);
            if (match.test(s)) {
                stacksOut.put(j, copyStackWithSize(s, s.m_41613_()));
            }
        }

        return stacksOut;
    }

    /**
     * An m_41619_ stack matches only another such stack; otherwise stack.m_41656_(other) decides.
     */
    public static boolean matchStackLoosely(@Nonnull ItemStack stack, @Nonnull ItemStack other) {
        if (stack.m_41619_()) {
            return other.m_41619_();
        } else
            return stack.m_41656_(other);

    }

    /**
     * Non-object elements are skipped, but malformed objects still add FluidStack.EMPTY.
     */
    public static NonNullList<FluidStack> fluidsFromJson(JsonArray array) {
        NonNullList<FluidStack> list = NonNullList.m_122779_();
        for (JsonElement element : array) {
            if (element instanceof JsonObject) {
                list.add(fluidFromJson((JsonObject) element));
            }
        }
        return list;
    }

    /**
     * Expects {"fluid": id, "amount": int}; a missing key, a wrong type or a null registry result
     * throws inside the try, which logs the object and returns FluidStack.EMPTY.
     */
    public static FluidStack fluidFromJson(JsonObject obj) {
        try {
            String id = obj.get("fluid").getAsString();
            int amount = obj.get("amount").getAsInt();
            return new FluidStack(Objects.requireNonNull(ForgeRegistries.FLUIDS.getValue(new ResourceLocation(id))), amount);
        }catch (Exception ignored) {
            Supertech.LOGGER.error("Tried to read malformed fluid stack: "+obj.toString());
            return FluidStack.EMPTY;
        }
    }

    /**
     * Each element is parsed as an Ingredient and must be a JSON object for the count lookup,
     * which defaults to 1; entries for which m_43947_ holds are dropped.
     */
    public static NonNullList<QuantifiedIngredient> itemsFromJson(JsonArray array) {
        NonNullList<QuantifiedIngredient> list = NonNullList.m_122779_();
        for (int i = 0; i < array.size(); i++) {
            Ingredient ingredient = Ingredient.m_43917_(array.get(i));

            if (!ingredient.m_43947_())
                list.add(new QuantifiedIngredient(ingredient, GsonHelper.m_13824_((JsonObject) array.get(i), "count", 1)));
        }
        return list;
    }

    /**
     * Single-object form of itemsFromJson, giving null where the array form drops the entry.
     */
    @Nullable
    public static QuantifiedIngredient itemStackFromJson(JsonObject obj) {
        Ingredient ingredient = Ingredient.m_43917_(obj);

        if (!ingredient.m_43947_())
            return new QuantifiedIngredient(ingredient, GsonHelper.m_13824_(obj, "count", 1));
        return null;
    }

    /**
     * Non-object elements are skipped; each object goes through CraftingHelper.getItemStack with
     * NBT reading on.
     */
    public static NonNullList<ItemStack> itemstacksFromJson(JsonArray array) {
        NonNullList<ItemStack> list = NonNullList.m_122779_();
        for (JsonElement element : array) {
            if (element instanceof JsonObject) {
                list.add(CraftingHelper.getItemStack((JsonObject) element, true));
            }
        }
        return list;
    }
}
