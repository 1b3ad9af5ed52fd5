// Stand-in for Minecraft's net.minecraft.world.level.biome.Biome, written from this mod's calls; not the real class.
package net.minecraft.world.level.biome;

/** A biome; the stand-in's levels have one plain biome. */
public class Biome {
    public Biome() {}
}
