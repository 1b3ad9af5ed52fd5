// Stand-in for Minecraft's net.minecraft.client.color.item.ItemColor, written from this mod's calls; not the real class.
package net.minecraft.client.color.item;

import net.minecraft.world.item.ItemStack;

/** Tints an item's texture layers. */
@FunctionalInterface
public interface ItemColor {
    /** getColor(stack, tintIndex): an RGB colour */
    int m_92671_(ItemStack stack, int tintIndex);
}
