/*
 * Lists the native metal ores and, for each one, the rock types or rock groups it occurs in, each
 * paired with a vein shape. Building each constant reports those pairs to RockManager. ModItems
 * later fills the ores map and matches the VeinType names against rocks.
 */
package us.bridanix.supertech.registries;

import java.util.HashMap;

import net.minecraft.item.Item;
import net.minecraftforge.fml.RegistryObject;

import us.bridanix.supertech.RockManager;

public enum ModOres {
	NATIVE_ALUMINUM(new VeinType("igneous_extrusive", ModVeinTypes.SMALL_CLUSTER)),
	NATIVE_COPPER(new VeinType("igneous_extrusive", ModVeinTypes.VEIN), new VeinType("sandstone", ModVeinTypes.VEIN)),
	NATIVE_GOLD(new VeinType("igneous_extrusive", ModVeinTypes.SMALL_CLUSTER), new VeinType("igneous_intrusive", ModVeinTypes.SMALL_CLUSTER), new VeinType("igneous_extrusive", ModVeinTypes.SMALL_CLUSTER)),
	NATIVE_PLATINUM(new VeinType("olivine", ModVeinTypes.SMALL_CLUSTER), new VeinType("gabbro", ModVeinTypes.SINGLE)),
	NATIVE_SILVER(new VeinType("granite", ModVeinTypes.VEIN), new VeinType("gneiss", ModVeinTypes.VEIN));

	public final VeinType[] groups;

	/**
	 * ModItems' static block fills this with one item handle per constant, and it stays empty
	 * until ModItems is initialized.
	 */
	public static final HashMap<ModOres, RegistryObject<Item>> ores = new HashMap<>();

	/**
	 * Runs once per constant during enum initialization, so RockManager.mapVein is called for
	 * every listed pair as soon as ModOres is first touched.
	 */
	ModOres(VeinType... groups) {
		this.groups = groups;
		for(VeinType group : groups)
			RockManager.mapVein(group.type, group.vein, this);
	}

	/**
	 * ModItems compares type case-insensitively with rock names and with the names of rock groups.
	 */
	public static class VeinType {
		private String type;
		private ModVeinTypes vein;
		public VeinType(String type, ModVeinTypes vein) {
			this.type = type;
			this.vein = vein;
		}

		public String getType() {
			return type;
		}

		public ModVeinTypes getVein() {
			return vein;
		}
	}
}
