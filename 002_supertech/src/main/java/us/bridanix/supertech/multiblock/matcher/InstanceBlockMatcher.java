/*
 * Accepts a position only when the runtime class of the block there is identical to the stored
 * class, so subclasses never match; toString prints that class's canonical name.
 */
package us.bridanix.supertech.multiblock.matcher;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * This class checks that the class of a block is exactly a certain class.
 */
public class InstanceBlockMatcher extends BlockMatcher {
    private final Class clazz;

    public InstanceBlockMatcher(Class clazz) {
        this.clazz = clazz;
    }

    @Override
    public boolean apply(Level world, BlockPos pos) {
        return world.m_8055_(pos).m_60734_().getClass() == clazz;
    }

    @Override
    public BlockState getExample() {
        // The example is always the default state of Blocks.f_50069_, whatever class is being
        // matched.
        return Blocks.f_50069_.m_49966_();
    }

    @Override
    public String toString() {
        return clazz.getCanonicalName();
    }
}
