/*
 * A client-only screen for BasicInfoContainer that paints the info.png background at the screen
 * origin, then writes each string from the wall entity's getInfo as a stacked line of text. The
 * lines are fetched again on every label pass, so they follow whatever the entity's core reports
 * at that moment.
 */
package us.bridanix.supertech.blocks.casing;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nonnull;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

@OnlyIn(Dist.CLIENT)
public class BasicInfoScreen extends AbstractContainerScreen<BasicInfoContainer> {

    private static final ResourceLocation texture = new ResourceLocation("supertech:textures/gui/info.png");

    public BasicInfoScreen(BasicInfoContainer container, Inventory playerInventory, Component title) {
        super(container, playerInventory, title);
    }

    @Override
    public void m_7856_() {
        super.m_7856_();
        // Integer division rounds down: with f_97726_ at 176 and an m_92852_ result of 61 for
        // f_96539_, the value is 57.
        this.f_97728_ = (this.f_97726_ - this.f_96547_.m_92852_(this.f_96539_)) / 2;
    }

    @Override
    public void m_6305_(@Nonnull PoseStack poseStack, int mouseX, int mouseY, float partialTicks) {
        // m_7333_ runs before super's drawing and m_7025_ runs after it, so each later step is
        // painted over the earlier ones.
        this.m_7333_(poseStack);
        super.m_6305_(poseStack, mouseX, mouseY, partialTicks);
        this.m_7025_(poseStack, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(@NotNull PoseStack pose, float partialTicks, int mouseX, int mouseY) {
        RenderSystem.m_157427_(GameRenderer::m_172817_);
        RenderSystem.m_157429_(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.m_157456_(0, texture);
        int i = this.f_97735_;
        int j = this.f_97736_;
        // Copies a region that starts at texture position 0,0 and measures f_97726_ by f_97727_,
        // placed at f_97735_, f_97736_.
        this.m_93228_(pose, i, j, 0, 0, this.f_97726_, this.f_97727_);
    }

    @Override
    protected void m_7027_(@NotNull PoseStack pose, int mouseX, int mouseY) {
        // k stays 0, so every line starts at x 5; l grows by 10 per string, which gives y values
        // of 5, 15 and 25 for three lines.
        int k = 0;
        int l = 0;
        for (String s : this.f_97732_.blockEntity.getInfo()) {
            this.f_96547_.m_92883_(pose, s, k + 5, l + 5, 0x404040);
            l += 10;
        }
    }

}
