// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientPacketListener, written from this mod's calls; not the real class.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.game.ClientGamePacketListener;

/** The client's handler of game packets, on its end of the connection. */
public class ClientPacketListener implements ClientGamePacketListener {
    private final Minecraft minecraft;
    private final Connection connection;

    public ClientPacketListener(Minecraft minecraft, Connection connection) {
        this.minecraft = minecraft;
        this.connection = connection;
    }

    /** getConnection */
    public Connection m_6198_() { return connection; }
}
