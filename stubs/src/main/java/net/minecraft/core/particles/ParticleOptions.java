// Stand-in for Minecraft's net.minecraft.core.particles.ParticleOptions, written from this mod's calls; not the real class.
package net.minecraft.core.particles;

/** What a particle to spawn looks like; the stand-in draws none. */
public interface ParticleOptions {
    /** getType */
    ParticleType<?> m_6012_();
}
