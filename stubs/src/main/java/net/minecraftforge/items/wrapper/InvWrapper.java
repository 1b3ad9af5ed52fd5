// Stand-in for Forge's net.minecraftforge.items.wrapper.InvWrapper, written from this mod's calls; not the real class.
package net.minecraftforge.items.wrapper;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.items.ItemHandlerHelper;

/** An item handler over a vanilla Container's slots. */
public class InvWrapper implements IItemHandlerModifiable {
    /**
     * Equality here is by object identity; Forge's InvWrapper overrides equals and hashCode so
     * that two wrappers of the same container are equal, and it exposes the container through
     * getInv.
     */
    private final Container inv;

    public InvWrapper(Container inv) { this.inv = inv; }

    @Override public int getSlots() { return inv.m_6643_(); }

    @Override public ItemStack getStackInSlot(int slot) { return inv.m_8020_(slot); }

    @Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.m_41619_()) return ItemStack.f_41583_;
        ItemStack inSlot = inv.m_8020_(slot);
        if (!inSlot.m_41619_()) {
            if (inSlot.m_41613_() >= Math.min(inSlot.m_41741_(), getSlotLimit(slot))) return stack;
            if (!ItemHandlerHelper.canItemStacksStack(stack, inSlot)) return stack;
            if (!inv.m_7013_(slot, stack)) return stack;
            int room = Math.min(stack.m_41741_(), getSlotLimit(slot)) - inSlot.m_41613_();
            if (stack.m_41613_() <= room) {
                if (!simulate) {
                    ItemStack copy = stack.m_41777_();
                    copy.m_41769_(inSlot.m_41613_());
                    inv.m_6836_(slot, copy);
                    inv.m_6596_();
                }
                return ItemStack.f_41583_;
            }
            ItemStack rest = stack.m_41777_();
            if (!simulate) {
                ItemStack moved = rest.m_41620_(room);
                moved.m_41769_(inSlot.m_41613_());
                inv.m_6836_(slot, moved);
                inv.m_6596_();
            } else {
                rest.m_41774_(room);
            }
            return rest;
        }
        if (!inv.m_7013_(slot, stack)) return stack;
        int room = Math.min(stack.m_41741_(), getSlotLimit(slot));
        if (room < stack.m_41613_()) {
            ItemStack rest = stack.m_41777_();
            if (!simulate) {
                inv.m_6836_(slot, rest.m_41620_(room));
                inv.m_6596_();
            } else {
                rest.m_41774_(room);
            }
            return rest;
        }
        if (!simulate) {
            inv.m_6836_(slot, stack);
            inv.m_6596_();
        }
        return ItemStack.f_41583_;
    }

    @Override public ItemStack extractItem(int slot, int amount, boolean simulate) {
        if (amount == 0) return ItemStack.f_41583_;
        ItemStack inSlot = inv.m_8020_(slot);
        if (inSlot.m_41619_()) return ItemStack.f_41583_;
        if (simulate) return ItemHandlerHelper.copyStackWithSize(inSlot, Math.min(inSlot.m_41613_(), amount));
        ItemStack taken = inv.m_7407_(slot, Math.min(inSlot.m_41613_(), amount));
        inv.m_6596_();
        return taken;
    }

    @Override public void setStackInSlot(int slot, ItemStack stack) { inv.m_6836_(slot, stack); }

    @Override public int getSlotLimit(int slot) { return inv.m_6893_(); }

    @Override public boolean isItemValid(int slot, ItemStack stack) { return inv.m_7013_(slot, stack); }
}
