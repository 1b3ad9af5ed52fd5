// Stand-in for Minecraft's net.minecraft.core.Holder, written from this mod's calls; not the real class.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/** A reference to a registry entry (or a direct value). */
public interface Holder<T> {
    /** value */
    T m_203334_();

    /** unwrapKey */
    Optional<ResourceKey<T>> m_203543_();

    /** the tags this entry carries */
    Stream<TagKey<T>> getTagKeys();

    /** is(TagKey) */
    default boolean m_203656_(TagKey<T> tag) { return getTagKeys().anyMatch(tag::equals); }

    /** Holder.direct */
    static <T> Holder<T> m_205709_(T value) { return new Direct<>(value); }

    record Direct<T>(T value) implements Holder<T> {
        @Override public T m_203334_() { return value; }
        @Override public Optional<ResourceKey<T>> m_203543_() { return Optional.empty(); }
        @Override public Stream<TagKey<T>> getTagKeys() { return Stream.empty(); }
    }

    /** A holder bound to a registry name; its value is bound when the entry is registered. */
    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private T value;

        public Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public void bind(T v) { value = v; }
        public ResourceKey<T> key() { return key; }

        @Override public T m_203334_() {
            if (value == null) throw new IllegalStateException("Trying to access unbound value '" + key + "' from registry");
            return value;
        }
        @Override public Optional<ResourceKey<T>> m_203543_() { return Optional.of(key); }
        @Override public Stream<TagKey<T>> getTagKeys() {
            Set<TagKey<T>> tags = net.minecraft.tags.TagManager.tagsOf(key.registry(), key.m_135782_());
            return tags.stream();
        }
        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
