// Stand-in for Minecraft's net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration, written from this mod's calls; not the real class.
package net.minecraft.world.level.levelgen.feature.configurations;

import com.mojang.serialization.Codec;

/** No settings. */
public class NoneFeatureConfiguration implements FeatureConfiguration {
    /** INSTANCE */
    public static final NoneFeatureConfiguration f_67816_ = new NoneFeatureConfiguration();
    /** CODEC */
    public static final Codec<NoneFeatureConfiguration> f_67815_ = Codec.unit(f_67816_);
}
