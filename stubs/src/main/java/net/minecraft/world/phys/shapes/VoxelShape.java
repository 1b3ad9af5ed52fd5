// Stand-in for Minecraft's net.minecraft.world.phys.shapes.VoxelShape, written from this mod's calls; not the real class.
package net.minecraft.world.phys.shapes;

import java.util.List;
import net.minecraft.world.phys.AABB;

/** A block shape as a list of boxes (used for outlines and collisions, which the stand-in does not draw). */
public class VoxelShape {
    private final List<AABB> boxes;
    public VoxelShape(List<AABB> boxes) { this.boxes = List.copyOf(boxes); }
    /** toAabbs */
    public List<AABB> m_83299_() { return boxes; }
    /** isEmpty */
    public boolean m_83281_() { return boxes.isEmpty(); }
}
