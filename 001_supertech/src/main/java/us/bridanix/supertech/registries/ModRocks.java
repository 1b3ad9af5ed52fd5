/*
 * Lists rock and mineral variants as enum constants, each tagged with one or more group names. As
 * each constant is built, it appends itself to the list for each of its groups in
 * RockManager.groupMap, so that map is filled as soon as this enum is loaded. Each constant also
 * carries mutable slots for its block, item, ore and gem registry entries; nothing here fills
 * them.
 */
package us.bridanix.supertech.registries;

import java.util.ArrayList;
import java.util.HashMap;

import net.minecraft.block.Block;
import net.minecraft.block.PressurePlateBlock;
import net.minecraft.block.SlabBlock;
import net.minecraft.block.StairsBlock;
import net.minecraft.block.StoneButtonBlock;
import net.minecraft.block.WallBlock;
import net.minecraft.item.Item;
import net.minecraftforge.fml.RegistryObject;

import us.bridanix.supertech.RockManager;

public enum ModRocks {

    /**
     * Groups are free-form strings; DIORITE joins five lists, including "gabbro" and "granite",
     * even though GABBRO and GRANITE themselves are not in those groups.
     */
    DIORITE         ("igneous", "intrusive", "layer", "gabbro", "granite"),
    GABBRO          ("igneous", "intrusive", "layer", "mafic"),
    GRANITE         ("igneous", "intrusive", "layer", "felsic"),
    DIABASE         ("igneous", "intrusive", "layer", "basalt", "gabbro", "mafic"),
    PERIDOTITE      ("igneous", "intrusive", "layer", "mafic", "ultramafic"),
    ANDESITE        ("igneous", "extrusive", "layer", "mafic"),
    BASALT          ("igneous", "extrusive", "layer", "mafic"),
    DACITE          ("igneous", "extrusive", "layer"),
    RHYOLITE        ("igneous", "extrusive", "layer", "felsic"),
    PUMICE          ("igneous", "extrusive", "layer"),
    SCORIA          ("igneous", "extrusive", "layer"),
    TUFF            ("igneous", "extrusive", "layer"),

    /**
     * Igneous, metamorphic and sedimentary constants all carry "layer", so that group's list holds
     * 12 + 8 + 9 = 29 rocks in declaration order.
     */
    GNEISS          ("metamorphic", "layer"),
    MARBLE          ("metamorphic", "layer"),
    PHYLLITE        ("metamorphic", "layer"),
    QUARTZITE       ("metamorphic", "layer"),
    SCHIST          ("metamorphic", "layer"),
    SLATE           ("metamorphic", "layer"),
    HORNFELS        ("metamorphic", "layer"),
    NOVACULITE      ("metamorphic", "layer"),

    CONGLOMERATE    ("sedimentary", "layer"),
    SANDSTONE       ("sedimentary", "layer"),
    SILTSTONE       ("sedimentary", "layer"),
    SHALE           ("sedimentary", "layer"),
    CHERT           ("sedimentary", "layer"),
    DOLOMITE        ("sedimentary", "layer"),
    LIMESTONE       ("sedimentary", "layer"),
    CHALK           ("sedimentary", "layer"),
    DIATOMITE       ("sedimentary", "layer"),

    /**
     * From here on every constant belongs only to the "other" group.
     */
    CASSITERITE     ("other"),
    CHROMITE        ("other"),
    COLUMBITE       ("other"),
    HEMATITE        ("other"),
    ILMENITE        ("other"),
    MAGNETITE       ("other"),
    PYROLUSITE      ("other"),
    TANTALITE       ("other"),
    URANITE         ("other"),

    ACANTHITE       ("other"),
    BORNITE         ("other"),
    CHALCOPYRITE    ("other"),
    CHALCOCITE      ("other"),
    CINNABAR        ("other"),
    COBALTITE       ("other"),
    GALENA          ("other"),
    MOLYBDENITE     ("other"),
    PENTLANDITE     ("other"),
    SPHALERITE      ("other"),

    MAGNESITE       ("other"),
    MALACHITE       ("other"),
    BARYTE          ("other"),
    BAUXITE         ("other"),
    SPERRYLITE      ("other"),
    SCHEELITE       ("other"),
    WOLFRAMITE      ("other"),
    BRIDGMANITE     ("other"),

    MICA            ("other"),
    OLIVINE         ("other"),
    PLAGIOCLASE     ("other"),
    PYROXENITE      ("other"),

    ALUNITE         ("other"),
    ASBESTOS        ("other"),
    FLUORITE        ("other"),
    GRAPHITE        ("other"),
    GYPSUM          ("other"),
    HALITE          ("other"),
    KAOLINITE       ("other"),
    NATRON          ("other"),
    TALC            ("other"),
    VERMICULITE     ("other"),
    WOLLASTONITE    ("other"),

    ORTHOCLASE      ("other"),
    MICROCLINE      ("other"),

    STIBNITE        ("other"),
    CALCITE         ("other"),
    BORAX           ("other"),
    PUDDINGSTONE    ("other"),
    SYLVITE         ("other"),
    RUTILE          ("other"),
    LIGNITE         ("other"),
    LIMONITE        ("other"),
    SALTPETER       ("other"),
    REALGAR         ("other"),
    KIMBERLITE      ("other"),
    ANHYDRITE       ("other"),
    BISMUTHINITE    ("other"),
    BITUMIN         ("other"),
    GARNIERITE      ("other"),
    ORPIMENT        ("other"),
    TETRAHEDRITE    ("other"),
    ANTHRACITE      ("other"),
    SLAG            ("other"),
    MARCASITE       ("other");


    /**
     * Holds the varargs array as passed; a constant with no arguments would have an empty array
     * and join no group.
     */
    public final String[] groups;
    /**
     * These variant slots have no initializer and stay null until assigned from outside the enum.
     */
    public RegistryObject<Block> smooth;
    public RegistryObject<SlabBlock> smoothSlab;
    public RegistryObject<StairsBlock> smoothStairs;
    public RegistryObject<WallBlock> smoothWall;
    public RegistryObject<StoneButtonBlock> button;
    public RegistryObject<PressurePlateBlock> pressure_plate;
    public RegistryObject<Block> cobble;
    public RegistryObject<SlabBlock> cobbleSlab;
    public RegistryObject<StairsBlock> cobbleStairs;
    public RegistryObject<WallBlock> cobbleWall;
    public RegistryObject<Block> brick;
    public RegistryObject<SlabBlock> brickSlab;
    public RegistryObject<StairsBlock> brickStairs;
    public RegistryObject<WallBlock> brickWall;
    public RegistryObject<Block> chiseled;
    /**
     * Created empty per constant in the constructor, keyed by ore or gem type, so each rock keeps
     * its own map.
     */
    public HashMap<ModOres, RegistryObject<Block>> ores;
    public HashMap<ModGems, RegistryObject<Block>> gems;
    public RegistryObject<Item> chunk;

    /**
     * Enum constants are built in declaration order, so each group list in RockManager.groupMap
     * receives rocks in the order they appear above.
     */
    ModRocks(String... groups){
        this.groups = groups;
        // Runs before ores and gems are created, so it must not touch those maps.
        this.increaseFrequency();
        this.ores = new HashMap<>();
        this.gems = new HashMap<>();
    }

    /**
     * Each call appends this rock again; a second call, or a group named twice in one constant,
     * leaves duplicate entries in that group's list.
     */
    public void increaseFrequency(){
        for(String s : groups){
            // Creates the list lazily the first time a group name is seen, e.g. "ultramafic" first
            // appears with PERIDOTITE and gets a new list there.
            if(!RockManager.groupMap.containsKey(s)){
                RockManager.groupMap.put(s, new ArrayList<>());
            }
            // Holds a reference to this constant, not a copy.
            RockManager.groupMap.get(s).add(this);
        }
    }

}
