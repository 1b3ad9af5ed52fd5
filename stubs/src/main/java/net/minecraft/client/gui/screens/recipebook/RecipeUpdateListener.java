// Stand-in for Minecraft's net.minecraft.client.gui.screens.recipebook.RecipeUpdateListener, written from this mod's calls; not the real class.
package net.minecraft.client.gui.screens.recipebook;

/** A screen with a recipe book, told when the known recipes change. */
public interface RecipeUpdateListener {
    /** recipesUpdated */
    void m_6916_();

    /** getRecipeBookComponent */
    RecipeBookComponent m_5564_();
}
