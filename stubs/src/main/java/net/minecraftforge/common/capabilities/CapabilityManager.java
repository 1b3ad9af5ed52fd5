// Stand-in for Forge's net.minecraftforge.common.capabilities.CapabilityManager, written from this mod's calls; not the real class.
package net.minecraftforge.common.capabilities;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Hands out one Capability per type name and marks them registered. */
public class CapabilityManager {
    public static final CapabilityManager INSTANCE = new CapabilityManager();
    private static final Map<String, Capability<?>> PROVIDERS = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> Capability<T> get(CapabilityToken<T> token) {
        return (Capability<T>) PROVIDERS.computeIfAbsent(token.getType().intern(), Capability::new);
    }

    static <T> Capability<T> get(String type) {
        @SuppressWarnings("unchecked")
        Capability<T> c = (Capability<T>) PROVIDERS.computeIfAbsent(type.intern(), Capability::new);
        return c;
    }

    /** marks the capability of this type registered */
    public static void register(Class<?> type) {
        get(type.getName()).registered = true;
    }
}
