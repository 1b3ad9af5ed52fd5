// Stand-in for Minecraft's net.minecraft.advancements.critereon.SerializationContext, written from this mod's calls; not the real class.
package net.minecraft.advancements.critereon;

/** What criterion conditions are written for (nothing the stand-in needs to carry). */
public class SerializationContext {}
