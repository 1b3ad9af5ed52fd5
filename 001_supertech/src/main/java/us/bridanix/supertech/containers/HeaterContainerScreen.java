package us.bridanix.supertech.containers;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Objects;

import javax.annotation.Nonnull;

import net.minecraft.client.gui.recipebook.AbstractRecipeBookGui;
import net.minecraft.client.gui.recipebook.FurnaceRecipeGui;
import net.minecraft.client.gui.recipebook.IRecipeShownListener;
import net.minecraft.client.gui.recipebook.RecipeBookGui;
import net.minecraft.client.gui.screen.inventory.ContainerScreen;
import net.minecraft.client.gui.widget.button.ImageButton;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.container.ClickType;
import net.minecraft.inventory.container.RecipeBookContainer;
import net.minecraft.inventory.container.Slot;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Heater screen with a furnace recipe book; opening the book moves the panel's left edge.
 */
@OnlyIn(Dist.CLIENT)
public class HeaterContainerScreen extends ContainerScreen<HeaterContainer> implements IRecipeShownListener {
    private static final ResourceLocation RECIPE_BUTTON_LOCATION = new ResourceLocation("textures/gui/recipe_button.png");
    private static final ResourceLocation texture = new ResourceLocation("supertech:textures/gui/burning_heater.png");
    public final AbstractRecipeBookGui recipeBookComponent = new FurnaceRecipeGui();
    private boolean widthTooNarrow;

    public HeaterContainerScreen(HeaterContainer container, PlayerInventory playerInventory, ITextComponent title) {
        super(container, playerInventory, title);    }

    @Override
    public void func_231160_c_() {
        super.func_231160_c_();
        // Below 379 pixels wide, an open book is drawn over the panel, and render and click
        // handling treat that case apart.
        this.widthTooNarrow = this.field_230708_k_ < 379;
        this.recipeBookComponent.func_201520_a(this.field_230708_k_, this.field_230709_l_, Objects.requireNonNull(this.field_230706_i_), this.widthTooNarrow, (RecipeBookContainer<?>)this.field_147002_h);
        // The panel's left edge depends on the book state, so it is recomputed after every toggle.
        this.field_147003_i = this.recipeBookComponent.func_193011_a(this.widthTooNarrow, this.field_230708_k_, this.field_146999_f);
        // The button sits 20 pixels right of the panel edge and 49 above the vertical centre; it
        // is moved whenever the edge shifts.
        this.func_230480_a_(new ImageButton(this.field_147003_i + 20, this.field_230709_l_ / 2 - 49, 20, 18, 0, 0, 19, RECIPE_BUTTON_LOCATION, (button) -> {
            this.recipeBookComponent.func_201518_a(this.widthTooNarrow);
            this.recipeBookComponent.func_191866_a();
            this.field_147003_i = this.recipeBookComponent.func_193011_a(this.widthTooNarrow, this.field_230708_k_, this.field_146999_f);
            ((ImageButton)button).func_191746_c(this.field_147003_i + 20, this.field_230709_l_ / 2 - 49);
        }));
        // Centres the title across the panel width.
        this.field_238742_p_ = (this.field_146999_f - this.field_230712_o_.func_238414_a_(this.field_230704_d_)) / 2;
    }

    @Override
    public void func_231023_e_() {
        super.func_231023_e_();
        this.recipeBookComponent.func_193957_d();
    }

    @Override
    public void func_230430_a_(@Nonnull MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        this.func_230446_a_(matrixStack);
        // Narrow with the book open: only the panel background is drawn, then the book on top. The
        // container's own render is skipped.
        if (this.recipeBookComponent.func_191878_b() && this.widthTooNarrow) {
            this.func_230450_a_(matrixStack, partialTicks, mouseX, mouseY);
            this.recipeBookComponent.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
        } else {
            // Book first, then the container, then the ghost recipe over the slots, so that it
            // shows above them.
            this.recipeBookComponent.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
            super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
            this.recipeBookComponent.func_230477_a_(matrixStack, this.field_147003_i, this.field_147009_r, true, partialTicks);
        }
        this.func_230459_a_(matrixStack, mouseX, mouseY);
        this.recipeBookComponent.func_238924_c_(matrixStack, this.field_147003_i, this.field_147009_r, mouseX, mouseY);
    }

    @Override
    protected void func_230450_a_(@Nonnull MatrixStack matrixStack, float partialTicks, int mouseX, int mouseY) {
        RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
        Objects.requireNonNull(this.field_230706_i_).func_110434_K().func_110577_a(texture);
        int i = this.field_147003_i;
        int j = this.field_147009_r;
        this.func_238474_b_(matrixStack, i, j, 0, 0, this.field_146999_f, this.field_147000_g);

        if (this.field_147002_h.isLit()) {
            int k = this.field_147002_h.getLitProgress();
            // The flame fills upward: y starts 12-k rows down and k+1 rows are drawn, e.g. k=6
            // draws 7 rows from offset 42, taken from v 6.
            this.func_238474_b_(matrixStack, i + 56, j + 36 + 12 - k, 176, 12 - k, 14, k + 1);
        }
        // The int is widened to double, so 300 prints as "300.0k".
        field_230712_o_.func_238421_b_(matrixStack, field_147002_h.getTemperature() + "k", i + 104, j + 40, 0x404040);
    }

    @Override
    public boolean func_231044_a_(double mouseX, double mouseY, int button) {
        // The book gets clicks first. When narrow and open, it also swallows clicks that missed
        // it.
        if (this.recipeBookComponent.func_231044_a_(mouseX, mouseY, button)) {
            return true;
        } else {
            return this.widthTooNarrow && this.recipeBookComponent.func_191878_b() || super.func_231044_a_(mouseX, mouseY, button);
        }
    }

    @Override
    protected void func_184098_a(Slot slotIn, int slotId, int mouseButton, @Nonnull ClickType type) {
        super.func_184098_a(slotIn, slotId, mouseButton, type);
        // The book is told about each slot click after the container has handled it.
        this.recipeBookComponent.func_191874_a(slotIn);
    }

    @Override
    public boolean func_231046_a_(int keyCode, int scanCode, int modifiers) {
        // If the book consumes the key, super is never called and false is returned.
        return !this.recipeBookComponent.func_231046_a_(keyCode, scanCode, modifiers) && super.func_231046_a_(keyCode, scanCode, modifiers);
    }

    @Override
    protected boolean func_195361_a(double mouseX, double mouseY, int guiLeftIn, int guiTopIn, int mouseButton) {
        // flag is true when the click lies outside the panel. It counts as outside only if the
        // book agrees.
        boolean flag = mouseX < (double)guiLeftIn || mouseY < (double)guiTopIn || mouseX >= (double)(guiLeftIn + this.field_146999_f) || mouseY >= (double)(guiTopIn + this.field_147000_g);
        return this.recipeBookComponent.func_195604_a(mouseX, mouseY, this.field_147003_i, this.field_147009_r, this.field_146999_f, this.field_147000_g, mouseButton) && flag;
    }

    @Override
    public boolean func_231042_a_(char codePoint, int modifiers) {
        return this.recipeBookComponent.func_231042_a_(codePoint, modifiers) || super.func_231042_a_(codePoint, modifiers);
    }

    @Override
    public void func_192043_J_() {
        this.recipeBookComponent.func_193948_e();
    }

    @Nonnull
    @Override
    public RecipeBookGui func_194310_f() {
        return this.recipeBookComponent;
    }

    @Override
    public void func_231164_f_() {
        // Book cleanup runs before the screen's own removal.
        this.recipeBookComponent.func_191871_c();
        super.func_231164_f_();
    }
}
