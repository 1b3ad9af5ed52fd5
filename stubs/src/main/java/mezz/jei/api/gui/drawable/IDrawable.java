// Stand-in for JEI's mezz.jei.api.gui.drawable.IDrawable, written from this mod's calls; not the real class.
package mezz.jei.api.gui.drawable;

import com.mojang.blaze3d.vertex.PoseStack;

/** Something of a fixed size that can be drawn at an offset. */
public interface IDrawable {
    int getWidth();

    int getHeight();

    void draw(PoseStack poseStack, int xOffset, int yOffset);
}
