/*
 * Draws the heater's menu: a background texture, a flame gauge that fills upward with the menu's
 * lit progress, and the temperature in kelvin, next to a smelting recipe book. The recipe book
 * component is used by every path here. Setup creates and positions it, the container tick ticks
 * it, rendering draws around it, and mouse, key and character input go to it before the screen
 * itself. When the window is narrower than 379 pixels, an open book covers the panel: the panel's
 * background is still drawn, but its slots are not, and clicks are swallowed.
 */
package us.bridanix.supertech.blocks.heater;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Objects;

import javax.annotation.Nonnull;

import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.recipebook.AbstractFurnaceRecipeBookComponent;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.client.gui.screens.recipebook.RecipeUpdateListener;
import net.minecraft.client.gui.screens.recipebook.SmeltingRecipeBookComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class HeaterScreen extends AbstractContainerScreen<HeaterContainer> implements RecipeUpdateListener {
    private static final ResourceLocation RECIPE_BUTTON_LOCATION = new ResourceLocation("textures/gui/recipe_button.png");
    private static final ResourceLocation texture = new ResourceLocation("supertech:textures/gui/burning_heater.png");
    public final AbstractFurnaceRecipeBookComponent recipeBookComponent = new SmeltingRecipeBookComponent();
    /**
     * Set during setup. True while the window is under 379 pixels wide, where an open book and the
     * panel cannot sit side by side.
     */
    private boolean widthTooNarrow;

    public HeaterScreen(HeaterContainer container, Inventory playerInventory, Component title) {
        super(container, playerInventory, title);    }

    @Override
    public void m_7856_() {
        super.m_7856_();
        this.widthTooNarrow = this.f_96543_ < 379;
        this.recipeBookComponent.m_100309_(this.f_96543_, this.f_96544_, Objects.requireNonNull(this.f_96541_), this.widthTooNarrow, this.f_97732_);
        // The book decides the panel's left edge and shifts it while the book is open, so the
        // button below is placed from this updated value.
        this.f_97735_ = this.recipeBookComponent.m_181401_(this.f_96543_, this.f_97726_);
        this.m_142416_(new ImageButton(this.f_97735_ + 20, this.f_96544_ / 2 - 49, 20, 18, 0, 0, 19, RECIPE_BUTTON_LOCATION, (button) -> {
            // Toggling the book moves the panel, so the left edge is recomputed and the button
            // moved to stay 20 pixels in from it.
            this.recipeBookComponent.m_100384_();
            this.f_97735_ = this.recipeBookComponent.m_181401_(this.f_96543_, this.f_97726_);
            ((ImageButton)button).m_94278_(this.f_97735_ + 20, this.f_96544_ / 2 - 49);
        }));
        // Centres the title: the panel width minus the title's text width, halved.
        this.f_97728_ = (this.f_97726_ - this.f_96547_.m_92852_(this.f_96539_)) / 2;
    }

    @Override
    public void m_181908_() {
        super.m_181908_();
        this.recipeBookComponent.m_100386_();
    }

    @Override
    public void m_6305_(@Nonnull PoseStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        this.m_7333_(matrixStack);
        // In a narrow window with the book open, only the background and the book are drawn, and
        // the slots stay hidden behind it.
        if (this.recipeBookComponent.m_100385_() && this.widthTooNarrow) {
            this.m_7286_(matrixStack, partialTicks, mouseX, mouseY);
            this.recipeBookComponent.m_6305_(matrixStack, mouseX, mouseY, partialTicks);
        } else {
            this.recipeBookComponent.m_6305_(matrixStack, mouseX, mouseY, partialTicks);
            super.m_6305_(matrixStack, mouseX, mouseY, partialTicks);
            this.recipeBookComponent.m_7851_(matrixStack, this.f_97735_, this.f_97736_, true, partialTicks);
        }
        this.m_7025_(matrixStack, mouseX, mouseY);
        this.recipeBookComponent.m_100361_(matrixStack, this.f_97735_, this.f_97736_, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(@Nonnull PoseStack matrixStack, float partialTicks, int mouseX, int mouseY) {
        RenderSystem.m_157429_(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.m_157456_(0, texture);
        int i = this.f_97735_;
        int j = this.f_97736_;
        this.m_93228_(matrixStack, i, j, 0, 0, this.f_97726_, this.f_97727_);

        if (this.f_97732_.isLit()) {
            // The flame fills upward. For lit progress k it copies k+1 rows from the strip at u
            // 176, starting at v 12-k, and the last row lands on y j+48. So k 12 draws 13 rows
            // from j+36, and k 0 draws one row at j+48.
            int k = this.f_97732_.getLitProgress();
            this.m_93228_(matrixStack, i + 56, j + 36 + 12 - k, 176, 12 - k, 14, k + 1);
        }
        // Drawn after the background so the text sits on top, in dark grey with "k" appended.
        f_96547_.m_92883_(matrixStack, f_97732_.getTemperature() + "k", i + 104, j + 40, 0x404040);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (this.recipeBookComponent.m_6375_(mouseX, mouseY, button)) {
            return true;
        } else {
            // When the book covers a narrow window, a click the book did not take is still
            // swallowed, so it cannot reach the hidden slots.
            return this.widthTooNarrow && this.recipeBookComponent.m_100385_() || super.m_6375_(mouseX, mouseY, button);
        }
    }

    @Override
    protected void m_6597_(Slot slotIn, int slotId, int mouseButton, @Nonnull ClickType type) {
        super.m_6597_(slotIn, slotId, mouseButton, type);
        // The book is told about the slot only after the menu has handled the click.
        this.recipeBookComponent.m_6904_(slotIn);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // The screen only gets a key the book did not handle; a key the book handles makes this
        // return false.
        return !this.recipeBookComponent.m_7933_(keyCode, scanCode, modifiers) && super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    protected boolean m_7467_(double mouseX, double mouseY, int guiLeftIn, int guiTopIn, int mouseButton) {
        // flag is true when the point lies outside the panel's rectangle. The click counts as
        // outside only if the book also reports it outside itself.
        boolean flag = mouseX < (double)guiLeftIn || mouseY < (double)guiTopIn || mouseX >= (double)(guiLeftIn + this.f_97726_) || mouseY >= (double)(guiTopIn + this.f_97727_);
        return this.recipeBookComponent.m_100297_(mouseX, mouseY, this.f_97735_, this.f_97736_, this.f_97726_, this.f_97727_, mouseButton) && flag;
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        return this.recipeBookComponent.m_5534_(codePoint, modifiers) || super.m_5534_(codePoint, modifiers);
    }

    @Override
    public void m_6916_() {
        this.recipeBookComponent.m_100387_();
    }

    @Nonnull
    @Override
    public RecipeBookComponent m_5564_() {
        return this.recipeBookComponent;
    }

    @Override
    public void m_7861_() {
        // The book is shut down before the screen's own teardown runs.
        this.recipeBookComponent.m_100373_();
        super.m_7861_();
    }
}
