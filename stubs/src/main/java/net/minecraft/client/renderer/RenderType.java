// Stand-in for Minecraft's net.minecraft.client.renderer.RenderType, written from this mod's calls; not the real class.
package net.minecraft.client.renderer;

/** A kind of geometry buffer (solid, cutout, translucent, lines); identified by name. */
public class RenderType {
    private static final RenderType SOLID = new RenderType("solid");
    private static final RenderType CUTOUT = new RenderType("cutout");
    private static final RenderType TRANSLUCENT = new RenderType("translucent");
    private static final RenderType LINES = new RenderType("lines");

    private final String name;

    protected RenderType(String name) { this.name = name; }

    /** solid */
    public static RenderType m_110451_() { return SOLID; }
    /** cutout */
    public static RenderType m_110463_() { return CUTOUT; }
    /** translucent */
    public static RenderType m_110466_() { return TRANSLUCENT; }
    /** lines */
    public static RenderType m_110504_() { return LINES; }

    @Override public String toString() { return "RenderType[" + name + "]"; }
}
