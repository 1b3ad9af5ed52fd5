// Stand-in for Minecraft's net.minecraft.world.level.material.FluidState, written from this mod's calls; not the real class.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/** The fluid in a block: its type, level (1..8) and whether it is a source. */
public class FluidState {
    private final Fluid fluid;
    private final int amount;
    private final boolean source;

    public FluidState(Fluid fluid, int amount, boolean source) {
        this.fluid = fluid;
        this.amount = amount;
        this.source = source;
    }

    /** getType */
    public Fluid m_76152_() { return fluid; }
    /** getAmount */
    public int m_76186_() { return fluid == Fluids.f_76191_ ? 0 : amount; }
    /** isSource */
    public boolean m_76170_() { return fluid != Fluids.f_76191_ && source; }
    /** isEmpty */
    public boolean m_76178_() { return fluid == Fluids.f_76191_; }
    /** is(TagKey) */
    public boolean m_205070_(TagKey<Fluid> tag) { return fluid.m_205067_(tag); }
    /** is(Fluid) */
    public boolean m_192917_(Fluid f) { return fluid == f; }
    /** getValue(LEVEL) */
    public int m_61143_(IntegerProperty p) { return source ? 8 : amount; }
    /** createLegacyBlock */
    public BlockState m_76188_() { return fluid.m_5804_(this); }

    int amount() { return amount; }
    boolean isSourceFlag() { return source; }
}
