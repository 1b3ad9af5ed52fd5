// Stand-in for Forge's net.minecraftforge.server.ServerLifecycleHooks, written from this mod's calls; not the real class.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

/** Knows the running server; the launcher sets it when its server starts and clears it when it stops. */
public class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    public static MinecraftServer getCurrentServer() { return currentServer; }

    public static void setCurrentServer(MinecraftServer server) { currentServer = server; }
}
