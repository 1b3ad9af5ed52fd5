// Stand-in for Minecraft's net.minecraft.nbt.LongTag, written from this mod's calls; not the real class.
package net.minecraft.nbt;

public class LongTag extends NumericTag {
    private final long value;
    private LongTag(long v) { value = v; }
    /** valueOf */
    public static LongTag m_128882_(long v) { return new LongTag(v); }
    @Override public Number m_8103_() { return value; }
    @Override public byte m_7060_() { return TAG_LONG; }
    @Override public Tag m_6426_() { return this; }
}
