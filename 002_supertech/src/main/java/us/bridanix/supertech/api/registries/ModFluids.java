/*
 * Holds supertech fluids that Forge's ObjectHolder fills by field name after registration; they
 * read null until then. Each fluid is declared as a pair: a flowing variant and a source variant.
 */
package us.bridanix.supertech.api.registries;

import net.minecraft.world.level.material.FlowingFluid;
import net.minecraftforge.registries.ObjectHolder;

@ObjectHolder("supertech")
public class ModFluids {
    /**
     * Example: these resolve to supertech:steam_flowing and supertech:steam. Steam and battery
     * acid have no LiquidBlock field in ModBlocks, unlike the oils below.
     */
    public static final FlowingFluid steam_flowing = null;
    public static final FlowingFluid steam = null;

    public static final FlowingFluid battery_acid_flowing = null;
    public static final FlowingFluid battery_acid = null;

    public static final FlowingFluid crude_oil_flowing = null;
    public static final FlowingFluid crude_oil = null;
    public static final FlowingFluid fuel_oil_flowing = null;
    public static final FlowingFluid fuel_oil = null;
    public static final FlowingFluid diesel_oil_flowing = null;
    public static final FlowingFluid diesel_oil = null;
    public static final FlowingFluid kerosene_flowing = null;
    public static final FlowingFluid kerosene = null;
    public static final FlowingFluid lubricant_flowing = null;
    public static final FlowingFluid lubricant = null;
    public static final FlowingFluid lpg_flowing = null;
    public static final FlowingFluid lpg = null;
    public static final FlowingFluid gasoline_flowing = null;
    public static final FlowingFluid gasoline = null;
}
