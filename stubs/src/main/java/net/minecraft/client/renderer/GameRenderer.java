// Stand-in for Minecraft's net.minecraft.client.renderer.GameRenderer, written from this mod's calls; not the real class.
package net.minecraft.client.renderer;

/** The world and gui renderer; the stand-in only hands out its (inert) shaders. */
public class GameRenderer {
    private static final ShaderInstance POSITION_TEX = new ShaderInstance("position_tex");

    /** getPositionTexShader */
    public static ShaderInstance m_172817_() { return POSITION_TEX; }
}
