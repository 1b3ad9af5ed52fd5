/*
 * Client screen for a CouplingContainer that draws one texture centred in the window, then the
 * superclass content, then the hover tooltip.
 */
package us.bridanix.supertech.blocks.coupling;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nonnull;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class CouplingScreen extends AbstractContainerScreen<CouplingContainer> {

	private static final ResourceLocation HOPPER_LOCATION = new ResourceLocation("supertech:textures/gui/coupling.png");

	public CouplingScreen(CouplingContainer container, Inventory playerInventory, Component title) {
		super(container, playerInventory, title);
		this.f_96546_ = false;
		this.f_97727_ = 133;
		// Derived from the height: 133 - 94 = 39, so changing the height moves this value with it.
		this.f_97731_ = this.f_97727_ - 94;
	}

	@Override
	public void m_6305_(@Nonnull PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
		// The order matters: m_7333_ paints first, so the superclass output and then m_7025_ are
		// drawn on top of it.
		m_7333_(poseStack);
		super.m_6305_(poseStack, mouseX, mouseY, partialTick);
		m_7025_(poseStack, mouseX, mouseY);
	}

	@Override
	protected void m_7286_(@Nonnull PoseStack poseStack, float partialTick, int mouseX, int mouseY) {
		RenderSystem.m_157429_(1.0F, 1.0F, 1.0F, 1.0F);
		RenderSystem.m_157456_(0, HOPPER_LOCATION);
		// Half the spare space on each axis centres the image; for example a width of 176 in a
		// 400-wide window gives i = (400 - 176) / 2 = 112.
		int i = (this.f_96543_ - this.f_97726_) / 2;
		int j = (this.f_96544_ - this.f_97727_) / 2;
		this.m_93228_(poseStack, i, j, 0, 0, this.f_97726_, this.f_97727_);
	}


}
