// Stand-in for Forge's net.minecraftforge.common.ForgeHooks, written from this mod's calls; not the real class.
package net.minecraftforge.common;

import java.util.IdentityHashMap;
import java.util.Map;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeType;

/** Forge's hooks into game logic. */
public class ForgeHooks {
    /** burn times (ticks) of the vanilla fuels this program uses */
    private static Map<Item, Integer> vanillaFuels;

    private static Map<Item, Integer> vanillaFuels() {
        if (vanillaFuels == null) {
            Map<Item, Integer> m = new IdentityHashMap<>();
            m.put(Items.f_42413_, 1600);
            vanillaFuels = m;
        }
        return vanillaFuels;
    }

    /** ticks a stack burns as fuel: the item's own getBurnTime if it sets one (not -1), else the vanilla table, else 0 */
    public static int getBurnTime(ItemStack stack, RecipeType<?> recipeType) {
        if (stack.m_41619_()) return 0;
        Item item = stack.m_41720_();
        int own = item.getBurnTime(stack, recipeType);
        return own != -1 ? own : vanillaFuels().getOrDefault(item, 0);
    }
}
