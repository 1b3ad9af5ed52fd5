/*
 * A block that forwards its properties to Block and keeps, in a public final field, the ModRocks
 * value it was built with.
 */
package us.bridanix.supertech.blocks;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

import us.bridanix.supertech.registration.ModRocks;

@SuppressWarnings("ALL")
public class SmoothRockBlock extends Block {

    public final ModRocks type;

    public SmoothRockBlock(BlockBehaviour.Properties properties, ModRocks type) {
        super(properties);
        this.type = type;
    }

}
