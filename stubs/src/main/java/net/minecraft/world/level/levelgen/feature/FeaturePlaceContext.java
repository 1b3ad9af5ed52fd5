// Stand-in for Minecraft's net.minecraft.world.level.levelgen.feature.FeaturePlaceContext, written from this mod's calls; not the real class.
package net.minecraft.world.level.levelgen.feature;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

/** Where and with what a feature is placed. */
public class FeaturePlaceContext<FC extends FeatureConfiguration> {
    private final Optional<ConfiguredFeature<?, ?>> topFeature;
    private final WorldGenLevel level;
    private final RandomSource random;
    private final BlockPos origin;
    private final FC config;

    /**
     * Unlike Minecraft, which keeps the chunk generator for the feature to read, this stub drops
     * that argument.
     */
    public FeaturePlaceContext(Optional<ConfiguredFeature<?, ?>> topFeature, WorldGenLevel level, Object chunkGenerator, RandomSource random, BlockPos origin, FC config) {
        this.topFeature = topFeature;
        this.level = level;
        this.random = random;
        this.origin = origin;
        this.config = config;
    }

    /** level */
    public WorldGenLevel m_159774_() { return level; }
    /** origin */
    public BlockPos m_159777_() { return origin; }
    /** random */
    public RandomSource m_225041_() { return random; }
    /** config */
    public FC m_159778_() { return config; }
    /** topFeature */
    public Optional<ConfiguredFeature<?, ?>> m_190935_() { return topFeature; }
}
