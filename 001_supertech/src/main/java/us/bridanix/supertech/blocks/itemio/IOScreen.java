/*
 * Draws the screen for an IOContainer menu. A full render runs m_7333_, then the superclass
 * render, then m_7025_, and m_7286_ binds supertech:textures/gui/io.png and draws it centred in
 * the window.
 */
package us.bridanix.supertech.blocks.itemio;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nonnull;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class IOScreen extends AbstractContainerScreen<IOContainer> {
    private static final ResourceLocation HOPPER_LOCATION = new ResourceLocation("supertech:textures/gui/io.png");
    public IOScreen(IOContainer menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Override
    public void m_6305_(@Nonnull PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
        this.m_7333_(poseStack);
        super.m_6305_(poseStack, mouseX, mouseY, partialTick);
        // The superclass call sits between the other two, so its output lands above what m_7333_
        // draws and below what m_7025_ draws.
        this.m_7025_(poseStack, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(@Nonnull PoseStack poseStack, float partialTick, int mouseX, int mouseY) {
        RenderSystem.m_157429_(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.m_157456_(0, HOPPER_LOCATION);
        // Centres the image; for example, f_96543_ of 400 and f_97726_ of 176 give i = (400 - 176)
        // / 2 = 112, and integer division drops a half pixel when the difference is odd.
        int i = (this.f_96543_ - this.f_97726_) / 2;
        int j = (this.f_96544_ - this.f_97727_) / 2;
        this.m_93228_(poseStack, i, j, 0, 0, this.f_97726_, this.f_97727_);
    }
}
