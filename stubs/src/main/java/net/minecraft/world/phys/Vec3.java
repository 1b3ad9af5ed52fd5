// Stand-in for Minecraft's net.minecraft.world.phys.Vec3, written from this mod's calls; not the real class.
package net.minecraft.world.phys;

/** A double x, y, z vector. */
public class Vec3 {
    /** ZERO */
    public static final Vec3 f_82478_ = new Vec3(0, 0, 0);
    /** x */
    public final double f_82479_;
    /** y */
    public final double f_82480_;
    /** z */
    public final double f_82481_;

    public Vec3(double x, double y, double z) { f_82479_ = x; f_82480_ = y; f_82481_ = z; }

    /** x() */
    public double m_7096_() { return f_82479_; }
    /** y() */
    public double m_7098_() { return f_82480_; }
    /** z() */
    public double m_7094_() { return f_82481_; }
    /** Vec3.atCenterOf */
    public static Vec3 m_82512_(net.minecraft.core.Vec3i v) { return new Vec3(v.m_123341_() + 0.5, v.m_123342_() + 0.5, v.m_123343_() + 0.5); }
}
