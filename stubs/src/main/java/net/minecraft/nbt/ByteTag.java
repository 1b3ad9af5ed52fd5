// Stand-in for Minecraft's net.minecraft.nbt.ByteTag, written from this mod's calls; not the real class.
package net.minecraft.nbt;

public class ByteTag extends NumericTag {
    private final byte value;
    private ByteTag(byte v) { value = v; }
    /** valueOf */
    public static ByteTag m_128266_(byte v) { return new ByteTag(v); }
    /** valueOf(boolean) */
    public static ByteTag m_128273_(boolean v) { return new ByteTag((byte) (v ? 1 : 0)); }
    @Override public Number m_8103_() { return value; }
    @Override public byte m_7060_() { return TAG_BYTE; }
    @Override public Tag m_6426_() { return this; }
}
