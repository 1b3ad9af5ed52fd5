// Stand-in for JEI's mezz.jei.stand_in.RecipeLayout, written from this mod's calls; not the real class.
package mezz.jei.stand_in;

import java.util.List;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.recipe.RecipeIngredientRole;

/** One recipe as its category laid it out; it is also the slots view the category's draw gets. */
public record RecipeLayout(Object recipe, List<RecipeSlot> slots) implements IRecipeSlotsView {
    public List<RecipeSlot> slots(RecipeIngredientRole role) {
        return slots.stream().filter(s -> s.role() == role).toList();
    }
}
