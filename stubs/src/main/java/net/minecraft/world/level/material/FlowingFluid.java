// Stand-in for Minecraft's net.minecraft.world.level.material.FlowingFluid, written from this mod's calls; not the real class.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/** A fluid with a source and a flowing form. */
public abstract class FlowingFluid extends Fluid {
    /** LEVEL */
    public static final IntegerProperty f_75948_ = BlockStateProperties.f_61422_;

    /** getFlowing */
    public abstract Fluid m_5613_();
    /** getSource */
    public abstract Fluid m_5615_();

    /** getSource(falling): the source state of this fluid */
    public FluidState m_76068_(boolean falling) { return m_5615_().m_76145_(); }
    /** getFlowing(level, falling) */
    public FluidState m_75953_(int level, boolean falling) { return new FluidState(m_5613_(), level, false); }
}
