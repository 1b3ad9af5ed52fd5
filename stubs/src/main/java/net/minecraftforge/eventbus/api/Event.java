// Stand-in for Forge's net.minecraftforge.eventbus.api.Event, written from this mod's calls; not the real class.
package net.minecraftforge.eventbus.api;

/** Base of every event; cancelable events carry @Cancelable. */
public class Event {
    private boolean canceled;
    private Result result = Result.DEFAULT;

    public boolean isCancelable() { return getClass().isAnnotationPresent(Cancelable.class); }
    public boolean isCanceled() { return canceled; }
    public void setCanceled(boolean cancel) {
        if (!isCancelable()) throw new UnsupportedOperationException("Attempted to call Event#setCanceled() on a non-cancelable event of type: " + getClass().getCanonicalName());
        canceled = cancel;
    }
    public Result getResult() { return result; }
    public void setResult(Result r) { result = r; }

    public enum Result { DENY, DEFAULT, ALLOW }
}
