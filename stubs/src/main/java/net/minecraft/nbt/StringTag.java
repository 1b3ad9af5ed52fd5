// Stand-in for Minecraft's net.minecraft.nbt.StringTag, written from this mod's calls; not the real class.
package net.minecraft.nbt;

import java.util.Objects;

public class StringTag implements Tag {
    private final String value;
    private StringTag(String v) { value = Objects.requireNonNull(v); }
    /** valueOf */
    public static StringTag m_129297_(String v) { return new StringTag(v); }
    @Override public byte m_7060_() { return TAG_STRING; }
    @Override public Tag m_6426_() { return this; }
    @Override public String m_7916_() { return value; }
    /**
     * Inner quotes and backslashes are not escaped, unlike the game's quoting.
     */
    @Override public String toString() { return '"' + value + '"'; }
    @Override public boolean equals(Object o) { return o instanceof StringTag s && s.value.equals(value); }
    @Override public int hashCode() { return value.hashCode(); }
}
