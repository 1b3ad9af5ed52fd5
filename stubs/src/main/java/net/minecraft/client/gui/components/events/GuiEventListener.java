// Stand-in for Minecraft's net.minecraft.client.gui.components.events.GuiEventListener, written from this mod's calls; not the real class.
package net.minecraft.client.gui.components.events;

/** Receives mouse and keyboard input on a screen; by default ignores it. */
public interface GuiEventListener {
    /** mouseClicked: true where the click was used */
    default boolean m_6375_(double mouseX, double mouseY, int button) { return false; }
    /** keyPressed(keyCode, scanCode, modifiers) */
    default boolean m_7933_(int keyCode, int scanCode, int modifiers) { return false; }
    /** charTyped(codePoint, modifiers) */
    default boolean m_5534_(char codePoint, int modifiers) { return false; }
    /** isMouseOver */
    default boolean m_5953_(double mouseX, double mouseY) { return false; }
}
