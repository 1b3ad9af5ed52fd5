package us.bridanix.supertech.transport;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;

/**
 * Saves every block entity of a level to its tag and loads it back, as a level saved and loaded again
 * does: the chunks unloading tell each block entity so before it is removed.
 */
public final class Reload {
    private Reload() {}

    public static void saveAndLoad(ServerLevel level) {
        List<CompoundTag> saved = new ArrayList<>();
        for (LevelChunk chunk : level.loadedChunks()) {
            for (BlockEntity be : chunk.blockEntities().values()) saved.add(be.m_187480_());
            chunk.blockEntities().values().forEach(BlockEntity::onChunkUnloaded);
        }
        for (CompoundTag tag : saved) {
            net.minecraft.core.BlockPos pos = new net.minecraft.core.BlockPos(tag.m_128451_("x"), tag.m_128451_("y"), tag.m_128451_("z"));
            level.m_46747_(pos);
            BlockEntity be = BlockEntity.m_155241_(pos, level.m_8055_(pos), tag);
            if (be != null) level.m_151523_(be);
        }
    }
}
