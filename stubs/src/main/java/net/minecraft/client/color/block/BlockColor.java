// Stand-in for Minecraft's net.minecraft.client.color.block.BlockColor, written from this mod's calls; not the real class.
package net.minecraft.client.color.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;

/** Tints a block's texture layers. */
@FunctionalInterface
public interface BlockColor {
    /** getColor(state, level, pos, tintIndex): an RGB colour */
    int m_92566_(BlockState state, BlockAndTintGetter level, BlockPos pos, int tintIndex);
}
