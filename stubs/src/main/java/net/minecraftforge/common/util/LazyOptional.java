// Stand-in for Forge's net.minecraftforge.common.util.LazyOptional, written from this mod's calls; not the real class.
package net.minecraftforge.common.util;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

/** A value made on first use that can be invalidated by its owner. */
public class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);
    private final Supplier<T> supplier;
    private T resolved;
    private boolean isValid = true;
    private final java.util.List<NonNullConsumer<LazyOptional<T>>> listeners = new java.util.ArrayList<>();

    private LazyOptional(Supplier<T> supplier) { this.supplier = supplier; }

    public static <T> LazyOptional<T> of(NonNullSupplier<T> supplier) {
        return supplier == null ? empty() : new LazyOptional<>(supplier::get);
    }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() { return (LazyOptional<T>) EMPTY; }

    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() { return (LazyOptional<X>) this; }

    /**
     * Resolution takes no lock, so two threads may both call the supplier, unlike Forge's
     * LazyOptional, which resolves under a lock.
     */
    private T getValue() {
        if (!isValid || supplier == null) return null;
        if (resolved == null) resolved = Objects.requireNonNull(supplier.get(), "Supplier should not return null value");
        return resolved;
    }

    public boolean isPresent() { return supplier != null && isValid; }
    public void ifPresent(NonNullConsumer<? super T> consumer) { T v = getValue(); if (v != null) consumer.accept(v); }
    public <U> LazyOptional<U> lazyMap(Function<? super T, ? extends U> f) { return isPresent() ? LazyOptional.of(() -> f.apply(getValue())) : empty(); }
    public <U> Optional<U> map(Function<? super T, ? extends U> f) { return isPresent() ? Optional.ofNullable(f.apply(getValue())) : Optional.empty(); }
    public Optional<T> resolve() { return isPresent() ? Optional.of(getValue()) : Optional.empty(); }
    public T orElse(T other) { T v = getValue(); return v != null ? v : other; }
    public T orElseGet(NonNullSupplier<? extends T> other) { T v = getValue(); return v != null ? v : other.get(); }
    public <X extends Throwable> T orElseThrow(Supplier<? extends X> ex) throws X { T v = getValue(); if (v != null) return v; throw ex.get(); }
    public void addListener(NonNullConsumer<LazyOptional<T>> listener) { if (isPresent()) listeners.add(listener); else listener.accept(this); }

    public void invalidate() {
        if (isValid) {
            isValid = false;
            listeners.forEach(l -> l.accept(this));
        }
    }
}
