/*
 * Describes one material as an immutable record of physical constants plus a colour, tool level
 * and name, and serves directly as a Tier. Each Tier override and extra getter derives a gameplay
 * number from those constants. The name builds both the forge ingot tag and the storage block
 * registry path, so it must match what the registries hold.
 */
package us.bridanix.supertech.substance;

import javax.annotation.Nonnull;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

public record Substance(String name,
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
                        double friction) implements Tier {
    @Override
    public int m_6609_() {
        // Sum of the two moduli, truncated: shear 48 plus bulk 160 gives 208.
        return (int) (shear_modulus + bulk_modulus);
    }

    @Override
    public float m_6624_() {
        // The int cast drops the fraction before the float return: density 8 and bulk 160 give
        // 0.025 + 3.2 = 3.225, returned as 3.0.
        return (int) ((1 / (density * 5)) + (bulk_modulus / 50));
    }

    @Override
    public float m_6631_() {
        // Integer quarter of density: 8.96 gives 2.
        return (int) (density / 4);
    }

    @Override
    public int m_6604_() {
        return tool_level;
    }

    @Override
    public int m_6601_() {
        // Resistance is offset by 100 before subtracting: conductivity 401 and resistance 17 give
        // (401 + 83) / 5.5 = 88.
        return (int) ((thermal_conductivity - (electrical_resistance-100)) / 5.5);
    }

    @Nonnull
    public Ingredient m_6282_() {
        return Ingredient.m_43911_(ItemTags.m_13194_("forge:ingots/" + name.toLowerCase()));
    }


    public int getFluidCapacity() {
        return (int) (youngs_modulus * 30D);
    }

    public int getFluidTransferRate() {
        // A friction of zero makes the quotient infinite, which the int cast clamps to
        // Integer.MAX_VALUE.
        return (int) (youngs_modulus * 3D / friction);
    }

    public int getElectricalTransferRate() {
        // Conductivity divided by resistance, times 32, then floored.
        return (int) Math.floor((1D / electrical_resistance) * thermal_conductivity * 32D);
    }

    public double getAxleFriction() {
        return friction;
    }

    public float getRailTicks() {
        return 40F;
    }

    public Block getBlock() {
        // Uses name as given, while the ingot tag above lowercases it.
        return ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech", "substance/" + name + "/storage"));
    }
    
    
}
