/*
 * Accepts a position when the block there reports the stored ResourceLocation among its tags.
 */
package us.bridanix.supertech.multiblock.matcher;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class TagBlockMatcher extends BlockMatcher {
    private final ResourceLocation tag;

    public TagBlockMatcher(ResourceLocation tag) {
        this.tag = tag;
    }

    @Override
    public boolean apply(Level world, BlockPos pos) {
        return world.m_8055_(pos).m_60734_().getTags().contains(this.tag);
    }

    @Override
    public BlockState getExample() {
        // Unlike the other matchers, this one has no example state, so callers receive null for
        // tag cells.
        return null;
    }
}
