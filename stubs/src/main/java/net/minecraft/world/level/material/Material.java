// Stand-in for Minecraft's net.minecraft.world.level.material.Material, written from this mod's calls; not the real class.
package net.minecraft.world.level.material;

/** A block's material: whether it is solid, liquid or replaceable. */
public class Material {
    /** AIR */
    public static final Material f_76296_ = new Material(false, false, true);
    /** STONE */
    public static final Material f_76278_ = new Material(true, false, false);
    /** METAL */
    public static final Material f_76279_ = new Material(true, false, false);
    /** GLASS */
    public static final Material f_76275_ = new Material(true, false, false);
    /** WATER */
    public static final Material f_76305_ = new Material(false, true, true);
    /** WOOD */
    public static final Material f_76320_ = new Material(true, false, false);
    /** DECORATION */
    public static final Material f_76310_ = new Material(false, false, false);

    private final boolean solid;
    private final boolean liquid;
    private final boolean replaceable;

    public Material(boolean solid, boolean liquid, boolean replaceable) {
        this.solid = solid;
        this.liquid = liquid;
        this.replaceable = replaceable;
    }

    /** isSolid */
    public boolean m_76333_() { return solid; }
    public boolean isSolid() { return solid; }
    /** isLiquid */
    public boolean m_76332_() { return liquid; }
    /** isReplaceable */
    public boolean m_76336_() { return replaceable; }
}
