/*
 * Lists the native ores, each with the rock kinds and vein shapes it occurs in. Each constant's
 * constructor reports every (rock kind, vein shape) pair to RockManager.mapVein, so those mappings
 * exist as soon as the enum class is initialized, and getItem resolves the ore's item from the
 * Forge item registry by name.
 */
package us.bridanix.supertech.registration;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

import us.bridanix.supertech.RockManager;

/**
 * The ore dictionary.
 */
public enum ModOres {
    NATIVE_ALUMINUM(new VeinType("igneous_extrusive", ModVeinTypes.SMALL_CLUSTER)),
    NATIVE_COPPER(new VeinType("igneous_extrusive", ModVeinTypes.VEIN), new VeinType("sandstone", ModVeinTypes.VEIN)),
    NATIVE_GOLD(new VeinType("igneous_extrusive", ModVeinTypes.SMALL_CLUSTER), new VeinType("igneous_intrusive", ModVeinTypes.SMALL_CLUSTER),
          new VeinType("igneous_extrusive", ModVeinTypes.SMALL_CLUSTER)),
    NATIVE_PLATINUM(new VeinType("olivine", ModVeinTypes.SMALL_CLUSTER), new VeinType("gabbro", ModVeinTypes.SINGLE)),
    NATIVE_SILVER(new VeinType("granite", ModVeinTypes.VEIN), new VeinType("gneiss", ModVeinTypes.VEIN));
    public final VeinType[] groups;

    /**
     * Runs once per constant during enum class initialization; NATIVE_SILVER, for example, makes
     * two mapVein calls, granite with VEIN and then gneiss with VEIN.
     */
    ModOres(VeinType... groups) {
        this.groups = groups;
        for (VeinType group : groups) {
            RockManager.mapVein(group.type, group.vein, this);
        }
    }

    /**
     * The path comes from the lowercase constant name, so NATIVE_COPPER looks up
     * supertech:ore/native_copper; nothing is cached, so each call queries the registry again.
     */
    public Item getItem() {
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech", "ore/" + name().toLowerCase()));
    }

    /**
     * Pairs a rock-kind string with the vein shape the ore takes in that rock.
     */
    public record VeinType(String type, ModVeinTypes vein) {
    }
}
