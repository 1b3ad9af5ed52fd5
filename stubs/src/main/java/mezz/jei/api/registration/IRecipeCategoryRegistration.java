// Stand-in for JEI's mezz.jei.api.registration.IRecipeCategoryRegistration, written from this mod's calls; not the real class.
package mezz.jei.api.registration;

import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.category.IRecipeCategory;

public interface IRecipeCategoryRegistration {
    /** adds categories; each recipe type may have only one category */
    void addRecipeCategories(IRecipeCategory<?>... categories);

    IJeiHelpers getJeiHelpers();
}
