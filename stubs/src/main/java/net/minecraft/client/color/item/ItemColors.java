// Stand-in for Minecraft's net.minecraft.client.color.item.ItemColors, written from this mod's calls; not the real class.
package net.minecraft.client.color.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/** The item colour handlers, one per item. */
public class ItemColors {
    private final Map<Item, ItemColor> colors = new HashMap<>();

    /** register(color, items...) */
    public void m_92689_(ItemColor color, ItemLike... items) {
        for (ItemLike item : items) colors.put(item.m_5456_(), color);
    }

    /** getColor(stack, tintIndex): the handler's colour, or -1 (no tint) where the item has none */
    public int m_92676_(ItemStack stack, int tintIndex) {
        ItemColor color = colors.get(stack.m_41720_());
        return color == null ? -1 : color.m_92671_(stack, tintIndex);
    }
}
