// Stand-in for Minecraft's net.minecraft.world.level.material.EmptyFluid, written from this mod's calls; not the real class.
package net.minecraft.world.level.material;

/** The absence of fluid. */
public class EmptyFluid extends Fluid {
    @Override public boolean m_7444_(FluidState state) { return false; }
    @Override public int m_7430_(FluidState state) { return 0; }
}
