/*
 * A plain block type that passes its properties straight to Block unchanged.
 */
package us.bridanix.supertech.blocks;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class GemBlock extends Block {

	public GemBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}

}
