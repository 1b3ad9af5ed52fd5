// Stand-in for Minecraft's net.minecraft.client.gui.GuiComponent, written from this mod's calls; not the real class.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

/** Base of everything drawn on a screen; the stand-in draws into nothing. */
public abstract class GuiComponent {
    /** blit(pose, x, y, u, v, width, height): copies a part of the bound texture; inert */
    public void m_93228_(PoseStack pose, int x, int y, int u, int v, int width, int height) {}
}
