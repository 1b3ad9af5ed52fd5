// Stand-in for Minecraft's net.minecraft.world.level.block.LayeredCauldronBlock, written from this mod's calls; not the real class.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/** A cauldron holding one to three levels of water. */
public class LayeredCauldronBlock extends Block {
    /** LEVEL (1..3) */
    public static final IntegerProperty f_153514_ = BlockStateProperties.f_61418_;

    public LayeredCauldronBlock(BlockBehaviour.Properties p) {
        super(p);
        m_49959_(f_49792_.m_61090_().m_61124_(f_153514_, 1));
    }

    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(f_153514_); }
}
