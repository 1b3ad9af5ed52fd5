/*
 * Defines each rock type the mod knows as an enum constant carrying group tags and an optional
 * list of overrides that reuse existing vanilla blocks for certain texture and shape pairs. While
 * the enum initializes, each constructor files its rock into the shared RockManager group and
 * layer maps, then builds that rock's ore and gem BlockMaps. Later callers resolve the rock's
 * blocks and items from the Forge registries by name. getSmooth prefers a matching override and
 * caches its result, while getChunk looks its item up again on every call.
 */
package us.bridanix.supertech.registration;

import static us.bridanix.supertech.api.RockOverride.RockTextures.BRICK;
import static us.bridanix.supertech.api.RockOverride.RockTextures.COBBLE;
import static us.bridanix.supertech.api.RockOverride.RockTextures.SMOOTH;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

import org.apache.commons.compress.utils.Lists;

import us.bridanix.supertech.RockManager;
import us.bridanix.supertech.api.RockOverride;
import us.bridanix.supertech.util.BlockMap;

/**
 * String arguments are group tags; "layer" is never a group of its own but a marker telling
 * increaseFrequency to also file the rock under its other tags in the layer map.
 */
public enum ModRocks {
    //Igneous Rocks

    DIORITE(List.of(
            new RockOverride(SMOOTH, null, new ResourceLocation("minecraft:diorite")),
            new RockOverride(SMOOTH, RockOverride.RockShapes.SLAB, new ResourceLocation("minecraft:diorite_slab")),
            new RockOverride(SMOOTH, RockOverride.RockShapes.WALL, new ResourceLocation("minecraft:diorite_wall")),
            new RockOverride(SMOOTH, RockOverride.RockShapes.STAIRS, new ResourceLocation("minecraft:diorite_stairs"))
    ), "igneous", "intrusive", "layer", "gabbro", "granite"),
    GABBRO("igneous", "intrusive", "layer", "mafic"),
    /**
     * The SMOOTH entry with a null shape makes getSmooth return minecraft:granite rather than
     * supertech:rock/smooth/granite.
     */
    GRANITE(List.of(
            new RockOverride(SMOOTH, null, new ResourceLocation("minecraft:granite")),
            new RockOverride(SMOOTH, RockOverride.RockShapes.SLAB, new ResourceLocation("minecraft:granite_slab")),
            new RockOverride(SMOOTH, RockOverride.RockShapes.WALL, new ResourceLocation("minecraft:granite_wall")),
            new RockOverride(SMOOTH, RockOverride.RockShapes.STAIRS, new ResourceLocation("minecraft:granite_stairs"))
    ), "igneous", "intrusive", "layer", "felsic"),
    DIABASE("igneous", "intrusive", "layer", "basalt", "gabbro", "mafic"),
    PERIDOTITE("igneous", "intrusive", "layer", "mafic", "ultramafic"),
    ANDESITE(List.of(
            new RockOverride(SMOOTH, null, new ResourceLocation("minecraft:andesite")),
            new RockOverride(SMOOTH, RockOverride.RockShapes.SLAB, new ResourceLocation("minecraft:andesite_slab")),
            new RockOverride(SMOOTH, RockOverride.RockShapes.WALL, new ResourceLocation("minecraft:andesite_wall")),
            new RockOverride(SMOOTH, RockOverride.RockShapes.STAIRS, new ResourceLocation("minecraft:andesite_stairs"))
    ), "igneous", "extrusive", "layer", "mafic"),
    /**
     * Only the full block and stairs are mapped here, so hasOverride(SMOOTH, SLAB) is false for
     * BASALT.
     */
    BASALT(List.of(
            new RockOverride(SMOOTH, null, new ResourceLocation("minecraft:smooth_basalt")),
            new RockOverride(SMOOTH, RockOverride.RockShapes.STAIRS, new ResourceLocation("minecraft:smooth_basalt_stairs"))
    ), "igneous", "extrusive", "layer", "mafic"),
    DACITE("igneous", "extrusive", "layer"),
    RHYOLITE("igneous", "extrusive", "layer", "felsic"),
    PUMICE("igneous", "extrusive", "layer"),
    SCORIA("igneous", "extrusive", "layer"),
    TUFF(List.of(new RockOverride(SMOOTH, null, new ResourceLocation("minecraft:tuff"))),
            "igneous", "extrusive", "layer"),

    //Metamorphic Rocks

    GNEISS("metamorphic", "layer"),
    MARBLE("metamorphic", "layer"),
    PHYLLITE("metamorphic", "layer"),
    QUARTZITE("metamorphic", "layer"),
    SCHIST("metamorphic", "layer"),
    /**
     * The only constant with COBBLE and BRICK entries, so hasOverride for those textures is true
     * only here; its smooth block resolves to minecraft:deepslate.
     */
    SLATE(List.of(
            new RockOverride(SMOOTH, null, new ResourceLocation("minecraft:deepslate")),
            new RockOverride(SMOOTH, RockOverride.RockShapes.SLAB, new ResourceLocation("minecraft:deepslate_slab")),
            new RockOverride(SMOOTH, RockOverride.RockShapes.STAIRS, new ResourceLocation("minecraft:deepslate_stairs")),
            new RockOverride(SMOOTH, RockOverride.RockShapes.SLAB, new ResourceLocation("minecraft:deepslate_slab")),
            new RockOverride(SMOOTH, RockOverride.RockShapes.WALL, new ResourceLocation("minecraft:deepslate_wall")),

            new RockOverride(COBBLE, null, new ResourceLocation("minecraft:cobbled_deepslate")),
            new RockOverride(COBBLE, RockOverride.RockShapes.SLAB, new ResourceLocation("minecraft:cobbled_deepslate_slab")),
            new RockOverride(COBBLE, RockOverride.RockShapes.STAIRS, new ResourceLocation("minecraft:cobbled_deepslate_stairs")),
            new RockOverride(COBBLE, RockOverride.RockShapes.SLAB, new ResourceLocation("minecraft:cobbled_deepslate_slab")),
            new RockOverride(COBBLE, RockOverride.RockShapes.WALL, new ResourceLocation("minecraft:cobbled_deepslate_wall")),

            new RockOverride(BRICK, null, new ResourceLocation("minecraft:deepslate_bricks")),
            new RockOverride(BRICK, RockOverride.RockShapes.SLAB, new ResourceLocation("minecraft:deepslate_brick_slab")),
            new RockOverride(BRICK, RockOverride.RockShapes.STAIRS, new ResourceLocation("minecraft:deepslate_brick_stairs")),
            new RockOverride(BRICK, RockOverride.RockShapes.SLAB, new ResourceLocation("minecraft:deepslate_brick_slab")),
            new RockOverride(BRICK, RockOverride.RockShapes.WALL, new ResourceLocation("minecraft:deepslate_brick_wall"))
    ), "metamorphic", "layer"),
    HORNFELS("metamorphic", "layer"),
    NOVACULITE("metamorphic", "layer"),

    //Sedimentary Rocks

    CONGLOMERATE("sedimentary", "layer"),
    SANDSTONE(List.of(
            new RockOverride(SMOOTH, null, new ResourceLocation("minecraft:smooth_sandstone")),
            new RockOverride(SMOOTH, RockOverride.RockShapes.STAIRS, new ResourceLocation("minecraft:smooth_sandstone_stairs"))
    ), "sedimentary", "layer"),
    SILTSTONE("sedimentary", "layer"),
    SHALE("sedimentary", "layer"),
    CHERT("sedimentary", "layer"),
    /**
     * Tagged with "layer" as well, so DOLOMITE lands in layerMap under both "sedimentary" and
     * "evaporite", not just in groupMap.
     */
    DOLOMITE("sedimentary", "layer", "evaporite"),
    LIMESTONE("sedimentary", "layer"),
    CHALK("sedimentary", "layer"),
    DIATOMITE("sedimentary", "layer"),

    //Other Stones

    CASSITERITE("other"),
    CHROMITE("other"),
    COLUMBITE("other"),
    HEMATITE("other"),
    ILMENITE("other"),
    MAGNETITE("other"),
    PYROLUSITE("other"),
    TANTALITE("other"),
    URANITE("other"),
    ACANTHITE("other"),
    BORNITE("other"),
    CHALCOPYRITE("other"),
    CHALCOCITE("other"),
    CINNABAR("other"),
    COBALTITE("other"),
    GALENA("other"),
    MOLYBDENITE("other"),
    PENTLANDITE("other"),
    SPHALERITE("other"),
    MAGNESITE("other", "evaporite"),
    MALACHITE("other"),
    BARYTE("other", "evaporite"),
    BAUXITE("other"),
    SPERRYLITE("other"),
    SCHEELITE("other"),
    WOLFRAMITE("other"),
    MICA("other"),
    OLIVINE("other"),
    PLAGIOCLASE("other"),
    PYROXENITE("other"),
    ALUNITE("other"),
    ASBESTOS("other"),
    FLUORITE("other"),
    GRAPHITE("other"),
    GYPSUM("other", "evaporite"),
    HALITE("other", "evaporite"),
    KAOLINITE("other"),
    NATRON("other"),
    TALC("other"),
    VERMICULITE("other"),
    WOLLASTONITE("other"),
    ORTHOCLASE("other"),
    MICROCLINE("other"),
    STIBNITE("other"),
    CALCITE("other", "evaporite"),
    BORAX("other", "evaporite"),
    PUDDINGSTONE("other"),
    SYLVITE("other", "evaporite"),
    RUTILE("other"),
    LIGNITE("other"),
    LIMONITE("other"),
    SALTPETER("other"),
    REALGAR("other"),
    KIMBERLITE("other"),
    ANHYDRITE("other", "evaporite"),
    BISMUTHINITE("other"),
    BITUMIN("other"),
    GARNIERITE("other"),
    ORPIMENT("other"),
    TETRAHEDRITE("other"),
    ANTHRACITE("other"),
    SLAG("other"),
    MARCASITE("other");
    /**
     * Fixed sets built once the constants exist; EnumSet iterates them in declaration order, not
     * the order listed here.
     */
    public static final EnumSet<ModRocks> SIMPLE_IRON_ORE = EnumSet.of(MAGNETITE, HEMATITE, LIMONITE);
    public static final EnumSet<ModRocks> SIMPLE_COPPER_ORE = EnumSet.of(MALACHITE, TETRAHEDRITE, CHALCOCITE, CHALCOPYRITE);
    /**
     * For constants without overrides this is an empty list from the second constructor;
     * hasOverride then returns false and getSmooth falls back to the mod's own block.
     */
    public final List<RockOverride> overrides;
    public final String[] groups;
    /**
     * Built per rock after the group maps are updated, with "ore" and "gem" as the kind passed
     * alongside this rock.
     */
    public final BlockMap<ModOres> ores;
    public final BlockMap<ModGems> gems;
    /**
     * Cache for getSmooth; null means not yet resolved.
     */
    private Block smooth;
    /**
     * Runs during enum class initialization, so RockManager.groupMap and layerMap must already
     * exist by then or increaseFrequency fails.
     */
    ModRocks(List<RockOverride> overrides, String... groups) {
        this.overrides = overrides;
        this.groups = groups;
        increaseFrequency();
        this.ores = new BlockMap<>("ore", this);
        this.gems = new BlockMap<>("gem", this);
    }
    /**
     * Delegates with an empty override list so every constant has a non-null overrides field.
     */
    ModRocks(String... groups) {
        this(Lists.newArrayList(), groups);
    }

    /**
     * For DIABASE, groups basalt, gabbro, igneous, intrusive and mafic each get DIABASE appended
     * in both maps. Lists are not checked for repeats, so each further call appends the rock
     * again.
     */
    public void increaseFrequency() {
        // Checked up front because "layer" can sit anywhere in the array, including after tags the
        // loop has already handled.
        boolean layer = Arrays.asList(groups).contains("layer");
        for (String s : groups) {
            if (Objects.equals(s, "layer")) {
                continue;
            }
            // The first rock seen with a tag creates that tag's list; later rocks append to it.
            if (!RockManager.groupMap.containsKey(s)) {
                RockManager.groupMap.put(s, new ArrayList<>());
            }
            RockManager.groupMap.get(s).add(this);
            if (layer) {
                if (!RockManager.layerMap.containsKey(s)) {
                    RockManager.layerMap.put(s, new ArrayList<>());
                }
                RockManager.layerMap.get(s).add(this);
            }
        }
    }

    public Block getSmooth() {
        // A null registry result leaves the cache null, so the lookup is repeated on the next
        // call.
        if (smooth == null) {
            boolean foundMatch = false;
            // The loop does not stop at the first match, so if several SMOOTH entries have a null
            // shape, the last one wins.
            for (RockOverride o : overrides) {
                if (Objects.equals(o.shape(), null) && Objects.equals(o.texture(), SMOOTH)) {
                    smooth = ForgeRegistries.BLOCKS.getValue(o.override());
                    foundMatch = true;
                }
            }
            if (!foundMatch) {
                // The constant name is lowercased into the path, for example PUMICE gives
                // supertech:rock/smooth/pumice.
                smooth = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech", "rock/smooth/" + this.name().toLowerCase()));
            }
        }
        return smooth;
    }

    /**
     * Not cached, unlike getSmooth; for GABBRO this asks for supertech:rock/chunk/gabbro each
     * time.
     */
    public Item getChunk() {
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech", "rock/chunk/" + this.name().toLowerCase()));
    }

    /**
     * A null subtype stands for the full block and matches only entries whose shape is also null,
     * for example hasOverride(COBBLE, null) holds for SLATE.
     */
    public boolean hasOverride(RockOverride.RockTextures type, RockOverride.RockShapes subtype) {
        return overrides.stream().anyMatch(o -> Objects.equals(o.shape(), subtype) && Objects.equals(o.texture(), type));
    }
}
