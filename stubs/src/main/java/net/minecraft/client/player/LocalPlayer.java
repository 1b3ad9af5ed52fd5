// Stand-in for Minecraft's net.minecraft.client.player.LocalPlayer, written from this mod's calls; not the real class.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.world.entity.player.Player;

/** The player on the client side. */
public class LocalPlayer extends Player {
    private final Minecraft minecraft;
    /** connection */
    public final ClientPacketListener f_108617_;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, ClientPacketListener connection, String name) {
        super(level, name);
        this.minecraft = minecraft;
        this.f_108617_ = connection;
    }

    /** closeContainer: tells the server, closes the client menu and the screen */
    @Override
    public void m_6915_() {
        if (f_36096_ != null) minecraft.f_91072_.containerClosed(f_36096_.f_38840_);
        super.m_6915_();
        minecraft.m_91152_(null);
    }
}
