// Stand-in for Minecraft's net.minecraft.nbt.DoubleTag, written from this mod's calls; not the real class.
package net.minecraft.nbt;

public class DoubleTag extends NumericTag {
    private final double value;
    private DoubleTag(double v) { value = v; }
    /** valueOf */
    public static DoubleTag m_128500_(double v) { return new DoubleTag(v); }
    @Override public Number m_8103_() { return value; }
    @Override public byte m_7060_() { return TAG_DOUBLE; }
    @Override public Tag m_6426_() { return this; }
}
