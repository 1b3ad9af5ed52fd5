// Stand-in for JEI's mezz.jei.api.gui.ingredient.IRecipeSlotView, written from this mod's calls; not the real class.
package mezz.jei.api.gui.ingredient;

/** One laid-out slot of a recipe, as its tooltip callbacks see it. */
public interface IRecipeSlotView {
}
