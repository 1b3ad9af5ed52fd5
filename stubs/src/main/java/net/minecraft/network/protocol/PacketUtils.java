// Stand-in for Minecraft's net.minecraft.network.protocol.PacketUtils, written from this mod's calls; not the real class.
package net.minecraft.network.protocol;

/** Packet handling helpers. */
public class PacketUtils {
    /**
     * ensureRunningOnSameThread(packet, listener, game loop): the game hands a packet that arrives off the
     * loop's thread over to that thread. The stand-in delivers every packet on the thread that runs the game,
     * so the handler just goes on.
     */
    public static <T extends PacketListener> void m_131363_(Packet<T> packet, T listener, Object gameLoop) {}
}
