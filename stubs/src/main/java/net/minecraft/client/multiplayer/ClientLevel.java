// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel, written from this mod's calls; not the real class.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

/** The client's copy of a level; its recipes are those the server sent (the launcher hands them over). */
public class ClientLevel extends Level {
    private final RecipeManager recipeManager;

    public ClientLevel(ResourceKey<Level> dimension, RecipeManager recipeManager) {
        super(true, dimension);
        this.recipeManager = recipeManager;
    }

    /** getRecipeManager */
    @Override
    public RecipeManager m_7465_() { return recipeManager; }
}
