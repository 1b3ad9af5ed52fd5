/*
 * Lists the gem types. Each one has the rock vein groups it can appear in and, for three of them,
 * the registry name of an item from Minecraft's Items, stored in drop. Each constant's constructor
 * passes every group to RockManager.mapVein while the enum initialises, so the first use of
 * ModGems fills RockManager's vein mapping. The storageBlock and item fields are never set here
 * and stay null until other code assigns them.
 */
package us.bridanix.supertech.registries;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.Items;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.RegistryObject;

import us.bridanix.supertech.RockManager;

public enum ModGems {

    RUBY(new VeinType("bauxite", ModVeinTypes.SMALL_CLUSTER)),
    SAPPHIRE(new VeinType("bauxite", ModVeinTypes.SMALL_CLUSTER)),
    AMETHYST(new VeinType("layer", ModVeinTypes.SMALL_CLUSTER)),
    DIAMOND(Items.field_151045_i.getRegistryName(), new VeinType("kimberlite", ModVeinTypes.SMALL_CLUSTER)),
    /**
     * Emerald lists three groups, so mapVein is called three times for it, once for each rock
     * type.
     */
    EMERALD(Items.field_151166_bC.getRegistryName(), new VeinType("marble", ModVeinTypes.SMALL_CLUSTER), new VeinType("granite", ModVeinTypes.SMALL_CLUSTER), new VeinType("schist", ModVeinTypes.SMALL_CLUSTER)),
    JADE(new VeinType("sedimentary", ModVeinTypes.SMALL_CLUSTER)),
    MOONSTONE(new VeinType("metamorphic", ModVeinTypes.SMALL_CLUSTER)),
    ONYX(new VeinType("sedimentary", ModVeinTypes.SMALL_CLUSTER)),
    OPAL(new VeinType("layer", ModVeinTypes.SMALL_CLUSTER)),
    SUNSTONE(new VeinType("basalt", ModVeinTypes.SMALL_CLUSTER), new VeinType("gneiss", ModVeinTypes.SMALL_CLUSTER)),
    TOPAZ(new VeinType("granite", ModVeinTypes.SMALL_CLUSTER)),
    TIGEREYE(new VeinType("sedimentary", ModVeinTypes.SMALL_CLUSTER)),
    LAPIS(Items.field_196128_bn.getRegistryName(), new VeinType("intrusive", ModVeinTypes.SMALL_CLUSTER), new VeinType("marble", ModVeinTypes.SMALL_CLUSTER))

    ;

    public final VeinType[] groups;
    /**
     * Null for every gem built with the groups-only constructor, so callers must check it before
     * use.
     */
    public final ResourceLocation drop;
    public RegistryObject<Block> storageBlock;
    /**
     * ModItemGroups calls item.get() on RUBY, so it must be assigned before that method runs.
     */
    public RegistryObject<Item> item;

    ModGems(VeinType... groups) {
        this.drop = null;
        this.groups = groups;
        for (VeinType group : groups) {
            // Reads VeinType's private fields directly, which a nested class allows. Because this
            // runs inside the constructor, mapping happens during enum class initialisation.
            RockManager.mapVein(group.type, group.vein, this);
        }
    }

    ModGems(ResourceLocation registryName, VeinType... groups) {
        this.drop = registryName;
        this.groups = groups;
        for (VeinType group : groups) {
            RockManager.mapVein(group.type, group.vein, this);
        }
    }

    public static class VeinType {

        private String type;
        private ModVeinTypes vein;

        public VeinType(String type, ModVeinTypes vein) {
            this.type = type;
            this.vein = vein;
        }

        public String getType() {
            return this.type;
        }

        public ModVeinTypes getVein() {
            return this.vein;
        }

    }

}
