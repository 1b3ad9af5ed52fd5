/*
 * Builds the mod's item register and fills it with every item the mod adds: fluid buckets, plain
 * crafting items, block items for machine parts, and per-rock, per-ore and per-gem variants made
 * by looping over the ModOres, ModGems and ModRocks enums. Each ITEMS.register call only records a
 * name and a supplier, and the suppliers run later when Forge fires the item registry event. That
 * is why block lookups such as ModBlocks.basicWall.get() sit inside the lambdas rather than
 * running at once. All registration happens during class initialization of ModItems, so the class
 * must be loaded before that event. As a side effect the static block writes handles into
 * ModOres.ores, ModGems.item and ModRocks.chunk, which stay unset until then, and finally lets
 * each substance add its own items to the same register.
 */
package us.bridanix.supertech.registries;

import java.util.Arrays;

import net.minecraft.block.Block;
import net.minecraft.item.BlockItem;
import net.minecraft.item.BucketItem;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

import us.bridanix.supertech.items.ConstructorItem;
import us.bridanix.supertech.substance.Substance;

public class ModItems {

	/**
	 * This is the shared register for every item below and for substance items. Each name passed
	 * to register becomes a path under the "supertech" namespace, so "roasted/iron" ends up as
	 * supertech:roasted/iron, and each name may be used only once.
	 */
	public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "supertech");

	//Buckets
	public static final RegistryObject<Item> CRUDE_OIL_BUCKET = ITEMS.register("buckets/crude_oil", () -> new BucketItem(ModFluids.CRUDE_OIL, (new Item.Properties()).func_200919_a(Items.field_151133_ar).func_200917_a(1).func_200916_a(ModItemGroups.fluid_buckets)));
	/**
	 * Each bucket, crude oil above included, wraps a ModFluids entry with the same Item.Properties
	 * chain. These are kept as public fields so other code can reach them directly; most entries
	 * in the static block drop their returned RegistryObject and can only be found through the
	 * registry by name.
	 */
	public static final RegistryObject<Item> FUEL_OIL_BUCKET = ITEMS.register("buckets/fuel_oil", () -> new BucketItem(ModFluids.FUEL_OIL, (new Item.Properties()).func_200919_a(Items.field_151133_ar).func_200917_a(1).func_200916_a(ModItemGroups.fluid_buckets)));
	public static final RegistryObject<Item> DIESEL_OIL_BUCKET = ITEMS.register("buckets/diesel_oil", () -> new BucketItem(ModFluids.DIESEL_OIL, (new Item.Properties()).func_200919_a(Items.field_151133_ar).func_200917_a(1).func_200916_a(ModItemGroups.fluid_buckets)));
	public static final RegistryObject<Item> KEROSENE_BUCKET = ITEMS.register("buckets/kerosene", () -> new BucketItem(ModFluids.KEROSENE, (new Item.Properties()).func_200919_a(Items.field_151133_ar).func_200917_a(1).func_200916_a(ModItemGroups.fluid_buckets)));
	public static final RegistryObject<Item> LUBRICANT_BUCKET = ITEMS.register("buckets/lubricant", () -> new BucketItem(ModFluids.LUBRICANT, (new Item.Properties()).func_200919_a(Items.field_151133_ar).func_200917_a(1).func_200916_a(ModItemGroups.fluid_buckets)));
	public static final RegistryObject<Item> LPG_BUCKET = ITEMS.register("buckets/lpg", () -> new BucketItem(ModFluids.LPG, (new Item.Properties()).func_200919_a(Items.field_151133_ar).func_200917_a(1).func_200916_a(ModItemGroups.fluid_buckets)));
	public static final RegistryObject<Item> GASOLINE_BUCKET = ITEMS.register("buckets/gasoline", () -> new BucketItem(ModFluids.GASOLINE, (new Item.Properties()).func_200919_a(Items.field_151133_ar).func_200917_a(1).func_200916_a(ModItemGroups.fluid_buckets)));

	static {

		//Items
		ITEMS.register("constructor", () -> new ConstructorItem(new Item.Properties().func_200916_a(ModItemGroups.substance_tools)));
		// These are plain Item instances with no behaviour of their own, only a creative tab.
		ITEMS.register("firebrick", () -> new Item(new Item.Properties().func_200916_a(ModItemGroups.metallurgy_items)));
		ITEMS.register("fireclay", () -> new Item(new Item.Properties().func_200916_a(ModItemGroups.metallurgy_items)));
		ITEMS.register("flux", () -> new Item(new Item.Properties().func_200916_a(ModItemGroups.metallurgy_items)));

		//Blocks
		ITEMS.register("multiblock/basic/coupling", () -> new BlockItem(ModBlocks.basicCoupling.get(), new Item.Properties().func_200916_a(ModItemGroups.mechanical_blocks)));
		// These block items wrap ModBlocks entries, resolved with get() only when the supplier
		// runs. The block registry must already be filled at that point, and Forge ensures this by
		// registering blocks before items.
		ITEMS.register("multiblock/basic/fluidio", () -> new BlockItem(ModBlocks.basicFluidIO.get(), new Item.Properties().func_200916_a(ModItemGroups.mechanical_blocks)));
		ITEMS.register("multiblock/basic/io", () -> new BlockItem(ModBlocks.basicIO.get(), new Item.Properties().func_200916_a(ModItemGroups.mechanical_blocks)));
		ITEMS.register("multiblock/basic/mechanicalio", () -> new BlockItem(ModBlocks.basicMechanicalIO.get(), new Item.Properties().func_200916_a(ModItemGroups.mechanical_blocks)));
		ITEMS.register("multiblock/crude/mechanicalio", () -> new BlockItem(ModBlocks.crudeMechanicalIO.get(), new Item.Properties().func_200916_a(ModItemGroups.mechanical_blocks)));
		ITEMS.register("multiblock/basic/wall", () -> new BlockItem(ModBlocks.basicWall.get(), new Item.Properties().func_200916_a(ModItemGroups.mechanical_blocks)));
		ITEMS.register("multiblock/basic/squeezer", () -> new BlockItem(ModBlocks.basicSqueezer.get(), new Item.Properties().func_200916_a(ModItemGroups.mechanical_blocks)));
		ITEMS.register("multiblock/basic/heater", () -> new BlockItem(ModBlocks.basicHeater.get(), new Item.Properties().func_200916_a(ModItemGroups.mechanical_blocks)));
		ITEMS.register("multiblock/crude/coupling", () -> new BlockItem(ModBlocks.crudeCoupling.get(), new Item.Properties().func_200916_a(ModItemGroups.mechanical_blocks)));
		ITEMS.register("multiblock/crude/fluidio", () -> new BlockItem(ModBlocks.crudeFluidIO.get(), new Item.Properties().func_200916_a(ModItemGroups.mechanical_blocks)));
		ITEMS.register("multiblock/crude/heater", () -> new BlockItem(ModBlocks.crudeHeater.get(), new Item.Properties().func_200916_a(ModItemGroups.mechanical_blocks)));
		ITEMS.register("multiblock/crude/io", () -> new BlockItem(ModBlocks.crudeIO.get(), new Item.Properties().func_200916_a(ModItemGroups.mechanical_blocks)));
		ITEMS.register("multiblock/crude/squeezer", () -> new BlockItem(ModBlocks.crudeSqueezer.get(), new Item.Properties().func_200916_a(ModItemGroups.mechanical_blocks)));
		ITEMS.register("multiblock/crude/wall", () -> new BlockItem(ModBlocks.crudeWall.get(), new Item.Properties().func_200916_a(ModItemGroups.mechanical_blocks)));
		ITEMS.register("fluid_extractor", () -> new BlockItem(ModBlocks.fluidExtractor.get(), new Item.Properties().func_200916_a(ModItemGroups.mechanical_blocks)));

		//Dies
		ITEMS.register("pipe_die", () -> new Item(new Item.Properties().func_200916_a(ModItemGroups.metallurgy_items)));
		ITEMS.register("plate_die", () -> new Item(new Item.Properties().func_200916_a(ModItemGroups.metallurgy_items)));
		ITEMS.register("rod_die", () -> new Item(new Item.Properties().func_200916_a(ModItemGroups.metallurgy_items)));
		ITEMS.register("gear_die", () -> new Item(new Item.Properties().func_200916_a(ModItemGroups.metallurgy_items)));

		//Roasted ores
		ITEMS.register("roasted/antimony", () -> new Item(new Item.Properties().func_200916_a(ModItemGroups.ore_items)));
		ITEMS.register("roasted/arsenic", () -> new Item(new Item.Properties().func_200916_a(ModItemGroups.ore_items)));
		ITEMS.register("roasted/copper", () -> new Item(new Item.Properties().func_200916_a(ModItemGroups.ore_items)));
		ITEMS.register("roasted/cobalt", () -> new Item(new Item.Properties().func_200916_a(ModItemGroups.ore_items)));
		ITEMS.register("roasted/gold", () -> new Item(new Item.Properties().func_200916_a(ModItemGroups.ore_items)));
		ITEMS.register("roasted/iron", () -> new Item(new Item.Properties().func_200916_a(ModItemGroups.ore_items)));
		ITEMS.register("roasted/lead", () -> new Item(new Item.Properties().func_200916_a(ModItemGroups.ore_items)));
		ITEMS.register("roasted/mercury", () -> new Item(new Item.Properties().func_200916_a(ModItemGroups.ore_items)));
		ITEMS.register("roasted/molybdenum", () -> new Item(new Item.Properties().func_200916_a(ModItemGroups.ore_items)));
		ITEMS.register("roasted/nickel", () -> new Item(new Item.Properties().func_200916_a(ModItemGroups.ore_items)));
		ITEMS.register("roasted/silver", () -> new Item(new Item.Properties().func_200916_a(ModItemGroups.ore_items)));
		ITEMS.register("roasted/tin", () -> new Item(new Item.Properties().func_200916_a(ModItemGroups.ore_items)));
		ITEMS.register("roasted/zinc", () -> new Item(new Item.Properties().func_200916_a(ModItemGroups.ore_items)));

		//Unfired dies
		ITEMS.register("unfired_pipe_die", () -> new Item(new Item.Properties().func_200916_a(ModItemGroups.metallurgy_items)));
		ITEMS.register("unfired_plate_die", () -> new Item(new Item.Properties().func_200916_a(ModItemGroups.metallurgy_items)));
		ITEMS.register("unfired_rod_die", () -> new Item(new Item.Properties().func_200916_a(ModItemGroups.metallurgy_items)));
		ITEMS.register("unfired_gear_die", () -> new Item(new Item.Properties().func_200916_a(ModItemGroups.metallurgy_items)));

		//Ores
		for(ModOres ore : ModOres.values())
			ModOres.ores.put(ore, ITEMS.register("ore/"+ore.name().toLowerCase(), () -> new Item(new Item.Properties().func_200916_a(ModItemGroups.ore_items))));

		//Gems
		for(ModGems gem : ModGems.values()) {
			// Only gems whose drop is null get a storage block item and a standalone gem item, and
			// only for them is gem.item assigned here. Gems with a drop keep whatever gem.item
			// they already had. Their per-rock ore blocks further down are registered either way.
			if(gem.drop == null) {
				ITEMS.register("gem/"+gem.name().toLowerCase()+"/storage", () -> new BlockItem(gem.storageBlock.get(), new Item.Properties().func_200916_a(ModItemGroups.gems)));
				gem.item = ITEMS.register("gem/"+gem.name().toLowerCase(), () -> new Item(new Item.Properties().func_200916_a(ModItemGroups.gem_items)));
			}
		}

		//Rocks
		for (ModRocks rt:ModRocks.values()) {
			// Thirteen variant block items are registered for every rock whatever its type. Each
			// is named rock/<style>/<rock name in lower case> with an optional suffix, so a rock
			// named GRANITE would give rock/brick/granite_stairs.
			ITEMS.register("rock/smooth/"+rt.name().toLowerCase()+"_slab", () -> new BlockItem(rt.smoothSlab.get(), new Item.Properties().func_200916_a(ModItemGroups.rocks)));
			ITEMS.register("rock/smooth/"+rt.name().toLowerCase()+"_stairs", () -> new BlockItem(rt.smoothStairs.get(), new Item.Properties().func_200916_a(ModItemGroups.rocks)));
			ITEMS.register("rock/smooth/"+rt.name().toLowerCase()+"_wall", () -> new BlockItem(rt.smoothWall.get(), new Item.Properties().func_200916_a(ModItemGroups.rocks)));
			ITEMS.register("rock/smooth/"+rt.name().toLowerCase()+"_button", () -> new BlockItem(rt.button.get(), new Item.Properties().func_200916_a(ModItemGroups.rocks)));
			ITEMS.register("rock/smooth/"+rt.name().toLowerCase()+"_pressure_plate", () -> new BlockItem(rt.pressure_plate.get(), new Item.Properties().func_200916_a(ModItemGroups.rocks)));
			ITEMS.register("rock/cobble/"+rt.name().toLowerCase()+"_slab", () -> new BlockItem(rt.cobbleSlab.get(), new Item.Properties().func_200916_a(ModItemGroups.rocks)));
			ITEMS.register("rock/cobble/"+rt.name().toLowerCase()+"_stairs", () -> new BlockItem(rt.cobbleStairs.get(), new Item.Properties().func_200916_a(ModItemGroups.rocks)));
			ITEMS.register("rock/cobble/"+rt.name().toLowerCase()+"_wall", () -> new BlockItem(rt.cobbleWall.get(), new Item.Properties().func_200916_a(ModItemGroups.rocks)));
			ITEMS.register("rock/brick/"+rt.name().toLowerCase(), () -> new BlockItem(rt.brick.get(), new Item.Properties().func_200916_a(ModItemGroups.rocks)));
			ITEMS.register("rock/brick/"+rt.name().toLowerCase()+"_slab", () -> new BlockItem(rt.brickSlab.get(), new Item.Properties().func_200916_a(ModItemGroups.rocks)));
			ITEMS.register("rock/brick/"+rt.name().toLowerCase()+"_stairs", () -> new BlockItem(rt.brickStairs.get(), new Item.Properties().func_200916_a(ModItemGroups.rocks)));
			ITEMS.register("rock/brick/"+rt.name().toLowerCase()+"_wall", () -> new BlockItem(rt.brickWall.get(), new Item.Properties().func_200916_a(ModItemGroups.rocks)));
			ITEMS.register("rock/chiseled/"+rt.name().toLowerCase(), () -> new BlockItem(rt.chiseled.get(), new Item.Properties().func_200916_a(ModItemGroups.rocks)));

			// The three fuel rocks get anonymous subclasses that override getBurnTime, Forge's
			// fuel hook measured in ticks. In each case the smooth and cobble blocks burn four
			// times as long as the chunk: BITUMIN 6400 against 1600, LIGNITE 3200 against 800,
			// ANTHRACITE 9600 against 2400.
			if(rt == ModRocks.BITUMIN) {
				// The anonymous subclass is created inside the supplier, so the override belongs
				// to the instance that is built when the registry event runs.
				ITEMS.register("rock/smooth/"+rt.name().toLowerCase(), () -> new BlockItem(rt.smooth.get(), new Item.Properties().func_200916_a(ModItemGroups.rocks)) {@Override
				public int getBurnTime(ItemStack itemStack) {return 6400;}});
				ITEMS.register("rock/cobble/"+rt.name().toLowerCase(), () -> new BlockItem(rt.cobble.get(), new Item.Properties().func_200916_a(ModItemGroups.rocks)) {@Override
				public int getBurnTime(ItemStack itemStack) {return 6400;}});
				// rt.chunk is assigned in every branch, so once this loop ends each rock holds a
				// chunk handle for other code to use.
				rt.chunk = ITEMS.register("rock/chunk/"+rt.name().toLowerCase(), () -> new Item(new Item.Properties().func_200916_a(ModItemGroups.rock_items)) {@Override
				public int getBurnTime(ItemStack itemStack) {return 1600;}});
			} else if (rt == ModRocks.LIGNITE) {
				ITEMS.register("rock/smooth/"+rt.name().toLowerCase(), () -> new BlockItem(rt.smooth.get(), new Item.Properties().func_200916_a(ModItemGroups.rocks)) {@Override
				public int getBurnTime(ItemStack itemStack) {return 3200;}});
				ITEMS.register("rock/cobble/"+rt.name().toLowerCase(), () -> new BlockItem(rt.cobble.get(), new Item.Properties().func_200916_a(ModItemGroups.rocks)) {@Override
				public int getBurnTime(ItemStack itemStack) {return 3200;}});
				rt.chunk = ITEMS.register("rock/chunk/"+rt.name().toLowerCase(), () -> new Item(new Item.Properties().func_200916_a(ModItemGroups.rock_items)) {@Override
				public int getBurnTime(ItemStack itemStack) {return 800;}});
			} else if (rt == ModRocks.ANTHRACITE) {
				ITEMS.register("rock/smooth/"+rt.name().toLowerCase(), () -> new BlockItem(rt.smooth.get(), new Item.Properties().func_200916_a(ModItemGroups.rocks)) {@Override
				public int getBurnTime(ItemStack itemStack) {return 9600;}});
				ITEMS.register("rock/cobble/"+rt.name().toLowerCase(), () -> new BlockItem(rt.cobble.get(), new Item.Properties().func_200916_a(ModItemGroups.rocks)) {@Override
				public int getBurnTime(ItemStack itemStack) {return 9600;}});
				rt.chunk = ITEMS.register("rock/chunk/"+rt.name().toLowerCase(), () -> new Item(new Item.Properties().func_200916_a(ModItemGroups.rock_items)) {@Override
				public int getBurnTime(ItemStack itemStack) {return 2400;}});
			} else {
				// Every other rock gets the same three entries with no burn time override.
				ITEMS.register("rock/smooth/"+rt.name().toLowerCase(), () -> new BlockItem(rt.smooth.get(), new Item.Properties().func_200916_a(ModItemGroups.rocks)));
				ITEMS.register("rock/cobble/"+rt.name().toLowerCase(), () -> new BlockItem(rt.cobble.get(), new Item.Properties().func_200916_a(ModItemGroups.rocks)));
				rt.chunk = ITEMS.register("rock/chunk/"+rt.name().toLowerCase(), () -> new Item(new Item.Properties().func_200916_a(ModItemGroups.rock_items)));
			}
			//Ore blocks
			for(ModOres ore : ModOres.values()) {
				// An ore block item is registered for this rock when one of the ore's VeinTypes
				// names the rock itself, compared case-insensitively with the enum name, or
				// matches any entry in the rock's groups. For example, NATIVE_SILVER lists
				// "granite", so a rock named GRANITE would match and produce
				// ore/native_silver/granite. The test must agree with how ModRocks filled rt.ores,
				// because rt.ores.get(ore) is dereferenced when the supplier runs and a missing
				// entry fails there.
				if(Arrays.stream(ore.groups).anyMatch(s -> s.getType().equalsIgnoreCase(rt.name()))
						|| Arrays.stream(ore.groups).anyMatch((s -> Arrays.stream(rt.groups).anyMatch((g -> g.equalsIgnoreCase(s.getType())))))
				)
					ITEMS.register("ore/"+ore.name().toLowerCase()+"/"+rt.name().toLowerCase(), () -> new BlockItem(rt.ores.get(ore).get(), new Item.Properties().func_200916_a(ModItemGroups.ores)));
			}
			//Gem blocks
			for(ModGems gem : ModGems.values()) {
				// Gems use the same two-way match against the rock's name and groups and register
				// gem/<gem>/<rock> from rt.gems. As with ores, rt.gems needs an entry for every
				// gem this test accepts.
				if(Arrays.stream(gem.groups).anyMatch(s -> s.getType().equalsIgnoreCase(rt.name()))
						|| Arrays.stream(gem.groups).anyMatch((s -> Arrays.stream(rt.groups).anyMatch((g -> g.equalsIgnoreCase(s.getType())))))
				)
					ITEMS.register("gem/"+gem.name().toLowerCase()+"/"+rt.name().toLowerCase(), () -> new BlockItem(rt.gems.get(gem).get(), new Item.Properties().func_200916_a(ModItemGroups.gems)));

			}
		}

		//Register sub specific items
		for(Substance sub : ModSubstances.substances) {
			// Substances add their own items last, into the same register, so their names must not
			// collide with any registered above.
			sub.registerItems(ITEMS);
		}
	}
}
