// Stand-in for Minecraft's net.minecraft.client.gui.components.ImageButton, written from this mod's calls; not the real class.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** A button drawn from a part of a texture (the hovered look yDiffTex pixels lower); inert drawing. */
public class ImageButton extends Button {
    private final ResourceLocation resourceLocation;
    private final int xTexStart;
    private final int yTexStart;
    private final int yDiffTex;

    public ImageButton(int x, int y, int width, int height, int xTexStart, int yTexStart, int yDiffTex,
                       ResourceLocation resourceLocation, Button.OnPress onPress) {
        super(x, y, width, height, Component.m_237119_(), onPress);
        this.xTexStart = xTexStart;
        this.yTexStart = yTexStart;
        this.yDiffTex = yDiffTex;
        this.resourceLocation = resourceLocation;
    }

    /** setPosition */
    public void m_94278_(int x, int y) {
        this.f_93620_ = x;
        this.f_93621_ = y;
    }
}
