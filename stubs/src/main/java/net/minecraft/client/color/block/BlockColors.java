// Stand-in for Minecraft's net.minecraft.client.color.block.BlockColors, written from this mod's calls; not the real class.
package net.minecraft.client.color.block;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** The block colour handlers, one per block. */
public class BlockColors {
    private final Map<Block, BlockColor> colors = new HashMap<>();

    /** register(color, blocks...) */
    public void m_92589_(BlockColor color, Block... blocks) {
        for (Block block : blocks) colors.put(java.util.Objects.requireNonNull(block, "block"), color);
    }

    /** getColor(state, level, pos, tintIndex): the handler's colour, or -1 (no tint) where the block has none */
    public int m_92577_(BlockState state, BlockAndTintGetter level, BlockPos pos, int tintIndex) {
        BlockColor color = colors.get(state.m_60734_());
        return color == null ? -1 : color.m_92566_(state, level, pos, tintIndex);
    }
}
