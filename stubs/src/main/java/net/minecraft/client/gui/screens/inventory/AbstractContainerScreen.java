// Stand-in for Minecraft's net.minecraft.client.gui.screens.inventory.AbstractContainerScreen, written from this mod's calls; not the real class.
package net.minecraft.client.gui.screens.inventory;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;

/**
 * A screen over a menu: the image of imageWidth x imageHeight centred at (leftPos, topPos), the
 * menu's slots drawn at their places in it, the title and inventory labels. Render order:
 * renderBg, the widgets, then (moved to leftPos, topPos) the slots and renderLabels.
 */
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
    /** imageWidth */
    protected int f_97726_ = 176;
    /** imageHeight */
    protected int f_97727_ = 166;
    /** titleLabelX */
    protected int f_97728_;
    /** titleLabelY */
    protected int f_97729_;
    /** inventoryLabelX */
    protected int f_97730_;
    /** inventoryLabelY */
    protected int f_97731_;
    /** menu */
    protected final T f_97732_;
    /** playerInventoryTitle */
    protected final Component f_169604_;
    /** hoveredSlot: the slot under the mouse at the last render */
    protected Slot f_97734_;
    /** leftPos */
    protected int f_97735_;
    /** topPos */
    protected int f_97736_;

    public AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.f_97732_ = menu;
        this.f_169604_ = Component.m_237115_("container.inventory");
        this.f_97728_ = 8;
        this.f_97729_ = 6;
        this.f_97730_ = 8;
        this.f_97731_ = this.f_97727_ - 94;
        this.f_96546_ = true;
    }

    /** init: centres the image */
    @Override
    protected void m_7856_() {
        super.m_7856_();
        this.f_97735_ = (this.f_96543_ - this.f_97726_) / 2;
        this.f_97736_ = (this.f_96544_ - this.f_97727_) / 2;
    }

    @Override
    public void m_6305_(PoseStack pose, int mouseX, int mouseY, float partialTick) {
        m_7286_(pose, partialTick, mouseX, mouseY);
        super.m_6305_(pose, mouseX, mouseY, partialTick);
        pose.m_85836_();
        pose.m_85837_(f_97735_, f_97736_, 0.0D);
        f_97734_ = null;
        for (Slot slot : f_97732_.f_38839_) {
            if (slot.m_6659_() && m_97774_(slot, mouseX, mouseY)) f_97734_ = slot;
        }
        m_7027_(pose, mouseX, mouseY);
        pose.m_85849_();
    }

    /** renderBg(pose, partialTick, mouseX, mouseY) */
    protected abstract void m_7286_(PoseStack pose, float partialTick, int mouseX, int mouseY);

    /** renderLabels: the title and the player inventory's title, at their label places */
    protected void m_7027_(PoseStack pose, int mouseX, int mouseY) {
        f_96547_.m_92889_(pose, f_96539_, f_97728_, f_97729_, 0x404040);
        f_96547_.m_92889_(pose, f_169604_, f_97730_, f_97731_, 0x404040);
    }

    /** renderTooltip: the tooltip of the hovered slot's stack, while the cursor holds nothing */
    protected void m_7025_(PoseStack pose, int mouseX, int mouseY) {
        if (f_97732_.m_142621_().m_41619_() && f_97734_ != null && f_97734_.m_6657_()) {
            m_6057_(pose, f_97734_.m_7993_(), mouseX, mouseY);
        }
    }

    /** isHovering(slot): the mouse is over the slot's 16x16 square (one pixel of margin) */
    private boolean m_97774_(Slot slot, double mouseX, double mouseY) {
        return m_6774_(slot.f_40220_, slot.f_40221_, 16, 16, mouseX, mouseY);
    }

    /** isHovering(x, y, width, height, mouseX, mouseY), with x and y inside the image */
    protected boolean m_6774_(int x, int y, int width, int height, double mouseX, double mouseY) {
        double mx = mouseX - f_97735_;
        double my = mouseY - f_97736_;
        return mx >= x - 1 && mx < x + width + 1 && my >= y - 1 && my < y + height + 1;
    }

    /** findSlot: the active slot under the mouse, or null */
    private Slot m_97744_(double mouseX, double mouseY) {
        for (Slot slot : f_97732_.f_38839_) if (slot.m_6659_() && m_97774_(slot, mouseX, mouseY)) return slot;
        return null;
    }

    /**
     * mouseClicked: the widgets first; otherwise a click on a slot (Shift held: a quick move), or
     * outside the image (slot id -999), is sent as a slot click.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (super.m_6375_(mouseX, mouseY, button)) return true;
        if (button != 0 && button != 1) return false;
        Slot slot = m_97744_(mouseX, mouseY);
        boolean outside = m_7467_(mouseX, mouseY, f_97735_, f_97736_, button);
        int slotId = slot != null ? slot.f_40219_ : outside ? -999 : -1;
        if (slotId != -1) {
            m_6597_(slot, slotId, button, slot != null && m_96638_() ? ClickType.QUICK_MOVE : ClickType.PICKUP);
        }
        return true;
    }

    /** hasClickedOutside: the click lies outside the image */
    protected boolean m_7467_(double mouseX, double mouseY, int left, int top, int button) {
        return mouseX < left || mouseY < top || mouseX >= left + f_97726_ || mouseY >= top + f_97727_;
    }

    /** slotClicked: through the client's game mode, to the server's menu (its changes come back to the client's) */
    protected void m_6597_(Slot slot, int slotId, int button, ClickType type) {
        if (slot != null) slotId = slot.f_40219_;
        f_96541_.f_91072_.m_171799_(f_97732_.f_38840_, slotId, button, type, f_96541_.f_91074_);
    }

    /** keyPressed: Escape or the inventory key (E) close the screen */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (super.m_7933_(keyCode, scanCode, modifiers)) return true;
        if (keyCode == 69) {
            m_7379_();
            return true;
        }
        return false;
    }

    @Override
    public final void m_86600_() {
        super.m_86600_();
        m_181908_();
    }

    /** containerTick: once per client tick while open */
    protected void m_181908_() {}

    /** removed: the client menu is closed with the screen */
    @Override
    public void m_7861_() {
        if (f_96541_.f_91074_ != null) f_97732_.m_6877_(f_96541_.f_91074_);
    }

    /** onClose: the player closes the menu (which also closes the screen) */
    @Override
    public void m_7379_() {
        f_96541_.f_91074_.m_6915_();
        super.m_7379_();
    }

    @Override
    public T m_6262_() { return f_97732_; }
}
