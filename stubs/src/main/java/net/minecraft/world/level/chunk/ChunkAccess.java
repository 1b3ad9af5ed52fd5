// Stand-in for Minecraft's net.minecraft.world.level.chunk.ChunkAccess, written from this mod's calls; not the real class.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.state.BlockState;

/** A chunk column: sections from the minimum build height up. */
public abstract class ChunkAccess {
    protected final ChunkPos chunkPos;
    protected final int minY;
    protected final LevelChunkSection[] sections;

    protected ChunkAccess(ChunkPos pos, int minY, int height) {
        this.chunkPos = pos;
        this.minY = minY;
        this.sections = new LevelChunkSection[height >> 4];
        for (int i = 0; i < sections.length; i++) sections[i] = new LevelChunkSection();
    }

    /** getPos */
    public ChunkPos m_7697_() { return chunkPos; }
    /** getSectionIndex(y) */
    public int m_151564_(int y) { return (y >> 4) - (minY >> 4); }
    /** getSection(index) */
    public LevelChunkSection m_183278_(int index) { return sections[index]; }
    /** getSections */
    public LevelChunkSection[] m_7103_() { return sections; }

    /** getBlockState */
    public BlockState m_8055_(BlockPos pos) {
        int i = m_151564_(pos.m_123342_());
        if (i < 0 || i >= sections.length) return net.minecraft.world.level.block.Blocks.f_50016_.m_49966_();
        return sections[i].m_62982_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
    }

    /** writes a state without side effects; gives the old one */
    protected BlockState rawSet(BlockPos pos, BlockState state) {
        int i = m_151564_(pos.m_123342_());
        if (i < 0 || i >= sections.length) return null;
        return sections[i].m_62991_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), state, false);
    }
}
