// Stand-in for JEI's mezz.jei.api.recipe.RecipeIngredientRole, written from this mod's calls; not the real class.
package mezz.jei.api.recipe;

public enum RecipeIngredientRole {
    INPUT, OUTPUT, CATALYST
}
