// Stand-in for Minecraft's net.minecraft.world.item.crafting.Recipe, written from this mod's calls; not the real class.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A recipe of one type, read from data by its serializer. */
public interface Recipe<C extends Container> {
    /** matches */
    boolean m_5818_(C container, Level level);
    /** assemble */
    ItemStack m_5874_(C container);
    /** canCraftInDimensions */
    boolean m_8004_(int width, int height);
    /** getResultItem */
    ItemStack m_8043_();
    /** getId */
    ResourceLocation m_6423_();
    /** getSerializer */
    RecipeSerializer<?> m_7707_();
    /** getType */
    RecipeType<?> m_6671_();

    /** getRemainingItems */
    default NonNullList<ItemStack> m_7457_(C container) {
        NonNullList<ItemStack> out = NonNullList.m_122780_(container.m_6643_(), ItemStack.f_41583_);
        for (int i = 0; i < out.size(); i++) {
            ItemStack s = container.m_8020_(i);
            if (s.hasCraftingRemainingItem()) out.set(i, s.getCraftingRemainingItem());
        }
        return out;
    }
    /** getIngredients */
    default NonNullList<Ingredient> m_7527_() { return NonNullList.m_122779_(); }
    /** isSpecial */
    default boolean m_5598_() { return false; }
    /** getGroup */
    default String m_6076_() { return ""; }
}
