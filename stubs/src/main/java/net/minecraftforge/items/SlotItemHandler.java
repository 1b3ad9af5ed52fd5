// Stand-in for Forge's net.minecraftforge.items.SlotItemHandler, written from this mod's calls; not the real class.
package net.minecraftforge.items;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** A menu slot over one slot of an item handler (its own container is an empty one). */
public class SlotItemHandler extends Slot {
    private static final SimpleContainer EMPTY_CONTAINER = new SimpleContainer(0);
    private final IItemHandler itemHandler;
    private final int index;

    public SlotItemHandler(IItemHandler itemHandler, int index, int x, int y) {
        super(EMPTY_CONTAINER, index, x, y);
        this.itemHandler = itemHandler;
        this.index = index;
    }

    /** mayPlace */
    @Override public boolean m_5857_(ItemStack stack) { return !stack.m_41619_() && itemHandler.isItemValid(index, stack); }

    /** getItem */
    @Override public ItemStack m_7993_() { return itemHandler.getStackInSlot(index); }

    /** set */
    @Override public void m_5852_(ItemStack stack) {
        ((IItemHandlerModifiable) itemHandler).setStackInSlot(index, stack);
        m_6654_();
    }

    /** getMaxStackSize */
    @Override public int m_6641_() { return itemHandler.getSlotLimit(index); }

    /** getMaxStackSize(stack): how many of this stack the slot holds, found by a simulated insert */
    @Override public int m_5866_(ItemStack stack) {
        ItemStack maxAdd = stack.m_41777_();
        int maxInput = stack.m_41741_();
        maxAdd.m_41764_(maxInput);
        ItemStack current = itemHandler.getStackInSlot(index);
        if (itemHandler instanceof IItemHandlerModifiable modifiable) {
            modifiable.setStackInSlot(index, ItemStack.f_41583_);
            ItemStack remainder = modifiable.insertItem(index, maxAdd, true);
            modifiable.setStackInSlot(index, current);
            return maxInput - remainder.m_41613_();
        }
        ItemStack remainder = itemHandler.insertItem(index, maxAdd, true);
        return current.m_41613_() + maxInput - remainder.m_41613_();
    }

    /** mayPickup */
    @Override public boolean m_8059_(Player player) { return !itemHandler.extractItem(index, 1, true).m_41619_(); }

    /** remove */
    @Override public ItemStack m_6201_(int amount) { return itemHandler.extractItem(index, amount, false); }
}
