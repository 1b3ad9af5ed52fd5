/*
 * Lists the gem kinds and the rock groups each can appear in, and reports every VeinType pair to
 * RockManager.mapVein from the constructor while the enum initializes, so the mapping exists as
 * soon as the class loads. A gem either points at an existing item through drop or leaves drop
 * null. getItem uses drop when set and otherwise derives a supertech name from the lowercased
 * constant name, while getStorageBlock always derives its name that way.
 */
package us.bridanix.supertech.registration;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

import us.bridanix.supertech.RockManager;

public enum ModGems {
    RUBY(new VeinType("bauxite", ModVeinTypes.SMALL_CLUSTER)),
    SAPPHIRE(new VeinType("bauxite", ModVeinTypes.SMALL_CLUSTER)),
    AMETHYST(new VeinType("layer", ModVeinTypes.SMALL_CLUSTER)),
    /**
     * A leading ResourceLocation argument selects the second constructor, so this gem's drop is
     * the registry key of an item from Items rather than a supertech item.
     */
    DIAMOND(ForgeRegistries.ITEMS.getKey(Items.f_42415_), new VeinType("kimberlite", ModVeinTypes.SMALL_CLUSTER)),
    EMERALD(ForgeRegistries.ITEMS.getKey(Items.f_42616_), new VeinType("marble", ModVeinTypes.SMALL_CLUSTER), new VeinType("granite", ModVeinTypes.SMALL_CLUSTER), new VeinType("schist", ModVeinTypes.SMALL_CLUSTER)),
    JADE(new VeinType("sedimentary", ModVeinTypes.SMALL_CLUSTER)),
    MOONSTONE(new VeinType("metamorphic", ModVeinTypes.SMALL_CLUSTER)),
    ONYX(new VeinType("sedimentary", ModVeinTypes.SMALL_CLUSTER)),
    OPAL(new VeinType("layer", ModVeinTypes.SMALL_CLUSTER)),
    SUNSTONE(new VeinType("basalt", ModVeinTypes.SMALL_CLUSTER),new VeinType("gneiss", ModVeinTypes.SMALL_CLUSTER)),
    TOPAZ(new VeinType("granite", ModVeinTypes.SMALL_CLUSTER)),
    TIGEREYE(new VeinType("sedimentary", ModVeinTypes.SMALL_CLUSTER)),
    LAPIS(ForgeRegistries.ITEMS.getKey(Items.f_42534_), new VeinType("intrusive", ModVeinTypes.SMALL_CLUSTER), new VeinType("marble", ModVeinTypes.SMALL_CLUSTER)),

    /**
     * A gem can list several pairs; AMAZONITE maps into three groups, one of them with the SINGLE
     * vein kind.
     */
    AMAZONITE(new VeinType("microcline", ModVeinTypes.SMALL_CLUSTER), new VeinType("granite", ModVeinTypes.SMALL_CLUSTER), new VeinType("orthoclase",ModVeinTypes.SINGLE)),
    AVENTURINE(new VeinType("sedimentary", ModVeinTypes.SMALL_CLUSTER)),
    BERYL(new VeinType("granite", ModVeinTypes.SMALL_CLUSTER), new VeinType("schist", ModVeinTypes.SMALL_CLUSTER), new VeinType("marble", ModVeinTypes.SMALL_CLUSTER)),
    FLUORITE(new VeinType("felsic", ModVeinTypes.SMALL_CLUSTER)),
    GARNET(new VeinType("metamorphic", ModVeinTypes.SMALL_CLUSTER), new VeinType("granite", ModVeinTypes.SMALL_CLUSTER)),
    /**
     * The same group name may repeat with a different vein kind; HOWLITE calls mapVein twice for
     * evaporite, once per kind.
     */
    HOWLITE(new VeinType("evaporite", ModVeinTypes.SMALL_CLUSTER), new VeinType("evaporite", ModVeinTypes.SINGLE)),
    JASPER(new VeinType("sedimentary", ModVeinTypes.SMALL_CLUSTER)),
    KYANITE(new VeinType("pegmatite", ModVeinTypes.SMALL_CLUSTER), new VeinType("sedimentary", ModVeinTypes.SMALL_CLUSTER)),
    PERIDOT(new VeinType("gabbro", ModVeinTypes.SMALL_CLUSTER)),
    ZIRCON(new VeinType("metamorphic", ModVeinTypes.SMALL_CLUSTER), new VeinType("igneous", ModVeinTypes.SMALL_CLUSTER))
    ;
    /**
     * groups holds the array given to the constructor; drop stays null for gems declared without a
     * ResourceLocation.
     */
    public final VeinType[] groups;
    public final ResourceLocation drop;

    /**
     * Because mapVein is called here, each constant registers its pairs once, during enum
     * initialization and in declaration order.
     */
    ModGems(VeinType... groups) {
        this.drop = null;
        this.groups = groups;
        for (VeinType group : groups) RockManager.mapVein(group.type, group.vein, this);
    }
    ModGems(ResourceLocation registryName, VeinType... groups) {
        this.drop = registryName;
        this.groups = groups;
        for (VeinType group : groups) RockManager.mapVein(group.type, group.vein, this);
    }
    /**
     * Always looks up supertech:gem/<name>/storage, even for gems with a drop set; RUBY resolves
     * to supertech:gem/ruby/storage.
     */
    public Block getStorageBlock() {
        return ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech", "gem/" + this.name().toLowerCase() + "/storage"));
    }
    /**
     * A set drop wins; otherwise the name is derived, so RUBY resolves to supertech:gem/ruby.
     */
    public Item getItem() {
        if (drop != null) {
            return ForgeRegistries.ITEMS.getValue(drop);
        } else {
            return ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech", "gem/" + this.name().toLowerCase()));
        }
    }

    /**
     * Pairs a rock group name with a vein kind; both constructors pass type and vein straight to
     * mapVein.
     */
    public record VeinType(String type, ModVeinTypes vein) {
    }
}
