/*
 * Supplies tint colours for items and blocks through one shared instance that is both ItemColor
 * and BlockColor. Both paths find a Substance through ISubstanceMass, and the item path also
 * accepts DiggerItem tiers. Tint layer 0 gets the substance colour; every other layer, or a null
 * substance, gets opaque white.
 */
package us.bridanix.supertech.substance;

import java.awt.Color;

import net.minecraft.client.color.block.BlockColor;
import net.minecraft.client.color.item.ItemColor;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;

import us.bridanix.supertech.registration.ModSubstances;

public class SubstanceColor implements ItemColor, BlockColor  {

    public static final SubstanceColor INSTANCE = new SubstanceColor();

    @Override
    public int m_92671_(ItemStack stack, int tintIndex) {
        // FIRE_BRICK is the default when the item is neither an ISubstanceMass nor a DiggerItem.
        Substance metal = ModSubstances.FIRE_BRICK;
        if (stack.m_41720_() instanceof ISubstanceMass) {
            metal = ((ISubstanceMass) stack.m_41720_()).getSubstance();
        } else if (stack.m_41720_() instanceof DiggerItem) {
            // The digger's m_43314_ result is cast to Substance, so tools built on a Substance
            // tier take that material's colour.
            metal = (Substance) ((DiggerItem) stack.m_41720_()).m_43314_();
        }

        // Any exception thrown while reading the colour yields white.
        try {
            if (tintIndex == 0 && metal != null) {
                return metal.color();
            } else {
                return Color.WHITE.getRGB();
            }
        } catch (Exception e) {
            return Color.WHITE.getRGB();
        }
    }

    @Override
    public int m_92566_(BlockState state, BlockAndTintGetter reader, BlockPos pos, int tintIndex) {
        // Unlike the item path there is no default substance, so blocks that are not
        // ISubstanceMass are always white.
        if (state.m_60734_() instanceof ISubstanceMass) {
            if (tintIndex == 0) {
                Substance metal = ((ISubstanceMass) state.m_60734_()).getSubstance();
                if (metal != null) {
                    return metal.color();
                }
            }
        }

        return Color.WHITE.getRGB();
    }
}
