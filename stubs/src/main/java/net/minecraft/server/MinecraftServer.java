// Stand-in for Minecraft's net.minecraft.server.MinecraftServer, written from this mod's calls; not the real class.
package net.minecraft.server;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

/** The server: its levels by dimension, its players and the recipes it loaded. */
public class MinecraftServer {
    private final File worldDir;
    private final RecipeManager recipeManager;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final List<ServerPlayer> players = new ArrayList<>();
    /** the Forge persistent data of each player who logged out, by name, given back when they log in again */
    private final Map<String, net.minecraft.nbt.CompoundTag> savedPlayers = new java.util.HashMap<>();

    /** a server whose world is saved under worldDir */
    public MinecraftServer(File worldDir, RecipeManager recipeManager) {
        this.worldDir = worldDir;
        this.recipeManager = recipeManager;
    }

    /** makes the level of a dimension; the overworld keeps its data in <world>/data, others in <world>/<dimension path>/data */
    public ServerLevel createLevel(ResourceKey<Level> dimension, long seed) {
        if (levels.containsKey(dimension)) throw new IllegalStateException("Level " + dimension + " exists already");
        File dir = dimension == Level.f_46428_ ? worldDir : new File(worldDir, dimension.m_135782_().m_135815_());
        ServerLevel level = new ServerLevel(this, dimension, seed, new File(dir, "data"));
        levels.put(dimension, level);
        return level;
    }

    /** getLevel(dimension), null where the server has none */
    public ServerLevel m_129880_(ResourceKey<Level> dimension) { return levels.get(dimension); }
    public ServerLevel overworld() { return levels.get(Level.f_46428_); }
    public Iterable<ServerLevel> levels() { return Collections.unmodifiableCollection(levels.values()); }
    /** getRecipeManager */
    public RecipeManager m_129894_() { return recipeManager; }

    /** the players logged in */
    public List<ServerPlayer> players() { return Collections.unmodifiableList(players); }

    /** logs a new player into a level; its connection is not yet joined to a client */
    public ServerPlayer login(String name, ServerLevel level) {
        ServerPlayer p = new ServerPlayer(this, level, name);
        if (savedPlayers.containsKey(name)) p.getPersistentData().m_128391_(savedPlayers.get(name).m_6426_());
        players.add(p);
        return p;
    }

    /** logs a player out */
    public void logout(ServerPlayer p) {
        players.remove(p);
        savedPlayers.put(p.name(), p.getPersistentData().m_6426_());
    }

    /** saves the saved data of every level */
    public void saveAll() { levels.values().forEach(ServerLevel::save); }

    public File worldDir() { return worldDir; }
}
