// Stand-in for Minecraft's net.minecraft.world.phys.shapes.CollisionContext, written from this mod's calls; not the real class.
package net.minecraft.world.phys.shapes;

/** Who asks for a shape; the stand-in has no entities moving through blocks. */
public interface CollisionContext {
    /** CollisionContext.empty */
    static CollisionContext m_82749_() { return new CollisionContext() {}; }
}
