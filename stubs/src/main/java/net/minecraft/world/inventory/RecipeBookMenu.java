// Stand-in for Minecraft's net.minecraft.world.inventory.RecipeBookMenu, written from this mod's calls; not the real class.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.StackedContents;
import net.minecraft.world.item.crafting.Recipe;

/** A menu with a recipe book (furnace-like); the book itself is drawing only. */
public abstract class RecipeBookMenu<C extends Container> extends AbstractContainerMenu {
    public RecipeBookMenu(MenuType<?> type, int id) { super(type, id); }

    /** fillCraftSlotsStackedContents */
    public abstract void m_5816_(StackedContents contents);
    /** clearCraftingContent */
    public abstract void m_6650_();
    /** recipeMatches */
    public abstract boolean m_6032_(Recipe<? super C> recipe);
    /** getResultSlotIndex */
    public abstract int m_6636_();
    /** getGridWidth */
    public abstract int m_6656_();
    /** getGridHeight */
    public abstract int m_6653_();
    /** getSize */
    public abstract int m_6658_();
    /** getRecipeBookType */
    public abstract RecipeBookType m_5867_();
}
