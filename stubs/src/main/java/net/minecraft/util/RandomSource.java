// Stand-in for Minecraft's net.minecraft.util.RandomSource, written from this mod's calls; not the real class.
package net.minecraft.util;

import java.util.Random;

/** A source of random numbers. */
public interface RandomSource {
    /** nextInt(bound) */
    int m_188503_(int bound);
    /** nextInt */
    int m_188502_();
    /** nextDouble */
    double m_188500_();
    /** nextFloat */
    float m_188501_();
    /** nextBoolean */
    boolean m_188499_();
    /** nextLong */
    long m_188505_();

    /** RandomSource.create(seed) */
    static RandomSource m_216335_(long seed) { return new JavaRandom(new Random(seed)); }
    /** RandomSource.create() */
    static RandomSource m_216327_() { return new JavaRandom(new Random()); }

    record JavaRandom(Random random) implements RandomSource {
        @Override public int m_188503_(int bound) { return random.nextInt(bound); }
        @Override public int m_188502_() { return random.nextInt(); }
        @Override public double m_188500_() { return random.nextDouble(); }
        @Override public float m_188501_() { return random.nextFloat(); }
        @Override public boolean m_188499_() { return random.nextBoolean(); }
        @Override public long m_188505_() { return random.nextLong(); }
    }
}
