// Stand-in for Minecraft's com.mojang.math.Matrix4f, written from this mod's calls; not the real class.
package com.mojang.math;

/** A 4x4 float matrix (row-major), identity by default. */
public class Matrix4f {
    final float[] m = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};

    public Matrix4f() {}
    public Matrix4f(Matrix4f other) { System.arraycopy(other.m, 0, m, 0, 16); }

    /** multiplyWithTranslation */
    public void m_27648_(float x, float y, float z) {
        for (int r = 0; r < 4; r++) m[r * 4 + 3] += m[r * 4] * x + m[r * 4 + 1] * y + m[r * 4 + 2] * z;
    }

    /** transforms a point */
    public float[] transform(float x, float y, float z) {
        float[] out = new float[3];
        for (int r = 0; r < 3; r++) out[r] = m[r * 4] * x + m[r * 4 + 1] * y + m[r * 4 + 2] * z + m[r * 4 + 3];
        return out;
    }
}
