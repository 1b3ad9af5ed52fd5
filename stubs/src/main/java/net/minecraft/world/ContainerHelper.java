// Stand-in for Minecraft's net.minecraft.world.ContainerHelper, written from this mod's calls; not the real class.
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

/** Moves stacks out of slot lists and saves/loads them as an "Items" list of slot-numbered stacks. */
public class ContainerHelper {
    /** removeItem(list, slot, count): splits up to count off the slot's stack */
    public static ItemStack m_18969_(java.util.List<ItemStack> items, int slot, int count) {
        if (slot < 0 || slot >= items.size() || count <= 0 || items.get(slot).m_41619_()) return ItemStack.f_41583_;
        return items.get(slot).m_41620_(count);
    }

    /** takeItem(list, slot): the slot's whole stack, leaving it empty */
    public static ItemStack m_18966_(java.util.List<ItemStack> items, int slot) {
        if (slot < 0 || slot >= items.size()) return ItemStack.f_41583_;
        return items.set(slot, ItemStack.f_41583_);
    }

    /** saveAllItems: the non-empty slots, each with its "Slot" number */
    public static CompoundTag m_18973_(CompoundTag tag, NonNullList<ItemStack> items) {
        ListTag list = new ListTag();
        for (int i = 0; i < items.size(); i++) {
            ItemStack s = items.get(i);
            if (s.m_41619_()) continue;
            CompoundTag entry = new CompoundTag();
            entry.m_128344_("Slot", (byte) i);
            s.m_41739_(entry);
            list.add(entry);
        }
        tag.m_128365_("Items", list);
        return tag;
    }

    /** loadAllItems: fills the slots named in "Items"; slots not named keep what they hold */
    public static void m_18980_(CompoundTag tag, NonNullList<ItemStack> items) {
        ListTag list = tag.m_128437_("Items", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            int slot = entry.m_128445_("Slot") & 255;
            if (slot < items.size()) items.set(slot, ItemStack.m_41712_(entry));
        }
    }
}
