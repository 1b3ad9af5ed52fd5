/*
 * A singleton matcher that accepts every position, prints as "*" and offers one fixed block state
 * as its example.
 */
package us.bridanix.supertech.multiblock.matcher;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class AnyBlockMatcher extends BlockMatcher {

	public static final AnyBlockMatcher INSTANCE;

	@Override
	public boolean apply(Level levelin, BlockPos blockPos) {
		// Ignores both the level and the position, so it never rejects a position, whatever the
		// level holds.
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

	static {
		INSTANCE = new AnyBlockMatcher();
	}

}
