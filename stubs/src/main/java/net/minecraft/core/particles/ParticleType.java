// Stand-in for Minecraft's net.minecraft.core.particles.ParticleType, written from this mod's calls; not the real class.
package net.minecraft.core.particles;

/** A kind of particle. */
public abstract class ParticleType<T extends ParticleOptions> {}
