// Stand-in for Minecraft's net.minecraft.nbt.FloatTag, written from this mod's calls; not the real class.
package net.minecraft.nbt;

public class FloatTag extends NumericTag {
    private final float value;
    private FloatTag(float v) { value = v; }
    /** valueOf */
    public static FloatTag m_128566_(float v) { return new FloatTag(v); }
    @Override public Number m_8103_() { return value; }
    @Override public byte m_7060_() { return TAG_FLOAT; }
    @Override public Tag m_6426_() { return this; }
}
