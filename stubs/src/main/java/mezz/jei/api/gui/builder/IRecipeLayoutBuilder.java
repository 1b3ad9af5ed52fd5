// Stand-in for JEI's mezz.jei.api.gui.builder.IRecipeLayoutBuilder, written from this mod's calls; not the real class.
package mezz.jei.api.gui.builder;

import mezz.jei.api.recipe.RecipeIngredientRole;

/** Given to a category to lay out one recipe, slot by slot. */
public interface IRecipeLayoutBuilder {
    /** adds a slot at (x, y) of the category's background */
    IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y);
}
