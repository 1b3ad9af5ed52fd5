/*
 * Registers the mod's content, capabilities and event handlers with Forge, and answers a few game
 * events: player login, server start, server level ticks and right-clicks on a cauldron. The
 * constructor puts setup work on the mod event bus and game-time handlers on the Forge bus. The
 * common setup step, setup, fills RockManager's vein table through mapVeins. gatherData later
 * reads that same table, together with the substance, rock, ore and gem enums, to write a Python
 * data module and a plain-text geology listing. The constructor, the setup callbacks and the event
 * handlers all share the static RockManager state.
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

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LayeredCauldronBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import us.bridanix.supertech.api.Registration;
import us.bridanix.supertech.api.RockOverride;
import us.bridanix.supertech.api.capabilities.IHeat;
import us.bridanix.supertech.api.capabilities.IMechanicalPower;
import us.bridanix.supertech.api.registries.ModCraftingRecipeTypes;
import us.bridanix.supertech.blocks.GemBlock;
import us.bridanix.supertech.blocks.SmoothRockBlock;
import us.bridanix.supertech.network.Networking;
import us.bridanix.supertech.power.NetSavedData;
import us.bridanix.supertech.recipe.WashingRecipe;
import us.bridanix.supertech.registration.ClientStuff;
import us.bridanix.supertech.registration.DeferredRegisration;
import us.bridanix.supertech.registration.ModAdvancementCriteriaTriggers;
import us.bridanix.supertech.registration.ModGems;
import us.bridanix.supertech.registration.ModMultiblocks;
import us.bridanix.supertech.registration.ModOres;
import us.bridanix.supertech.registration.ModRocks;
import us.bridanix.supertech.registration.ModSubstances;
import us.bridanix.supertech.registration.ModVeinTypes;
import us.bridanix.supertech.substance.Substance;
import us.bridanix.supertech.world.features.WorldFeature;

@Mod(Supertech.MOD_ID)
@Mod.EventBusSubscriber(modid = Supertech.MOD_ID)
public class Supertech
{
    /**
     * This id names the mod in the two annotations above and should match the mod id the loader
     * declares for it.
     */
    public static final String MOD_ID = "supertech";

    public static final Logger LOGGER = LogManager.getLogger();

    /**
     * Runs once, when the loader builds the mod. Every deferred register is attached to the mod
     * event bus here, so each one's entries are added when the bus fires its registry events;
     * attaching them after those events have fired would leave their content unregistered.
     */
    public Supertech()
    {
        FMLJavaModLoadingContext.get().getModEventBus().addListener(this::setup);
        FMLJavaModLoadingContext.get().getModEventBus().addListener(this::doClientStuff);
        // Capability registration fires on the mod bus, so the static handler is added there
        // explicitly as a listener.
        FMLJavaModLoadingContext.get().getModEventBus().addListener(Supertech::onRegisterCapabilities);

        // Registers this instance on the Forge game bus so that playerLogin, onServerAboutToStart,
        // onServerLevelTick and onInteract receive their events.
        MinecraftForge.EVENT_BUS.register(this);

        DeferredRegisration.ITEMS.register(FMLJavaModLoadingContext.get().getModEventBus());
        DeferredRegisration.BLOCKS.register(FMLJavaModLoadingContext.get().getModEventBus());
        DeferredRegisration.TTEs.register(FMLJavaModLoadingContext.get().getModEventBus());
        DeferredRegisration.FLUIDS.register(FMLJavaModLoadingContext.get().getModEventBus());
        DeferredRegisration.FLUID_TYPES.register(FMLJavaModLoadingContext.get().getModEventBus());
        WorldFeature.FEATURES.register(FMLJavaModLoadingContext.get().getModEventBus());
        DeferredRegisration.CONTAINERS.register(FMLJavaModLoadingContext.get().getModEventBus());

        DeferredRegisration.RECIPE_SERIALIZERS.register(FMLJavaModLoadingContext.get().getModEventBus());
        DeferredRegisration.RECIPE_TYPES.register(FMLJavaModLoadingContext.get().getModEventBus());

        DeferredRegisration.PLACED_FEATURES.register(FMLJavaModLoadingContext.get().getModEventBus());
        DeferredRegisration.CONFIGURED_FEATURES.register(FMLJavaModLoadingContext.get().getModEventBus());

    }

    /**
     * Declares IHeat and IMechanicalPower as capability types so they can be looked up and
     * attached later; it does not attach them to anything.
     */
    @SubscribeEvent
    public static void onRegisterCapabilities(RegisterCapabilitiesEvent event){
        event.register(IHeat.class);
        event.register(IMechanicalPower.class);
    }

    // Writes generated data files for other uses
    public static void gatherData(){
        // The outer try covers both files. An IOException from either writer, or one thrown
        // outside the lambdas, ends the whole method and is printed by the final catch. A failure
        // while writing data.py therefore means geology.txt is never written.
        try {
            // The path is relative to the process's working directory. The writer is closed at the
            // end of this block, before geology.txt is opened.
            try (FileWriter data = new FileWriter("../resources/data.py")) {
            data.write("from collections import namedtuple\n");
            data.write("from typing import Dict, List, NamedTuple, Sequence\n\n");

            // These header lines declare the NamedTuple shapes that the four dictionaries below
            // build their values with. The trailing ", " every entry leaves inside its brackets is
            // legal in Python, so the file stays importable.
            data.write("Metal = NamedTuple('Metal', tier=int, part_sets=set, properties=Dict)\n");
            data.write("Ore = NamedTuple('Ore', categories=List[str])\n");
            data.write("Gem = NamedTuple('Gem', categories=List[str], customDrop=str)\n");
            data.write("Pair = NamedTuple('Pair', style=str, override=str)\n");
            data.write("MetalItem = namedtuple('MetalItem', ('type', 'smelt_amount', 'parent_model', 'tag'))\n");
            data.write("Rock = NamedTuple('Rock', category=List[str], included=List[str], includes=List[str], overrides=List[Pair])\n\n");

            // One entry per substance, keyed by its lowercase enum name. The tier is always
            // written as 1 and the part set is always part, tool and block; only the property
            // values change between entries.
            data.write("METALS: Dict[str, Metal] = {\n");
            for (Substance s : ModSubstances.substances){
                // FIRE_BRICK is left out of METALS; every other substance in
                // ModSubstances.substances is written.
                if (s.equals(ModSubstances.FIRE_BRICK))
                    continue;

                StringBuilder out = new StringBuilder("    '" + s.name().toLowerCase() + "': Metal(" + 1 + ", {'part', 'tool', 'block'}, {\n");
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
                // The boolean from extension() is written as 1 or 0 rather than as a Python bool.
                out.append("        'vanillaAddition': ").append(s.extension() ? 1 : 0).append(", \n");
                out.append("        'advancement': '").append(s.advancement()).append("'\n");
                out.append("    }),\n");
                data.write(out.toString());
            }
            data.write("}\n");

            // Each rock becomes Rock(groups, includes, inside, overrides). includes lists what
            // occurs in this rock, inside lists the hosts this rock occurs in, and overrides lists
            // its texture pairs.
            data.write("ROCKS: Dict[str, Rock] = {\n");

            for (ModRocks rock : ModRocks.values()){
                StringBuilder out = new StringBuilder("    '" + rock.name().toLowerCase() + "': Rock([");

                for (String group : rock.groups)
                    out.append("'").append(group).append("', ");

                out.append("], [");

                // Hash sets remove duplicates, which appear when the same entry is listed under
                // several matching keys. Their order is undefined, so both sets are sorted before
                // they are written.
                Set<Object> includes = Sets.newHashSet();
                Set<Object> inside = Sets.newHashSet();
                // veinMap maps a host string to a map from vein type to a list of entries. A key
                // matches this rock when it equals the rock's name or one of its groups, ignoring
                // case.
                RockManager.veinMap.forEach((checkType, map) -> {
                    // For a matching key, every non-null list under every vein type goes into
                    // includes. For example, a "granite" key matches GRANITE by name, so each
                    // entry listed there becomes part of granite's includes.
                    if ((checkType.equalsIgnoreCase(rock.name())) || (Arrays.stream(rock.groups).anyMatch(s -> s.equalsIgnoreCase(checkType)))) {
                        map.forEach((v, a) -> {
                            if (a != null)
                                includes.addAll(a);

                        });
                    } else {
                        // For a key that does not match, this rock is looked for inside the key's
                        // lists. Only BlockState entries whose block is a SmoothRockBlock with
                        // this rock as its type count.
                        map.forEach((veinTypes, list) -> {
                            for (Object o : list) {
                                if (o instanceof BlockState) {
                                    Block block = ((BlockState) o).m_60734_();

                                    if (block instanceof SmoothRockBlock r) {
                                        if (r.type == rock) {
                                            try {
                                                // When the key names a ModRocks constant, such as
                                                // "granite" becoming GRANITE, that constant is
                                                // recorded as a host.
                                                inside.add(ModRocks.valueOf(checkType.toUpperCase()));
                                            } catch (Exception e) {
                                                // valueOf throws when the key names no constant, as
                                                // a group name can. In that case every rock with
                                                // that key among its groups, compared ignoring case,
                                                // is added. If no rock has it, the raw key string is
                                                // added instead.
                                                boolean added = false;
                                                for (ModRocks value : ModRocks.values()) {
                                                    for (String group1 : value.groups) {
                                                        if (group1.equalsIgnoreCase(checkType)) {
                                                            added = true;
                                                            inside.add(value);
                                                        }
                                                    }
                                                }
                                                if (!added)
                                                    inside.add(checkType);
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }
                });

                // generateEntry acts as both the sort key and the output, so the list is in
                // lexical order of its rendered text and repeated runs produce the same file.
                includes.stream().sorted(Comparator.comparing(Supertech::generateEntry)).forEach((s) -> out.append(generateEntry(s)));

                out.append("], [");

                inside.stream().sorted(Comparator.comparing(Supertech::generateEntry)).forEach((s) -> out.append(generateEntry(s)));

                out.append("], [");

                // Each override becomes Pair('texture.shape', value) with both enum names
                // lowercased. A null shape is written as "base".
                for (RockOverride override : rock.overrides)
                    out.append("Pair('").append(override.texture().name().toLowerCase()).append(".").append(override.shape() == null ? "base" : override.shape().name().toLowerCase()).append("', '").append(override.override()).append("'), ");

                out.append("]),\n");
                data.write(out.toString());
            }
            data.write("}\n");

            data.write("ORES: Dict[str, Ore] = {\n");
            // ORES and GEMS list, for each enum constant, the lowercase type strings of its vein
            // groups.
            for (ModOres s : ModOres.values()){
                StringBuilder out = new StringBuilder("    '" + s.name().toLowerCase() + "': Ore([");
                for(ModOres.VeinType group : s.groups)
                    out.append("'").append(group.type().toLowerCase()).append("', ");
                out.append("]),\n");
                data.write(out.toString());
            }
            data.write("}\n");

            data.write("GEMS: Dict[str, Gem] = {\n");
            for (ModGems s : ModGems.values()){
                StringBuilder out = new StringBuilder("    '" + s.name().toLowerCase() + "': Gem([");
                for(ModGems.VeinType group : s.groups)
                    out.append("'").append(group.type().toLowerCase()).append("', ");
                out.append("]");

                // A gem with no custom drop gets an empty string. This keeps the Gem tuple at two
                // fields for every gem.
                if (s.drop != null)
                    out.append(", '").append(s.drop).append("'");
                else
                    out.append(", ''");

                out.append("),\n");
                data.write(out.toString());
            }
            data.write("}\n");
            }
            // geology.txt writes each rock's uppercase enum name, followed by four sections in a
            // fixed order: Large Cluster, Small Cluster, Vein and Single.
            try (FileWriter geo = new FileWriter("../resources/geology.txt")) {
            for (ModRocks rock : ModRocks.values()){
                geo.write(rock.name() + "\n");
                geo.write("  Large Cluster\n");

                // Entries are collected from every key that matches the rock, by name or by group,
                // under the same rule as above. Only the list for this section's vein type is
                // read, and a missing list is skipped.
                TreeSet<String> large = new TreeSet<>();
                // A TreeSet of toString values sorts the lines and merges duplicates. An entry
                // mapped under both a rock's name and one of its groups is therefore printed once.
                RockManager.veinMap.forEach((t,m) -> {
                    if (t.equalsIgnoreCase(rock.name()) || (Arrays.stream(rock.groups).anyMatch(s -> s.equalsIgnoreCase(t)))) {
                        ArrayList<Object> objects = m.get(ModVeinTypes.LARGE_CLUSTER);
                        if (objects != null)
                            for(Object o : objects) {
                                large.add(o.toString());
                            }
                    }

                });
                // Lambdas passed to forEach cannot throw a checked IOException. A failed line is
                // printed and skipped, and the remaining lines are still attempted.
                large.forEach((s) -> {
                    try {
                        geo.write("    " + s + "\n");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                });
                geo.write("  Small Cluster\n");

                TreeSet<String> small = new TreeSet<>();
                RockManager.veinMap.forEach((t,m) -> {
                    if (t.equalsIgnoreCase(rock.name()) || (Arrays.stream(rock.groups).anyMatch(s -> s.equalsIgnoreCase(t)))) {
                        ArrayList<Object> objects = m.get(ModVeinTypes.SMALL_CLUSTER);
                        if (objects != null)
                            for(Object o : objects) {
                                small.add(o.toString());
                            }
                    }

                });
                small.forEach((s) -> {
                    try {
                        geo.write("    " + s + "\n");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                });
                geo.write("  Vein\n");

                TreeSet<String> vein = new TreeSet<>();
                // The Vein and Single sections repeat the cluster logic and differ only in the
                // ModVeinTypes key they read.
                RockManager.veinMap.forEach((t,m) -> {
                    if (t.equalsIgnoreCase(rock.name()) || (Arrays.stream(rock.groups).anyMatch(s -> s.equalsIgnoreCase(t)))) {
                        ArrayList<Object> objects = m.get(ModVeinTypes.VEIN);
                        if (objects != null)
                            for(Object o : objects) {
                                vein.add(o.toString());
                            }
                    }

                });
                vein.forEach((s) -> {
                    try {
                        geo.write("    " + s + "\n");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                });
                geo.write("  Single\n");

                TreeSet<String> single = new TreeSet<>();
                RockManager.veinMap.forEach((t,m) -> {
                    if (t.equalsIgnoreCase(rock.name()) || (Arrays.stream(rock.groups).anyMatch(s -> s.equalsIgnoreCase(t)))) {
                        ArrayList<Object> objects = m.get(ModVeinTypes.SINGLE);
                        if (objects != null)
                            for(Object o : objects) {
                                single.add(o.toString());
                            }
                    }

                });
                single.forEach((s) -> {
                    try {
                        geo.write("    " + s + "\n");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                });
            }
            }
        } catch (IOException e) {
            // Any IOException that leaves either try-with-resources block ends up here, with only
            // a stack trace printed.
            e.printStackTrace();
        }
    }

    /**
     * Renders a value as a quoted Python list item, ending in ", ". Block states and the geology
     * enums get namespaced ids; anything else falls through to its toString under
     * "supertech:geology/". For example, a CASSITERITE smooth rock state gives
     * 'supertech:geology/rocks/cassiterite', .
     */
    private static String generateEntry(final Object s) {
        if (s instanceof BlockState) {
            if (((BlockState) s).m_60734_() instanceof SmoothRockBlock) {
                return "'supertech:geology/rocks/" + ((SmoothRockBlock) ((BlockState) s).m_60734_()).type.name().toLowerCase() + "', ";
            } else if (((BlockState) s).m_60734_() instanceof GemBlock) {
                // For gem blocks, the string taken from the block's registry key is split on "/"
                // and the second piece is kept as the gem name.
                return "'supertech:geology/gems/" + ForgeRegistries.BLOCKS.getKey(((BlockState) s).m_60734_()).m_135815_().split("/")[1] + "', ";
            } else
                return "'" + ((BlockState) s).m_60734_().m_49954_().getString() + "', ";
        } else {
            // This branch handles values that are not block states, such as enum constants added
            // to the inside set or raw host strings from its fallback.
            if (s instanceof ModGems)
                return "'supertech:geology/gems/" + ((ModGems) s).name().toLowerCase() + "', ";
            else if (s instanceof ModOres)
                return "'supertech:geology/ores/" + ((ModOres) s).name().toLowerCase() + "', ";
            else if (s instanceof ModRocks)
                return "'supertech:geology/rocks/" + ((ModRocks) s).name().toLowerCase() + "', ";
            else
                return "'supertech:geology/" + s + "', ";
        }
    }

    /**
     * Hands out a guide book and a starter map, each at most once per player. A flag is kept for
     * each item in a compound stored under "PlayerPersisted" in the player's persistent data.
     */
    @SubscribeEvent
    public void playerLogin(PlayerEvent.PlayerLoggedInEvent e) {
        CompoundTag tag = e.getEntity().getPersistentData().m_128469_("PlayerPersisted");
        // The item is given when the flag is absent or false. The flag is set before the item is
        // handed over, so a later login finds it true and skips that item.
        if (!tag.m_128441_("supertech_guide_given") || !tag.m_128471_("supertech_guide_given")) {
            tag.m_128379_("supertech_guide_given", true);

            // The guide_book item from the patchouli namespace is tagged with the book id
            // "supertech:main" before it is given.
            ItemStack book = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("patchouli", "guide_book")));
            book.m_41700_("patchouli:book", StringTag.m_129297_("supertech:main"));

            e.getEntity().m_36356_(book);
        }

        if (!tag.m_128441_("supertech_map_given") || !tag.m_128471_("supertech_map_given")) {
            tag.m_128379_("supertech_map_given", true);
            e.getEntity().m_36356_(new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech:starter_map"))));
        }

        // The compound is written back under the same key, so both flags are kept for the next
        // login.
        e.getEntity().getPersistentData().m_128365_("PlayerPersisted", tag);
    }

    /** A world's server starts: geomes cached for another world's seed are dropped. */
    @SubscribeEvent
    public void onServerAboutToStart(ServerAboutToStartEvent event) {
        RockManager.resetGeomes();
    }

    /**
     * Ticks the power nets once per server level per game tick.
     */
    @SubscribeEvent
    public void onServerLevelTick(TickEvent.LevelTickEvent event) {
        // Only the START phase runs, since without this check the nets would tick twice per tick.
        // Client-side levels are skipped.
        if(event.phase == TickEvent.Phase.START && event.level instanceof ServerLevel serverLevel)
            NetSavedData.getNets(serverLevel).tick();
    }

    /**
     * Washes the held item in a layered cauldron. Each right-click uses one matching item and one
     * level of water.
     */
    @SubscribeEvent
    public void onInteract(PlayerInteractEvent.RightClickBlock event) {
        // The block state is read at the position from the hit result and is later written back at
        // the event's position.
        BlockState blockState = event.getLevel().m_8055_(event.getHitVec().m_82425_());

        // Only a cauldron with at least one level is used. At level zero nothing happens and the
        // click continues as normal.
        if (blockState.m_60734_() == Blocks.f_152476_) {
            Integer currentLevel = blockState.m_61143_(LayeredCauldronBlock.f_153514_);

            if (currentLevel > 0) {
                // Recipes are checked in the order the recipe manager returns them. Only the first
                // input slot of each recipe is compared with the held item.
                for (WashingRecipe washingRecipe : event.getLevel().m_7465_().m_44013_(ModCraftingRecipeTypes.WASHING.get())) {
                    // The match is by item only, so the stack's count and tags are ignored here.
                    if (washingRecipe.getInputs().get(0).stream().anyMatch((i) -> i.m_41720_().equals(event.getItemStack().m_41720_()))) {
                        // One item is taken from the held stack and the recipe's primary output is
                        // given to the player.
                        event.getItemStack().m_41774_(1);

                        event.getEntity().m_36176_(washingRecipe.getPrimaryOutStack(), false);

                        // Using the last level leaves an empty cauldron.
                        blockState = currentLevel > 1 ? blockState.m_61124_(LayeredCauldronBlock.f_153514_, currentLevel - 1) : Blocks.f_50256_.m_49966_();
                        // Example: a cauldron at level 3 becomes level 2, while one at level 1 is
                        // replaced by the plain empty cauldron.
                        event.getLevel().m_7731_(event.getPos(), blockState, 3);
                        // The method returns after the first matching recipe, so one click runs at
                        // most one wash and uses at most one level.
                        return;
                    }
                }
            }
        }
    }

    /**
     * Runs in the common setup phase. The vein table is filled first, then multiblocks, configured
     * features and network messages are registered.
     */
    private void setup(final FMLCommonSetupEvent event) {
        mapVeins();
        ModMultiblocks.register();
        WorldFeature.registerConfiguredFeatures();
        // Advancement trigger registration is queued with enqueueWork, so it runs later on the
        // main thread, not within this handler.
        event.enqueueWork(ModAdvancementCriteriaTriggers::register);

        // Networking.registerMessages is called last in setup.
        Networking.registerMessages();
    }

    /**
     * Fills RockManager's vein table at setup. Each call maps a host key (a rock name or a group),
     * a vein type and the default state of the block placed there.
     */
    private void mapVeins(){
        // GRANITE gets one frequency increase, while SHALE and LIMESTONE get two each.
        ModRocks.GRANITE.increaseFrequency();

        ModRocks.SHALE.increaseFrequency();
        ModRocks.SHALE.increaseFrequency();
        ModRocks.LIMESTONE.increaseFrequency();
        ModRocks.LIMESTONE.increaseFrequency();

        // A block may be mapped under several hosts or vein types. Cassiterite, for example,
        // appears as a large cluster in sedimentary hosts and as a vein in granite.
        RockManager.mapVein("sedimentary", ModVeinTypes.LARGE_CLUSTER, ModRocks.CASSITERITE.getSmooth().m_49966_());
        RockManager.mapVein("granite", ModVeinTypes.VEIN, ModRocks.CASSITERITE.getSmooth().m_49966_());
        RockManager.mapVein("peridotite", ModVeinTypes.VEIN, ModRocks.CHROMITE.getSmooth().m_49966_());
        RockManager.mapVein("mafic", ModVeinTypes.LARGE_CLUSTER, ModRocks.CHROMITE.getSmooth().m_49966_());
        RockManager.mapVein("gabbro", ModVeinTypes.SMALL_CLUSTER, ModRocks.CHROMITE.getSmooth().m_49966_());
        RockManager.mapVein("granite", ModVeinTypes.SMALL_CLUSTER, ModRocks.COLUMBITE.getSmooth().m_49966_());
        RockManager.mapVein("sedimentary", ModVeinTypes.VEIN, ModRocks.HEMATITE.getSmooth().m_49966_());
        RockManager.mapVein("extrusive", ModVeinTypes.LARGE_CLUSTER, ModRocks.HEMATITE.getSmooth().m_49966_());
        RockManager.mapVein("mafic", ModVeinTypes.SMALL_CLUSTER, ModRocks.ILMENITE.getSmooth().m_49966_());
        RockManager.mapVein("metamorphic", ModVeinTypes.VEIN, ModRocks.ILMENITE.getSmooth().m_49966_());
        RockManager.mapVein("igneous", ModVeinTypes.SMALL_CLUSTER, ModRocks.MAGNETITE.getSmooth().m_49966_());
        RockManager.mapVein("metamorphic", ModVeinTypes.SMALL_CLUSTER, ModRocks.MAGNETITE.getSmooth().m_49966_());
        RockManager.mapVein("mafic", ModVeinTypes.LARGE_CLUSTER, ModRocks.PYROLUSITE.getSmooth().m_49966_());
        RockManager.mapVein("granite", ModVeinTypes.LARGE_CLUSTER, ModRocks.TANTALITE.getSmooth().m_49966_());
        RockManager.mapVein("granite", ModVeinTypes.SMALL_CLUSTER, ModRocks.BISMUTHINITE.getSmooth().m_49966_());
        RockManager.mapVein("igneous", ModVeinTypes.SINGLE, ModRocks.URANITE.getSmooth().m_49966_());
        // A host can be another ore. Here galena hosts acanthite and wolframite, and later gypsum,
        // natron, halite, orpiment and olivine host other minerals in the same way.
        RockManager.mapVein("galena", ModVeinTypes.SMALL_CLUSTER, ModRocks.ACANTHITE.getSmooth().m_49966_());
        RockManager.mapVein("galena", ModVeinTypes.SMALL_CLUSTER, ModRocks.WOLFRAMITE.getSmooth().m_49966_());
        RockManager.mapVein("granite", ModVeinTypes.SMALL_CLUSTER, ModRocks.WOLFRAMITE.getSmooth().m_49966_());
        RockManager.mapVein("igneous", ModVeinTypes.LARGE_CLUSTER, ModRocks.BORNITE.getSmooth().m_49966_());
        RockManager.mapVein("sedimentary", ModVeinTypes.LARGE_CLUSTER, ModRocks.GALENA.getSmooth().m_49966_());
        RockManager.mapVein("sedimentary", ModVeinTypes.SMALL_CLUSTER, ModRocks.CHALCOPYRITE.getSmooth().m_49966_());
        RockManager.mapVein("sedimentary", ModVeinTypes.SMALL_CLUSTER, ModRocks.CHALCOCITE.getSmooth().m_49966_());
        RockManager.mapVein("igneous", ModVeinTypes.VEIN, ModRocks.CHALCOCITE.getSmooth().m_49966_());
        RockManager.mapVein("igneous", ModVeinTypes.VEIN, ModRocks.COBALTITE.getSmooth().m_49966_());
        RockManager.mapVein("felsic", ModVeinTypes.SMALL_CLUSTER, ModRocks.MOLYBDENITE.getSmooth().m_49966_());
        RockManager.mapVein("intrusive", ModVeinTypes.LARGE_CLUSTER, ModRocks.PENTLANDITE.getSmooth().m_49966_());
        RockManager.mapVein("sedimentary", ModVeinTypes.SMALL_CLUSTER, ModRocks.SPHALERITE.getSmooth().m_49966_());
        RockManager.mapVein("ultramafic", ModVeinTypes.VEIN, ModRocks.MAGNESITE.getSmooth().m_49966_());
        RockManager.mapVein("felsic", ModVeinTypes.LARGE_CLUSTER, ModRocks.ORTHOCLASE.getSmooth().m_49966_());
        RockManager.mapVein("conglomerate", ModVeinTypes.LARGE_CLUSTER, ModRocks.PUDDINGSTONE.getSmooth().m_49966_());
        RockManager.mapVein("metamorphic", ModVeinTypes.LARGE_CLUSTER, ModRocks.ORTHOCLASE.getSmooth().m_49966_());
        RockManager.mapVein("limestone", ModVeinTypes.VEIN, ModRocks.MALACHITE.getSmooth().m_49966_());
        RockManager.mapVein("limestone", ModVeinTypes.VEIN, ModRocks.BARYTE.getSmooth().m_49966_());
        RockManager.mapVein("hematite", ModVeinTypes.SMALL_CLUSTER, ModRocks.BARYTE.getSmooth().m_49966_());
        RockManager.mapVein("sedimentary", ModVeinTypes.LARGE_CLUSTER, ModRocks.BAUXITE.getSmooth().m_49966_());
        RockManager.mapVein("mafic", ModVeinTypes.SMALL_CLUSTER, ModRocks.SPERRYLITE.getSmooth().m_49966_());
        RockManager.mapVein("metamorphic", ModVeinTypes.VEIN, ModRocks.SCHEELITE.getSmooth().m_49966_());
        RockManager.mapVein("sedimentary", ModVeinTypes.LARGE_CLUSTER, ModRocks.GYPSUM.getSmooth().m_49966_());
        RockManager.mapVein("gypsum", ModVeinTypes.SMALL_CLUSTER, ModRocks.ANHYDRITE.getSmooth().m_49966_());
        RockManager.mapVein("sedimentary", ModVeinTypes.LARGE_CLUSTER, ModRocks.BORAX.getSmooth().m_49966_());
        RockManager.mapVein("metamorphic", ModVeinTypes.SMALL_CLUSTER, ModRocks.GRAPHITE.getSmooth().m_49966_());
        RockManager.mapVein("dolomite", ModVeinTypes.LARGE_CLUSTER, ModRocks.TALC.getSmooth().m_49966_());
        RockManager.mapVein("quartzite", ModVeinTypes.LARGE_CLUSTER, ModRocks.TALC.getSmooth().m_49966_());
        RockManager.mapVein("granite", ModVeinTypes.LARGE_CLUSTER, ModRocks.MICROCLINE.getSmooth().m_49966_());
        RockManager.mapVein("orthoclase", ModVeinTypes.SMALL_CLUSTER, ModRocks.MICROCLINE.getSmooth().m_49966_());
        RockManager.mapVein("rhyolite", ModVeinTypes.VEIN, ModRocks.ALUNITE.getSmooth().m_49966_());
        RockManager.mapVein("sedimentary", ModVeinTypes.VEIN, ModRocks.LIMONITE.getSmooth().m_49966_());

        // Bitumin is mapped in all three shapes (large cluster, small cluster and vein) in
        // sedimentary hosts.
        RockManager.mapVein("sedimentary", ModVeinTypes.LARGE_CLUSTER, ModRocks.BITUMIN.getSmooth().m_49966_());
        RockManager.mapVein("sedimentary", ModVeinTypes.SMALL_CLUSTER, ModRocks.BITUMIN.getSmooth().m_49966_());
        RockManager.mapVein("sedimentary", ModVeinTypes.VEIN, ModRocks.BITUMIN.getSmooth().m_49966_());
        // "bitumin" is also used as a host key, so anthracite is nested inside bitumin deposits.
        RockManager.mapVein("bitumin", ModVeinTypes.SMALL_CLUSTER, ModRocks.ANTHRACITE.getSmooth().m_49966_());
        RockManager.mapVein("metamorphic", ModVeinTypes.SMALL_CLUSTER, ModRocks.ANTHRACITE.getSmooth().m_49966_());
        RockManager.mapVein("layer", ModVeinTypes.SMALL_CLUSTER, ModRocks.RUTILE.getSmooth().m_49966_());
        RockManager.mapVein("granite", ModVeinTypes.LARGE_CLUSTER, ModRocks.RUTILE.getSmooth().m_49966_());
        RockManager.mapVein("shale", ModVeinTypes.LARGE_CLUSTER, ModRocks.LIGNITE.getSmooth().m_49966_());
        RockManager.mapVein("sedimentary", ModVeinTypes.VEIN, ModRocks.LIGNITE.getSmooth().m_49966_());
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
        RockManager.mapVein("shale", ModVeinTypes.VEIN, ModRocks.CINNABAR.getSmooth().m_49966_());
        RockManager.mapVein("quartzite", ModVeinTypes.VEIN, ModRocks.CINNABAR.getSmooth().m_49966_());
        RockManager.mapVein("gabbro", ModVeinTypes.VEIN, ModRocks.GARNIERITE.getSmooth().m_49966_());
        RockManager.mapVein("gabbro", ModVeinTypes.LARGE_CLUSTER, ModRocks.OLIVINE.getSmooth().m_49966_());
        // Crude oil is the one entry here that is not a smooth rock. requireNonNull throws right
        // away if the registry object is null, which stops setup.
        RockManager.mapVein("metamorphic", ModVeinTypes.LARGE_CLUSTER, Objects.requireNonNull(Registration.Blocks.crude_oil).get().m_49966_());
        RockManager.mapVein("olivine", ModVeinTypes.SMALL_CLUSTER, ModRocks.ASBESTOS.getSmooth().m_49966_());
        RockManager.mapVein("sedimentary", ModVeinTypes.SMALL_CLUSTER, ModRocks.SALTPETER.getSmooth().m_49966_());
        RockManager.mapVein("layer", ModVeinTypes.VEIN, ModRocks.TETRAHEDRITE.getSmooth().m_49966_());
        RockManager.mapVein("igneous", ModVeinTypes.VEIN, ModRocks.APATITE.getSmooth().m_49966_());
        RockManager.mapVein("metamorphic", ModVeinTypes.VEIN, ModRocks.APATITE.getSmooth().m_49966_());
        RockManager.mapVein("metamorphic", ModVeinTypes.VEIN, ModRocks.APATITE.getSmooth().m_49966_());
    }

    /**
     * Runs only in the client setup phase and passes the event to ClientStuff.startup.
     */
    private void doClientStuff(final FMLClientSetupEvent event) {
       ClientStuff.startup(event);
    }
}
