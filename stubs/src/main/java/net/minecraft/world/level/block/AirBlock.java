// Stand-in for Minecraft's net.minecraft.world.level.block.AirBlock, written from this mod's calls; not the real class.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class AirBlock extends Block {
    public AirBlock(BlockBehaviour.Properties p) { super(p); }
    @Override public RenderShape m_7514_(net.minecraft.world.level.block.state.BlockState state) { return RenderShape.INVISIBLE; }
}
