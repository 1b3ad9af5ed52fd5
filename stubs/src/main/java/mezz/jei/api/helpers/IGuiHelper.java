// Stand-in for JEI's mezz.jei.api.helpers.IGuiHelper, written from this mod's calls; not the real class.
package mezz.jei.api.helpers;

import mezz.jei.api.gui.drawable.IDrawable;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public interface IGuiHelper {
    /** a width x height area of a texture, taken at (u, v) */
    IDrawable createDrawable(ResourceLocation texture, int u, int v, int width, int height);

    /** an item stack drawn at its usual 16 x 16 size */
    IDrawable createDrawableItemStack(ItemStack stack);
}
