// Stand-in for Minecraft's net.minecraft.data.worldgen.features.FeatureUtils, written from this mod's calls; not the real class.
package net.minecraft.data.worldgen.features;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraftforge.registries.ForgeRegistries;

/** Registers configured features into the built-in registry. */
public class FeatureUtils {
    /** register(name, feature): with no settings */
    public static Holder<ConfiguredFeature<NoneFeatureConfiguration, ?>> m_206485_(String name, Feature<NoneFeatureConfiguration> feature) {
        return m_206488_(name, feature, NoneFeatureConfiguration.f_67816_);
    }

    /** register(name, feature, config) */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <FC extends FeatureConfiguration, F extends Feature<FC>> Holder<ConfiguredFeature<FC, ?>> m_206488_(String name, F feature, FC config) {
        Registry registry = ForgeRegistries.vanilla(Registry.f_122881_);
        return (Holder) registry.add(new ResourceLocation(name), new ConfiguredFeature<>(feature, config));
    }
}
