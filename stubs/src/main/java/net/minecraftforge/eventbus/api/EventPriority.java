// Stand-in for Forge's net.minecraftforge.eventbus.api.EventPriority, written from this mod's calls; not the real class.
package net.minecraftforge.eventbus.api;

/** Listener order: HIGHEST runs first. */
public enum EventPriority { HIGHEST, HIGH, NORMAL, LOW, LOWEST }
