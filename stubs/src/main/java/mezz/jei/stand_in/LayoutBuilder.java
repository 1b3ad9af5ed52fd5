// Stand-in for JEI's mezz.jei.stand_in.LayoutBuilder, written from this mod's calls; not the real class.
package mezz.jei.stand_in;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.recipe.RecipeIngredientRole;

/** Keeps every slot a category adds, in order. */
public class LayoutBuilder implements IRecipeLayoutBuilder {
    private final List<RecipeSlot> slots = new ArrayList<>();

    @Override
    public IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y) {
        RecipeSlot slot = new RecipeSlot(role, x, y);
        slots.add(slot);
        return slot;
    }

    public List<RecipeSlot> slots() { return Collections.unmodifiableList(slots); }
}
