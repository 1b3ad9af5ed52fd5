// Stand-in for Forge's net.minecraftforge.network.NetworkEvent, written from this mod's calls; not the real class.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.stand_in.WorkQueue;

/** Network message handling. */
public class NetworkEvent {
    private NetworkEvent() {}

    /**
     * What a message handler knows about the message it handles: (on the server) the player who
     * sent it. Work it queues runs on the receiving side's main thread once the
     * handler returns.
     */
    public static class Context {
        private final ServerPlayer sender;
        private final WorkQueue queue = new WorkQueue();
        private boolean packetHandled;

        public Context(ServerPlayer sender) { this.sender = sender; }

        /** the sending player for messages to the server; null on the client */
        public ServerPlayer getSender() { return sender; }

        public CompletableFuture<Void> enqueueWork(Runnable work) {
            return queue.enqueue(work);
        }

        public void setPacketHandled(boolean handled) { packetHandled = handled; }
        public boolean getPacketHandled() { return packetHandled; }

        /** runs the queued work in order, including work queued meanwhile; a failure is thrown after its future fails */
        public void runEnqueuedWork() {
            queue.runAll();
        }
    }
}
