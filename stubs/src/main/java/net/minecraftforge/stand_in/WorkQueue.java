// Stand-in for Forge's net.minecraftforge.stand_in.WorkQueue, written from this mod's calls; not the real class.
package net.minecraftforge.stand_in;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/** Work queued for the main thread, run in order by whoever owns the queue. */
public final class WorkQueue {
    private record Work(Runnable task, CompletableFuture<Void> done) {}

    private final List<Work> queue = new ArrayList<>();

    public CompletableFuture<Void> enqueue(Runnable work) {
        CompletableFuture<Void> done = new CompletableFuture<>();
        queue.add(new Work(work, done));
        return done;
    }

    /** runs the queued work in order, including work queued meanwhile; a failure is thrown after its future fails */
    public void runAll() {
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
