// Stand-in for JEI's mezz.jei.stand_in.GuiHelper, written from this mod's calls; not the real class.
package mezz.jei.stand_in;

import com.mojang.blaze3d.vertex.PoseStack;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** Makes drawables that keep what they show and their size, and draw into nothing. */
public class GuiHelper implements IGuiHelper {
    /** a width x height area of a texture, taken at (u, v) */
    public record TextureDrawable(ResourceLocation texture, int u, int v, int width, int height) implements IDrawable {
        @Override public int getWidth() { return width; }
        @Override public int getHeight() { return height; }
        @Override public void draw(PoseStack poseStack, int xOffset, int yOffset) { }
    }

    /** an item stack, 16 x 16 */
    public record ItemStackDrawable(ItemStack stack) implements IDrawable {
        @Override public int getWidth() { return 16; }
        @Override public int getHeight() { return 16; }
        @Override public void draw(PoseStack poseStack, int xOffset, int yOffset) { }
    }

    @Override
    public IDrawable createDrawable(ResourceLocation texture, int u, int v, int width, int height) {
        return new TextureDrawable(texture, u, v, width, height);
    }

    @Override
    public IDrawable createDrawableItemStack(ItemStack stack) {
        return new ItemStackDrawable(stack);
    }
}
