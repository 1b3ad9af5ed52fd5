// Stand-in for Minecraft's com.mojang.blaze3d.vertex.PoseStack, written from this mod's calls; not the real class.
package com.mojang.blaze3d.vertex;

import com.mojang.math.Matrix4f;
import java.util.ArrayDeque;
import java.util.Deque;

/** A stack of transforms; renderers push, translate and pop it. */
public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() { poses.addLast(new Pose(new Matrix4f())); }

    /** pushPose */
    public void m_85836_() { poses.addLast(new Pose(new Matrix4f(poses.getLast().pose))); }

    /** popPose */
    public void m_85849_() {
        if (poses.size() == 1) throw new IllegalStateException("popPose without a matching pushPose");
        poses.removeLast();
    }

    /** translate */
    public void m_85837_(double x, double y, double z) { poses.getLast().pose.m_27648_((float) x, (float) y, (float) z); }

    /** last */
    public Pose m_85850_() { return poses.getLast(); }

    /** One entry of the stack. */
    public static final class Pose {
        final Matrix4f pose;
        Pose(Matrix4f pose) { this.pose = pose; }
        /** pose */
        public Matrix4f m_85861_() { return pose; }
    }
}
