// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientGamePacketListener, written from this mod's calls; not the real class.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.PacketListener;

/** The client's handler of game packets. */
public interface ClientGamePacketListener extends PacketListener {}
