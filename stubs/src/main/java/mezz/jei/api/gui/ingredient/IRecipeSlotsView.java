// Stand-in for JEI's mezz.jei.api.gui.ingredient.IRecipeSlotsView, written from this mod's calls; not the real class.
package mezz.jei.api.gui.ingredient;

/** The laid-out slots of a recipe, as the category's draw sees them. */
public interface IRecipeSlotsView {
}
