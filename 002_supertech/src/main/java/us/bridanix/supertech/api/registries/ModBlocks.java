/*
 * Holds registered supertech blocks in static fields that Forge's ObjectHolder fills after
 * registration; each field reads null before that. Most fields carry their own annotation, whose
 * path replaces the field name in the id.
 */
package us.bridanix.supertech.api.registries;

import net.minecraft.world.level.block.LiquidBlock;
import net.minecraftforge.registries.ObjectHolder;

import us.bridanix.supertech.blocks.casing.MultiBlockWall;
import us.bridanix.supertech.blocks.coupling.MultiBlockCoupling;
import us.bridanix.supertech.blocks.creativemechanicalio.CreativeMechanicalIO;
import us.bridanix.supertech.blocks.fluidextractor.FluidExtractorBlock;
import us.bridanix.supertech.blocks.fluidio.MultiBlockFluidIO;
import us.bridanix.supertech.blocks.heater.HeaterBlock;
import us.bridanix.supertech.blocks.itemio.MultiBlockIO;
import us.bridanix.supertech.blocks.mechanicalio.MultiBlockMechanicalIO;

@ObjectHolder("supertech")
public class ModBlocks {
    /**
     * Example: this field resolves to supertech:multiblock/crude/wall.
     */
    @ObjectHolder("multiblock/crude/wall")
    public static final MultiBlockWall crude_wall = null;
    @ObjectHolder("multiblock/crude/io")
    public static final MultiBlockIO crude_io = null;
    @ObjectHolder("multiblock/crude/fluidio")
    public static final MultiBlockFluidIO crude_fluid_io = null;
    @ObjectHolder("multiblock/crude/mechanicalio")
    public static final MultiBlockMechanicalIO crude_mechanical_io = null;
    @ObjectHolder("multiblock/crude/coupling")
    public static final MultiBlockCoupling crude_coupling = null;
    @ObjectHolder("multiblock/crude/heater")
    public static final HeaterBlock crude_heater = null;
    /**
     * Squeezer, vent and glass tank are typed as MultiBlockWall, so the block registered under
     * each of these ids must be assignable to that class.
     */
    @ObjectHolder("multiblock/crude/squeezer")
    public static final MultiBlockWall crude_squeezer = null;
    @ObjectHolder("multiblock/crude/vent")
    public static final MultiBlockWall crude_vent = null;
    @ObjectHolder("multiblock/glass/tank")
    public static final MultiBlockWall glass_tank = null;
    /**
     * The liquid blocks share paths under fluid/, so supertech:fluid/crude_oil here is a different
     * id from the crude_oil fluid in ModFluids.
     */
    @ObjectHolder("fluid/crude_oil")
    public static final LiquidBlock crude_oil = null;
    @ObjectHolder("fluid/fuel_oil")
    public static final LiquidBlock fuel_oil = null;
    @ObjectHolder("fluid/diesel_oil")
    public static final LiquidBlock diesel_oil = null;
    @ObjectHolder("fluid/kerosene")
    public static final LiquidBlock kerosene = null;
    @ObjectHolder("fluid/lubricant")
    public static final LiquidBlock lubricant = null;
    @ObjectHolder("fluid/lpg")
    public static final LiquidBlock lpg = null;
    @ObjectHolder("fluid/gasoline")
    public static final LiquidBlock gasoline = null;
    /**
     * With no field annotation, these two fields resolve by field name, for example
     * supertech:fluid_extractor.
     */
    public static final FluidExtractorBlock fluid_extractor = null;
    public static final CreativeMechanicalIO creative_mechanical_io = null;
}
