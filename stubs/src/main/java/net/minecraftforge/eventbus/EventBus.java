// Stand-in for Forge's net.minecraftforge.eventbus.EventBus, written from this mod's calls; not the real class.
package net.minecraftforge.eventbus;

import java.lang.invoke.SerializedLambda;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** The stand-in's event bus: listeners by event type and priority. */
public class EventBus implements IEventBus {
    private record Entry(Class<?> type, EventPriority priority, boolean receiveCanceled, Consumer<Event> action, long order) {}

    private final List<Entry> listeners = new ArrayList<>();
    private long counter;

    @SuppressWarnings("unchecked")
    private synchronized void add(Class<?> type, EventPriority priority, boolean receiveCanceled, Consumer<?> action) {
        listeners.add(new Entry(type, priority, receiveCanceled, (Consumer<Event>) action, counter++));
    }

    @Override public <T extends Event> void addListener(Listener<T> listener) { addListener(EventPriority.NORMAL, listener); }

    /**
     * The event type is read from the lambda's serialized form, so a listener that is not a
     * serializable lambda throws IllegalArgumentException here; Forge reads the type from the
     * consumer's generic signature instead.
     */
    @Override public <T extends Event> void addListener(EventPriority priority, Listener<T> listener) {
        add(eventTypeOf(listener), priority, false, listener);
    }

    @Override public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> type, Consumer<T> listener) {
        add(type, priority, receiveCanceled, listener);
    }

    /** reads the event type from a serializable lambda's signature */
    private static Class<?> eventTypeOf(Object lambda) {
        try {
            Method m = lambda.getClass().getDeclaredMethod("writeReplace");
            m.setAccessible(true);
            SerializedLambda s = (SerializedLambda) m.invoke(lambda);
            String sig = s.getInstantiatedMethodType();
            String type = sig.substring(sig.indexOf("(L") + 2, sig.indexOf(';')).replace('/', '.');
            return Class.forName(type, false, lambda.getClass().getClassLoader());
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new IllegalArgumentException("Cannot tell the event type of listener " + lambda, e);
        }
    }

    /**
     * Registering the same object or class twice adds its listeners again, so each of them runs
     * twice per post; Forge ignores a target that is already registered.
     */
    @Override public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> cls = isClass ? (Class<?>) target : target.getClass();
        boolean found = false;
        for (Method m : cls.getMethods()) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            if (sub == null || Modifier.isStatic(m.getModifiers()) != isClass) continue;
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent annotation, but requires one Event argument");
            found = true;
            Object receiver = isClass ? null : target;
            add(m.getParameterTypes()[0], sub.priority(), sub.receiveCanceled(), (Consumer<Event>) e -> {
                try {
                    m.invoke(receiver, e);
                } catch (InvocationTargetException ex) {
                    if (ex.getCause() instanceof RuntimeException r) throw r;
                    if (ex.getCause() instanceof Error err) throw err;
                    throw new RuntimeException(ex.getCause());
                } catch (IllegalAccessException ex) {
                    throw new RuntimeException(ex);
                }
            });
        }
        if (!found && !isClass) throw new IllegalArgumentException(cls + " has no @SubscribeEvent methods, but register was called anyway.");
    }

    @Override public boolean post(Event event) {
        List<Entry> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(listeners);
        }
        snapshot.sort(Comparator.comparing(Entry::priority).thenComparingLong(Entry::order));
        for (Entry e : snapshot) {
            if (!e.type().isInstance(event)) continue;
            if (event.isCancelable() && event.isCanceled() && !e.receiveCanceled()) continue;
            e.action().accept(event);
        }
        return event.isCancelable() && event.isCanceled();
    }
}
