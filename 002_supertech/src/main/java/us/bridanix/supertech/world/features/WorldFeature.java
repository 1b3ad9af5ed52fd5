/*
 * Registers the geology feature under the supertech namespace through a deferred register. When
 * registerConfiguredFeatures is called, it builds and registers a configured form of that feature
 * and a placed feature from it. That call needs stoneGen to be created first, because it calls
 * get() on it.
 */
package us.bridanix.supertech.world.features;

import net.minecraft.core.Registry;
import net.minecraft.data.BuiltinRegistries;
import net.minecraft.data.worldgen.placement.PlacementUtils;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class WorldFeature {

    public static final DeferredRegister<Feature<?>> FEATURES = DeferredRegister.create(ForgeRegistries.FEATURES, "supertech");

    public static final RegistryObject<StoneGenFeature> stoneGen = FEATURES.register("geology", () -> new StoneGenFeature(NoneFeatureConfiguration.f_67815_));


    /**
     * Null until registerConfiguredFeatures runs.
     */
    public static ConfiguredFeature<NoneFeatureConfiguration, ?> configuredStoneGen;

    public static PlacedFeature GEOLOGY_GEN;

    public static void registerConfiguredFeatures() {
        configuredStoneGen = register("geo", stoneGen.get());

        // Registers the placed feature as geology_generation from the configured feature, passing
        // nothing else.
        GEOLOGY_GEN = PlacementUtils.m_195368_("geology_generation",
                configuredStoneGen.m_190823_());
    }

    private static ConfiguredFeature<NoneFeatureConfiguration, ?> register(String name, Feature<NoneFeatureConfiguration> feature) {
        // Wraps the feature in a fresh empty configuration and registers it as supertech:name in a
        // built-in registry.
        return Registry.m_122965_(BuiltinRegistries.f_123861_, new ResourceLocation("supertech", name), feature.m_65815_(new NoneFeatureConfiguration()));
    }
}
