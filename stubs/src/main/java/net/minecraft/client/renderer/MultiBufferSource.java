// Stand-in for Minecraft's net.minecraft.client.renderer.MultiBufferSource, written from this mod's calls; not the real class.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.HashMap;
import java.util.Map;

/** Hands out a vertex buffer per render type. */
public interface MultiBufferSource {
    /** getBuffer */
    VertexConsumer m_6299_(RenderType type);

    /**
     * The stand-in's buffers: every vertex is dropped; only the number of finished vertices per
     * render type is kept, so a caller can see that something was drawn.
     */
    final class Discarding implements MultiBufferSource {
        private final Map<RenderType, Sink> buffers = new HashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) { return buffers.computeIfAbsent(type, t -> new Sink()); }

        /** how many vertices were ended in the buffer of this render type */
        public int vertexCount(RenderType type) {
            Sink s = buffers.get(type);
            return s == null ? 0 : s.vertices;
        }

        private static final class Sink implements VertexConsumer {
            int vertices;
            @Override public VertexConsumer m_5483_(double x, double y, double z) { return this; }
            @Override public VertexConsumer m_6122_(int r, int g, int b, int a) { return this; }
            @Override public VertexConsumer m_7421_(float u, float v) { return this; }
            @Override public VertexConsumer m_7122_(int u, int v) { return this; }
            @Override public VertexConsumer m_7120_(int u, int v) { return this; }
            @Override public VertexConsumer m_5601_(float x, float y, float z) { return this; }
            @Override public void m_5752_() { vertices++; }
        }
    }
}
