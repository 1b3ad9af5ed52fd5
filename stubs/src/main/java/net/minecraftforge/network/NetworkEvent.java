// Stand-in for Forge's net.minecraftforge.network.NetworkEvent, written from this mod's calls; not the real class.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import net.minecraft.server.level.ServerPlayer;

/** Network message handling. */
public class NetworkEvent {
    private NetworkEvent() {}

    /**
     * What a message handler knows about the message it handles: (on the server) the player who
     * sent it. Work it queues runs on the receiving side's main thread once the
     * handler returns.
     */
    public static class Context {
        private record Work(Runnable task, CompletableFuture<Void> done) {}

        private final ServerPlayer sender;
        private final List<Work> queue = new ArrayList<>();
        private boolean packetHandled;

        public Context(ServerPlayer sender) { this.sender = sender; }

        /** the sending player for messages to the server; null on the client */
        public ServerPlayer getSender() { return sender; }

        public CompletableFuture<Void> enqueueWork(Runnable work) {
            CompletableFuture<Void> done = new CompletableFuture<>();
            queue.add(new Work(work, done));
            return done;
        }

        public void setPacketHandled(boolean handled) { packetHandled = handled; }
        public boolean getPacketHandled() { return packetHandled; }

        /** runs the queued work in order, including work queued meanwhile; a failure is thrown after its future fails */
        public void runEnqueuedWork() {
            while (!queue.isEmpty()) {
                Work w = queue.remove(0);
                try {
                    w.task().run();
                    w.done().complete(null);
                } catch (RuntimeException | Error e) {
                    w.done().completeExceptionally(e);
                    throw e;
                }
            }
        }
    }
}
