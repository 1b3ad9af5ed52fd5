// Stand-in for Minecraft's com.mojang.math.Vector3f, written from this mod's calls; not the real class.
package com.mojang.math;

/** A float x, y, z vector. */
public class Vector3f {
    private float x, y, z;

    public Vector3f() {}
    public Vector3f(float x, float y, float z) { this.x = x; this.y = y; this.z = z; }

    /** x() */
    public float m_122239_() { return x; }
    /** y() */
    public float m_122260_() { return y; }
    /** z() */
    public float m_122269_() { return z; }
    /** set */
    public void m_122245_(float nx, float ny, float nz) { x = nx; y = ny; z = nz; }
    /** add */
    public void m_122272_(float dx, float dy, float dz) { x += dx; y += dy; z += dz; }
    @Override public String toString() { return "[" + x + ", " + y + ", " + z + "]"; }
}
