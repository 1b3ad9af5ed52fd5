// Stand-in for Minecraft's net.minecraft.data.worldgen.placement.PlacementUtils, written from this mod's calls; not the real class.
package net.minecraft.data.worldgen.placement;

import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.placement.PlacementModifier;
import net.minecraftforge.registries.ForgeRegistries;

/** Registers placed features into the built-in registry. */
public class PlacementUtils {
    /** register(name, feature, modifiers...) */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Holder<PlacedFeature> m_206513_(String name, Holder<? extends ConfiguredFeature<?, ?>> feature, PlacementModifier... modifiers) {
        Registry<PlacedFeature> registry = ForgeRegistries.vanilla(Registry.f_194567_);
        return registry.add(new ResourceLocation(name), new PlacedFeature((Holder) feature, List.of(modifiers)));
    }
}
