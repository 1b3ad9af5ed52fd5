// Stand-in for Minecraft's net.minecraft.client.gui.screens.Screen, written from this mod's calls; not the real class.
package net.minecraft.client.gui.screens;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiComponent;
import net.minecraft.client.gui.components.Widget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * A screen: laid out by init(minecraft, width, height), then rendered each frame and given input;
 * its widgets get the input first. Drawing goes into nothing.
 */
public abstract class Screen extends GuiComponent implements Widget, GuiEventListener {
    private static boolean shiftDown;

    /** title */
    protected final Component f_96539_;
    /** width */
    public int f_96543_;
    /** height */
    public int f_96544_;
    /** minecraft */
    protected Minecraft f_96541_;
    /** font */
    protected Font f_96547_;
    /** passEvents */
    public boolean f_96546_;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Widget> renderables = new ArrayList<>();

    protected Screen(Component title) { this.f_96539_ = title; }

    /** init(minecraft, width, height): lays the screen out again from scratch */
    public final void m_6575_(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        m_169413_();
        m_7856_();
    }

    /** init: the screen adds its widgets */
    protected void m_7856_() {}

    /** render: the widgets, in the order they were added */
    @Override
    public void m_6305_(PoseStack pose, int mouseX, int mouseY, float partialTick) {
        for (Widget w : List.copyOf(renderables)) w.m_6305_(pose, mouseX, mouseY, partialTick);
    }

    /** renderBackground: draws into nothing */
    public void m_7333_(PoseStack pose) {}

    /** addRenderableWidget: drawn and given input */
    protected <T extends GuiEventListener & Widget> T m_142416_(T widget) {
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    /** clearWidgets */
    protected void m_169413_() {
        renderables.clear();
        children.clear();
    }

    /** children */
    public List<? extends GuiEventListener> m_6702_() { return children; }

    /** mouseClicked: the first child that takes the click */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (GuiEventListener c : List.copyOf(children)) if (c.m_6375_(mouseX, mouseY, button)) return true;
        return false;
    }

    /** keyPressed: Escape closes the screen where it allows (no widget has the keyboard focus) */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 && m_6913_()) {
            m_7379_();
            return true;
        }
        return false;
    }

    /** shouldCloseOnEsc */
    public boolean m_6913_() { return true; }

    /** tick: once per client tick while open */
    public void m_86600_() {}

    /** removed: the screen was replaced or closed */
    public void m_7861_() {}

    /** onClose */
    public void m_7379_() { f_96541_.m_91152_(null); }

    /** getTooltipFromItem: the stack's name, then the lines its item adds */
    public List<Component> m_96555_(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        lines.add(stack.m_41611_());
        stack.m_41720_().m_7373_(stack, f_96541_ == null ? null : f_96541_.f_91073_, lines, TooltipFlag.Default.NORMAL);
        return lines;
    }

    /** renderTooltip(pose, stack, x, y): the stack's tooltip, drawn into nothing */
    protected void m_6057_(PoseStack pose, ItemStack stack, int mouseX, int mouseY) {
        m_96597_(pose, m_96555_(stack), mouseX, mouseY);
    }

    /** renderComponentTooltip(pose, lines, x, y): draws into nothing */
    public void m_96597_(PoseStack pose, List<Component> lines, int mouseX, int mouseY) {}

    /** hasShiftDown: whether a Shift key is held (the stand-in's keyboard: see setShiftDown) */
    public static boolean m_96638_() { return shiftDown; }

    /** the stand-in's keyboard: holds or releases Shift for the clicks that follow */
    public static void setShiftDown(boolean down) { shiftDown = down; }
}
