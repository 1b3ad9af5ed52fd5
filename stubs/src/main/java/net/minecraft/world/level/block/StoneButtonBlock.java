// Stand-in for Minecraft's net.minecraft.world.level.block.StoneButtonBlock, written from this mod's calls; not the real class.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** A stone button. */
public class StoneButtonBlock extends Block {
    public StoneButtonBlock(BlockBehaviour.Properties p) { super(p); }
}
