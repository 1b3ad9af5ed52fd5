package us.bridanix.supertech.multiblock.matcher;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * This class is used for checking all of the blocks in a multiblock.
 */
public abstract class BlockMatcher {
    /**
     * Decides whether the block at pos fits this cell of a structure.
     */
    public abstract boolean apply(Level world, BlockPos pos);

    /**
     * Gives a block state that stands for a matching block.
     */
    public abstract BlockState getExample();
}
