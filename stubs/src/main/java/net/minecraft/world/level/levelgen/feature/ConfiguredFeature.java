// Stand-in for Minecraft's net.minecraft.world.level.levelgen.feature.ConfiguredFeature, written from this mod's calls; not the real class.
package net.minecraft.world.level.levelgen.feature;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

/** A feature with its settings. */
public record ConfiguredFeature<FC extends FeatureConfiguration, F extends Feature<FC>>(F feature, FC config) {
    /** feature */
    public F m_65381_() { return feature; }
    /** config */
    public FC m_65382_() { return config; }
    /** place */
    public boolean m_224953_(WorldGenLevel level, Object generator, RandomSource random, BlockPos origin) {
        return feature.m_142674_(new FeaturePlaceContext<>(Optional.empty(), level, generator, random, origin, config));
    }
}
