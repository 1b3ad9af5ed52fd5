// Stand-in for Minecraft's net.minecraft.core.particles.SimpleParticleType, written from this mod's calls; not the real class.
package net.minecraft.core.particles;

/** A particle kind with no options: it is its own options. */
public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    private final String name;

    public SimpleParticleType(String name) { this.name = name; }

    @Override public SimpleParticleType m_6012_() { return this; }

    @Override public String toString() { return name; }
}
