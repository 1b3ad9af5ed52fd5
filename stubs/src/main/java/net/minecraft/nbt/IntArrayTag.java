// Stand-in for Minecraft's net.minecraft.nbt.IntArrayTag, written from this mod's calls; not the real class.
package net.minecraft.nbt;

import java.util.Arrays;

public class IntArrayTag implements Tag {
    private final int[] value;
    public IntArrayTag(int[] v) { value = v; }
    /** getAsIntArray */
    public int[] m_128648_() { return value; }
    @Override public byte m_7060_() { return TAG_INT_ARRAY; }
    @Override public Tag m_6426_() { return new IntArrayTag(value.clone()); }
    @Override public String toString() { return Arrays.toString(value); }
    @Override public boolean equals(Object o) { return o instanceof IntArrayTag l && Arrays.equals(l.value, value); }
    @Override public int hashCode() { return Arrays.hashCode(value); }
}
