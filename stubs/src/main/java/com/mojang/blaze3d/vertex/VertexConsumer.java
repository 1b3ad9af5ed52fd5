// Stand-in for Minecraft's com.mojang.blaze3d.vertex.VertexConsumer, written from this mod's calls; not the real class.
package com.mojang.blaze3d.vertex;

import com.mojang.math.Matrix4f;

/** Receives vertices; the stand-in's buffers discard them. */
public interface VertexConsumer {
    /** vertex(x, y, z) */
    VertexConsumer m_5483_(double x, double y, double z);
    /** color(r, g, b, a) ints */
    VertexConsumer m_6122_(int r, int g, int b, int a);
    /** uv */
    VertexConsumer m_7421_(float u, float v);
    /** overlayCoords */
    VertexConsumer m_7122_(int u, int v);
    /** uv2 (light) */
    VertexConsumer m_7120_(int u, int v);
    /** normal */
    VertexConsumer m_5601_(float x, float y, float z);
    /** endVertex */
    void m_5752_();

    /** vertex(matrix, x, y, z) */
    default VertexConsumer m_85982_(Matrix4f matrix, float x, float y, float z) {
        float[] p = matrix.transform(x, y, z);
        return m_5483_(p[0], p[1], p[2]);
    }
    /** color(r, g, b, a) floats */
    default VertexConsumer m_85950_(float r, float g, float b, float a) { return m_6122_((int) (r * 255), (int) (g * 255), (int) (b * 255), (int) (a * 255)); }
    /** uv2(packed light) */
    default VertexConsumer m_85969_(int light) { return m_7120_(light & 0xFFFF, light >> 16 & 0xFFFF); }
}
