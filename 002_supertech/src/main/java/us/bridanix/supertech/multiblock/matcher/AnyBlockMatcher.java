/*
 * Accepts every position without reading the world, so a structure cell using it takes any block;
 * getExample gives the default state of Blocks.f_50016_, and toString prints an asterisk.
 */
package us.bridanix.supertech.multiblock.matcher;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * This matcher will always return true.
 */
public class AnyBlockMatcher extends BlockMatcher {
    @Override
    public boolean apply(Level world, BlockPos pos) {
        return true;
    }

    @Override
    public BlockState getExample() {
        return Blocks.f_50016_.m_49966_();
    }

    @Override
    public String toString() {
        return "*";
    }
}
