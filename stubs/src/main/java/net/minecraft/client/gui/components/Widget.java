// Stand-in for Minecraft's net.minecraft.client.gui.components.Widget, written from this mod's calls; not the real class.
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.vertex.PoseStack;

/** Something a screen draws each frame. */
public interface Widget {
    /** render(pose, mouseX, mouseY, partialTick) */
    void m_6305_(PoseStack pose, int mouseX, int mouseY, float partialTick);
}
