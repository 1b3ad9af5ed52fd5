// Stand-in for Minecraft's com.mojang.serialization.Codec, written from this mod's calls; not the real class.
package com.mojang.serialization;

/** A (de)serialiser of values; the stand-in only needs the unit codec of feature settings. */
public interface Codec<A> {
    A defaultValue();

    static <A> Codec<A> unit(A value) { return () -> value; }
}
