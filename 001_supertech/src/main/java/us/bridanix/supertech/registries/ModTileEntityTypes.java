/*
 * Registers the mod's tile entity types under the "supertech" namespace through a Forge deferred
 * register. Each entry pairs a constructor reference with the blocks allowed to host that tile
 * entity. Entries take effect only once TTEs is registered on the mod event bus, and each
 * RegistryObject can be read with get() only after that. The block lookups sit inside suppliers,
 * so they run when the tile entity registry is filled rather than when this class loads.
 */
package us.bridanix.supertech.registries;

import net.minecraft.tileentity.TileEntityType;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

import us.bridanix.supertech.tileentities.BasicStorageTE;
import us.bridanix.supertech.tileentities.FluidExtractorTE;
import us.bridanix.supertech.tileentities.FluidPipeTE;
import us.bridanix.supertech.tileentities.ItemRailTE;
import us.bridanix.supertech.tileentities.MechanicalPipeTE;
import us.bridanix.supertech.tileentities.MultiBlockCombustionHeaterTE;
import us.bridanix.supertech.tileentities.MultiBlockCouplingTE;
import us.bridanix.supertech.tileentities.MultiBlockFluidIOTE;
import us.bridanix.supertech.tileentities.MultiBlockIOTE;
import us.bridanix.supertech.tileentities.MultiBlockMechanicalIOTE;
import us.bridanix.supertech.tileentities.MultiBlockWallTE;

public class ModTileEntityTypes {

    /**
     * Collects every type declared below, and each registry name gains the namespace, so item_rail
     * becomes supertech:item_rail.
     */
    public static final DeferredRegister<TileEntityType<?>> TTEs = DeferredRegister.create(ForgeRegistries.TILE_ENTITIES, "supertech");

    /**
     * One type serves four blocks: the wall and squeezer blocks of both the crude and basic tiers
     * all get a MultiBlockWallTE. The null build argument means no data-fixer type is attached.
     */
    public static final RegistryObject<TileEntityType<MultiBlockWallTE>> multiblock_wall = TTEs.register("multiblock_wall", () ->
            TileEntityType.Builder.func_223042_a(MultiBlockWallTE::new, ModBlocks.crudeWall.get(), ModBlocks.crudeSqueezer.get(), ModBlocks.basicWall.get(), ModBlocks.basicSqueezer.get()).func_206865_a(null)
    );

    public static final RegistryObject<TileEntityType<MultiBlockIOTE>> multiblock_io = TTEs.register("multiblock_io", () ->
            TileEntityType.Builder.func_223042_a(MultiBlockIOTE::new, ModBlocks.crudeIO.get(), ModBlocks.basicIO.get()).func_206865_a(null)
    );

    public static final RegistryObject<TileEntityType<MultiBlockMechanicalIOTE>> multiblock_mechanical_io = TTEs.register("multiblock_mechanical_io", () ->
            TileEntityType.Builder.func_223042_a(MultiBlockMechanicalIOTE::new, ModBlocks.basicMechanicalIO.get(), ModBlocks.crudeMechanicalIO.get()).func_206865_a(null)
    );

    public static final RegistryObject<TileEntityType<MultiBlockFluidIOTE>> multiblock_fluid_io = TTEs.register("multiblock_fluid_io", () ->
            TileEntityType.Builder.func_223042_a(MultiBlockFluidIOTE::new, ModBlocks.crudeFluidIO.get(), ModBlocks.basicFluidIO.get()).func_206865_a(null)
    );

    public static final RegistryObject<TileEntityType<MultiBlockCouplingTE>> multiblock_coupling = TTEs.register("multiblock_coupling", () ->
            TileEntityType.Builder.func_223042_a(MultiBlockCouplingTE::new, ModBlocks.crudeCoupling.get(), ModBlocks.basicCoupling.get()).func_206865_a(null)
    );

    public static final RegistryObject<TileEntityType<MultiBlockCombustionHeaterTE>> multiblock_heater = TTEs.register("multiblock_heater", () ->
            TileEntityType.Builder.func_223042_a(MultiBlockCombustionHeaterTE::new, ModBlocks.crudeHeater.get(), ModBlocks.basicHeater.get()).func_206865_a(null)
    );

    /**
     * The valid block set comes from ModSubstances rather than ModBlocks, so every mechanical pipe
     * block it returns shares this one type. The same holds for fluid pipes, item rails and crates
     * below.
     */
    public static final RegistryObject<TileEntityType<MechanicalPipeTE>> mechanicalPipe = TTEs.register("mechanical_pipe", () ->
            TileEntityType.Builder.func_223042_a(MechanicalPipeTE::new, ModSubstances.getMechanicalPipes()).func_206865_a(null)
    );

    public static final RegistryObject<TileEntityType<FluidPipeTE>> fluidPipe = TTEs.register("fluid_pipe", () ->
            TileEntityType.Builder.func_223042_a(FluidPipeTE::new, ModSubstances.getFluidPipes()).func_206865_a(null)
    );

    public static final RegistryObject<TileEntityType<ItemRailTE>> itemRail = TTEs.register("item_rail", () ->
            TileEntityType.Builder.func_223042_a(ItemRailTE::new, ModSubstances.getItemRails()).func_206865_a(null)
    );

    /**
     * Only the single fluidExtractor block hosts this type, and FluidExtractorTE's constructor
     * reads the type back through this field.
     */
    public static final RegistryObject<TileEntityType<FluidExtractorTE>> fluidExtractor = TTEs.register("fluid_extractor", () ->
            TileEntityType.Builder.func_223042_a(FluidExtractorTE::new, ModBlocks.fluidExtractor.get()).func_206865_a(null)
    );

    /**
     * BasicStorageTE is built through its no-argument constructor, which calls get() on this
     * field, so this type must be registered before any crate tile is created.
     */
    public static final RegistryObject<TileEntityType<BasicStorageTE>> basicStorage = TTEs.register("basic_storage", () ->
            TileEntityType.Builder.func_223042_a(BasicStorageTE::new, ModSubstances.getCrates()).func_206865_a(null)
    );


}
