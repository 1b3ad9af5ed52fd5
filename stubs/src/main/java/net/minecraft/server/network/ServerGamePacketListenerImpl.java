// Stand-in for Minecraft's net.minecraft.server.network.ServerGamePacketListenerImpl, written from this mod's calls; not the real class.
package net.minecraft.server.network;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** The server's end of one player's connection: game packets to that player's client go through it. */
public class ServerGamePacketListenerImpl {
    /** connection */
    public final Connection f_9742_;
    public ServerPlayer player;
    private final MinecraftServer server;

    public ServerGamePacketListenerImpl(MinecraftServer server, Connection connection, ServerPlayer player) {
        this.server = server;
        this.f_9742_ = connection;
        this.player = player;
    }

    /** send: the packet goes out on the connection */
    public void m_9829_(Packet<?> packet) { f_9742_.m_129512_(packet); }

    /** getConnection */
    public Connection m_6198_() { return f_9742_; }

    public MinecraftServer server() { return server; }
}
