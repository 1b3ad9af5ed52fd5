// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel, written from this mod's calls; not the real class.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

/**
 * The client's copy of a level; its recipes are those the server sent (the launcher hands them over).
 * Client and server share one process in the stand-in, so where the launcher joins it to the server's
 * level, the client reads that level's blocks and block entities instead of a synced copy.
 */
public class ClientLevel extends Level {
    private final RecipeManager recipeManager;
    private Level source;

    public ClientLevel(ResourceKey<Level> dimension, RecipeManager recipeManager) {
        super(true, dimension);
        this.recipeManager = recipeManager;
    }

    /** the server level whose blocks this client level shows */
    public void setSource(Level level) { source = level; }

    @Override
    public net.minecraft.world.level.block.state.BlockState m_8055_(net.minecraft.core.BlockPos pos) {
        return source != null ? source.m_8055_(pos) : super.m_8055_(pos);
    }

    @Override
    public net.minecraft.world.level.block.entity.BlockEntity m_7702_(net.minecraft.core.BlockPos pos) {
        return source != null ? source.m_7702_(pos) : super.m_7702_(pos);
    }

    /** getRecipeManager */
    @Override
    public RecipeManager m_7465_() { return recipeManager; }
}
