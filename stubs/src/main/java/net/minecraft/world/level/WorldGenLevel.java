// Stand-in for Minecraft's net.minecraft.world.level.WorldGenLevel, written from this mod's calls; not the real class.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.chunk.ChunkAccess;

/** The level a world-generation feature writes into. */
public interface WorldGenLevel extends LevelAccessor {
    /** getSeed */
    long m_7328_();
    /** getChunk(pos) */
    ChunkAccess m_46865_(BlockPos pos);
}
