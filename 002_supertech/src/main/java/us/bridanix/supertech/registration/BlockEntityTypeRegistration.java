/*
 * Registers the mod's block entity types into one deferred Forge register, binding each type's
 * constructor to the blocks that may carry it. The static initializer only queues suppliers, so
 * neither the builders nor the block arrays are created until the register invokes each supplier.
 * Most block arrays come from ModSubstances helpers fed with ModBlocks fields. The fluid extractor
 * and creative mechanical IO types take a one-element array built inline instead.
 */
package us.bridanix.supertech.registration;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

import us.bridanix.supertech.api.registries.ModBlocks;
import us.bridanix.supertech.blocks.casing.MultiBlockWallTE;
import us.bridanix.supertech.blocks.coupling.MultiBlockCouplingTE;
import us.bridanix.supertech.blocks.creativemechanicalio.CreativeMechanicalIOTE;
import us.bridanix.supertech.blocks.fluidextractor.FluidExtractorTE;
import us.bridanix.supertech.blocks.fluidio.MultiBlockFluidIOTE;
import us.bridanix.supertech.blocks.fluidtransport.FluidPipeTE;
import us.bridanix.supertech.blocks.heater.HeaterBlockEntity;
import us.bridanix.supertech.blocks.itemio.MultiBlockIOTE;
import us.bridanix.supertech.blocks.itemstorage.BasicStorageTE;
import us.bridanix.supertech.blocks.itemtransport.ItemRailTE;
import us.bridanix.supertech.blocks.mechanicalio.MultiBlockMechanicalIOTE;
import us.bridanix.supertech.blocks.mechanicaltransport.MechanicalPipeTE;

public class BlockEntityTypeRegistration {
    /**
     * The string is the namespace of every type registered below, so "multiblock_wall" becomes an
     * id under supertech.
     */
    public static final DeferredRegister<BlockEntityType<?>> TTEs = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITIES,
            "supertech");

    static {
        // The blocks are nested helper calls. getBasicVents receives four explicit blocks, and its
        // result is passed to getBasicSqueezers and then to getBasicWalls. The outermost result is
        // the array of blocks that may hold a MultiBlockWallTE. ModBlocks fields are read only
        // when this lambda runs, not when the class loads.
        TTEs.register(
                "multiblock_wall", () -> BlockEntityType.Builder.m_155273_(MultiBlockWallTE::new,
                        ModSubstances.getBasicWalls(ModSubstances.getBasicSqueezers(ModSubstances.getBasicVents(
                                ModBlocks.glass_tank, ModBlocks.crude_wall, ModBlocks.crude_squeezer, ModBlocks.crude_vent
                        ))))
                        .m_58966_(null));

        TTEs.register(
                "multiblock_io", () -> BlockEntityType.Builder.m_155273_(MultiBlockIOTE::new,
                                ModSubstances.getBasicIos(ModBlocks.crude_io))
                        .m_58966_(null));

        TTEs.register(
                "multiblock_mechanical_io", () -> BlockEntityType.Builder.m_155273_(MultiBlockMechanicalIOTE::new,
                                ModSubstances.getBasicMechanicalIos(ModBlocks.crude_mechanical_io))
                        .m_58966_(null));

        TTEs.register(
                "multiblock_fluid_io", () -> BlockEntityType.Builder.m_155273_(MultiBlockFluidIOTE::new,
                                ModSubstances.getBasicFluidIos(ModBlocks.crude_fluid_io))
                        .m_58966_(null));

        TTEs.register(
                "multiblock_coupling", () -> BlockEntityType.Builder.m_155273_(MultiBlockCouplingTE::new,
                                ModSubstances.getBasicCouplings(ModBlocks.crude_coupling))
                        .m_58966_(null));

        TTEs.register(
                "multiblock_heater", () -> BlockEntityType.Builder.m_155273_(HeaterBlockEntity::new,
                                ModSubstances.getBasicHeaters(ModBlocks.crude_heater))
                        .m_58966_(null));

        // Unlike the multiblock parts, the three transport types and the crates take their block
        // arrays from argument-free ModSubstances getters.
        TTEs.register(
                "mechanical_pipe", () -> BlockEntityType.Builder.m_155273_(MechanicalPipeTE::new, ModSubstances.getAxles()).m_58966_(null));

        TTEs.register(
                "fluid_pipe", () -> BlockEntityType.Builder.m_155273_(FluidPipeTE::new, ModSubstances.getFluidPipes()).m_58966_(null));

        TTEs.register(
                "item_rail", () -> BlockEntityType.Builder.m_155273_(ItemRailTE::new, ModSubstances.getItemRails()).m_58966_(null));

        // A single-block type: only the block in ModBlocks.fluid_extractor is listed for
        // FluidExtractorTE.
        TTEs.register("fluid_extractor", () -> BlockEntityType.Builder.m_155273_(FluidExtractorTE::new, new Block[]{ModBlocks.fluid_extractor}).m_58966_(null));

        TTEs.register(
                "basic_storage", () -> BlockEntityType.Builder.m_155273_(BasicStorageTE::new, ModSubstances.getCrates()).m_58966_(null));

        TTEs.register(
                "creative_mechanical_io", () -> BlockEntityType.Builder.m_155273_(CreativeMechanicalIOTE::new,
                                new Block[]{ModBlocks.creative_mechanical_io})
                        .m_58966_(null));
    }
}
