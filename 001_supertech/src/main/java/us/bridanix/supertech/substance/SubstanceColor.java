package us.bridanix.supertech.substance;

import java.awt.Color;

import net.minecraft.client.color.block.BlockColor;
import net.minecraft.client.color.item.ItemColor;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;

import us.bridanix.supertech.items.wireconnector.WireConnectorItem;
import us.bridanix.supertech.registration.ModSubstances;

/**
 * Handles the coloring of Item Textures and Block's textures
 */
public class SubstanceColor implements ItemColor, BlockColor {

    /**
     * A single shared instance serves as both the item and the block color handler.
     */
    public static final SubstanceColor INSTANCE = new SubstanceColor();

    /**
     * Gets the color of a Tool
     * @param stack tool to get the color of
     * @param tintIndex layer of the tool to get the color of
     * @return RGB color of the layer
     */
    @Override
    public int m_92671_(ItemStack stack, int tintIndex) {
        Substance metal;
        // For wire connectors the substance is looked up by name from the value under the keys
        // supertech, item and substance, not from the item class.
        if (stack.m_41720_() instanceof WireConnectorItem) {
            WireConnectorItem con = (WireConnectorItem) stack.m_41720_();
            metal = ModSubstances.findSubstance(stack.m_41698_("supertech").m_128469_("item").m_128461_("substance"));

        } else if (stack.m_41720_() instanceof ISubstanceMass) {
            ISubstanceMass item = ((ISubstanceMass)stack.m_41720_());
            metal = item.getSubstance();
        } else if (stack.m_41720_() instanceof TieredItem) {
            TieredItem tieredItem = (TieredItem) stack.m_41720_();
            // This assumes the tier of every TieredItem reaching here is a Substance. Any other
            // Tier implementation makes the cast throw, outside the try below.
            metal = (Substance) tieredItem.m_43314_();
        } else {
            // Items matching none of the cases above take the FIRE_BRICK color.
            metal = ModSubstances.FIRE_BRICK;

        }

        try {
            // Only layer 0 is tinted. Other layers and a null substance get white.
            if (tintIndex == 0 && metal != null){
                return metal.color();
            }
        }
        catch (Exception e) {
            return Color.WHITE.getRGB();
        }

        return Color.WHITE.getRGB();
    }

    /**
     * Gets the color of a Block
     * @param state BlockState to get color of
     * @param reader reader used to get BlockState
     * @param pos Position of BlockState in the world
     * @param tintIndex Layer of the Block to get the color of
     * @return RGB color of the Block
     */
    @Override
    public int m_92566_(BlockState state, BlockAndTintGetter reader, BlockPos pos, int tintIndex) {
        Substance metal = null;

        // Only layer 0 of blocks implementing ISubstanceMass is tinted. Every other case gets
        // white.
        if (state.m_60734_() instanceof ISubstanceMass && tintIndex == 0) {
            ISubstanceMass item = (ISubstanceMass) state.m_60734_();
            metal = item.getSubstance();

            if (metal != null)
                return metal.color();

        }

        return Color.WHITE.getRGB();
    }
}
