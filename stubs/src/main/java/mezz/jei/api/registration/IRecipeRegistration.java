// Stand-in for JEI's mezz.jei.api.registration.IRecipeRegistration, written from this mod's calls; not the real class.
package mezz.jei.api.registration;

import java.util.List;
import mezz.jei.api.recipe.RecipeType;

public interface IRecipeRegistration {
    /** adds recipes to the category of that type; repeated calls add to the ones already there */
    <T> void addRecipes(RecipeType<T> recipeType, List<T> recipes);
}
