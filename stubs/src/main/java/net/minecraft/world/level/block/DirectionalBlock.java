// Stand-in for Minecraft's net.minecraft.world.level.block.DirectionalBlock, written from this mod's calls; not the real class.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

/** A block facing one of the six directions; subclasses add FACING to their states. */
public abstract class DirectionalBlock extends Block {
    /** FACING */
    public static final DirectionProperty f_52588_ = BlockStateProperties.f_61372_;

    protected DirectionalBlock(BlockBehaviour.Properties p) { super(p); }
}
