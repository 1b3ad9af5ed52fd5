/*
 * An abstract entity-holding block that ties one Substance to the block, reports it through
 * ISubstanceMass and renders as a model. Its subclasses differ only in the block entity they
 * create.
 */
package us.bridanix.supertech.blocks;

import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Material;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.substance.ISubstanceMass;
import us.bridanix.supertech.substance.Substance;

public abstract class SubstanceBlock extends BaseEntityBlock implements ISubstanceMass {

    private final Substance substance;

    public SubstanceBlock(Substance substance) {
        // The material and the values 2.0F and 6.0F are fixed here, so no subclass can pass other
        // properties through this constructor.
        super(BlockBehaviour.Properties.m_60939_(Material.f_76279_).m_60913_(2.0F, 6.0F));
        this.substance = substance;
    }

    @Override
    public Substance getSubstance() {
        return this.substance;
    }

    @Override
    @NotNull
    public RenderShape m_7514_(@NotNull BlockState state) {
        return RenderShape.MODEL;
    }
}
