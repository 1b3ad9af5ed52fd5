// Stand-in for Minecraft's net.minecraft.client.renderer.ItemBlockRenderTypes, written from this mod's calls; not the real class.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** Which render type each block's chunk geometry goes into (solid unless set). */
public class ItemBlockRenderTypes {
    private static final Map<Block, RenderType> BLOCK_LAYERS = new HashMap<>();

    public static synchronized void setRenderLayer(Block block, RenderType type) {
        if (block == null) throw new NullPointerException("block");
        BLOCK_LAYERS.put(block, type);
    }

    /** getChunkRenderType */
    public static synchronized RenderType m_109282_(BlockState state) {
        return BLOCK_LAYERS.getOrDefault(state.m_60734_(), RenderType.m_110451_());
    }
}
