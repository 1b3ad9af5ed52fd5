// Stand-in for Minecraft's net.minecraft.client.gui.components.AbstractWidget, written from this mod's calls; not the real class.
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.gui.GuiComponent;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

/** A rectangle on a screen with a message, that can be clicked. */
public abstract class AbstractWidget extends GuiComponent implements Widget, GuiEventListener {
    /** x */
    public int f_93620_;
    /** y */
    public int f_93621_;
    /** width */
    protected int f_93618_;
    /** height */
    protected int f_93619_;
    /** active */
    public boolean f_93623_ = true;
    /** visible */
    public boolean f_93624_ = true;
    /** isHovered: set on each render */
    protected boolean f_93622_;
    private Component message;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.f_93620_ = x;
        this.f_93621_ = y;
        this.f_93618_ = width;
        this.f_93619_ = height;
        this.message = message;
    }

    /** render: notes whether the mouse is over it; draws into nothing */
    @Override
    public void m_6305_(PoseStack pose, int mouseX, int mouseY, float partialTick) {
        if (!f_93624_) return;
        f_93622_ = m_5953_(mouseX, mouseY);
    }

    /** onClick */
    public void m_5716_(double mouseX, double mouseY) {}

    /** mouseClicked: a left click inside an active, visible widget calls onClick */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (!f_93623_ || !f_93624_ || button != 0 || !m_93680_(mouseX, mouseY)) return false;
        m_5716_(mouseX, mouseY);
        return true;
    }

    /** clicked: inside the rectangle, active and visible */
    protected boolean m_93680_(double mouseX, double mouseY) {
        return f_93623_ && f_93624_ && m_5953_(mouseX, mouseY);
    }

    @Override
    public boolean m_5953_(double mouseX, double mouseY) {
        return f_93624_ && mouseX >= f_93620_ && mouseY >= f_93621_ && mouseX < f_93620_ + f_93618_ && mouseY < f_93621_ + f_93619_;
    }

    /** getWidth */
    public int m_5711_() { return f_93618_; }
    /** getHeight */
    public int m_93694_() { return f_93619_; }
    /** getMessage */
    public Component m_6035_() { return message; }
}
