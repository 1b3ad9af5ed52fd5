/*
 * Defines every rock and mineral as an enum constant that carries tag strings and, optionally,
 * existing Minecraft blocks that stand in for its own textured shapes. While the enum class
 * initializes, each constructor files its rock into RockManager.groupMap under every tag and also
 * into RockManager.layerMap when the rock is tagged "layer", then builds its ore and gem
 * BlockMaps. Afterwards, block and item lookups resolve by lowercase name from the Forge
 * registries, unless an override entry supplies the block instead; getSmooth caches its result,
 * getChunk does not.
 */
package us.bridanix.supertech.registration;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

import us.bridanix.supertech.RockManager;
import us.bridanix.supertech.api.RockOverride;
import us.bridanix.supertech.struc.BlockMap;

/**
 * The rock dictionary.
 */
public enum ModRocks {
    // N.B. Group format: {group; special tags (i.e. frequency)}
    DIORITE(Lists.newArrayList(new RockOverride(RockOverride.RockTextures.SMOOTH, null, new ResourceLocation("minecraft:diorite")),
          new RockOverride(RockOverride.RockTextures.SMOOTH, RockOverride.RockShapes.SLAB, new ResourceLocation("minecraft:diorite_slab")),
          new RockOverride(RockOverride.RockTextures.SMOOTH, RockOverride.RockShapes.WALL, new ResourceLocation("minecraft:diorite_wall")),
          new RockOverride(RockOverride.RockTextures.SMOOTH, RockOverride.RockShapes.STAIRS, new ResourceLocation("minecraft:diorite_stairs"))), "igneous", "intrusive", "layer", "gabbro", "granite"),
    /**
     * Tags may name other rocks: DIORITE and DIABASE carry "gabbro", so both are filed in groupMap
     * under the "gabbro" key, alongside any rock filed there by its own tags.
     */
    GABBRO("igneous", "intrusive", "layer", "mafic"),
    GRANITE(Lists.newArrayList(new RockOverride(RockOverride.RockTextures.SMOOTH, null, new ResourceLocation("minecraft:granite")),
          new RockOverride(RockOverride.RockTextures.SMOOTH, RockOverride.RockShapes.SLAB, new ResourceLocation("minecraft:granite_slab")),
          new RockOverride(RockOverride.RockTextures.SMOOTH, RockOverride.RockShapes.WALL, new ResourceLocation("minecraft:granite_wall")),
          new RockOverride(RockOverride.RockTextures.SMOOTH, RockOverride.RockShapes.STAIRS, new ResourceLocation("minecraft:granite_stairs"))), "igneous", "intrusive", "layer", "felsic"),
    DIABASE("igneous", "intrusive", "layer", "basalt", "gabbro", "mafic"),
    PERIDOTITE("igneous", "intrusive", "layer", "mafic", "ultramafic"),

    ANDESITE(Lists.newArrayList(new RockOverride(RockOverride.RockTextures.SMOOTH, null, new ResourceLocation("minecraft:andesite")),
          new RockOverride(RockOverride.RockTextures.SMOOTH, RockOverride.RockShapes.SLAB, new ResourceLocation("minecraft:andesite_slab")),
          new RockOverride(RockOverride.RockTextures.SMOOTH, RockOverride.RockShapes.WALL, new ResourceLocation("minecraft:andesite_wall")),
          new RockOverride(RockOverride.RockTextures.SMOOTH, RockOverride.RockShapes.STAIRS, new ResourceLocation("minecraft:andesite_stairs"))), "igneous", "extrusive", "layer", "mafic"),
    BASALT(Lists.newArrayList(new RockOverride(RockOverride.RockTextures.SMOOTH, null, new ResourceLocation("minecraft:smooth_basalt")),
          new RockOverride(RockOverride.RockTextures.SMOOTH, RockOverride.RockShapes.STAIRS, new ResourceLocation("minecraft:smooth_basalt_stairs"))), "igneous", "extrusive", "layer", "mafic"),
    DACITE("igneous", "extrusive", "layer"),
    RHYOLITE("igneous", "extrusive", "layer", "felsic"),
    PUMICE("igneous", "extrusive", "layer"),
    SCORIA("igneous", "extrusive", "layer"),
    TUFF(Lists.newArrayList(new RockOverride(RockOverride.RockTextures.SMOOTH, null, new ResourceLocation(("minecraft:tuff")))), "igneous", "extrusive", "layer"),

    GNEISS("metamorphic", "layer"),
    MARBLE("metamorphic", "layer"),
    PHYLLITE("metamorphic", "layer"),
    QUARTZITE("metamorphic", "layer"),
    SCHIST("metamorphic", "layer"),
    SLATE(Lists.newArrayList(new RockOverride(RockOverride.RockTextures.SMOOTH, null, new ResourceLocation("minecraft:deepslate")),
                                new RockOverride(RockOverride.RockTextures.SMOOTH, RockOverride.RockShapes.SLAB, new ResourceLocation("minecraft:deepslate_slab")),
                                new RockOverride(RockOverride.RockTextures.SMOOTH, RockOverride.RockShapes.STAIRS, new ResourceLocation("minecraft:deepslate_stairs")),
                                new RockOverride(RockOverride.RockTextures.SMOOTH, RockOverride.RockShapes.SLAB, new ResourceLocation("minecraft:deepslate_slab")),
                                new RockOverride(RockOverride.RockTextures.SMOOTH, RockOverride.RockShapes.WALL, new ResourceLocation("minecraft:deepslate_wall")),
                                new RockOverride(RockOverride.RockTextures.COBBLE, null, new ResourceLocation("minecraft:cobbled_deepslate")),
                                new RockOverride(RockOverride.RockTextures.COBBLE, RockOverride.RockShapes.SLAB, new ResourceLocation("minecraft:cobbled_deepslate_slab")),
                                new RockOverride(RockOverride.RockTextures.COBBLE, RockOverride.RockShapes.STAIRS, new ResourceLocation("minecraft:cobbled_deepslate_stairs")),
                                new RockOverride(RockOverride.RockTextures.COBBLE, RockOverride.RockShapes.SLAB, new ResourceLocation("minecraft:cobbled_deepslate_slab")),
                                new RockOverride(RockOverride.RockTextures.COBBLE, RockOverride.RockShapes.WALL, new ResourceLocation("minecraft:cobbled_deepslate_wall")),
                                new RockOverride(RockOverride.RockTextures.BRICK, null, new ResourceLocation("minecraft:deepslate_bricks")),
                                new RockOverride(RockOverride.RockTextures.BRICK, RockOverride.RockShapes.SLAB, new ResourceLocation("minecraft:deepslate_brick_slab")),
                                new RockOverride(RockOverride.RockTextures.BRICK, RockOverride.RockShapes.STAIRS, new ResourceLocation("minecraft:deepslate_brick_stairs")),
                                new RockOverride(RockOverride.RockTextures.BRICK, RockOverride.RockShapes.SLAB, new ResourceLocation("minecraft:deepslate_brick_slab")),
                                new RockOverride(RockOverride.RockTextures.BRICK, RockOverride.RockShapes.WALL, new ResourceLocation("minecraft:deepslate_brick_wall"))), "metamorphic", "layer"),
    HORNFELS("metamorphic", "layer"),
    NOVACULITE("metamorphic", "layer"),

    CONGLOMERATE("sedimentary", "layer"),
    SANDSTONE(Lists.newArrayList(new RockOverride(RockOverride.RockTextures.SMOOTH, null, new ResourceLocation("minecraft:smooth_sandstone")),
          new RockOverride(RockOverride.RockTextures.SMOOTH, RockOverride.RockShapes.STAIRS, new ResourceLocation("minecraft:smooth_sandstone_stairs"))), "sedimentary", "layer"),
    SILTSTONE("sedimentary", "layer"),
    SHALE("sedimentary", "layer"),
    CHERT("sedimentary", "layer"),
    DOLOMITE("sedimentary", "layer", "evaporite"),
    LIMESTONE("sedimentary", "layer"),
    CHALK("sedimentary", "layer"),
    DIATOMITE("sedimentary", "layer"),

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

    CALCITE(Lists.newArrayList(new RockOverride(RockOverride.RockTextures.SMOOTH, null, new ResourceLocation(("minecraft:calcite")))), "other", "evaporite"),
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

    MARCASITE("other"),
    APATITE("other")
    ;

    /**
     * Fixed groupings of constants; as static finals of the enum they are built only after every
     * constant's constructor has already run.
     */
    public static final EnumSet<ModRocks> SIMPLE_IRON_ORE = EnumSet.of(MAGNETITE, HEMATITE, LIMONITE);
    public static final EnumSet<ModRocks> SIMPLE_COPPER_ORE = EnumSet.of(MALACHITE, TETRAHEDRITE, CHALCOCITE, CHALCOPYRITE);

    /**
     * Each entry pairs a texture and an optional shape with a registry name; a null shape stands
     * for the full block. Rocks without overrides get a fresh empty list from the second
     * constructor.
     */
    public final List<RockOverride> overrides;
    /**
     * Raw tags as given, including "layer", which increaseFrequency uses as a switch and never
     * files as a group.
     */
    public final String[] groups;
    /**
     * Built per rock with the "ore" prefix and this rock; the gem map below is built the same way
     * with "gem".
     */
    public final BlockMap<ModOres> ores;
    public final BlockMap<ModGems> gems;
    /**
     * Lazily filled cache for getSmooth; it stays null until the first call.
     */
    private Block smooth;

    /**
     * groups must be assigned before increaseFrequency runs, because that method reads it; the
     * BlockMaps are built only after the rock has been filed into RockManager.
     */
    ModRocks(List<RockOverride> overrides, String... groups) {
        this.overrides = overrides;
        this.groups = groups;
        increaseFrequency();
        this.ores = new BlockMap<>("ore", this);
        this.gems = new BlockMap<>("gem", this);
    }

    /**
     * Wraps a new empty mutable list so that overrides is never null and hasOverride and getSmooth
     * can iterate it directly.
     */
    ModRocks(String... groups) {
        this(Lists.newArrayList(), groups);
    }

    /**
     * Appends this rock to RockManager lists, one entry per tag. GRANITE, tagged igneous,
     * intrusive, layer and felsic, is added to groupMap under igneous, intrusive and felsic, and,
     * because it has "layer", to layerMap under the same three keys; CASSITERITE, tagged only
     * "other", goes into groupMap under "other" and never into layerMap. The lists this method
     * creates are ArrayLists, so each further call adds the rock once more under every key.
     */
    public void increaseFrequency() {
        // Checked once up front so that each non-layer tag is also filed in layerMap regardless of
        // where "layer" appears in the tag list.
        boolean layer = Arrays.asList(groups).contains("layer");

        for (String s : groups) {
            if (!Objects.equals(s, "layer")) {

                // Creates the list on first use of a tag, so the get and add that follow always
                // find one.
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
    }

    /**
     * Resolves the plain full block for this rock and caches it in smooth, so the overrides are
     * scanned only while the cache is null.
     */
    public Block getSmooth() {
        if (smooth == null) {
            var foundMatch = false;
            // Scans the whole list without breaking, so if several entries have SMOOTH texture and
            // a null shape, the last one wins. DIORITE matches its first entry and resolves to
            // minecraft:diorite.
            for (RockOverride o : overrides) {
                if (Objects.equals(o.shape(), null) && Objects.equals(o.texture(), RockOverride.RockTextures.SMOOTH)) {
                    smooth = ForgeRegistries.BLOCKS.getValue(o.override());
                    foundMatch = true;
                }
            }
            // Without a matching override the mod's own block is used, for example GABBRO resolves
            // to supertech:rock/smooth/gabbro.
            if (!foundMatch) {
                smooth = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech", "rock/smooth/" + name().toLowerCase()));
            }
        }
        return smooth;
    }

    /**
     * Not cached; each call looks up supertech:rock/chunk/ followed by the lowercase name, for
     * example supertech:rock/chunk/basalt.
     */
    public Item getChunk() {
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech", "rock/chunk/" + name().toLowerCase()));
    }

    /**
     * Compares both fields with Objects.equals, so passing a null subtype asks about the full
     * block. TUFF gives true for SMOOTH with null, while BASALT gives false for SMOOTH with SLAB
     * because it lists only the full block and stairs.
     */
    public boolean hasOverride(RockOverride.RockTextures type, RockOverride.RockShapes subtype) {
        return overrides.stream().anyMatch(o -> Objects.equals(o.shape(), subtype) && Objects.equals(o.texture(), type));
    }
}
