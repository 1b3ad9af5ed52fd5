/*
 * Declares the mod's blocks through one deferred block register. Static fields cover the crude and
 * basic multiblock parts, a fluid extractor and seven fluid source blocks. The static initializer
 * then adds, for each ModRocks constant, a family of building blocks plus ore and gem blocks for
 * matching ores and gems. It also adds blocks contributed by each ModSubstances entry and storage
 * blocks for gems without a drop. Generated handles are written back into fields and maps on the
 * ModRocks and ModGems constants, so those stay unset until this class is loaded. Construction
 * itself runs later, in suppliers that Forge calls during block registration.
 */
package us.bridanix.supertech.registries;

import java.util.Arrays;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.FlowingFluidBlock;
import net.minecraft.block.PressurePlateBlock;
import net.minecraft.block.SlabBlock;
import net.minecraft.block.StairsBlock;
import net.minecraft.block.StoneButtonBlock;
import net.minecraft.block.WallBlock;
import net.minecraft.block.material.Material;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

import us.bridanix.supertech.blocks.FluidExtractorBlock;
import us.bridanix.supertech.blocks.GemBlock;
import us.bridanix.supertech.blocks.MultiBlockCoupling;
import us.bridanix.supertech.blocks.MultiBlockFluidIO;
import us.bridanix.supertech.blocks.MultiBlockHeater;
import us.bridanix.supertech.blocks.MultiBlockIO;
import us.bridanix.supertech.blocks.MultiBlockMechanicalIO;
import us.bridanix.supertech.blocks.MultiBlockWall;
import us.bridanix.supertech.blocks.OreBlock;
import us.bridanix.supertech.blocks.SmoothRockBlock;
import us.bridanix.supertech.substance.Substance;

/**
 * Every field here is a RegistryObject handle; calling get() on one before Forge has registered
 * blocks fails, so other code must read them only after registration.
 */
public class ModBlocks {

    /**
     * Each supplier handed to BLOCKS.register runs only when Forge fires the block registry event,
     * not when this class loads. The "supertech" namespace plus each path string forms the block's
     * id, so renaming a path changes saved ids.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "supertech");


    /**
     * Crude-tier parts all share one property chain: the same Material constant and the same 2f,
     * 6f pair.
     */
    public static final RegistryObject<MultiBlockWall> crudeWall = BLOCKS.register("multiblock/crude/wall", () -> new MultiBlockWall(AbstractBlock.Properties.func_200945_a(Material.field_151576_e).func_200948_a(2f, 6f)));
    public static final RegistryObject<MultiBlockIO> crudeIO = BLOCKS.register("multiblock/crude/io", () -> new MultiBlockIO(AbstractBlock.Properties.func_200945_a(Material.field_151576_e).func_200948_a(2f, 6f)));
    public static final RegistryObject<MultiBlockFluidIO> crudeFluidIO = BLOCKS.register("multiblock/crude/fluidio", () -> new MultiBlockFluidIO(AbstractBlock.Properties.func_200945_a(Material.field_151576_e).func_200948_a(2f, 6f)));
    public static final RegistryObject<MultiBlockMechanicalIO> crudeMechanicalIO = BLOCKS.register("multiblock/crude/mechanicalio", () -> new MultiBlockMechanicalIO(AbstractBlock.Properties.func_200945_a(Material.field_151576_e).func_200948_a(2f, 6f)));
    public static final RegistryObject<MultiBlockCoupling> crudeCoupling = BLOCKS.register("multiblock/crude/coupling", () -> new MultiBlockCoupling(AbstractBlock.Properties.func_200945_a(Material.field_151576_e).func_200948_a(2f, 6f)));
    /**
     * The squeezer is built from MultiBlockWall, so it shares the wall's class; code that must
     * tell the two apart has to compare against this registry object, since an instanceof check
     * cannot.
     */
    public static final RegistryObject<MultiBlockWall> crudeSqueezer = BLOCKS.register("multiblock/crude/squeezer", () -> new MultiBlockWall(AbstractBlock.Properties.func_200945_a(Material.field_151576_e).func_200948_a(2f, 6f)));
    public static final RegistryObject<MultiBlockHeater> crudeHeater = BLOCKS.register("multiblock/crude/heater", () -> new MultiBlockHeater(AbstractBlock.Properties.func_200945_a(Material.field_151576_e).func_200948_a(2f, 6f)));

    /**
     * The basic-tier wall, IO, mechanical IO, fluid IO and coupling pass a different Material
     * constant from the crude tier; the numeric pair is unchanged.
     */
    public static final RegistryObject<MultiBlockWall> basicWall = BLOCKS.register("multiblock/basic/wall", () -> new MultiBlockWall(AbstractBlock.Properties.func_200945_a(Material.field_151573_f).func_200948_a(2f, 6f)));
    public static final RegistryObject<MultiBlockIO> basicIO = BLOCKS.register("multiblock/basic/io", () -> new MultiBlockIO(AbstractBlock.Properties.func_200945_a(Material.field_151573_f).func_200948_a(2f, 6f)));
    public static final RegistryObject<MultiBlockMechanicalIO> basicMechanicalIO = BLOCKS.register("multiblock/basic/mechanicalio", () -> new MultiBlockMechanicalIO(AbstractBlock.Properties.func_200945_a(Material.field_151573_f).func_200948_a(2f, 6f)));
    public static final RegistryObject<MultiBlockFluidIO> basicFluidIO = BLOCKS.register("multiblock/basic/fluidio", () -> new MultiBlockFluidIO(AbstractBlock.Properties.func_200945_a(Material.field_151573_f).func_200948_a(2f, 6f)));
    public static final RegistryObject<MultiBlockCoupling> basicCoupling = BLOCKS.register("multiblock/basic/coupling", () -> new MultiBlockCoupling(AbstractBlock.Properties.func_200945_a(Material.field_151573_f).func_200948_a(2f, 6f)));
    /**
     * The basic squeezer and heater use the same Material constant as the crude tier rather than
     * the one used by the other basic parts.
     */
    public static final RegistryObject<MultiBlockWall> basicSqueezer = BLOCKS.register("multiblock/basic/squeezer", () -> new MultiBlockWall(AbstractBlock.Properties.func_200945_a(Material.field_151576_e).func_200948_a(2f, 6f)));
    public static final RegistryObject<MultiBlockHeater> basicHeater = BLOCKS.register("multiblock/basic/heater", () -> new MultiBlockHeater(AbstractBlock.Properties.func_200945_a(Material.field_151576_e).func_200948_a(2f, 6f)));
    /**
     * The extractor extends the basic property chain with two more calls; the last takes a
     * predicate that returns false for every state, world and position passed to it.
     */
    public static final RegistryObject<FluidExtractorBlock> fluidExtractor = BLOCKS.register("fluid_extractor", () -> new FluidExtractorBlock(AbstractBlock.Properties.func_200945_a(Material.field_151573_f).func_200948_a(2f, 6f).func_226896_b_().func_235847_c_((s, w, p) -> false)));

    /**
     * Each fluid source block wraps the matching ModFluids entry, and all seven share one property
     * chain; the fluid is handed over as the registry handle rather than a resolved fluid.
     */
    public static final RegistryObject<FlowingFluidBlock> CRUDE_OIL_SOURCE = BLOCKS.register("fluid/crude_oil_source", () -> new FlowingFluidBlock(ModFluids.CRUDE_OIL, AbstractBlock.Properties.func_200945_a(Material.field_151586_h).func_200944_c().func_200943_b(100f).func_222380_e()));
    public static final RegistryObject<FlowingFluidBlock> FUEL_OIL_SOURCE = BLOCKS.register("fluid/fuel_oil_source", () -> new FlowingFluidBlock(ModFluids.FUEL_OIL, AbstractBlock.Properties.func_200945_a(Material.field_151586_h).func_200944_c().func_200943_b(100f).func_222380_e()));

    public static final RegistryObject<FlowingFluidBlock> DIESEL_OIL_SOURCE = BLOCKS.register("fluid/diesel_oil_source", () -> new FlowingFluidBlock(ModFluids.DIESEL_OIL, AbstractBlock.Properties.func_200945_a(Material.field_151586_h).func_200944_c().func_200943_b(100f).func_222380_e()));
    public static final RegistryObject<FlowingFluidBlock> KEROSENE_SOURCE = BLOCKS.register("fluid/kerosene_source", () -> new FlowingFluidBlock(ModFluids.KEROSENE, AbstractBlock.Properties.func_200945_a(Material.field_151586_h).func_200944_c().func_200943_b(100f).func_222380_e()));
    public static final RegistryObject<FlowingFluidBlock> LUBRICANT_SOURCE = BLOCKS.register("fluid/lubricant_source", () -> new FlowingFluidBlock(ModFluids.LUBRICANT, AbstractBlock.Properties.func_200945_a(Material.field_151586_h).func_200944_c().func_200943_b(100f).func_222380_e()));
    public static final RegistryObject<FlowingFluidBlock> LPG_SOURCE = BLOCKS.register("fluid/lpg_source", () -> new FlowingFluidBlock(ModFluids.LPG, AbstractBlock.Properties.func_200945_a(Material.field_151586_h).func_200944_c().func_200943_b(100f).func_222380_e()));
    public static final RegistryObject<FlowingFluidBlock> GASOLINE_SOURCE = BLOCKS.register("fluid/gasoline_source", () -> new FlowingFluidBlock(ModFluids.GASOLINE, AbstractBlock.Properties.func_200945_a(Material.field_151586_h).func_200944_c().func_200943_b(100f).func_222380_e()));

    static {
        // The enhanced-for variable is effectively final per pass, so each lambda below captures
        // its own rock constant rather than the last one. These registrations fill mutable fields
        // on the enum constants, which stay null until ModBlocks is initialized.
        for (ModRocks rt : ModRocks.values()) {
            // Paths come from the lowercased constant name, so a constant named BASALT yields
            // "rock/smooth/basalt", then "rock/smooth/basalt_slab" and so on for the variants
            // below.
            rt.smooth = BLOCKS.register("rock/smooth/" + rt.name().toLowerCase(), () -> new SmoothRockBlock(AbstractBlock.Properties.func_200945_a(Material.field_151576_e).func_200948_a(2f, 6f), rt));
            rt.smoothSlab = BLOCKS.register("rock/smooth/" + rt.name().toLowerCase() + "_slab", () -> new SlabBlock(AbstractBlock.Properties.func_200945_a(Material.field_151576_e).func_200948_a(2f, 6f)));
            rt.smoothWall = BLOCKS.register("rock/smooth/" + rt.name().toLowerCase() + "_wall", () -> new WallBlock(AbstractBlock.Properties.func_200945_a(Material.field_151576_e).func_200948_a(2f, 6f)));
            // The base-state supplier reads rt.smooth.get() only when the stairs block asks for
            // it. While this loop runs, that RegistryObject is still empty, so reading it eagerly
            // here would fail.
            rt.smoothStairs = BLOCKS.register("rock/smooth/" + rt.name().toLowerCase() + "_stairs", () -> new StairsBlock(() -> ((Block) rt.smooth.get()).func_176223_P(), AbstractBlock.Properties.func_200945_a(Material.field_151576_e).func_200948_a(2f, 6f)));
            rt.button = BLOCKS.register("rock/smooth/" + rt.name().toLowerCase() + "_button", () -> new StoneButtonBlock(AbstractBlock.Properties.func_200945_a(Material.field_151576_e).func_200948_a(2f, 6f)));
            rt.pressure_plate = BLOCKS.register("rock/smooth/" + rt.name().toLowerCase() + "_pressure_plate", () -> new PressurePlateBlock(PressurePlateBlock.Sensitivity.MOBS, AbstractBlock.Properties.func_200945_a(Material.field_151576_e).func_200948_a(2f, 6f)));

            // Cobble, brick and chiseled blocks are plain Block instances; cobble and brick each
            // get slab, wall and stairs variants, while chiseled gets none.
            rt.cobble = BLOCKS.register("rock/cobble/" + rt.name().toLowerCase(), () -> new Block(AbstractBlock.Properties.func_200945_a(Material.field_151576_e).func_200948_a(2f, 6f)));
            rt.cobbleSlab = BLOCKS.register("rock/cobble/" + rt.name().toLowerCase() + "_slab", () -> new SlabBlock(AbstractBlock.Properties.func_200945_a(Material.field_151576_e).func_200948_a(2f, 6f)));
            rt.cobbleWall = BLOCKS.register("rock/cobble/" + rt.name().toLowerCase() + "_wall", () -> new WallBlock(AbstractBlock.Properties.func_200945_a(Material.field_151576_e).func_200948_a(2f, 6f)));
            // As with the smooth stairs, the base state is resolved lazily from the cobble handle
            // of the same rock.
            rt.cobbleStairs = BLOCKS.register("rock/cobble/" + rt.name().toLowerCase() + "_stairs", () -> new StairsBlock(() -> ((Block) rt.cobble.get()).func_176223_P(), AbstractBlock.Properties.func_200945_a(Material.field_151576_e).func_200948_a(2f, 6f)));
            rt.brick = BLOCKS.register("rock/brick/" + rt.name().toLowerCase(), () -> new Block(AbstractBlock.Properties.func_200945_a(Material.field_151576_e).func_200948_a(2f, 6f)));
            rt.brickSlab = BLOCKS.register("rock/brick/" + rt.name().toLowerCase() + "_slab", () -> new SlabBlock(AbstractBlock.Properties.func_200945_a(Material.field_151576_e).func_200948_a(2f, 6f)));
            rt.brickWall = BLOCKS.register("rock/brick/" + rt.name().toLowerCase() + "_wall", () -> new WallBlock(AbstractBlock.Properties.func_200945_a(Material.field_151576_e).func_200948_a(2f, 6f)));
            rt.brickStairs = BLOCKS.register("rock/brick/" + rt.name().toLowerCase() + "_stairs", () -> new StairsBlock(() -> ((Block) rt.brick.get()).func_176223_P(), AbstractBlock.Properties.func_200945_a(Material.field_151576_e).func_200948_a(2f, 6f)));
            rt.chiseled = BLOCKS.register("rock/chiseled/" + rt.name().toLowerCase(), () -> new Block(AbstractBlock.Properties.func_200945_a(Material.field_151576_e).func_200948_a(2f, 6f)));

            // Nested inside the rock loop, so one ore block is registered per matching (ore, rock)
            // pair, and rt.ores is filled at most once per ore for this rock.
            for (ModOres ore : ModOres.values()) {
                // An ore matches a rock if any of its groups has a type equal, ignoring case, to
                // the rock's enum name, or equal to any string in the rock's own groups. For
                // example, a group type "igneous" matches a rock named IGNEOUS directly, or a rock
                // whose groups contain "Igneous".
                if (Arrays.stream(ore.groups).anyMatch(s -> s.getType().equalsIgnoreCase(rt.name())) || Arrays.stream(ore.groups).anyMatch(s -> Arrays.stream(rt.groups).anyMatch(g -> g.equalsIgnoreCase(s.getType())))) {
                    // The path is "ore/<ore>/<rock>", for example "ore/copper/basalt". The
                    // OreBlock is built without any reference to the ore or rock, so that pairing
                    // lives only in this map and the path.
                    rt.ores.put(ore, BLOCKS.register("ore/" + ore.name().toLowerCase() + "/" + rt.name().toLowerCase(), () -> new OreBlock(AbstractBlock.Properties.func_200945_a(Material.field_151576_e).func_200948_a(2f, 6f))));
                }
            }

            // Gems use the same two-way group match as ores and are stored in rt.gems under paths
            // of the form "gem/<gem>/<rock>".
            for (ModGems gem : ModGems.values()) {
                if (Arrays.stream(gem.groups).anyMatch(s -> s.getType().equalsIgnoreCase(rt.name())) || Arrays.stream(gem.groups).anyMatch(s -> Arrays.stream(rt.groups).anyMatch(g -> g.equalsIgnoreCase(s.getType())))) {
                    rt.gems.put(gem, BLOCKS.register("gem/" + gem.name().toLowerCase() + "/" + rt.name().toLowerCase(), () -> new GemBlock(AbstractBlock.Properties.func_200945_a(Material.field_151576_e).func_200948_a(2f, 6f))));
                }
            }
        }

        // This runs after every rock's blocks are queued, so substance blocks are added to the
        // same register later in order; each Substance decides its own names and blocks.
        for (Substance sub : ModSubstances.substances) {
            sub.registerBlocks(BLOCKS);
        }

        // Only gems whose drop is null receive a storage block at "gem/<gem>/storage"; for the
        // other gems, storageBlock is left unassigned here.
        for (ModGems gem : ModGems.values()) {
            if (gem.drop == null)
                gem.storageBlock = BLOCKS.register("gem/" + gem.name().toLowerCase() + "/storage", () -> new Block(AbstractBlock.Properties.func_200945_a(Material.field_151576_e).func_200948_a(2f, 6f)));
        }
    }
}
