// Stand-in for Minecraft's net.minecraft.world.phys.BlockHitResult, written from this mod's calls; not the real class.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/** Where a click met a block: the position and the face. */
public class BlockHitResult extends HitResult {
    private final Direction direction;
    private final BlockPos blockPos;
    private final boolean inside;

    public BlockHitResult(Vec3 location, Direction direction, BlockPos pos, boolean inside) {
        super(location);
        this.direction = direction;
        this.blockPos = pos;
        this.inside = inside;
    }

    /** getBlockPos */
    public BlockPos m_82425_() { return blockPos; }
    /** getDirection: the face clicked */
    public Direction m_82434_() { return direction; }
    /** isInside */
    public boolean m_82436_() { return inside; }
    @Override public Type m_6662_() { return Type.BLOCK; }
}
