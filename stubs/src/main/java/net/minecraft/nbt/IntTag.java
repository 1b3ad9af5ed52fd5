// Stand-in for Minecraft's net.minecraft.nbt.IntTag, written from this mod's calls; not the real class.
package net.minecraft.nbt;

public class IntTag extends NumericTag {
    private final int value;
    private IntTag(int v) { value = v; }
    /** valueOf */
    public static IntTag m_128679_(int v) { return new IntTag(v); }
    @Override public Number m_8103_() { return value; }
    @Override public byte m_7060_() { return TAG_INT; }
    @Override public Tag m_6426_() { return this; }
}
