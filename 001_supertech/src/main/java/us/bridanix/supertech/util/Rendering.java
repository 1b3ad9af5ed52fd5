/*
 * Vertex helpers for drawing lines and for curved interpolation. drawLine writes vertices with the
 * shared normals, and clerp moves from (0.5, 0.5, 0.5) toward a target using lerp and blerp.
 */
package us.bridanix.supertech.util;

import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Matrix4f;
import com.mojang.math.Vector3f;

import java.awt.Color;

public class Rendering {

    private static final float vecCom = 0.5773f;
    /**
     * Each component is ±0.5773, so each normal has length about 1 (3 × 0.5773² ≈ 0.9999).
     */
    private static final Vector3f[] normals = new Vector3f[] {
            new Vector3f(-vecCom, -vecCom, vecCom),
            new Vector3f(vecCom, vecCom, vecCom),
            new Vector3f(-vecCom, vecCom, -vecCom),
            new Vector3f(vecCom, -vecCom, -vecCom),
    };

    /**
     * Draws a line between 2 3D points
     * @param matrixPos Position transformation matrix
     * @param renderBuffer Buffer to draw the line to
     * @param color Color of the line
     * @param startVertex Start of the line
     * @param endVertex End of the line
     */
    public static void drawLine(Matrix4f matrixPos, VertexConsumer renderBuffer, Color color, Vector3f startVertex, Vector3f endVertex) {
        // One call emits eight vertices, one start/end pair per normal.
        for (Vector3f normal : normals) {
            renderBuffer.m_85982_(matrixPos, startVertex.m_122239_(), startVertex.m_122260_(), startVertex.m_122269_())
                    .m_6122_(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha()).m_5601_(normal.m_122239_(), normal.m_122260_(), normal.m_122269_())
                    .m_5752_();
            renderBuffer.m_85982_(matrixPos, endVertex.m_122239_(), endVertex.m_122260_(), endVertex.m_122269_())
                    .m_6122_(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha()).m_5601_(normal.m_122239_(), normal.m_122260_(), normal.m_122269_())
                    .m_5752_();
        }
    }

    public static Vector3f clerp (Vector3f b, float t) {
        float df = (0.5f - b.m_122260_()) * (0.5f - b.m_122260_()) + (0.5f - b.m_122239_()) * (0.5f - b.m_122239_()) + (0.5f - b.m_122269_()) * (0.5f - b.m_122269_());
        // The control height is lowered by df/100, the squared distance of b from the centre. For
        // b = (1,1,1) and t = 1, df is 0.75, so m = 0.625 - 0.0075 = 0.6175.
        float m = lerp (Math.min(0.5f, b.m_122260_()), Math.max(0.5f, b.m_122260_()), t/4) - df/100;
        return new Vector3f(lerp(0.5f, b.m_122239_(), t), blerp(m, b.m_122260_(), t), lerp(0.5f, b.m_122269_(), t));
    }

    public static float blerp (float m, float b, float t) {
        // This is a quadratic Bézier from 0.5 through m to b, so t = 0 gives 0.5 and t = 1 gives
        // b.
        return 0.5f + t * (-1f + m * (2-2*t) + (0.5f + b) * t);
    }

    public static float qlerp (float a, float b, float t) {
        // Only negative t bends the result. t = -1 gives a, and zero or positive t gives b.
        if (t < 0)
            return b + (a - b) * t * t;
        else return b;
    }

    public static float lerp(float a, float b, float t) {
        return a + t * (b - a);
    }
}
