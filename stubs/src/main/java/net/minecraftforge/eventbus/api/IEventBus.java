// Stand-in for Forge's net.minecraftforge.eventbus.api.IEventBus, written from this mod's calls; not the real class.
package net.minecraftforge.eventbus.api;

import java.io.Serializable;
import java.util.function.Consumer;

/** Delivers events to the listeners added to it. */
public interface IEventBus {
    /**
     * A listener whose event type is read from the lambda or method reference itself; the stand-in
     * asks for a serializable consumer so that the type can be read back.
     */
    interface Listener<T extends Event> extends Consumer<T>, Serializable {}

    <T extends Event> void addListener(Listener<T> listener);

    <T extends Event> void addListener(EventPriority priority, Listener<T> listener);

    <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> type, Consumer<T> listener);

    /** registers the @SubscribeEvent methods of an object (instance methods) or a class (static methods) */
    void register(Object target);

    /** posts an event; true where it was canceled */
    boolean post(Event event);
}
