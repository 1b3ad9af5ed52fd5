/*
 * Matches a position when the block the level reports there equals any block in a fixed list; the
 * first listed block supplies the example state.
 */
package us.bridanix.supertech.multiblock.matcher;

import java.util.Arrays;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class DirectBlockMatcher extends BlockMatcher {

	private final Block[] check;

	public DirectBlockMatcher(Block... whichBlock) {
		check = whichBlock;
	}

	@Override
	public boolean apply(Level levelin, BlockPos blockPos) {
		for (Block b : check) {
			// The state is fetched again for each candidate, and a matcher built with no blocks
			// always returns false.
			if (Objects.equals(b, levelin.m_8055_(blockPos).m_60734_())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public BlockState getExample() {
		// With an empty list this throws ArrayIndexOutOfBoundsException.
		return check[0].m_49966_();
	}

	@Override
	public String toString() {
		return Arrays.toString(check);
	}

}
