// Stand-in for Minecraft's net.minecraft.client.gui.screens.recipebook.RecipeBookComponent, written from this mod's calls; not the real class.
package net.minecraft.client.gui.screens.recipebook;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiComponent;
import net.minecraft.client.gui.components.Widget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.world.inventory.RecipeBookMenu;
import net.minecraft.world.inventory.Slot;

/**
 * The recipe book panel beside a menu's screen. The stand-in keeps its layout (open or closed,
 * where the screen's image goes) and draws nothing; the book shows no recipe pages, so clicks and
 * typing land nowhere in it.
 */
public class RecipeBookComponent extends GuiComponent implements Widget, GuiEventListener {
    /** width of the open book's panel */
    public static final int IMAGE_WIDTH = 147;
    protected Minecraft minecraft;
    protected RecipeBookMenu<?> menu;
    private boolean widthTooNarrow;
    private boolean visible;

    /** init(width, height, minecraft, widthTooNarrow, menu) */
    public void m_100309_(int width, int height, Minecraft minecraft, boolean widthTooNarrow, RecipeBookMenu<?> menu) {
        this.minecraft = minecraft;
        this.widthTooNarrow = widthTooNarrow;
        this.menu = menu;
    }

    /**
     * updateScreenPosition(width, imageWidth): the screen's leftPos, moved right of the open book
     * where there is room beside it, centred otherwise
     */
    public int m_181401_(int width, int imageWidth) {
        return m_100385_() && !widthTooNarrow ? 177 + (width - imageWidth - 200) / 2 : (width - imageWidth) / 2;
    }

    /** toggleVisibility */
    public void m_100384_() { visible = !visible; }

    /** isVisible */
    public boolean m_100385_() { return visible; }

    /** tick */
    public void m_100386_() {}

    /** render: draws into nothing */
    @Override
    public void m_6305_(PoseStack pose, int mouseX, int mouseY, float partialTick) {}

    /** renderGhostRecipe(pose, leftPos, topPos, bigResultSlot, partialTick): draws into nothing */
    public void m_7851_(PoseStack pose, int leftPos, int topPos, boolean bigResultSlot, float partialTick) {}

    /** renderTooltip(pose, leftPos, topPos, mouseX, mouseY): draws into nothing */
    public void m_100361_(PoseStack pose, int leftPos, int topPos, int mouseX, int mouseY) {}

    /** slotClicked: a slot of the menu was clicked (the ghost recipe would be cleared) */
    public void m_6904_(Slot slot) {}

    /** keyPressed: Escape closes the open book where it covers the screen */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (visible && widthTooNarrow && keyCode == 256) {
            visible = false;
            return true;
        }
        return false;
    }

    /**
     * hasClickedOutside(mouseX, mouseY, leftPos, topPos, imageWidth, imageHeight, button): outside
     * the screen's image and, where the book is open, outside the book's panel too
     */
    public boolean m_100297_(double mouseX, double mouseY, int leftPos, int topPos, int imageWidth, int imageHeight, int button) {
        if (!m_100385_()) return true;
        boolean outsideImage = mouseX < leftPos || mouseY < topPos || mouseX >= leftPos + imageWidth || mouseY >= topPos + imageHeight;
        boolean onBook = leftPos - IMAGE_WIDTH < mouseX && mouseX < leftPos && topPos < mouseY && mouseY < topPos + imageHeight;
        return outsideImage && !onBook;
    }

    /** recipesUpdated */
    public void m_100387_() {}

    /** removed */
    public void m_100373_() {}
}
