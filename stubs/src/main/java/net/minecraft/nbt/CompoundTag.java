// Stand-in for Minecraft's net.minecraft.nbt.CompoundTag, written from this mod's calls; not the real class.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** A string-keyed map of tags; getters give a zero value where the key is missing or of another type. */
public class CompoundTag implements Tag {
    /**
     * Keys keep their insertion order here. The game's compound is backed by a hash map, so its
     * key order is not promised.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public CompoundTag() {}

    /** put */
    public Tag m_128365_(String key, Tag value) { return tags.put(key, value); }
    /** putString */
    public void m_128359_(String key, String value) { tags.put(key, StringTag.m_129297_(value)); }
    /** putInt */
    public void m_128405_(String key, int value) { tags.put(key, IntTag.m_128679_(value)); }
    /** putLong */
    public void m_128356_(String key, long value) { tags.put(key, LongTag.m_128882_(value)); }
    /** putDouble */
    public void m_128347_(String key, double value) { tags.put(key, DoubleTag.m_128500_(value)); }
    /** putFloat */
    public void m_128350_(String key, float value) { tags.put(key, FloatTag.m_128566_(value)); }
    /** putByte */
    public void m_128344_(String key, byte value) { tags.put(key, ByteTag.m_128266_(value)); }
    /** putBoolean */
    public void m_128379_(String key, boolean value) { tags.put(key, ByteTag.m_128273_(value)); }
    /** putUUID: stored as four ints */
    public void m_128362_(String key, UUID id) {
        long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
        tags.put(key, new IntArrayTag(new int[]{(int) (m >> 32), (int) m, (int) (l >> 32), (int) l}));
    }
    /** putLongArray */
    public void m_128388_(String key, long[] value) { tags.put(key, new LongArrayTag(value)); }
    /** putLongArray(List) */
    public void m_128428_(String key, List<Long> value) { tags.put(key, new LongArrayTag(value)); }
    /** putIntArray */
    public void m_128385_(String key, int[] value) { tags.put(key, new IntArrayTag(value)); }

    /** get */
    public Tag m_128423_(String key) { return tags.get(key); }
    /** contains */
    public boolean m_128441_(String key) { return tags.containsKey(key); }
    /** contains(key, type); 99 stands for any number */
    public boolean m_128425_(String key, int type) {
        Tag t = tags.get(key);
        if (t == null) return false;
        return t.m_7060_() == type || (type == 99 && t instanceof NumericTag);
    }
    /** getTagType */
    public byte m_128435_(String key) { Tag t = tags.get(key); return t == null ? TAG_END : t.m_7060_(); }

    private NumericTag num(String key) { return tags.get(key) instanceof NumericTag n ? n : null; }

    /** getInt */
    public int m_128451_(String key) { NumericTag n = num(key); return n == null ? 0 : n.m_7047_(); }
    /** getLong */
    public long m_128454_(String key) { NumericTag n = num(key); return n == null ? 0L : n.m_7046_(); }
    /** getDouble */
    public double m_128459_(String key) { NumericTag n = num(key); return n == null ? 0.0 : n.m_7061_(); }
    /** getFloat */
    public float m_128457_(String key) { NumericTag n = num(key); return n == null ? 0f : n.m_7057_(); }
    /** getByte */
    public byte m_128445_(String key) { NumericTag n = num(key); return n == null ? 0 : n.m_7063_(); }
    /** getBoolean */
    public boolean m_128471_(String key) { return m_128445_(key) != 0; }
    /** getString */
    public String m_128461_(String key) { return tags.get(key) instanceof StringTag s ? s.m_7916_() : ""; }
    /** getCompound */
    public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }
    /** getList(key, element type) */
    public ListTag m_128437_(String key, int type) {
        if (tags.get(key) instanceof ListTag l && (l.isEmpty() || l.m_7264_() == type)) return l;
        return new ListTag();
    }
    /** getLongArray */
    public long[] m_128467_(String key) { return tags.get(key) instanceof LongArrayTag l ? l.m_128851_() : new long[0]; }
    /** getIntArray */
    public int[] m_128465_(String key) { return tags.get(key) instanceof IntArrayTag l ? l.m_128648_() : new int[0]; }
    /** hasUUID */
    public boolean m_128403_(String key) { return tags.get(key) instanceof IntArrayTag a && a.m_128648_().length == 4; }
    /** getUUID */
    public UUID m_128342_(String key) {
        int[] a = m_128465_(key);
        if (a.length != 4) throw new IllegalArgumentException("Expected UUID-Tag to be of length 4, but found " + a.length);
        return new UUID((long) a[0] << 32 | (a[1] & 0xFFFFFFFFL), (long) a[2] << 32 | (a[3] & 0xFFFFFFFFL));
    }

    /** getAllKeys */
    public Set<String> m_128431_() { return tags.keySet(); }
    /** isEmpty */
    public boolean m_128456_() { return tags.isEmpty(); }
    /** remove */
    public void m_128473_(String key) { tags.remove(key); }
    /** size */
    public int m_128440_() { return tags.size(); }
    /** merge: copies every entry of the other tag in, merging nested compounds */
    public CompoundTag m_128391_(CompoundTag other) {
        for (Map.Entry<String, Tag> e : other.tags.entrySet()) {
            if (e.getValue() instanceof CompoundTag oc && tags.get(e.getKey()) instanceof CompoundTag mine) mine.m_128391_(oc);
            else tags.put(e.getKey(), e.getValue().m_6426_());
        }
        return this;
    }

    @Override public byte m_7060_() { return TAG_COMPOUND; }
    @Override public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.m_6426_()));
        return copy;
    }
    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }
    @Override public String toString() {
        StringBuilder b = new StringBuilder("{");
        // Keys are printed bare even when they hold spaces or symbols, and numbers carry no type
        // suffix. A byte 1 prints as 1 where the game's text form gives 1b, so this output is not
        // the game's SNBT.
        tags.forEach((k, v) -> b.append(b.length() > 1 ? "," : "").append(k).append(':').append(v));
        return b.append('}').toString();
    }
}
