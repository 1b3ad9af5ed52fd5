/*
 * Client screen for ItemContainerMenu that paints coupling.png as a centred background. The
 * constructor sets the fields the draw pass reads, m_6305_ fixes the order of the draw calls, and
 * m_7286_ paints the texture.
 */
package us.bridanix.supertech.util;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nonnull;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class ItemContainerScreen extends AbstractContainerScreen<ItemContainerMenu> {

    private static final ResourceLocation HOPPER_LOCATION = new ResourceLocation("supertech:textures/gui/coupling.png");

    public ItemContainerScreen(ItemContainerMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.f_96546_ = false;
        this.f_97727_ = 133;
        // Derived from f_97727_, so 133 - 94 gives 39, and changing f_97727_ also moves this
        // value.
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    public void m_6305_(@Nonnull PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
        // m_7333_ runs first so that super's output lands on top of it, and m_7025_ runs last so
        // nothing covers it.
        this.m_7333_(poseStack);
        super.m_6305_(poseStack, mouseX, mouseY, partialTick);
        this.m_7025_(poseStack, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(@Nonnull PoseStack poseStack, float partialTick, int mouseX, int mouseY) {
        RenderSystem.m_157429_(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.m_157456_(0, HOPPER_LOCATION);
        // Half the leftover space on each axis, so values of 400 and 176 give an offset of 112.
        int i = (this.f_96543_ - this.f_97726_) / 2;
        int j = (this.f_96544_ - this.f_97727_) / 2;
        this.m_93228_(poseStack, i, j, 0, 0, this.f_97726_, this.f_97727_);
    }
}
