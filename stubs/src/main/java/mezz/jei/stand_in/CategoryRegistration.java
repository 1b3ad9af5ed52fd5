// Stand-in for JEI's mezz.jei.stand_in.CategoryRegistration, written from this mod's calls; not the real class.
package mezz.jei.stand_in;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCategoryRegistration;

/** Keeps the categories in the order they were added, one per recipe type. */
public class CategoryRegistration implements IRecipeCategoryRegistration {
    private final IJeiHelpers helpers;
    private final Map<RecipeType<?>, IRecipeCategory<?>> categories = new LinkedHashMap<>();

    public CategoryRegistration(IJeiHelpers helpers) {
        this.helpers = helpers;
    }

    @Override
    public void addRecipeCategories(IRecipeCategory<?>... added) {
        for (IRecipeCategory<?> category : added) {
            RecipeType<?> type = category.getRecipeType();
            if (type == null) throw new IllegalArgumentException("category " + category.getClass().getName() + " has no recipe type");
            if (categories.containsKey(type)) throw new IllegalArgumentException("a category for " + type + " is already registered");
            categories.put(type, category);
        }
    }

    @Override
    public IJeiHelpers getJeiHelpers() { return helpers; }

    /** the category registered for that type, or null */
    @SuppressWarnings("unchecked")
    public <T> IRecipeCategory<T> category(RecipeType<T> type) {
        return (IRecipeCategory<T>) categories.get(type);
    }

    /** every category, in the order added */
    public List<IRecipeCategory<?>> categories() {
        return Collections.unmodifiableList(new ArrayList<>(categories.values()));
    }
}
