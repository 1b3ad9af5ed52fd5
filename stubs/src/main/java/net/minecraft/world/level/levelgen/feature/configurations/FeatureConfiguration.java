// Stand-in for Minecraft's net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration, written from this mod's calls; not the real class.
package net.minecraft.world.level.levelgen.feature.configurations;

/** A feature's settings. */
public interface FeatureConfiguration {}
