/*
 * Queues the mod's fluids on a Forge deferred register under the supertech namespace, each as a
 * flowing/source pair. The static block runs once, when the class is first loaded, and calls one
 * of two helpers per fluid. registerSimpleFluid builds SimpleFluid variants from a name, two
 * suppliers and a packed colour; registerBlockFluid builds ForgeFlowingFluid variants from a
 * properties factory. The factories link each fluid to its ModFluids fields, bucket and ModBlocks
 * block only through suppliers or registry objects, so nothing is resolved at class load. Entries
 * are created only after FLUIDS is attached to an event bus and the fluid registry event fires.
 */
package us.bridanix.supertech.registration;

import java.awt.Color;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.fluids.FluidAttributes;
import net.minecraftforge.fluids.ForgeFlowingFluid;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

import us.bridanix.supertech.api.registries.ModBlocks;
import us.bridanix.supertech.api.registries.ModFluids;
import us.bridanix.supertech.fluids.SimpleFluid;

public class FluidRegistration {
    /**
     * This field is declared above the static block because static initializers run in textual
     * order. If the block came first, the helpers would call register on a null FLUIDS and class
     * loading would fail.
     */
    public static final DeferredRegister<Fluid> FLUIDS =
            DeferredRegister.create(ForgeRegistries.FLUIDS, "supertech");


    /**
     * The properties supplier is called separately inside each queued lambda, so the flowing and
     * source fluids each get their own Properties object, built at registry time rather than now.
     * The flowing variant is named name + "_flowing", so crude_oil_flowing sits beside crude_oil.
     */
    private static void registerBlockFluid(String name, Supplier<? extends ForgeFlowingFluid.Properties> properties) {
        FLUIDS.register(name+"_flowing", () -> new ForgeFlowingFluid.Flowing(properties.get()));
        FLUIDS.register(name, () -> new ForgeFlowingFluid.Source(properties.get()));
    }
    /**
     * Like registerBlockFluid, source and flowing are read from ModFluids only when a fluid asks
     * for them, after the registry has filled those fields.
     */
    private static void registerSimpleFluid(String name, Supplier<? extends FlowingFluid> source, Supplier<? extends FlowingFluid> flowing, int color) {
        // Both variants receive the same name, suppliers and colour, and only the class differs.
        // The flowing one is queued first, under name + "_flowing".
        FLUIDS.register(name+"_flowing", () -> new SimpleFluid.Flowing(name, source, flowing, color));
        FLUIDS.register(name, () -> new SimpleFluid.Source(name, source, flowing, color));
    }


    static {
        // Simple Fluids
        registerSimpleFluid("steam", () -> ModFluids.steam, () -> ModFluids.steam_flowing, 0xFFD6EBEB);
        // Adding a simple fluid needs a matching source field and _flowing field in ModFluids,
        // because these suppliers read those fields directly.
        registerSimpleFluid("battery_acid", () -> ModFluids.battery_acid, () -> ModFluids.battery_acid_flowing, 0xFFCDD28F);

        // Block + Fluid Registration
        registerBlockFluid("crude_oil", FluidRegistration::makeCrudeOilProperties);
        // These are method references rather than ready Properties objects, so each factory runs
        // only inside the queued supplier and not during class loading.
        registerBlockFluid("fuel_oil", FluidRegistration::makeFuelOilProperties);
        registerBlockFluid("diesel_oil", FluidRegistration::makeDieselOilProperties);
        registerBlockFluid("kerosene", FluidRegistration::makeKeroseneProperties);
        registerBlockFluid("lubricant", FluidRegistration::makeLubricantProperties);
        registerBlockFluid("lpg", FluidRegistration::makeLPGProperties);
        registerBlockFluid("gasoline", FluidRegistration::makeGasolineProperties);
    }


    /**
     * All seven factories share the water textures, the overlay, density 960 and temperature 273.
     * They differ only in colour and in which ModFluids, ModItems and ModBlocks entries they name.
     * Crude oil alone takes its colour from Color.DARK_GRAY.getRGB() instead of a hex literal.
     */
    private static ForgeFlowingFluid.Properties makeCrudeOilProperties() {
        // The first two suppliers tie this Properties to the still and flowing fluids held in
        // ModFluids, which is how the Source and Flowing objects built from it refer to each
        // other.
        return new ForgeFlowingFluid.Properties(
                () -> ModFluids.crude_oil, () -> ModFluids.crude_oil_flowing,
                FluidAttributes.builder(new ResourceLocation("minecraft:block/water_still"), new ResourceLocation("minecraft:block/water_flow"))
                        .overlay(new ResourceLocation("minecraft:block/water_overlay"))
                        .density(960)
                        .temperature(273)
                        .color(Color.DARK_GRAY.getRGB())
        )
                .bucket(ModItems.CRUDE_OIL_BUCKET)
                .block(() -> ModBlocks.crude_oil);
    }
    /**
     * This uses the same template as crude oil. Copying it for a new fluid means changing five
     * references: the two ModFluids suppliers, the colour, the bucket and the block.
     */
    private static ForgeFlowingFluid.Properties makeFuelOilProperties() {
        return new ForgeFlowingFluid.Properties(
                () -> ModFluids.fuel_oil, () -> ModFluids.fuel_oil_flowing,
                FluidAttributes.builder(new ResourceLocation("minecraft:block/water_still"), new ResourceLocation("minecraft:block/water_flow"))
                        .overlay(new ResourceLocation("minecraft:block/water_overlay"))
                        .density(960)
                        .temperature(273)
                        .color(0xFFEA5D5D)
        )
                .bucket(ModItems.FUEL_OIL_BUCKET)
                .block(() -> ModBlocks.fuel_oil);
    }
    private static ForgeFlowingFluid.Properties makeDieselOilProperties() {
        return new ForgeFlowingFluid.Properties(
                () -> ModFluids.diesel_oil, () -> ModFluids.diesel_oil_flowing,
                FluidAttributes.builder(new ResourceLocation("minecraft:block/water_still"), new ResourceLocation("minecraft:block/water_flow"))
                        .overlay(new ResourceLocation("minecraft:block/water_overlay"))
                        .density(960)
                        .temperature(273)
                        .color(0xFF4E2828)
        )
                .bucket(ModItems.DIESEL_OIL_BUCKET)
                .block(() -> ModBlocks.diesel_oil);
    }
    private static ForgeFlowingFluid.Properties makeKeroseneProperties() {
        return new ForgeFlowingFluid.Properties(
                () -> ModFluids.kerosene, () -> ModFluids.kerosene_flowing,
                FluidAttributes.builder(new ResourceLocation("minecraft:block/water_still"), new ResourceLocation("minecraft:block/water_flow"))
                        .overlay(new ResourceLocation("minecraft:block/water_overlay"))
                        .density(960)
                        .temperature(273)
                        .color(0xFFD9D297)
        )
                .bucket(ModItems.KEROSENE_BUCKET)
                .block(() -> ModBlocks.kerosene);
    }
    private static ForgeFlowingFluid.Properties makeLubricantProperties() {
        return new ForgeFlowingFluid.Properties(
                () -> ModFluids.lubricant, () -> ModFluids.lubricant_flowing,
                FluidAttributes.builder(new ResourceLocation("minecraft:block/water_still"), new ResourceLocation("minecraft:block/water_flow"))
                        .overlay(new ResourceLocation("minecraft:block/water_overlay"))
                        .density(960)
                        .temperature(273)
                        .color(0xFFA2D997)
        )
                .bucket(ModItems.LUBRICANT_BUCKET)
                .block(() -> ModBlocks.lubricant);
    }
    private static ForgeFlowingFluid.Properties makeLPGProperties() {
        return new ForgeFlowingFluid.Properties(
                () -> ModFluids.lpg, () -> ModFluids.lpg_flowing,
                FluidAttributes.builder(new ResourceLocation("minecraft:block/water_still"), new ResourceLocation("minecraft:block/water_flow"))
                        .overlay(new ResourceLocation("minecraft:block/water_overlay"))
                        .density(960)
                        .temperature(273)
                        .color(0xFFDAD3D8)
        )
                .bucket(ModItems.LPG_BUCKET)
                .block(() -> ModBlocks.lpg);
    }
    private static ForgeFlowingFluid.Properties makeGasolineProperties() {
        return new ForgeFlowingFluid.Properties(
                () -> ModFluids.gasoline, () -> ModFluids.gasoline_flowing,
                FluidAttributes.builder(new ResourceLocation("minecraft:block/water_still"), new ResourceLocation("minecraft:block/water_flow"))
                        .overlay(new ResourceLocation("minecraft:block/water_overlay"))
                        .density(960)
                        .temperature(273)
                        .color(0xFF916F51)
        )
                .bucket(ModItems.GASOLINE_BUCKET)
                .block(() -> ModBlocks.gasoline);
    }
}
