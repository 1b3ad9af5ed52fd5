/*
 * Lists the ores as enum constants, each naming the rock types and ModVeinTypes in which it
 * occurs. Building a constant passes each pair to RockManager.mapVein, so those mappings are made
 * when ModOres first loads. getItem finds the ore's registered item by an id built from the
 * constant's name.
 */
package us.bridanix.supertech.registration;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

import us.bridanix.supertech.RockManager;

public enum ModOres {
    NATIVE_ALUMINUM(
            new VeinType("igneous_extrusive", ModVeinTypes.SMALL_CLUSTER)
    ),
    NATIVE_COPPER(
            new VeinType("igneous_extrusive", ModVeinTypes.VEIN),
            new VeinType("sandstone", ModVeinTypes.VEIN)
    ),
    NATIVE_GOLD(
            new VeinType("igneous_extrusive", ModVeinTypes.SMALL_CLUSTER),
            new VeinType("igneous_intrusive", ModVeinTypes.SMALL_CLUSTER),
            new VeinType("igneous_extrusive", ModVeinTypes.SMALL_CLUSTER)
    ),
    NATIVE_PLATINUM(
            new VeinType("olivine", ModVeinTypes.SMALL_CLUSTER),
            new VeinType("gabbro", ModVeinTypes.SINGLE)
    ),
    NATIVE_SILVER(
            new VeinType("granite", ModVeinTypes.VEIN),
            new VeinType("gneiss", ModVeinTypes.VEIN)
    )
    ;
    public final VeinType[] groups;

    ModOres(VeinType... groups) {
        this.groups = groups;

        for (VeinType group: groups) {
            RockManager.mapVein(group.type, group.vein, this);
        }
    }

    public Item getItem() {
        // The id is ore/<lowercased name>, so NATIVE_PLATINUM gives supertech:ore/native_platinum.
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech", "ore/" + name().toLowerCase()));
    }

    public record VeinType(String type, ModVeinTypes vein) {}
}
