/*
 * Matches a position when any key streamed from the state at that position has a location equal to
 * the stored resource location.
 */
package us.bridanix.supertech.multiblock.matcher;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class TagBlockMatcher extends BlockMatcher {

	private final ResourceLocation tag;

	public TagBlockMatcher(ResourceLocation whichBlock) {
		tag = whichBlock;
	}

	@Override
	public boolean apply(Level levelin, BlockPos pos) {
		return levelin.m_8055_(pos).m_204343_().anyMatch(key -> key.f_203868_().equals(tag));
	}

	@Override
	public BlockState getExample() {
		// Callers always get null here, so they cannot rely on an example state from this matcher.
		return null;
	}

}
