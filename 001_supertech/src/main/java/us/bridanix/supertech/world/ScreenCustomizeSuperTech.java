/*
 * Shows a screen titled with the supertech world type's display name; each draw pass writes that
 * title and a translated template-selection prompt at half the screen width, then defers to the
 * base screen's drawing.
 */
package us.bridanix.supertech.world;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.awt.Color;

import javax.annotation.Nonnull;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.gen.feature.template.Template;

import us.bridanix.supertech.registries.ModWorldTypes;

public class ScreenCustomizeSuperTech extends Screen {
    public ScreenCustomizeSuperTech(Screen parent, Template template) {
        // The heading comes from the registered world type, so renaming that type changes this
        // title.
        super(ModWorldTypes.supertechWorld.getDisplayName());
    }

    @Override
    protected void func_231160_c_() {
    }

    @Override
    public void func_230430_a_(@Nonnull MatrixStack ms, int mouseX, int mouseY, float partialTicks) {
        func_231165_f_(0);
        // The title sits at y 8 and the prompt at y 28, both at half of field_230708_k_, leaving a
        // 20-unit gap.
        func_238472_a_(ms, this.field_230712_o_, this.field_230704_d_, this.field_230708_k_ / 2, 8, Color.WHITE.getRGB());
        func_238472_a_(ms, this.field_230712_o_, new TranslationTextComponent("screen.skyblockbuilder.select_template"), this.field_230708_k_ / 2, 28, Color.GRAY.getRGB());
        // Calling super last lets the base screen draw its own elements after these two lines.
        super.func_230430_a_(ms, mouseX, mouseY, partialTicks);
    }
}
