// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel, written from this mod's calls; not the real class.
package net.minecraft.server.level;

import java.io.File;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.storage.DimensionDataStorage;

/** A level on the server: its server, world seed and saved data. */
public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final long seed;
    private final DimensionDataStorage dataStorage;

    /** a level of the server; its saved data lives in dataFolder */
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed, File dataFolder) {
        super(false, dimension);
        this.server = server;
        this.seed = seed;
        this.dataStorage = new DimensionDataStorage(dataFolder);
    }

    /** getServer */
    @Override public MinecraftServer m_7654_() { return server; }
    /** getSeed */
    @Override public long m_7328_() { return seed; }
    /** getChunk(pos) */
    @Override public ChunkAccess m_46865_(BlockPos pos) { return m_46745_(pos); }
    /** getDataStorage */
    public DimensionDataStorage m_8895_() { return dataStorage; }
    /** getRecipeManager: the server's */
    @Override public RecipeManager m_7465_() { return server.m_129894_(); }

    /** the server's players in this level */
    public List<ServerPlayer> players() {
        return server.players().stream().filter(p -> p.f_19853_ == this).toList();
    }

    /** one game tick: every ticking block entity runs once, then the game time advances */
    public void tick() { tickBlockEntities(); }

    /** writes the changed saved data to their files */
    public void save() { dataStorage.save(); }
}
