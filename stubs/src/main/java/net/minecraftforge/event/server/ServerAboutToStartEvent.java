// Stand-in for Forge's net.minecraftforge.event.server.ServerAboutToStartEvent, written from this mod's calls; not the real class.
package net.minecraftforge.event.server;

import net.minecraftforge.eventbus.api.Event;

/** Fired on the Forge bus when a world's server is about to start, before its levels are made. */
public class ServerAboutToStartEvent extends Event {
}
