// Stand-in for Minecraft's net.minecraft.client.gui.components.Button, written from this mod's calls; not the real class.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/** A button that runs its OnPress when pressed. */
public class Button extends AbstractButton {
    /** onPress */
    protected final OnPress f_93717_;

    public Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message);
        this.f_93717_ = onPress;
    }

    @Override
    public void m_5691_() { f_93717_.m_93750_(this); }

    /** What a button does when pressed. */
    @FunctionalInterface
    public interface OnPress {
        /** onPress */
        void m_93750_(Button button);
    }
}
