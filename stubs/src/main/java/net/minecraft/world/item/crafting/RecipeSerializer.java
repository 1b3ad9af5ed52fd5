// Stand-in for Minecraft's net.minecraft.world.item.crafting.RecipeSerializer, written from this mod's calls; not the real class.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

/** Reads a recipe from JSON and moves it over the network. */
public interface RecipeSerializer<T extends Recipe<?>> {
    /** fromJson */
    T m_6729_(ResourceLocation id, JsonObject json);
    /** fromNetwork */
    T m_8005_(ResourceLocation id, FriendlyByteBuf buf);
    /** toNetwork */
    void m_6178_(FriendlyByteBuf buf, T recipe);
}
