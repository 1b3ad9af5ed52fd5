/*
 * Another plain block type; its constructor only forwards the given properties to Block.
 */
package us.bridanix.supertech.blocks;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class OreBlock extends Block {

    public OreBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

}
