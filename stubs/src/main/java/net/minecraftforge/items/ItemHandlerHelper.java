// Stand-in for Forge's net.minecraftforge.items.ItemHandlerHelper, written from this mod's calls; not the real class.
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

/** Small item stack helpers. */
public class ItemHandlerHelper {
    /** a copy of the stack with the given count, or the empty stack for a count of 0 or less */
    public static ItemStack copyStackWithSize(ItemStack stack, int size) {
        if (size <= 0) return ItemStack.f_41583_;
        ItemStack copy = stack.m_41777_();
        copy.m_41764_(size);
        return copy;
    }

    /** whether two stacks could share a slot: same item and same tag */
    public static boolean canItemStacksStack(ItemStack a, ItemStack b) {
        if (a.m_41619_() || !a.m_41656_(b) || a.m_41782_() != b.m_41782_()) return false;
        return !a.m_41782_() || a.m_41783_().equals(b.m_41783_());
    }
}
