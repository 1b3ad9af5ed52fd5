// Stand-in for Minecraft's net.minecraft.world.level.levelgen.placement.PlacementModifier, written from this mod's calls; not the real class.
package net.minecraft.world.level.levelgen.placement;

/** A rule that decides where a placed feature goes. */
public abstract class PlacementModifier {}
