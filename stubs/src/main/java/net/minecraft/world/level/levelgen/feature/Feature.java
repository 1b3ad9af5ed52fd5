// Stand-in for Minecraft's net.minecraft.world.level.levelgen.feature.Feature, written from this mod's calls; not the real class.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

/** World generation that places blocks around an origin. */
public abstract class Feature<FC extends FeatureConfiguration> {
    private final Codec<FC> configCodec;

    public Feature(Codec<FC> codec) { this.configCodec = codec; }

    /** place */
    public abstract boolean m_142674_(FeaturePlaceContext<FC> ctx);

    /** setBlock (feature helper): without neighbour updates */
    protected void m_5974_(LevelAccessor level, BlockPos pos, BlockState state) { level.m_7731_(pos, state, 3); }

    /** configured */
    public ConfiguredFeature<FC, ?> m_65815_(FC config) { return new ConfiguredFeature<>(this, config); }

    public Codec<FC> configCodec() { return configCodec; }
}
