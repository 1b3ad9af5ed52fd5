// Stand-in for Forge's net.minecraftforge.registries.RegistryObject, written from this mod's calls; not the real class.
package net.minecraftforge.registries;

import java.util.NoSuchElementException;
import java.util.Optional;
import java.util.function.Supplier;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A handle to an entry that a DeferredRegister fills when its registry event fires. */
public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation name;
    private final ResourceKey<? extends net.minecraft.core.Registry<? super T>> registryKey;
    private T value;
    private Holder<T> holder;

    RegistryObject(ResourceLocation name, ResourceKey<? extends net.minecraft.core.Registry<? super T>> registryKey) {
        this.name = name;
        this.registryKey = registryKey;
    }

    void bind(T v, Holder<T> h) {
        value = v;
        holder = h;
    }

    @Override public T get() {
        if (value == null) throw new NullPointerException("Registry Object not present: " + name);
        return value;
    }
    public boolean isPresent() { return value != null; }
    public ResourceLocation getId() { return name; }
    public Optional<Holder<T>> getHolder() { return Optional.ofNullable(holder); }
    /**
     * The mapper must give back the same type T here, narrower than Forge's map, whose mapper may
     * return any type.
     */
    public Optional<T> map(java.util.function.Function<? super T, ? extends T> f) { return value == null ? Optional.empty() : Optional.of(f.apply(value)); }
    @Override public String toString() { return "RegistryObject[" + registryKey.m_135782_() + " / " + name + "]"; }
}
