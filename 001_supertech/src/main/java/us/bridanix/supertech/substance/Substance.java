package us.bridanix.supertech.substance;

import java.awt.Color;

import javax.annotation.Nonnull;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * All information about a substance
 *
 * @param name name of the substance
 * @param color RGB color of the substance
 * @param advancement advancement to do
 * @param tool_level tool level
 * @param extension whether the substance is an extension or not
 * @param bulk_modulus bulk modulus
 * @param shear_modulus shear modulus
 * @param youngs_modulus youngs modulus
 * @param thermal_expansion thermal expansion
 * @param thermal_conductivity thermal conductivity
 * @param electrical_resistance electrical resistance
 * @param melting_point melting point
 * @param density density of the mass
 * @param specific_heat specific heat
 * @param friction friction
 */
public record Substance(
    String name,
    int color,
    String advancement,
    int tool_level,
    boolean extension,
    double bulk_modulus,
    double shear_modulus,
    double youngs_modulus,
    double thermal_expansion,
    double thermal_conductivity,
    double electrical_resistance,
    double melting_point,
    double density,
    double specific_heat,
    double friction
) implements Tier {

    @Override
    public int m_6609_() {
        // The sum is truncated toward zero. For example, shear 30.5 plus bulk 40.8 gives 71.
        return (int) (shear_modulus() + bulk_modulus());
    }

    /**
     * Mining speed, derived from density and bulk modulus
     * @return mining speed
     */
    @Override
    public float m_6624_() {
        // For example, density 2 and bulk modulus 100 give 1/10 + 2 = 2.1. A density of zero makes
        // the first term infinite.
        return (float) (1/(density()*5) + bulk_modulus()/50);
    }

    @Override
    public float m_6631_() {
        return (float) (density()/4);
    }

    @Override
    public int m_6604_() {
        return tool_level();
    }

    @Override
    public int m_6601_() {
        // Resistance is offset by 100 first. For example, conductivity 200 and resistance 45 give
        // (200 + 55) / 5.5 = 46.36, truncated to 46.
        return (int) ((thermal_conductivity() - (electrical_resistance()-100)) / 5.5);
    }

    @Override
    @Nonnull
    public Ingredient m_6282_() {
        // Matches any item in the forge:ingots/<lowercased name> tag.
        return Ingredient.m_204132_(ItemTags.create(new ResourceLocation("forge:ingots/"+name.toLowerCase())));
    }

    public int getFluidCapacity() {
        return (int) (youngs_modulus() * 30);
    }

    public int getFluidTransferRate() {
        return (int) (youngs_modulus() * 3 / friction());
    }

    public int getElectricalTransferRate() {
        // Falls with the square of resistance. For example, resistance 100 gives 10000000 / 10000
        // = 1000. The result is rounded up before the cast.
        return (int) Math.ceil(10000000 / (electrical_resistance() * electrical_resistance()));
    }

    public double getAxleFriction() {
        return friction();
    }

    public float getRailTicks() {
        return 40;
    }

    public Block getBlock() {
        // The name is not lowercased here, unlike in m_6282_, so the path uses the name as stored.
        return ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech", "substance/" + name + "/storage"));
    }

    public Color getAWTColor() {
        return new Color(color());
    }
}
