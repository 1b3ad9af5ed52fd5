package us.bridanix.supertech.blocks;

import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Material;

import us.bridanix.supertech.substance.ISubstanceMass;
import us.bridanix.supertech.substance.Substance;

/**
 * A pane of a substance, connecting to its neighbours like iron bars; tinted by its substance.
 */
public class SubstancePaneBlock extends IronBarsBlock implements ISubstanceMass {

    private final Substance substance;

    public SubstancePaneBlock(Substance substance) {
        // The strength of the other substance blocks.
        super(BlockBehaviour.Properties.m_60939_(Material.f_76279_).m_60913_(2.0F, 6.0F).m_60955_());
        this.substance = substance;
    }

    @Override
    public Substance getSubstance() {
        return this.substance;
    }
}
