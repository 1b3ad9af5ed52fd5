/*
 * Holds the supertech block entity types in static fields. Forge's ObjectHolder on the class fills
 * them by field name once the matching registry entries exist. Until then each field reads null,
 * so code must not use them before registration completes.
 */
package us.bridanix.supertech.api.registries;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.ObjectHolder;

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

@ObjectHolder("supertech")
public class ModBlockEntityTypes {
    /**
     * Type of MultiBlockWallTE, the master class that TileMultiBlock's removal logic looks for at
     * a master position.
     */
    public static final BlockEntityType<MultiBlockWallTE> multiblock_wall = null;
    public static final BlockEntityType<MultiBlockIOTE> multiblock_io = null;
    public static final BlockEntityType<MultiBlockMechanicalIOTE> multiblock_mechanical_io = null;
    public static final BlockEntityType<MultiBlockFluidIOTE> multiblock_fluid_io = null;
    public static final BlockEntityType<MultiBlockCouplingTE> multiblock_coupling = null;
    /**
     * The id comes from the field name, supertech:multiblock_heater, not from the
     * HeaterBlockEntity class name.
     */
    public static final BlockEntityType<HeaterBlockEntity> multiblock_heater = null;
    public static final BlockEntityType<MechanicalPipeTE> mechanical_pipe = null;
    public static final BlockEntityType<FluidPipeTE> fluid_pipe = null;
    public static final BlockEntityType<ItemRailTE> item_rail = null;
    public static final BlockEntityType<FluidExtractorTE> fluid_extractor = null;
    public static final BlockEntityType<BasicStorageTE> basic_storage = null;
    public static final BlockEntityType<CreativeMechanicalIOTE> creative_mechanical_io = null;
}
