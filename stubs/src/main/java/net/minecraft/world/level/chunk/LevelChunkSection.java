// Stand-in for Minecraft's net.minecraft.world.level.chunk.LevelChunkSection, written from this mod's calls; not the real class.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** A 16x16x16 cube of block states. */
public class LevelChunkSection {
    private final BlockState[] states = new BlockState[4096];
    private int nonAir;

    public LevelChunkSection() {
        java.util.Arrays.fill(states, Blocks.f_50016_.m_49966_());
    }

    private static int index(int x, int y, int z) { return (y & 15) << 8 | (z & 15) << 4 | (x & 15); }

    /** getBlockState(x, y, z), local coordinates */
    public BlockState m_62982_(int x, int y, int z) { return states[index(x, y, z)]; }

    /** setBlockState(x, y, z, state, lock): gives the state that was there */
    public BlockState m_62991_(int x, int y, int z, BlockState state, boolean lock) {
        int i = index(x, y, z);
        BlockState old = states[i];
        if (!old.m_60795_()) nonAir--;
        if (!state.m_60795_()) nonAir++;
        states[i] = state;
        return old;
    }

    /** setBlockState(x, y, z, state) */
    public BlockState m_62986_(int x, int y, int z, BlockState state) { return m_62991_(x, y, z, state, true); }

    /** hasOnlyAir */
    public boolean m_188008_() { return nonAir == 0; }
}
