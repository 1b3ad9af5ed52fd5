// Stand-in for Forge's net.minecraftforge.items.IItemHandler, written from this mod's calls; not the real class.
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

/** A set of item slots that others can insert into and extract from. */
public interface IItemHandler {
    int getSlots();

    /** the stack in a slot; callers must not change it */
    ItemStack getStackInSlot(int slot);

    /** inserts what fits and returns the rest; simulate only reports */
    ItemStack insertItem(int slot, ItemStack stack, boolean simulate);

    /** takes up to amount from a slot and returns what was taken; simulate only reports */
    ItemStack extractItem(int slot, int amount, boolean simulate);

    int getSlotLimit(int slot);

    boolean isItemValid(int slot, ItemStack stack);
}
