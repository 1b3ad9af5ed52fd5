// Stand-in for Minecraft's net.minecraft.world.level.chunk.LevelChunk, written from this mod's calls; not the real class.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/** A loaded chunk of a level: block states plus the block entities in it. */
public class LevelChunk extends ChunkAccess {
    private final Level level;
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private boolean unsaved;

    public LevelChunk(Level level, ChunkPos pos) {
        super(pos, level.m_141937_(), level.m_151558_() - level.m_141937_());
        this.level = level;
    }

    public Level getLevel() { return level; }
    public Map<BlockPos, BlockEntity> blockEntities() { return blockEntities; }

    /** setUnsaved */
    public void m_8092_(boolean u) { unsaved = u; }
    /** isUnsaved */
    public boolean m_6344_() { return unsaved; }

    public net.minecraft.world.level.block.state.BlockState setRaw(BlockPos pos, net.minecraft.world.level.block.state.BlockState state) {
        unsaved = true;
        return rawSet(pos, state);
    }
}
