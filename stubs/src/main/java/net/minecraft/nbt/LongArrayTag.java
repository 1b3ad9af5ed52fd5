// Stand-in for Minecraft's net.minecraft.nbt.LongArrayTag, written from this mod's calls; not the real class.
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.List;

public class LongArrayTag implements Tag {
    private final long[] value;
    public LongArrayTag(long[] v) { value = v; }
    public LongArrayTag(List<Long> v) { value = v.stream().mapToLong(Long::longValue).toArray(); }
    /** getAsLongArray */
    public long[] m_128851_() { return value; }
    @Override public byte m_7060_() { return TAG_LONG_ARRAY; }
    @Override public Tag m_6426_() { return new LongArrayTag(value.clone()); }
    /**
     * Prints in Arrays.toString form, not the game's [L;...] form.
     */
    @Override public String toString() { return Arrays.toString(value); }
    @Override public boolean equals(Object o) { return o instanceof LongArrayTag l && Arrays.equals(l.value, value); }
    @Override public int hashCode() { return Arrays.hashCode(value); }
}
