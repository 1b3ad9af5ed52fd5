// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayerGameMode, written from this mod's calls; not the real class.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

/** How a player on the server acts on blocks. */
public class ServerPlayerGameMode {
    protected ServerLevel level;
    protected final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
        this.level = (ServerLevel) player.f_19853_;
    }

    public void setLevel(ServerLevel level) { this.level = level; }

    /**
     * destroyBlock: the player breaks the block at pos. The block is told first (playerWillDestroy),
     * then the position takes the fluid's own block or air, which runs the old block's onRemove and
     * the neighbour updates. The stand-in has no loot tables, so the block itself drops nothing.
     */
    public boolean m_9280_(BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        if (state.m_60795_()) return false;
        Block block = state.m_60734_();
        block.m_5707_(level, pos, state, player);
        FluidState fluid = level.m_6425_(pos);
        return level.m_7731_(pos, fluid.m_76188_(), 3);
    }
}
