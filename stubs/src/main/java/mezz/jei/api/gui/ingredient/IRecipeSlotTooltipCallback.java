// Stand-in for JEI's mezz.jei.api.gui.ingredient.IRecipeSlotTooltipCallback, written from this mod's calls; not the real class.
package mezz.jei.api.gui.ingredient;

import java.util.List;
import net.minecraft.network.chat.Component;

@FunctionalInterface
public interface IRecipeSlotTooltipCallback {
    /** adds lines to (or removes them from) the tooltip of the slot */
    void onTooltip(IRecipeSlotView recipeSlotView, List<Component> tooltip);
}
