// Stand-in for Minecraft's net.minecraft.network.protocol.PacketListener, written from this mod's calls; not the real class.
package net.minecraft.network.protocol;

/** Handles packets on one end of a connection. */
public interface PacketListener {}
