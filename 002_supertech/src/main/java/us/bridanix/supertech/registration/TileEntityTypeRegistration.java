/*
 * Registers the tile entity types of the "supertech" namespace, tying each tile entity constructor
 * to the blocks that are allowed to host it. The registrations are queued in a static initializer,
 * so they are added to TTEs the first time the class is loaded, and the register must be attached
 * to the mod event bus before registry events fire. Each supplier reads its ModBlocks and
 * ModSubstances values only when the tile entity registry event runs, after the blocks themselves
 * are registered.
 */
package us.bridanix.supertech.registration;

import net.minecraft.block.Block;
import net.minecraft.tileentity.TileEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

import us.bridanix.supertech.api.registries.ModBlocks;
import us.bridanix.supertech.blocks.casing.MultiBlockWallTE;
import us.bridanix.supertech.blocks.coupling.MultiBlockCouplingTE;
import us.bridanix.supertech.blocks.creativemechanicalio.CreativeMechanicalIOTE;
import us.bridanix.supertech.blocks.fluidextractor.FluidExtractorTE;
import us.bridanix.supertech.blocks.fluidio.MultiBlockFluidIOTE;
import us.bridanix.supertech.blocks.fluidtransport.FluidPipeTE;
import us.bridanix.supertech.blocks.heater.MultiBlockCombustionHeaterTE;
import us.bridanix.supertech.blocks.itemio.MultiBlockIOTE;
import us.bridanix.supertech.blocks.itemstorage.BasicStorageTE;
import us.bridanix.supertech.blocks.itemtransport.ItemRailTE;
import us.bridanix.supertech.blocks.mechanicalio.MultiBlockMechanicalIOTE;
import us.bridanix.supertech.blocks.mechanicaltransport.MechanicalPipeTE;

public class TileEntityTypeRegistration {

    /**
     * Unlike the container register, the RegistryObjects returned by register are dropped here, so
     * other code has to look these types up by name, for example supertech:multiblock_wall.
     */
    public static final DeferredRegister<TileEntityType<?>> TTEs = DeferredRegister.create(
            ForgeRegistries.TILE_ENTITIES, "supertech");

    static {
        // The four crude blocks go through getBasicVents, that result through getBasicSqueezers,
        // then getBasicWalls, and the final block array is where MultiBlockWallTE may exist.
        TTEs.register(
                "multiblock_wall",
                () -> TileEntityType.Builder
                        .func_223042_a(MultiBlockWallTE::new,
                                ModSubstances.getBasicWalls(
                                        ModSubstances.getBasicSqueezers(
                                                ModSubstances.getBasicVents(
                                                        ModBlocks.crude_wall,
                                                        ModBlocks.crude_squeezer,
                                                        ModBlocks.glass_tank,
                                                        ModBlocks.crude_vent))))
                        .func_206865_a(null));
        // The IO, mechanical IO, fluid IO, coupling and heater types share one shape: the crude
        // block is handed to a ModSubstances method whose result is the valid-block array for that
        // part.
        TTEs.register(
                "multiblock_io",
                () -> TileEntityType.Builder.func_223042_a(
                        MultiBlockIOTE::new, ModSubstances.getBasicIos(ModBlocks.crude_io)).func_206865_a(null));
        TTEs.register(
                "multiblock_mechanical_io",
                () -> TileEntityType.Builder.func_223042_a(
                        MultiBlockMechanicalIOTE::new, ModSubstances.getBasicMechanicalIos(ModBlocks.crude_mechanical_io)).func_206865_a(null));
        TTEs.register(
                "multiblock_fluid_io",
                () -> TileEntityType.Builder.func_223042_a(
                        MultiBlockFluidIOTE::new, ModSubstances.getBasicFluidIos(ModBlocks.crude_fluid_io)).func_206865_a(null));
        TTEs.register(
                "multiblock_coupling",
                () -> TileEntityType.Builder.func_223042_a(
                        MultiBlockCouplingTE::new, ModSubstances.getBasicCouplings(ModBlocks.crude_coupling)).func_206865_a(null));

        TTEs.register(
                "multiblock_heater",
                () -> TileEntityType.Builder.func_223042_a(
                        MultiBlockCombustionHeaterTE::new, ModSubstances.getBasicHeaters(ModBlocks.crude_heater)).func_206865_a(null));
        
        // Pipes, rails and crates take their block arrays straight from ModSubstances, with no
        // crude block passed in.
        TTEs.register(
                "mechanical_pipe",
                () -> TileEntityType.Builder.func_223042_a(MechanicalPipeTE::new, ModSubstances.getAxles()).func_206865_a(null));
        
        TTEs.register(
                "fluid_pipe",
                () -> TileEntityType.Builder.func_223042_a(FluidPipeTE::new, ModSubstances.getFluidPipes()).func_206865_a(null));

        TTEs.register(
                "item_rail",
                () -> TileEntityType.Builder.func_223042_a(
                		ItemRailTE::new, ModSubstances.getItemRails()).func_206865_a(null));
        
        // Only the single fluid_extractor block may host this tile entity, so a new extractor
        // block would have to be added to this array.
        TTEs.register("fluid_extractor",
                () -> TileEntityType.Builder.func_223042_a(FluidExtractorTE::new, new Block[]{ModBlocks.fluid_extractor})
                .func_206865_a(null));

        TTEs.register(
                "basic_storage",
                () -> TileEntityType.Builder.func_223042_a(
                		BasicStorageTE::new, ModSubstances.getCrates()).func_206865_a(null));
        // The creative mechanical IO uses the same single-block form, with no ModSubstances call.
        TTEs.register(
                "creative_mechanical_io",
                () -> TileEntityType.Builder.func_223042_a(
                		CreativeMechanicalIOTE::new, new Block[]{ModBlocks.creative_mechanical_io}).func_206865_a(null));
    }

}
