// Stand-in for Forge's net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent, written from this mod's calls; not the real class.
package net.minecraftforge.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.stand_in.WorkQueue;

/**
 * A setup event whose listeners may queue work for the main thread; the loader runs the queued work
 * with {@link #runEnqueuedWork} once every listener has had the event.
 */
public abstract class ParallelDispatchEvent extends Event {
    private final WorkQueue queue = new WorkQueue();

    public CompletableFuture<Void> enqueueWork(Runnable work) {
        return queue.enqueue(work);
    }

    /** runs the queued work in order (work queued meanwhile runs too); a failure is thrown after its future fails */
    public void runEnqueuedWork() {
        queue.runAll();
    }
}
