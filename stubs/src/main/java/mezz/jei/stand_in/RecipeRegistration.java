// Stand-in for JEI's mezz.jei.stand_in.RecipeRegistration, written from this mod's calls; not the real class.
package mezz.jei.stand_in;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.registration.IRecipeRegistration;

/** Keeps the recipes added for each recipe type, in order; a type needs a registered category. */
public class RecipeRegistration implements IRecipeRegistration {
    private final CategoryRegistration categories;
    private final Map<RecipeType<?>, List<Object>> recipes = new HashMap<>();

    public RecipeRegistration(CategoryRegistration categories) {
        this.categories = categories;
    }

    @Override
    public <T> void addRecipes(RecipeType<T> recipeType, List<T> added) {
        if (categories.category(recipeType) == null) throw new IllegalArgumentException("no category is registered for " + recipeType);
        for (T recipe : added) {
            if (recipe == null) throw new NullPointerException("null recipe added for " + recipeType);
            recipes.computeIfAbsent(recipeType, t -> new ArrayList<>()).add(recipe);
        }
    }

    /** the recipes added for that type, in order */
    @SuppressWarnings("unchecked")
    public <T> List<T> recipes(RecipeType<T> type) {
        return List.copyOf((List<T>) recipes.getOrDefault(type, List.of()));
    }
}
