/*
 * Declares the mod's fluids on a deferred Forge fluid register under the "supertech" namespace: a
 * flowing and a source variant for steam and for each of seven oils and fuels. Steam takes its
 * behaviour from SteamFluid's own classes. The other seven are built from ForgeFlowingFluid with
 * one properties factory per fluid, which ties the source and flowing variants together and links
 * them to a bucket item in ModItems and a block in ModBlocks. Every registration is a supplier, so
 * no fluid object is built until the register runs those suppliers.
 */
package us.bridanix.supertech.registries;

import java.awt.Color;

import net.minecraft.fluid.FlowingFluid;
import net.minecraft.fluid.Fluid;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fluids.FluidAttributes;
import net.minecraftforge.fluids.ForgeFlowingFluid;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

import us.bridanix.supertech.fluids.SteamFluid;

public class ModFluids {

    /**
     * Must stay above every register call. Static fields initialise in textual order, so a
     * register call placed earlier would find FLUIDS still null.
     */
    public static final DeferredRegister<Fluid> FLUIDS = DeferredRegister.create(ForgeRegistries.FLUIDS, "supertech");

    // Steam

    public static final RegistryObject<FlowingFluid> STEAM_FLOWING = FLUIDS.register("steam_flowing", SteamFluid.Flowing::new);
    /**
     * Steam uses SteamFluid.Source and SteamFluid.Flowing directly instead of a properties
     * factory, so its attributes, bucket and block are set in that class.
     */
    public static final RegistryObject<FlowingFluid> STEAM = FLUIDS.register("steam_source", SteamFluid.Source::new);

    // Crude Oil

    public static final RegistryObject<FlowingFluid> CRUDE_OIL_FLOWING = FLUIDS.register("crude_oil_flowing",
            () -> new ForgeFlowingFluid.Flowing(makeCrudeOilProperties()));
    /**
     * The two suppliers each call makeCrudeOilProperties, so the source and the flowing fluid get
     * separate Properties instances with identical settings.
     */
    public static final RegistryObject<FlowingFluid> CRUDE_OIL = FLUIDS.register("crude_oil",
            () -> new ForgeFlowingFluid.Source(makeCrudeOilProperties()));

    /**
     * The Properties refers back to CRUDE_OIL and CRUDE_OIL_FLOWING, whose own suppliers call this
     * method. That circle only works because the suppliers run at registration, after all static
     * fields are set, and the RegistryObjects are handed over as suppliers rather than resolved
     * here.
     */
    private static ForgeFlowingFluid.Properties makeCrudeOilProperties() {
        // Reuses the water still, flow and overlay textures, tinted by the colour.
        // Color.DARK_GRAY.getRGB() already returns a value with an opaque alpha byte, so no mask
        // is applied here, unlike the other oils.
        return new ForgeFlowingFluid.Properties(
                ModFluids.CRUDE_OIL, ModFluids.CRUDE_OIL_FLOWING,
                FluidAttributes.builder(
                        new ResourceLocation("minecraft:block/water_still"),
                        new ResourceLocation("minecraft:block/water_flow"))
                        .overlay(new ResourceLocation("minecraft:block/water_overlay"))
                        .density(960)
                        .temperature(273)
                        .color(Color.DARK_GRAY.getRGB()))
                .bucket(ModItems.CRUDE_OIL_BUCKET)
                .block(ModBlocks.CRUDE_OIL_SOURCE);
    }

    // Fuel Oil

    public static final RegistryObject<FlowingFluid> FUEL_OIL_FLOWING = FLUIDS.register("fuel_oil_flowing",
            () -> new ForgeFlowingFluid.Flowing(makeFuelOilProperties()));
    /**
     * Fuel oil differs from crude oil only in colour, bucket and block; density 960 and
     * temperature 273 are shared by every oil in this class.
     */
    public static final RegistryObject<FlowingFluid> FUEL_OIL = FLUIDS.register("fuel_oil",
            () -> new ForgeFlowingFluid.Source(makeFuelOilProperties()));

    private static ForgeFlowingFluid.Properties makeFuelOilProperties() {
        // OR-ing with 0xFF000000 sets the top alpha byte to 0xFF for a fully opaque tint. Each
        // decimal colour here is below 16777216 (2^24), so it fits in the low 24 bits; for example
        // 0xFF000000 | 15359325 keeps those 24 bits unchanged and only adds the alpha.
        return new ForgeFlowingFluid.Properties(
                ModFluids.FUEL_OIL, ModFluids.FUEL_OIL_FLOWING,
                FluidAttributes.builder(
                        new ResourceLocation("minecraft:block/water_still"),
                        new ResourceLocation("minecraft:block/water_flow"))
                        .overlay(new ResourceLocation("minecraft:block/water_overlay"))
                        .density(960)
                        .temperature(273)
                        .color(0xFF000000 | 15359325)
                )
                .bucket(ModItems.FUEL_OIL_BUCKET)
                .block(ModBlocks.FUEL_OIL_SOURCE);
    }

    // Diesel Oil

    public static final RegistryObject<FlowingFluid> DIESEL_OIL_FLOWING = FLUIDS.register("diesel_oil_flowing",
            () -> new ForgeFlowingFluid.Flowing(makeDieselOilProperties()));
    public static final RegistryObject<FlowingFluid> DIESEL_OIL = FLUIDS.register("diesel_oil",
            () -> new ForgeFlowingFluid.Source(makeDieselOilProperties()));

    private static ForgeFlowingFluid.Properties makeDieselOilProperties() {
        // Same builder chain as fuel oil; only the colour constant and the bucket and block
        // suppliers change.
        return new ForgeFlowingFluid.Properties(
                ModFluids.DIESEL_OIL, ModFluids.DIESEL_OIL_FLOWING,
                FluidAttributes.builder(
                        new ResourceLocation("minecraft:block/water_still"),
                        new ResourceLocation("minecraft:block/water_flow"))
                        .overlay(new ResourceLocation("minecraft:block/water_overlay"))
                        .density(960)
                        .temperature(273)
                        .color(0xFF000000 | 5122088)
                )
                .bucket(ModItems.DIESEL_OIL_BUCKET)
                .block(ModBlocks.DIESEL_OIL_SOURCE);
    }

    // Kerosene

    public static final RegistryObject<FlowingFluid> KEROSENE_FLOWING = FLUIDS.register("kerosene_flowing",
            () -> new ForgeFlowingFluid.Flowing(makeKeroseneProperties()));
    public static final RegistryObject<FlowingFluid> KEROSENE = FLUIDS.register("kerosene",
            () -> new ForgeFlowingFluid.Source(makeKeroseneProperties()));

    private static ForgeFlowingFluid.Properties makeKeroseneProperties() {
        // Kerosene again pairs itself with its own flowing variant, so a copied factory must have
        // both fluid references renamed.
        return new ForgeFlowingFluid.Properties(
                ModFluids.KEROSENE, ModFluids.KEROSENE_FLOWING,
                FluidAttributes.builder(
                        new ResourceLocation("minecraft:block/water_still"),
                        new ResourceLocation("minecraft:block/water_flow"))
                        .overlay(new ResourceLocation("minecraft:block/water_overlay"))
                        .density(960)
                        .temperature(273)
                        .color(0xFF000000 | 14275223)
                )
                .bucket(ModItems.KEROSENE_BUCKET)
                .block(ModBlocks.KEROSENE_SOURCE);
    }

    // Lubricant

    public static final RegistryObject<FlowingFluid> LUBRICANT_FLOWING = FLUIDS.register("lubricant_flowing",
            () -> new ForgeFlowingFluid.Flowing(makeLubricantProperties()));
    public static final RegistryObject<FlowingFluid> LUBRICANT = FLUIDS.register("lubricant",
            () -> new ForgeFlowingFluid.Source(makeLubricantProperties()));

    private static ForgeFlowingFluid.Properties makeLubricantProperties() {
        // Lubricant links to LUBRICANT_BUCKET and LUBRICANT_SOURCE, so those entries must exist in
        // ModItems and ModBlocks.
        return new ForgeFlowingFluid.Properties(
                ModFluids.LUBRICANT, ModFluids.LUBRICANT_FLOWING,
                FluidAttributes.builder(
                        new ResourceLocation("minecraft:block/water_still"),
                        new ResourceLocation("minecraft:block/water_flow"))
                        .overlay(new ResourceLocation("minecraft:block/water_overlay"))
                        .density(960)
                        .temperature(273)
                        .color(0xFF000000 | 10672535)
                )
                .bucket(ModItems.LUBRICANT_BUCKET)
                .block(ModBlocks.LUBRICANT_SOURCE);
    }

    // LPG

    public static final RegistryObject<FlowingFluid> LPG_FLOWING = FLUIDS.register("lpg_flowing",
            () -> new ForgeFlowingFluid.Flowing(makeLPGProperties()));
    public static final RegistryObject<FlowingFluid> LPG = FLUIDS.register("lpg",
            () -> new ForgeFlowingFluid.Source(makeLPGProperties()));

    private static ForgeFlowingFluid.Properties makeLPGProperties() {
        // LPG keeps the same density and temperature as the liquid oils above it.
        return new ForgeFlowingFluid.Properties(
                ModFluids.LPG, ModFluids.LPG_FLOWING,
                FluidAttributes.builder(
                        new ResourceLocation("minecraft:block/water_still"),
                        new ResourceLocation("minecraft:block/water_flow"))
                        .overlay(new ResourceLocation("minecraft:block/water_overlay"))
                        .density(960)
                        .temperature(273)
                        .color(0xFF000000 | 14341080)
                )
                .bucket(ModItems.LPG_BUCKET)
                .block(ModBlocks.LPG_SOURCE);
    }

    // Gasoline

    public static final RegistryObject<FlowingFluid> GASOLINE_FLOWING = FLUIDS.register("gasoline_flowing",
            () -> new ForgeFlowingFluid.Flowing(makeGasolineProperties()));
    public static final RegistryObject<FlowingFluid> GASOLINE = FLUIDS.register("gasoline",
            () -> new ForgeFlowingFluid.Source(makeGasolineProperties()));

    private static ForgeFlowingFluid.Properties makeGasolineProperties() {
        // Gasoline follows the same pattern: a masked opaque colour, its own bucket and its own
        // block.
        return new ForgeFlowingFluid.Properties(
                ModFluids.GASOLINE, ModFluids.GASOLINE_FLOWING,
                FluidAttributes.builder(
                        new ResourceLocation("minecraft:block/water_still"),
                        new ResourceLocation("minecraft:block/water_flow"))
                        .overlay(new ResourceLocation("minecraft:block/water_overlay"))
                        .density(960)
                        .temperature(273)
                        .color(0xFF000000 | 9531217)
                )
                .bucket(ModItems.GASOLINE_BUCKET)
                .block(ModBlocks.GASOLINE_SOURCE);
    }
}
