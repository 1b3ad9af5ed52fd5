// Stand-in for Minecraft's net.minecraft.network.Connection, written from this mod's calls; not the real class.
package net.minecraft.network;

import java.util.function.Consumer;
import net.minecraft.network.protocol.Packet;

/** One end of a network connection; the stand-in's launcher joins the two ends in-process. */
public class Connection {
    private Consumer<Packet<?>> receiver = p -> { throw new IllegalStateException("Connection is not joined to a receiver: " + p); };

    /** the launcher joins the connection to the other side's handler */
    public void setReceiver(Consumer<Packet<?>> receiver) { this.receiver = receiver; }

    /** send */
    public void m_129512_(Packet<?> packet) { receiver.accept(packet); }
}
