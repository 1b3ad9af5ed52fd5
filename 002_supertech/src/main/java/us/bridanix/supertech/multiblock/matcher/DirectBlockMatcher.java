/*
 * Accepts a position when the block there has the same registry name as any block given to the
 * constructor, checked in order and stopping at the first match; getExample shows the first given
 * block.
 */
package us.bridanix.supertech.multiblock.matcher;

import java.util.Arrays;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * This class checks for a Block matching one of the given blocks by registry name.
 */
public class DirectBlockMatcher extends BlockMatcher {
    private final Block[] check;

    public DirectBlockMatcher(Block ...blocks) {
        // The varargs array is stored as passed, so an array handed in directly stays shared with
        // the caller.
        check = blocks;
    }

    @Override
    public boolean apply(Level world, BlockPos pos) {
        for (Block block : check) {
            if (Objects.equals(block.getRegistryName(), world.m_8055_(pos).m_60734_().getRegistryName()))
                return true;
        }
        return false;
    }

    @Override
    public BlockState getExample() {
        // With no blocks given, check is empty and this index throws
        // ArrayIndexOutOfBoundsException, while apply simply returns false.
        return check[0].m_49966_();
    }

    @Override
    public String toString() {
        return Arrays.toString(check);
    }
}
