// Stand-in for Minecraft's net.minecraft.world.level.block.HorizontalDirectionalBlock, written from this mod's calls; not the real class.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

/** A block facing one of the four horizontal directions; subclasses add FACING to their states. */
public abstract class HorizontalDirectionalBlock extends Block {
    /** FACING */
    public static final DirectionProperty f_54117_ = BlockStateProperties.f_61374_;

    protected HorizontalDirectionalBlock(BlockBehaviour.Properties p) { super(p); }
}
