/*
 * Bootstraps the mod and, in development runs, exports its geology and substance tables to files.
 * The constructor adds the two setup listeners to the mod bus, registers this instance on the
 * Forge bus and attaches each deferred register. Static handlers register capabilities, add the
 * geology feature to biomes and, through the instance, give starter items on login. Common setup
 * fills RockManager.veinMap through mapVeins. Client setup binds screens, render layers and
 * substance tints, then calls gatherData outside production. gatherData reads the vein map, so it
 * depends on Forge firing common setup before client setup.
 */
package us.bridanix.supertech;

import com.google.common.collect.Sets;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.world.BiomeLoadingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import us.bridanix.supertech.api.RockOverride;
import us.bridanix.supertech.api.capabilities.IHeat;
import us.bridanix.supertech.api.capabilities.IMechanicalPower;
import us.bridanix.supertech.api.registries.ModBlockEntityTypes;
import us.bridanix.supertech.api.registries.ModBlocks;
import us.bridanix.supertech.blocks.GemBlock;
import us.bridanix.supertech.blocks.SmoothRockBlock;
import us.bridanix.supertech.blocks.casing.BasicInfoScreen;
import us.bridanix.supertech.blocks.coupling.CouplingContainerScreen;
import us.bridanix.supertech.blocks.heater.HeaterScreen;
import us.bridanix.supertech.blocks.itemio.IOContainerScreen;
import us.bridanix.supertech.blocks.itemtransport.ItemRailRenderer;
import us.bridanix.supertech.multiblock.advancedfoundry.AdvancedFoundryScreen;
import us.bridanix.supertech.network.Networking;
import us.bridanix.supertech.registration.BlockEntityTypeRegistration;
import us.bridanix.supertech.registration.BlockRegistration;
import us.bridanix.supertech.registration.FluidRegistration;
import us.bridanix.supertech.registration.ModAdvancementCriteriaTriggers;
import us.bridanix.supertech.registration.ModGems;
import us.bridanix.supertech.registration.ModItems;
import us.bridanix.supertech.registration.ModMenus;
import us.bridanix.supertech.registration.ModMultiblocks;
import us.bridanix.supertech.registration.ModOres;
import us.bridanix.supertech.registration.ModRocks;
import us.bridanix.supertech.registration.ModSubstances;
import us.bridanix.supertech.registration.ModVeinTypes;
import us.bridanix.supertech.registration.RecipeTypeRegistration;
import us.bridanix.supertech.substance.Substance;
import us.bridanix.supertech.substance.SubstanceColor;
import us.bridanix.supertech.substance.SubstanceItemType;
import us.bridanix.supertech.world.features.WorldFeature;

@Mod(Supertech.MOD_ID)
@Mod.EventBusSubscriber(modid = Supertech.MOD_ID)
public class Supertech
{
    /**
     * Must match the "supertech:" namespace written into every ResourceLocation string below, and
     * the modid given to the annotations.
     */
    public static final String MOD_ID = "supertech";
    public static final Logger LOGGER = LogManager.getLogger();

    /**
     * Runs once when Forge constructs the mod. Everything here has to happen at construction: a
     * listener or deferred register added after the mod bus has posted its registry and setup
     * events would never see them.
     */
    public Supertech() {
        // Both listeners sit on the mod bus, not the Forge bus, because lifecycle events such as
        // common and client setup are posted there.
        FMLJavaModLoadingContext.get().getModEventBus().addListener(this::setup);
        FMLJavaModLoadingContext.get().getModEventBus().addListener(this::doClientStuff);
        // Registering the instance lets the non-static playerLogin receive login events. Without
        // this call no starter items are given, because the class annotation covers static methods
        // only.
        MinecraftForge.EVENT_BUS.register(this);

        // Each deferred register is bound to the mod bus so that its entries are created during
        // the registry events. Later lookups depend on this, for example ModMenus' get() calls in
        // client setup and the ForgeRegistries lookups in registerItemColors.
        ModItems.ITEMS.register(FMLJavaModLoadingContext.get().getModEventBus());
        BlockRegistration.BLOCKS.register(FMLJavaModLoadingContext.get().getModEventBus());
        BlockEntityTypeRegistration.TTEs.register(FMLJavaModLoadingContext.get().getModEventBus());
        FluidRegistration.FLUIDS.register(FMLJavaModLoadingContext.get().getModEventBus());

        WorldFeature.FEATURES.register(FMLJavaModLoadingContext.get().getModEventBus());
        ModMenus.CONTAINERS.register(FMLJavaModLoadingContext.get().getModEventBus());
        RecipeTypeRegistration.RECIPE_SERIALIZERS.register(FMLJavaModLoadingContext.get().getModEventBus());
    }

    /**
     * Registers the two capability interfaces with Forge. Block entities and lookups that expose
     * heat or mechanical power through capabilities rely on this registration happening during
     * this event.
     */
    @SubscribeEvent
    public static void onRegisterCapabilities(RegisterCapabilitiesEvent event) {
        event.register(IHeat.class);
        event.register(IMechanicalPower.class);
    }

    /**
     * Adds the geology feature to each loading biome unless its category is THEEND or NETHER. For
     * example, a Nether biome is skipped, while a plains or ocean biome receives the feature.
     */
    @SubscribeEvent
    public static void onBiomeLoadingEvent(final BiomeLoadingEvent event) {
        if (event.getCategory() != Biome.BiomeCategory.THEEND &&
                event.getCategory() != Biome.BiomeCategory.NETHER) {
                // The feature is attached at the UNDERGROUND_DECORATION step, using the generation
                // settings taken from the event.
                event.getGeneration().m_186664_(GenerationStep.Decoration.UNDERGROUND_DECORATION, WorldFeature.GEOLOGY_GEN);
        }
    }

    /**
     * Client-only. Registers SubstanceColor.INSTANCE as the tint for one substance's blocks and
     * items. Each target is found by a registry path of the form
     * "supertech:multiblock/basic/<name>/<part>" or "supertech:substance/<name>/<part>". The name
     * is inserted without lowercasing, so sub.name() must already be a valid lowercase path
     * segment, or the ResourceLocation constructor throws.
     */
    @OnlyIn(Dist.CLIENT)
    public static void registerItemColors(Substance sub) {

        // FIRE_BRICK and GLASS skip everything inside this branch: the part tints, the base block,
        // the tools and the storage_bars render layer. They still reach the SubstanceItemType loop
        // and the ingot check below.
        if (!(sub.equals(ModSubstances.FIRE_BRICK) || sub.equals(ModSubstances.GLASS))) {
            // Block-side registrations use m_91298_().m_92589_ with blocks fetched from
            // ForgeRegistries.BLOCKS. They cover the eight multiblock parts (wall, io, fluid_io,
            // mechanical_io, heater, squeezer, vent, coupling) and six substance parts (crate,
            // storage_pane, storage_bars, pipe, axle, rail).
            Minecraft.m_91087_().m_91298_().m_92589_(SubstanceColor.INSTANCE,
                    ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech:multiblock/basic/" + sub.name() + "/wall"))
            );
            Minecraft.m_91087_().m_91298_().m_92589_(SubstanceColor.INSTANCE,
                    ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech:multiblock/basic/" + sub.name() + "/io"))
            );
            Minecraft.m_91087_().m_91298_().m_92589_(SubstanceColor.INSTANCE,
                    ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech:multiblock/basic/" + sub.name() + "/fluid_io"))
            );
            Minecraft.m_91087_().m_91298_().m_92589_(SubstanceColor.INSTANCE,
                    ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech:multiblock/basic/" + sub.name() + "/mechanical_io"))
            );
            Minecraft.m_91087_().m_91298_().m_92589_(SubstanceColor.INSTANCE,
                    ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech:multiblock/basic/" + sub.name() + "/heater"))
            );
            Minecraft.m_91087_().m_91298_().m_92589_(SubstanceColor.INSTANCE,
                    ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech:multiblock/basic/" + sub.name() + "/squeezer"))
            );
            Minecraft.m_91087_().m_91298_().m_92589_(SubstanceColor.INSTANCE,
                    ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech:multiblock/basic/" + sub.name() + "/vent"))
            );
            Minecraft.m_91087_().m_91298_().m_92589_(SubstanceColor.INSTANCE,
                    ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech:multiblock/basic/" + sub.name() + "/coupling"))
            );
            Minecraft.m_91087_().m_91298_().m_92589_(SubstanceColor.INSTANCE,
                    ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech:substance/" + sub.name() + "/crate"))
            );
            Minecraft.m_91087_().m_91298_().m_92589_(SubstanceColor.INSTANCE,
                    ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech:substance/" + sub.name() + "/storage_pane"))
            );
            Minecraft.m_91087_().m_91298_().m_92589_(SubstanceColor.INSTANCE,
                    ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech:substance/" + sub.name() + "/storage_bars"))
            );
            Minecraft.m_91087_().m_91298_().m_92589_(SubstanceColor.INSTANCE,
                    ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech:substance/" + sub.name() + "/pipe"))
            );
            Minecraft.m_91087_().m_91298_().m_92589_(SubstanceColor.INSTANCE,
                    ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech:substance/" + sub.name() + "/axle"))
            );
            Minecraft.m_91087_().m_91298_().m_92589_(SubstanceColor.INSTANCE,
                    ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech:substance/" + sub.name() + "/rail"))
            );

            // Item-side registrations go through getItemColors().m_92689_ with items fetched from
            // ForgeRegistries.ITEMS. The paths match the block list, except that the IO parts are
            // looked up as fluidio and mechanicalio and an extra plain storage item is included.
            Minecraft.m_91087_().getItemColors().m_92689_(SubstanceColor.INSTANCE,
                    ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech:multiblock/basic/" + sub.name() + "/wall"))
            );
            Minecraft.m_91087_().getItemColors().m_92689_(SubstanceColor.INSTANCE,
                    ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech:multiblock/basic/" + sub.name() + "/io"))
            );
            Minecraft.m_91087_().getItemColors().m_92689_(SubstanceColor.INSTANCE,
                    ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech:multiblock/basic/" + sub.name() + "/fluidio"))
            );
            Minecraft.m_91087_().getItemColors().m_92689_(SubstanceColor.INSTANCE,
                    ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech:multiblock/basic/" + sub.name() + "/mechanicalio"))
            );
            Minecraft.m_91087_().getItemColors().m_92689_(SubstanceColor.INSTANCE,
                    ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech:multiblock/basic/" + sub.name() + "/heater"))
            );
            Minecraft.m_91087_().getItemColors().m_92689_(SubstanceColor.INSTANCE,
                    ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech:multiblock/basic/" + sub.name() + "/squeezer"))
            );
            Minecraft.m_91087_().getItemColors().m_92689_(SubstanceColor.INSTANCE,
                    ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech:multiblock/basic/" + sub.name() + "/vent"))
            );
            Minecraft.m_91087_().getItemColors().m_92689_(SubstanceColor.INSTANCE,
                    ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech:multiblock/basic/" + sub.name() + "/coupling"))
            );
            Minecraft.m_91087_().getItemColors().m_92689_(SubstanceColor.INSTANCE,
                    ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech:substance/" + sub.name() + "/crate"))
            );
            Minecraft.m_91087_().getItemColors().m_92689_(SubstanceColor.INSTANCE,
                    ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech:substance/" + sub.name() + "/storage"))
            );
            Minecraft.m_91087_().getItemColors().m_92689_(SubstanceColor.INSTANCE,
                    ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech:substance/" + sub.name() + "/storage_pane"))
            );
            Minecraft.m_91087_().getItemColors().m_92689_(SubstanceColor.INSTANCE,
                    ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech:substance/" + sub.name() + "/storage_bars"))
            );
            Minecraft.m_91087_().getItemColors().m_92689_(SubstanceColor.INSTANCE,
                    ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech:substance/" + sub.name() + "/pipe"))
            );
            Minecraft.m_91087_().getItemColors().m_92689_(SubstanceColor.INSTANCE,
                    ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech:substance/" + sub.name() + "/axle"))
            );
            Minecraft.m_91087_().getItemColors().m_92689_(SubstanceColor.INSTANCE,
                    ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech:substance/" + sub.name() + "/rail"))
            );

            // Substances whose extension() is false also tint their own block, taken from
            // getBlock(), and four tool items. gatherData exports the same flag as
            // vanillaAddition, so substances written with 1 there skip this step.
            if (!sub.extension()) {
                Minecraft.m_91087_().m_91298_().m_92589_(SubstanceColor.INSTANCE,
                       sub.getBlock());
                Minecraft.m_91087_().getItemColors().m_92689_(SubstanceColor.INSTANCE,
                    ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech:substance/" + sub.name() + "/pickaxe"))
                );
                Minecraft.m_91087_().getItemColors().m_92689_(SubstanceColor.INSTANCE,
                        ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech:substance/" + sub.name() + "/hoe"))
                );
                Minecraft.m_91087_().getItemColors().m_92689_(SubstanceColor.INSTANCE,
                        ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech:substance/" + sub.name() + "/axe"))
                );
                Minecraft.m_91087_().getItemColors().m_92689_(SubstanceColor.INSTANCE,
                        ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech:substance/" + sub.name() + "/shovel"))
                );
            }
            // requireNonNull makes a missing storage_bars block fail here with an exception,
            // instead of handing null to setRenderLayer.
            ItemBlockRenderTypes.setRenderLayer(Objects.requireNonNull(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech:substance/" + sub.name() + "/storage_bars"))), RenderType.m_110466_());
        }

        // Runs for every substance, including FIRE_BRICK and GLASS. Each SubstanceItemType
        // constant gives one item path from its lowercased name; a constant named ABC would map to
        // "supertech:substance/<name>/abc".
        for (SubstanceItemType t : SubstanceItemType.values()) {
            Minecraft.m_91087_().getItemColors().m_92689_(SubstanceColor.INSTANCE,
                ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech:substance/" + sub.name() + "/" + t.name().toLowerCase()))
            );
        }
        // The ingot is tinted separately, and only for non-extension substances. This check sits
        // outside the FIRE_BRICK/GLASS branch, so those two still get it when extension() is
        // false.
        if (!sub.extension()) {
            Minecraft.m_91087_().getItemColors().m_92689_(SubstanceColor.INSTANCE,
                    ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech:substance/" + sub.name() + "/ingot"))
            );
        }
    }

    // Dumps substance and geology tables used by the resource generation scripts.
    public static void gatherData() {
        // One outer catch covers both writers. An IOException while writing data.py therefore
        // skips geology.txt entirely. The exception is only printed, so client setup carries on.
        try {
            // The path is relative to the process working directory. FileWriter truncates any
            // existing file, and try-with-resources flushes and closes it even if a later write
            // throws.
            try (FileWriter data = new FileWriter("../resources/data.py")) {
            // The header defines the Python record types that the entries below are written as, so
            // field order here must match the positional arguments used in each entry.
            data.write("from collections import namedtuple\n");
            data.write("from typing import Dict, List, NamedTuple, Sequence\n\n");
            data.write("Metal = NamedTuple('Metal', tier=int, part_sets=set, properties=Dict)\n");
            data.write("Ore = NamedTuple('Ore', categories=List[str])\n");
            data.write("Gem = NamedTuple('Gem', categories=List[str], customDrop=str)\n");
            data.write("Pair = NamedTuple('Pair', style=str, override=str)\n");
            data.write("MetalItem = namedtuple('MetalItem', ('type', 'smelt_amount', 'parent_model', 'tag'))\n");
            data.write("Rock = NamedTuple('Rock', category=List[str], included=List[str], includes=List[str], overrides=List[Pair])\n\n");
            data.write("METALS: Dict[str, Metal] = {\n");
            // Each substance becomes one METALS entry keyed by its lowercased name. FIRE_BRICK is
            // left out entirely. GLASS gets only the 'part' part set, every other substance gets
            // 'part', 'tool' and 'block', and the tier argument is 1 in both cases.
            for (Substance s : ModSubstances.substances) {
                if (s.equals(ModSubstances.FIRE_BRICK)) continue;
                StringBuilder out;
                if (s.equals(ModSubstances.GLASS)) {
                    out = new StringBuilder("    '" + s.name().toLowerCase() + "': Metal(1, {'part'}, {\n");
                } else {
                    out = new StringBuilder("    '" + s.name().toLowerCase() + "': Metal(1, {'part', 'tool', 'block'}, {\n");
                }
                // Numbers use the default append formatting of their Java types. The trailing
                // comma after each property is valid inside a Python dict literal.
                out.append("        'density': ").append(s.density()).append(", \n");
                out.append("        'electrical_resistance': ").append(s.electrical_resistance()).append(", \n");
                out.append("        'thermal_expansion': ").append(s.thermal_expansion()).append(", \n");
                out.append("        'shear_modulus': ").append(s.shear_modulus()).append(", \n");
                out.append("        'thermal_conductivity': ").append(s.thermal_conductivity()).append(", \n");
                out.append("        'specific_heat': ").append(s.specific_heat()).append(", \n");
                out.append("        'youngs_modulus': ").append(s.youngs_modulus()).append(", \n");
                out.append("        'bulk_modulus': ").append(s.bulk_modulus()).append(", \n");
                out.append("        'melting_point': ").append(s.melting_point()).append(", \n");
                out.append("        'friction_coefficient': ").append(s.friction()).append(", \n");
                out.append("        'vanillaAddition': ").append(s.extension() ? 1 : 0).append(", \n");
                // The advancement value is placed inside single quotes as is, so it must contain
                // no single quote or backslash for the file to stay valid Python.
                out.append("        'advancement': '").append(s.advancement()).append("'\n");
                out.append("    }),\n");
                data.write(out.toString());
            }
            data.write("}\n");
            data.write("ROCKS: Dict[str, Rock] = {\n");
            // Each rock entry has four lists: its own groups; "includes", the blocks mapped into
            // this rock or any of its groups; "inside", the hosts this rock's smooth block is
            // mapped into; and its texture overrides.
            for (ModRocks rock : ModRocks.values()) {
                StringBuilder out = new StringBuilder("    '" + rock.name().toLowerCase() + "': Rock([");
                for (String group : rock.groups) {
                    out.append("'").append(group).append("', ");
                }
                out.append("], [");
                // Hash sets drop duplicates, such as the same ore mapped into both a rock and one
                // of its groups. Their order is fixed later by sorting.
                Set<Object> includes = Sets.newHashSet();
                Set<Object> inside = Sets.newHashSet();

                // veinMap keys are host names, compared case-insensitively with the rock name and
                // each of its groups. For a rock in the "sedimentary" group, every object from
                // every vein type under that key is added, for example the smooth cassiterite and
                // hematite states from mapVeins.
                RockManager.veinMap.forEach((checkType, map) -> {
                    if (checkType.equalsIgnoreCase(rock.name()) || Arrays.stream(rock.groups).anyMatch(group -> group.equalsIgnoreCase(checkType))) {
                        map.forEach((veinTypes, list) -> {
                            // Null vein lists are skipped here, so a vein type with no list adds
                            // nothing to includes.
                            if (list != null) {
                                list.forEach(includes::add);
                            }
                        });
                    } else {
                        // For a key that does not name this rock or its groups, each list is
                        // scanned for a BlockState whose block is a SmoothRockBlock of this rock's
                        // type. A match means this rock is hosted by that key.
                        map.forEach((veinTypes, list) ->
                                list.forEach(o -> {
                                    if (o instanceof BlockState) {
                                        Block block = ((BlockState) o).m_60734_();
                                        if (block instanceof SmoothRockBlock) {
                                            SmoothRockBlock r = (SmoothRockBlock) block;
                                            if (r.type == rock) {
                                                try {
                                                    // If the host key names a ModRocks constant, that
                                                    // constant is recorded; "granite" becomes GRANITE.
                                                    // Otherwise valueOf throws, and the catch records
                                                    // every rock that has the key among its groups. If
                                                    // no rock does, the raw string is kept, and
                                                    // generateEntry renders it as
                                                    // 'supertech:geology/<key>'.
                                                    inside.add(ModRocks.valueOf(checkType.toUpperCase()));
                                                } catch (Exception ex) {
                                                    boolean added = false;
                                                    for (ModRocks value : ModRocks.values()) {
                                                        for (String otherGroup : value.groups) {
                                                            if (otherGroup.equalsIgnoreCase(checkType)) {
                                                                added = true;
                                                                inside.add(value);
                                                            }
                                                        }
                                                    }
                                                    if (!added) {
                                                        inside.add(checkType);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }));
                    }
                });
                    // Sorting on the rendered text gives the hash-set contents a repeatable order
                    // between runs. Each generated entry already ends in ", ", so plain
                    // concatenation forms the list body.
                    includes.stream().sorted(Comparator.comparing(Supertech::generateEntry)).forEach(entry -> out.append(generateEntry(entry)));
                out.append("], [");
                inside.stream().sorted(Comparator.comparing(Supertech::generateEntry)).forEach(entry -> out.append(generateEntry(entry)));

                out.append("], [");
                // Each override becomes Pair('<texture>.<shape>', '<override>'), with names
                // lowercased. A null shape is written as "base".
                for (RockOverride override : rock.overrides) {
                    out.append("Pair('").append(override.texture().name().toLowerCase()).append(".").append(override.shape() == null ? "base" : override.shape().name().toLowerCase()).append("', '").append(override.override()).append("'), ");
                }
                out.append("]),\n");
                data.write(out.toString());
            }
            data.write("}\n");
            data.write("ORES: Dict[str, Ore] = {\n");
            // ORES entries list the lowercased type() of each vein-type group of the ore.
            for (ModOres s : ModOres.values()) {
                StringBuilder out = new StringBuilder("    '" + s.name().toLowerCase() + "': Ore([");
                for (ModOres.VeinType group : s.groups) {
                    out.append("'").append(group.type().toLowerCase()).append("', ");
                }
                out.append("]),\n");
                data.write(out.toString());
            }
            data.write("}\n");
            data.write("GEMS: Dict[str, Gem] = {\n");
            // GEMS entries work like ORES, plus a second argument holding the drop string. A null
            // drop is written as '' so every Gem tuple has both fields.
            for (ModGems s : ModGems.values()) {
                StringBuilder out = new StringBuilder("    '" + s.name().toLowerCase() + "': Gem([");
                for (ModGems.VeinType group : s.groups) {
                    out.append("'").append(group.type().toLowerCase()).append("', ");
                }
                out.append("]");
                if (s.drop != null) {
                    out.append(", '").append(s.drop).append("'");
                } else {
                    out.append(", ''");
                }
                out.append("),\n");
                data.write(out.toString());
            }
            data.write("}\n");
            }

            // Writes geology.txt, one block per rock. Each block has four sections in the fixed
            // order Large Cluster, Small Cluster, Vein, Single. Each section gathers the toString
            // of every object stored under that vein type, from every veinMap key that matches the
            // rock name or one of its groups.
            try (FileWriter geo = new FileWriter("../resources/geology.txt")) {

            for (ModRocks rock : ModRocks.values()) {
                geo.write(rock.name() + "\n");
                geo.write("  Large Cluster\n");
                // TreeSet removes duplicate lines that come from several matching keys and sorts
                // them by natural String order.
                TreeSet<String> large = new TreeSet<>();
                RockManager.veinMap.forEach((t, m) -> {
                    if (t.equalsIgnoreCase(rock.name()) || Arrays.stream(rock.groups).anyMatch(group -> group.equalsIgnoreCase(t))) {
                        // get returns null when a host key has no entry for this vein type, and
                        // that key then adds nothing to the section.
                        ArrayList<Object> objects = m.get(ModVeinTypes.LARGE_CLUSTER);
                        if (objects != null) {
                            for (Object o : objects) {
                                large.add(o.toString());
                            }
                        }
                    }
                });
                // The lambda cannot throw the checked IOException, so each line catches its own
                // failure and prints it. One failed write does not stop the remaining lines.
                large.forEach(line -> {
                    try {
                        geo.write("    " + line + "\n");
                    } catch (IOException ioEx) {
                        ioEx.printStackTrace();
                    }
                });
                geo.write("  Small Cluster\n");
                TreeSet<String> small = new TreeSet<>();
                RockManager.veinMap.forEach((t, m) -> {
                    if (t.equalsIgnoreCase(rock.name()) || Arrays.stream(rock.groups).anyMatch(group -> group.equalsIgnoreCase(t))) {
                        ArrayList<Object> objects = m.get(ModVeinTypes.SMALL_CLUSTER);
                        if (objects != null) {
                            for (Object o : objects) {
                                small.add(o.toString());
                            }
                        }
                    }
                });
                small.forEach(line -> {
                    try {
                        geo.write("    " + line + "\n");
                    } catch (IOException ioEx) {
                        ioEx.printStackTrace();
                    }
                });
                geo.write("  Vein\n");
                TreeSet<String> vein = new TreeSet<>();
                RockManager.veinMap.forEach((t, m) -> {
                    if (t.equalsIgnoreCase(rock.name()) || Arrays.stream(rock.groups).anyMatch(group -> group.equalsIgnoreCase(t))) {
                        ArrayList<Object> objects = m.get(ModVeinTypes.VEIN);
                        if (objects != null) {
                            for (Object o : objects) {
                                vein.add(o.toString());
                            }
                        }
                    }
                });
                vein.forEach(line -> {
                    try {
                        geo.write("    " + line + "\n");
                    } catch (IOException ioEx) {
                        ioEx.printStackTrace();
                    }
                });
                // The Single section is last. With the current mapVeins data, only URANITE is
                // mapped with this vein type, under "igneous".
                geo.write("  Single\n");
                TreeSet<String> single = new TreeSet<>();
                RockManager.veinMap.forEach((t, m) -> {
                    if (t.equalsIgnoreCase(rock.name()) || Arrays.stream(rock.groups).anyMatch(group -> group.equalsIgnoreCase(t))) {
                        ArrayList<Object> objects = m.get(ModVeinTypes.SINGLE);
                        if (objects != null) {
                            for (Object o : objects) {
                                single.add(o.toString());
                            }
                        }
                    }
                });
                single.forEach(line -> {
                    try {
                        geo.write("    " + line + "\n");
                    } catch (IOException ioEx) {
                        ioEx.printStackTrace();
                    }
                });
            }

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a vein-map object into a quoted Python string followed by ", ". The result is used
     * both as list text and as the sort key. Smooth rock states and ModRocks map to
     * geology/rocks/<name>, and ModOres to geology/ores/<name>. Gem blocks and ModGems map to
     * geology/gems/<name>. Any other block state uses the getString() of m_49954_(), and anything
     * else falls back to its toString under geology/.
     */
    private static String generateEntry(Object s) {
        if (s instanceof BlockState) {
            if (((BlockState) s).m_60734_() instanceof SmoothRockBlock) {
                return "'supertech:geology/rocks/" + ((SmoothRockBlock) ((BlockState) s).m_60734_()).type.name().toLowerCase() + "', ";
            } else if (((BlockState) s).m_60734_() instanceof GemBlock) {
                // The gem name is the second segment of the block's registry path; a path "a/b"
                // yields "b". The path must therefore contain at least one slash, or the index
                // throws.
                return "'supertech:geology/gems/" + ForgeRegistries.BLOCKS.getKey(((BlockState) s).m_60734_()).m_135815_().split("/")[1] + "', ";
            } else {
                return "'" + ((BlockState) s).m_60734_().m_49954_().getString() + "', ";
            }
        } else if (s instanceof ModGems) {
            return "'supertech:geology/gems/" + ((ModGems) s).name().toLowerCase() + "', ";
        } else if (s instanceof ModOres) {
            return "'supertech:geology/ores/" + ((ModOres) s).name().toLowerCase() + "', ";
        } else if (s instanceof ModRocks) {
            return "'supertech:geology/rocks/" + ((ModRocks) s).name().toLowerCase() + "', ";
        }
        return "'supertech:geology/" + s + "', ";
    }

    /**
     * Gives each player a guide book and a starter map once, tracked by two boolean keys inside
     * the "PlayerPersisted" compound of the player's persistent data. A key counts as unset unless
     * both m_128441_ and m_128471_ report true for it. The branch writes true under the key before
     * handing out the item.
     */
    @SubscribeEvent
    public void playerLogin(PlayerEvent.PlayerLoggedInEvent e) {
        CompoundTag tag = e.getPlayer().getPersistentData().m_128469_("PlayerPersisted");
        if (!tag.m_128441_("supertech_guide_given") || !tag.m_128471_("supertech_guide_given")) {
            tag.m_128379_("supertech_guide_given", true);
            // The book stack carries the string "supertech:main" under its book key, which selects
            // which book the generic guide item opens.
            ItemStack book = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("patchouli", "guide_book")));
            book.m_41700_("patchouli:book", StringTag.m_129297_("supertech:main"));
            e.getPlayer().m_36356_(book);
        }
        if (!tag.m_128441_("supertech_map_given") || !tag.m_128471_("supertech_map_given")) {
            tag.m_128379_("supertech_map_given", true);
            e.getPlayer().m_36356_(new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech:starter_map"))));
        }
        // The compound is stored back under PlayerPersisted so both flags are kept with the
        // player's persistent data.
        e.getPlayer().getPersistentData().m_128365_("PlayerPersisted", tag);
    }

    /**
     * Common setup. mapVeins runs first so that RockManager.veinMap is filled before the calls
     * after it run, and before client setup reads it in gatherData. Advancement trigger
     * registration goes through enqueueWork so it runs after the parallel setup phase instead of
     * alongside other mods.
     */
    private void setup(final FMLCommonSetupEvent event)
    {
        mapVeins();
        ModMultiblocks.register();
        WorldFeature.registerConfiguredFeatures();
        event.enqueueWork(ModAdvancementCriteriaTriggers::register);
        Networking.registerMessages();
    }

    /**
     * Fills RockManager.veinMap with calls of the form (host, vein type, default state from
     * m_49966_ of an ore's smooth block). A host is a rock name or a group name, matched
     * case-insensitively by gatherData. One ore can have several hosts; CASSITERITE is a large
     * cluster in "sedimentary" and a vein in "granite". Hosts such as "galena", "natron" or
     * "olivine" are themselves rock names, so ores can nest inside other ores.
     */
    private void mapVeins() {

        // GRANITE receives one increaseFrequency call and SHALE and LIMESTONE two each, before any
        // vein is mapped.
        ModRocks.GRANITE.increaseFrequency();
        ModRocks.SHALE.increaseFrequency();
        ModRocks.SHALE.increaseFrequency();
        ModRocks.LIMESTONE.increaseFrequency();
        ModRocks.LIMESTONE.increaseFrequency();

        RockManager.mapVein("sedimentary", ModVeinTypes.LARGE_CLUSTER, ModRocks.CASSITERITE.getSmooth().m_49966_());
        RockManager.mapVein("granite", ModVeinTypes.VEIN, ModRocks.CASSITERITE.getSmooth().m_49966_());
        RockManager.mapVein("peridotite", ModVeinTypes.VEIN,  ModRocks.CHROMITE.getSmooth().m_49966_());
        RockManager.mapVein("mafic", ModVeinTypes.LARGE_CLUSTER,  ModRocks.CHROMITE.getSmooth().m_49966_());
        RockManager.mapVein("gabbro", ModVeinTypes.SMALL_CLUSTER,  ModRocks.CHROMITE.getSmooth().m_49966_());
        RockManager.mapVein("granite", ModVeinTypes.SMALL_CLUSTER,  ModRocks.COLUMBITE.getSmooth().m_49966_());
        RockManager.mapVein("sedimentary", ModVeinTypes.VEIN, ModRocks.HEMATITE.getSmooth().m_49966_());
        RockManager.mapVein("extrusive", ModVeinTypes.LARGE_CLUSTER,  ModRocks.HEMATITE.getSmooth().m_49966_());
        RockManager.mapVein("mafic", ModVeinTypes.SMALL_CLUSTER,  ModRocks.ILMENITE.getSmooth().m_49966_());
        RockManager.mapVein("metamorphic", ModVeinTypes.VEIN,  ModRocks.ILMENITE.getSmooth().m_49966_());
        RockManager.mapVein("igneous", ModVeinTypes.SMALL_CLUSTER,  ModRocks.MAGNETITE.getSmooth().m_49966_());
        RockManager.mapVein("metamorphic", ModVeinTypes.SMALL_CLUSTER,  ModRocks.MAGNETITE.getSmooth().m_49966_());
        RockManager.mapVein("mafic", ModVeinTypes.LARGE_CLUSTER,  ModRocks.PYROLUSITE.getSmooth().m_49966_());
        RockManager.mapVein("granite", ModVeinTypes.LARGE_CLUSTER,  ModRocks.TANTALITE.getSmooth().m_49966_());
        RockManager.mapVein("granite", ModVeinTypes.SMALL_CLUSTER,  ModRocks.BISMUTHINITE.getSmooth().m_49966_());
        RockManager.mapVein("igneous", ModVeinTypes.SINGLE,  ModRocks.URANITE.getSmooth().m_49966_());
        RockManager.mapVein("galena", ModVeinTypes.SMALL_CLUSTER,  ModRocks.ACANTHITE.getSmooth().m_49966_());
        RockManager.mapVein("galena", ModVeinTypes.SMALL_CLUSTER,  ModRocks.WOLFRAMITE.getSmooth().m_49966_());
        RockManager.mapVein("granite", ModVeinTypes.SMALL_CLUSTER,  ModRocks.WOLFRAMITE.getSmooth().m_49966_());
        RockManager.mapVein("igneous", ModVeinTypes.LARGE_CLUSTER,  ModRocks.BORNITE.getSmooth().m_49966_());
        RockManager.mapVein("sedimentary", ModVeinTypes.LARGE_CLUSTER,  ModRocks.GALENA.getSmooth().m_49966_());
        RockManager.mapVein("sedimentary", ModVeinTypes.SMALL_CLUSTER,  ModRocks.CHALCOPYRITE.getSmooth().m_49966_());
        RockManager.mapVein("sedimentary", ModVeinTypes.SMALL_CLUSTER,  ModRocks.CHALCOCITE.getSmooth().m_49966_());
        RockManager.mapVein("igneous", ModVeinTypes.VEIN,  ModRocks.CHALCOCITE.getSmooth().m_49966_());
        RockManager.mapVein("igneous", ModVeinTypes.VEIN,  ModRocks.COBALTITE.getSmooth().m_49966_());
        RockManager.mapVein("felsic", ModVeinTypes.SMALL_CLUSTER,  ModRocks.MOLYBDENITE.getSmooth().m_49966_());
        RockManager.mapVein("intrusive", ModVeinTypes.LARGE_CLUSTER,  ModRocks.PENTLANDITE.getSmooth().m_49966_());
        RockManager.mapVein("sedimentary", ModVeinTypes.SMALL_CLUSTER,  ModRocks.SPHALERITE.getSmooth().m_49966_());
        RockManager.mapVein("ultramafic", ModVeinTypes.VEIN,  ModRocks.MAGNESITE.getSmooth().m_49966_());
        RockManager.mapVein("felsic", ModVeinTypes.LARGE_CLUSTER,  ModRocks.ORTHOCLASE.getSmooth().m_49966_());
        RockManager.mapVein("conglomerate", ModVeinTypes.LARGE_CLUSTER,  ModRocks.PUDDINGSTONE.getSmooth().m_49966_());
        RockManager.mapVein("metamorphic", ModVeinTypes.LARGE_CLUSTER,  ModRocks.ORTHOCLASE.getSmooth().m_49966_());
        RockManager.mapVein("limestone", ModVeinTypes.VEIN,  ModRocks.MALACHITE.getSmooth().m_49966_());
        RockManager.mapVein("limestone", ModVeinTypes.VEIN,  ModRocks.BARYTE.getSmooth().m_49966_());
        RockManager.mapVein("hematite", ModVeinTypes.SMALL_CLUSTER,  ModRocks.BARYTE.getSmooth().m_49966_());
        RockManager.mapVein("sedimentary", ModVeinTypes.LARGE_CLUSTER, ModRocks.BAUXITE.getSmooth().m_49966_());
        RockManager.mapVein("mafic", ModVeinTypes.SMALL_CLUSTER,  ModRocks.SPERRYLITE.getSmooth().m_49966_());
        RockManager.mapVein("metamorphic", ModVeinTypes.VEIN,  ModRocks.SCHEELITE.getSmooth().m_49966_());
        RockManager.mapVein("sedimentary", ModVeinTypes.LARGE_CLUSTER,  ModRocks.GYPSUM.getSmooth().m_49966_());
        RockManager.mapVein("gypsum", ModVeinTypes.SMALL_CLUSTER,  ModRocks.ANHYDRITE.getSmooth().m_49966_());
        RockManager.mapVein("sedimentary", ModVeinTypes.LARGE_CLUSTER,  ModRocks.BORAX.getSmooth().m_49966_());
        RockManager.mapVein("metamorphic", ModVeinTypes.SMALL_CLUSTER,  ModRocks.GRAPHITE.getSmooth().m_49966_());
        RockManager.mapVein("dolomite", ModVeinTypes.LARGE_CLUSTER,  ModRocks.TALC.getSmooth().m_49966_());
        RockManager.mapVein("quartzite", ModVeinTypes.LARGE_CLUSTER,  ModRocks.TALC.getSmooth().m_49966_());
        RockManager.mapVein("granite", ModVeinTypes.LARGE_CLUSTER,  ModRocks.MICROCLINE.getSmooth().m_49966_());
        RockManager.mapVein("orthoclase", ModVeinTypes.SMALL_CLUSTER,  ModRocks.MICROCLINE.getSmooth().m_49966_());
        RockManager.mapVein("rhyolite", ModVeinTypes.VEIN,  ModRocks.ALUNITE.getSmooth().m_49966_());
        RockManager.mapVein("sedimentary", ModVeinTypes.VEIN,  ModRocks.LIMONITE.getSmooth().m_49966_());
        RockManager.mapVein("sedimentary", ModVeinTypes.LARGE_CLUSTER,  ModRocks.BITUMIN.getSmooth().m_49966_());
        RockManager.mapVein("bitumin", ModVeinTypes.SMALL_CLUSTER,  ModRocks.ANTHRACITE.getSmooth().m_49966_());
        RockManager.mapVein("metamorphic", ModVeinTypes.SMALL_CLUSTER,  ModRocks.ANTHRACITE.getSmooth().m_49966_());
        RockManager.mapVein("layer", ModVeinTypes.SMALL_CLUSTER,  ModRocks.RUTILE.getSmooth().m_49966_());
        RockManager.mapVein("granite", ModVeinTypes.LARGE_CLUSTER, ModRocks.RUTILE.getSmooth().m_49966_());
        RockManager.mapVein("shale", ModVeinTypes.LARGE_CLUSTER, ModRocks.LIGNITE.getSmooth().m_49966_());
        RockManager.mapVein("sedimentary", ModVeinTypes.LARGE_CLUSTER, ModRocks.NATRON.getSmooth().m_49966_());
        RockManager.mapVein("natron", ModVeinTypes.SMALL_CLUSTER, ModRocks.HALITE.getSmooth().m_49966_());
        RockManager.mapVein("sedimentary", ModVeinTypes.LARGE_CLUSTER, ModRocks.HALITE.getSmooth().m_49966_());
        RockManager.mapVein("halite", ModVeinTypes.SMALL_CLUSTER, ModRocks.SYLVITE.getSmooth().m_49966_());
        RockManager.mapVein("natron", ModVeinTypes.SMALL_CLUSTER, ModRocks.SYLVITE.getSmooth().m_49966_());
        RockManager.mapVein("felsic", ModVeinTypes.SMALL_CLUSTER, ModRocks.FLUORITE.getSmooth().m_49966_());
        RockManager.mapVein("ultramafic", ModVeinTypes.SMALL_CLUSTER, ModRocks.PYROXENITE.getSmooth().m_49966_());
        RockManager.mapVein("granite", ModVeinTypes.VEIN, ModRocks.FLUORITE.getSmooth().m_49966_());
        RockManager.mapVein("limestone", ModVeinTypes.VEIN, ModRocks.FLUORITE.getSmooth().m_49966_());
        RockManager.mapVein("sedimentary", ModVeinTypes.LARGE_CLUSTER, ModRocks.KAOLINITE.getSmooth().m_49966_());
        RockManager.mapVein("limestone", ModVeinTypes.SMALL_CLUSTER, ModRocks.WOLLASTONITE.getSmooth().m_49966_());
        RockManager.mapVein("dolomite", ModVeinTypes.SMALL_CLUSTER, ModRocks.WOLLASTONITE.getSmooth().m_49966_());
        RockManager.mapVein("extrusive", ModVeinTypes.LARGE_CLUSTER, ModRocks.ORPIMENT.getSmooth().m_49966_());
        RockManager.mapVein("orpiment", ModVeinTypes.SMALL_CLUSTER, ModRocks.REALGAR.getSmooth().m_49966_());
        RockManager.mapVein("sedimentary", ModVeinTypes.SMALL_CLUSTER, ModRocks.STIBNITE.getSmooth().m_49966_());
        RockManager.mapVein("layer", ModVeinTypes.SMALL_CLUSTER, ModRocks.VERMICULITE.getSmooth().m_49966_());
        RockManager.mapVein("layer", ModVeinTypes.LARGE_CLUSTER, ModRocks.MICA.getSmooth().m_49966_());
        RockManager.mapVein("gabbro", ModVeinTypes.LARGE_CLUSTER, ModRocks.KIMBERLITE.getSmooth().m_49966_());
        RockManager.mapVein("kaolinite", ModVeinTypes.SMALL_CLUSTER, ModRocks.MARCASITE.getSmooth().m_49966_());
        RockManager.mapVein("limestone", ModVeinTypes.SMALL_CLUSTER, ModRocks.CALCITE.getSmooth().m_49966_());
        RockManager.mapVein("marble", ModVeinTypes.SMALL_CLUSTER, ModRocks.CALCITE.getSmooth().m_49966_());
        RockManager.mapVein("chalk", ModVeinTypes.SMALL_CLUSTER, ModRocks.CALCITE.getSmooth().m_49966_());
        RockManager.mapVein("shale", ModVeinTypes.VEIN, ModRocks.CINNABAR.getSmooth().m_49966_());
        RockManager.mapVein("quartzite", ModVeinTypes.VEIN, ModRocks.CINNABAR.getSmooth().m_49966_());
        RockManager.mapVein("gabbro", ModVeinTypes.VEIN, ModRocks.GARNIERITE.getSmooth().m_49966_());
        RockManager.mapVein("gabbro", ModVeinTypes.LARGE_CLUSTER, ModRocks.OLIVINE.getSmooth().m_49966_());
        // The only entry here that is not a smooth rock block. requireNonNull stops setup if
        // crude_oil is unset. In gatherData it is rendered through generateEntry's generic block
        // branch and never adds to any rock's inside list.
        RockManager.mapVein("metamorphic", ModVeinTypes.LARGE_CLUSTER, Objects.requireNonNull(ModBlocks.crude_oil).m_49966_());
        RockManager.mapVein("olivine", ModVeinTypes.SMALL_CLUSTER, ModRocks.ASBESTOS.getSmooth().m_49966_());
        RockManager.mapVein("sedimentary", ModVeinTypes.SMALL_CLUSTER, ModRocks.SALTPETER.getSmooth().m_49966_());
        RockManager.mapVein("layer", ModVeinTypes.VEIN, ModRocks.TETRAHEDRITE.getSmooth().m_49966_());
    }

    /**
     * Client setup. Each menu type from ModMenus is bound to its screen constructor through
     * MenuScreens.m_96206_. get() succeeds here because the deferred registers attached in the
     * constructor have been filled by this point.
     */
    private void doClientStuff(final FMLClientSetupEvent event) {
        MenuScreens.m_96206_(ModMenus.coupling_container.get(), CouplingContainerScreen::new);
        MenuScreens.m_96206_(ModMenus.heater_container.get(), HeaterScreen::new);
        MenuScreens.m_96206_(ModMenus.io_container.get(), IOContainerScreen::new);
        MenuScreens.m_96206_(ModMenus.basic_info_container.get(), BasicInfoScreen::new);
        MenuScreens.m_96206_(ModMenus.advanced_foundry_container.get(), AdvancedFoundryScreen::new);

        // Every ore and gem block of every rock is given the render type returned by
        // RenderType.m_110463_().
        for (ModRocks r : ModRocks.values()) {
            r.ores.values().forEach(o -> ItemBlockRenderTypes.setRenderLayer(o, RenderType.m_110463_()));
            r.gems.values().forEach(g -> ItemBlockRenderTypes.setRenderLayer(g, RenderType.m_110463_()));
        }

        // Tints are registered once per substance in ModSubstances.substances. gatherData follows
        // only when FMLEnvironment.production is false, which is the case in a development
        // environment.
        ModSubstances.substances.forEach(Supertech::registerItemColors);
        if (!FMLEnvironment.production) {
            gatherData();
        }
        // The item rail renderer is registered inside enqueueWork, so it runs on the main thread
        // after parallel setup. requireNonNull fails if the item_rail block entity type has not
        // been set.
        event.enqueueWork(() -> {
            BlockEntityRenderers.m_173590_(Objects.requireNonNull(ModBlockEntityTypes.item_rail), ItemRailRenderer::new);
        });
    }

}
