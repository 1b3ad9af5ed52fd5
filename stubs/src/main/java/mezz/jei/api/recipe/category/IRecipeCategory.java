// Stand-in for JEI's mezz.jei.api.recipe.category.IRecipeCategory, written from this mod's calls; not the real class.
package mezz.jei.api.recipe.category;

import com.mojang.blaze3d.vertex.PoseStack;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeType;
import net.minecraft.network.chat.Component;

/** Shows the recipes of one recipe type: a title, an icon, a background and each recipe's slots. */
public interface IRecipeCategory<T> {
    RecipeType<T> getRecipeType();

    Component getTitle();

    /** its size is the size of the recipe's area */
    IDrawable getBackground();

    IDrawable getIcon();

    /** adds the recipe's slots */
    void setRecipe(IRecipeLayoutBuilder builder, T recipe, IFocusGroup focuses);

    /** draws extra things over the background, after it; mouse coordinates are relative to it */
    default void draw(T recipe, IRecipeSlotsView recipeSlotsView, PoseStack stack, double mouseX, double mouseY) {
    }
}
