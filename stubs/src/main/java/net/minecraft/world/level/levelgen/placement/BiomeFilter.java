// Stand-in for Minecraft's net.minecraft.world.level.levelgen.placement.BiomeFilter, written from this mod's calls; not the real class.
package net.minecraft.world.level.levelgen.placement;

/** Keeps a placement only in biomes whose features list it. */
public class BiomeFilter extends PlacementModifier {
    private static final BiomeFilter INSTANCE = new BiomeFilter();
    /** BiomeFilter.biome */
    public static BiomeFilter m_191561_() { return INSTANCE; }
}
