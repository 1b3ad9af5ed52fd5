// Stand-in for Minecraft's net.minecraft.client.gui.screens.recipebook.SmeltingRecipeBookComponent, written from this mod's calls; not the real class.
package net.minecraft.client.gui.screens.recipebook;

/** The recipe book of a (smelting) furnace menu. */
public class SmeltingRecipeBookComponent extends AbstractFurnaceRecipeBookComponent {
}
