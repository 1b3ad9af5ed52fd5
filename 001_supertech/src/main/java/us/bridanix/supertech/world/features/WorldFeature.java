/*
 * Holds the deferred registration of StoneGenFeature as geology in the supertech namespace, plus
 * the placed form built from it.
 */
package us.bridanix.supertech.world.features;

import net.minecraft.core.Holder;
import net.minecraft.data.worldgen.features.FeatureUtils;
import net.minecraft.data.worldgen.placement.PlacementUtils;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class WorldFeature
{
    public static final DeferredRegister<Feature<?>> FEATURES = DeferredRegister.create(ForgeRegistries.FEATURES, "supertech");

    /**
     * The supplier runs only when FEATURES fires its registration, so stoneGen.get() yields the
     * instance only after that.
     */
    public static final RegistryObject<StoneGenFeature> stoneGen = FEATURES.register("geology", () -> new StoneGenFeature(NoneFeatureConfiguration.f_67815_));
    public static ConfiguredFeature<NoneFeatureConfiguration, ?> configuredStoneGen;

    public static Holder<PlacedFeature> GEOLOGY_GEN;

    /**
     * Call this only after FEATURES has registered its entries, because stoneGen.get() is used
     * here; GEOLOGY_GEN stays null until this runs.
     */
    public static void registerConfiguredFeatures() {
        var holder = FeatureUtils.m_206485_("geology", stoneGen.get());
        GEOLOGY_GEN = PlacementUtils.m_206513_("geology", holder);
    }
}
