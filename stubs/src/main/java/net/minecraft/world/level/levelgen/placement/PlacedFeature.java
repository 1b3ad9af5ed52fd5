// Stand-in for Minecraft's net.minecraft.world.level.levelgen.placement.PlacedFeature, written from this mod's calls; not the real class.
package net.minecraft.world.level.levelgen.placement;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

/** A configured feature with its placement rules. */
public record PlacedFeature(Holder<ConfiguredFeature<?, ?>> feature, List<PlacementModifier> placement) {
    /** place at an origin (the stand-in's chunk generator places it once per chunk, at the chunk's corner) */
    public boolean m_226357_(WorldGenLevel level, Object generator, RandomSource random, BlockPos origin) {
        return feature.m_203334_().m_224953_(level, generator, random, origin);
    }
}
