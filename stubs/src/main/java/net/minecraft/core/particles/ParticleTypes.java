// Stand-in for Minecraft's net.minecraft.core.particles.ParticleTypes, written from this mod's calls; not the real class.
package net.minecraft.core.particles;

/** The vanilla particles the mod spawns. */
public class ParticleTypes {
    /** SMOKE */
    public static final SimpleParticleType f_123744_ = new SimpleParticleType("smoke");
    /** FLAME */
    public static final SimpleParticleType f_123762_ = new SimpleParticleType("flame");
}
