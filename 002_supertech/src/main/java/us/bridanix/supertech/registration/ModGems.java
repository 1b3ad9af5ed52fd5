/*
 * Lists the mod's gems as enum constants, each naming the rock types and ModVeinTypes in which it
 * occurs. Building a constant registers it with RockManager through mapVein, once per listed pair,
 * so those mappings are made when ModGems first loads. Three constants also carry a drop id taken
 * from an existing item's registry name; the rest have a null drop. getItem and getStorageBlock
 * find the gem's own registered item and storage block by an id built from the constant's name.
 */
package us.bridanix.supertech.registration;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

import us.bridanix.supertech.RockManager;

public enum ModGems {
    RUBY(
            new VeinType("bauxite", ModVeinTypes.SMALL_CLUSTER)),
    SAPPHIRE(
            new VeinType("bauxite", ModVeinTypes.SMALL_CLUSTER)),
    AMETHYST(
            new VeinType("layer", ModVeinTypes.SMALL_CLUSTER)),
    DIAMOND(Items.f_42415_.getRegistryName(),
            new VeinType("kimberlite", ModVeinTypes.SMALL_CLUSTER)
    ),
    EMERALD(Items.f_42616_.getRegistryName(),
            new VeinType("marble", ModVeinTypes.SMALL_CLUSTER),
            new VeinType("granite", ModVeinTypes.SMALL_CLUSTER),
            new VeinType("schist", ModVeinTypes.SMALL_CLUSTER)
    ),
    JADE(
            new VeinType("sedimentary", ModVeinTypes.SMALL_CLUSTER)
    ),
    MOONSTONE(
            new VeinType("metamorphic", ModVeinTypes.SMALL_CLUSTER)
    ),
    ONYX(
            new VeinType("sedimentary", ModVeinTypes.SMALL_CLUSTER)
    ),
    OPAL(
            new VeinType("layer", ModVeinTypes.SMALL_CLUSTER)
    ),
    SUNSTONE(
            new VeinType("basalt", ModVeinTypes.SMALL_CLUSTER),
            new VeinType("gneiss", ModVeinTypes.SMALL_CLUSTER)
    ),
    TOPAZ(
            new VeinType("granite", ModVeinTypes.SMALL_CLUSTER)
    ),
    TIGEREYE(
            new VeinType("sedimentary", ModVeinTypes.SMALL_CLUSTER)
    ),
    LAPIS(Items.f_42534_.getRegistryName(),
            new VeinType("intrusive", ModVeinTypes.SMALL_CLUSTER),
            new VeinType("marble", ModVeinTypes.SMALL_CLUSTER)
    ),

    AMAZONITE(
            new VeinType("microcline", ModVeinTypes.SMALL_CLUSTER),
            new VeinType("granite", ModVeinTypes.SMALL_CLUSTER),
            new VeinType("orthoclase", ModVeinTypes.SINGLE)
    ),
    AVENTURINE(
            new VeinType("sedimentary", ModVeinTypes.SMALL_CLUSTER)
    ),
    BERYL(
            new VeinType("granite", ModVeinTypes.SMALL_CLUSTER),
            new VeinType("schist", ModVeinTypes.SMALL_CLUSTER),
            new VeinType("marble", ModVeinTypes.SMALL_CLUSTER)
    ),
    FLUORITE(
            new VeinType("felsic", ModVeinTypes.SMALL_CLUSTER)
    ),
    GARNET(
            new VeinType("metamorphic", ModVeinTypes.SMALL_CLUSTER),
            new VeinType("granite", ModVeinTypes.SMALL_CLUSTER)
    ),
    /**
     * HOWLITE lists evaporite twice, once per vein type, so mapVein receives two pairs for the
     * same rock type.
     */
    HOWLITE(
            new VeinType("evaporite", ModVeinTypes.SMALL_CLUSTER),
            new VeinType("evaporite", ModVeinTypes.SINGLE)
    ),
    JASPER(
            new VeinType("sedimentary", ModVeinTypes.SMALL_CLUSTER)
    ),
    KYANITE(
            new VeinType("pegmatite", ModVeinTypes.SMALL_CLUSTER),
            new VeinType("sedimentary", ModVeinTypes.SMALL_CLUSTER)
    ),
    PERIDOT(
            new VeinType("gabbro", ModVeinTypes.SMALL_CLUSTER)
    ),
    ZIRCON(
            new VeinType("metamorphic", ModVeinTypes.SMALL_CLUSTER),
            new VeinType("igneous", ModVeinTypes.SMALL_CLUSTER)
    )
    ;
    public final VeinType[] groups;
    /**
     * Only DIAMOND, EMERALD and LAPIS set this through the second constructor. It is null for
     * every other gem, so any reader must handle null.
     */
    public final ResourceLocation drop;

    /**
     * Passes this to mapVein while the constant is still being constructed, before later constants
     * exist and before values() can return the full set.
     */
    ModGems(VeinType... groups) {
        drop = null;
        this.groups = groups;

        for (VeinType group: groups) {
            RockManager.mapVein(group.type, group.vein, this);
        }
    }
    ModGems(ResourceLocation registryName, VeinType... groups) {
        drop = registryName;
        this.groups = groups;

        for (VeinType group: groups) {
            RockManager.mapVein(group.type, group.vein, this);
        }
    }

    public Block getStorageBlock() {
        // The id follows gem/<lowercased name>/storage, so SAPPHIRE gives
        // supertech:gem/sapphire/storage. The block must be registered under exactly that path for
        // this lookup to find it.
        return ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech", "gem/" + name().toLowerCase() + "/storage"));
    }
    public Item getItem() {
        // Uses the same naming rule without the /storage suffix, so TIGEREYE gives
        // supertech:gem/tigereye.
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech", "gem/" + name().toLowerCase()));
    }

    /**
     * Pairs a rock-type string with a vein shape. It is a separate type from ModOres.VeinType even
     * though its fields are the same.
     */
    public record VeinType(String type, ModVeinTypes vein) {}
}
