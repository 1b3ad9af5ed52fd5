// Stand-in for Minecraft's net.minecraft.world.entity.player.StackedContents, written from this mod's calls; not the real class.
package net.minecraft.world.entity.player;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** The items a player has at hand, counted by item, for the recipe book to match recipes against. */
public class StackedContents {
    /** the count of each item */
    public final Map<Item, Integer> contents = new HashMap<>();

    /** counts the stack's items */
    public void accountStack(ItemStack stack) {
        if (!stack.m_41619_()) contents.merge(stack.m_41720_(), stack.m_41613_(), Integer::sum);
    }

    public void clear() { contents.clear(); }
}
