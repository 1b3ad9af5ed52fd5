// Stand-in for Forge's net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent, written from this mod's calls; not the real class.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import net.minecraftforge.eventbus.api.Event;

/**
 * A setup event whose listeners may queue work for the main thread; the loader runs the queued work
 * with {@link #runEnqueuedWork} once every listener has had the event.
 */
public abstract class ParallelDispatchEvent extends Event {
    private record Work(Runnable task, CompletableFuture<Void> done) {}

    private final List<Work> queue = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable work) {
        CompletableFuture<Void> done = new CompletableFuture<>();
        queue.add(new Work(work, done));
        return done;
    }

    /** runs the queued work in order (work queued meanwhile runs too); a failure is thrown after its future fails */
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
