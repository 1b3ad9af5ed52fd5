// Stand-in for Minecraft's com.mojang.blaze3d.platform.Window, written from this mod's calls; not the real class.
package com.mojang.blaze3d.platform;

/** The game window; screens are laid out in its gui-scaled size. */
public final class Window {
    private int guiScaledWidth;
    private int guiScaledHeight;

    public Window(int guiScaledWidth, int guiScaledHeight) {
        this.guiScaledWidth = guiScaledWidth;
        this.guiScaledHeight = guiScaledHeight;
    }

    /** getGuiScaledWidth */
    public int m_85445_() { return guiScaledWidth; }
    /** getGuiScaledHeight */
    public int m_85446_() { return guiScaledHeight; }

    /** the launcher sets the size screens opened afterwards are laid out in */
    public void setGuiScaledSize(int width, int height) {
        this.guiScaledWidth = width;
        this.guiScaledHeight = height;
    }
}
