// Stand-in for Minecraft's net.minecraft.client.gui.screens.recipebook.AbstractFurnaceRecipeBookComponent, written from this mod's calls; not the real class.
package net.minecraft.client.gui.screens.recipebook;

/** The recipe book of a furnace-like menu. */
public abstract class AbstractFurnaceRecipeBookComponent extends RecipeBookComponent {
}
