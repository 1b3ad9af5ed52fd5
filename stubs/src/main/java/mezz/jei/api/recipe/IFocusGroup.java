// Stand-in for JEI's mezz.jei.api.recipe.IFocusGroup, written from this mod's calls; not the real class.
package mezz.jei.api.recipe;

/** What the user looks up (an ingredient as input or output); the stand-in host never has one. */
public interface IFocusGroup {
}
