// Stand-in for Minecraft's net.minecraft.world.item.crafting.RecipeType, written from this mod's calls; not the real class.
package net.minecraft.world.item.crafting;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/** A kind of recipe. */
public interface RecipeType<T extends Recipe<?>> {
    /** CRAFTING */
    RecipeType<Recipe<?>> f_44107_ = register("crafting");
    /** SMELTING */
    RecipeType<Recipe<?>> f_44108_ = register("smelting");
    /** BLASTING */
    RecipeType<Recipe<?>> f_44109_ = register("blasting");

    /** RecipeType.register(name) */
    static <T extends Recipe<?>> RecipeType<T> register(String name) {
        RecipeType<T> t = new RecipeType<>() {
            @Override public String toString() { return name; }
        };
        ForgeRegistries.RECIPE_TYPES.register(new ResourceLocation(name), t);
        return t;
    }

    /** RecipeType.simple(id) */
    static <T extends Recipe<?>> RecipeType<T> simple(ResourceLocation id) {
        String name = id.toString();
        return new RecipeType<>() {
            @Override public String toString() { return name; }
        };
    }
}
