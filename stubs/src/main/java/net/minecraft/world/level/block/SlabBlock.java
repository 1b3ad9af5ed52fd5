// Stand-in for Minecraft's net.minecraft.world.level.block.SlabBlock, written from this mod's calls; not the real class.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class SlabBlock extends Block {
    public SlabBlock(BlockBehaviour.Properties p) { super(p); }
}
