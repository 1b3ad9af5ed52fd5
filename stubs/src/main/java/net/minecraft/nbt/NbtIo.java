// Stand-in for Minecraft's net.minecraft.nbt.NbtIo, written from this mod's calls; not the real class.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.UUID;

/** Binary NBT: a named root compound with typed entries. */
public class NbtIo {
    /** write(tag, out) */
    public static void m_128941_(CompoundTag tag, DataOutput out) throws IOException {
        out.writeByte(Tag.TAG_COMPOUND);
        out.writeUTF("");
        writePayload(tag, out);
    }

    /** read(in) */
    public static CompoundTag m_128928_(DataInput in) throws IOException {
        byte type = in.readByte();
        if (type != Tag.TAG_COMPOUND) throw new IOException("Root tag must be a named compound tag");
        in.readUTF();
        return (CompoundTag) readPayload(type, in, 0);
    }

    /** writes the tag to a file, gzip-compressed */
    public static void writeCompressed(CompoundTag tag, File file) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(new FileOutputStream(file))))) {
            m_128941_(tag, out);
        }
    }

    /** reads a gzip-compressed tag from a file */
    public static CompoundTag readCompressed(File file) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(new FileInputStream(file))))) {
            return m_128928_(in);
        }
    }

    private static void writePayload(Tag t, DataOutput out) throws IOException {
        switch (t.m_7060_()) {
            case Tag.TAG_BYTE -> out.writeByte(((NumericTag) t).m_7063_());
            case Tag.TAG_INT -> out.writeInt(((NumericTag) t).m_7047_());
            case Tag.TAG_LONG -> out.writeLong(((NumericTag) t).m_7046_());
            case Tag.TAG_FLOAT -> out.writeFloat(((NumericTag) t).m_7057_());
            case Tag.TAG_DOUBLE -> out.writeDouble(((NumericTag) t).m_7061_());
            case Tag.TAG_STRING -> out.writeUTF(t.m_7916_());
            case Tag.TAG_LIST -> {
                ListTag l = (ListTag) t;
                out.writeByte(l.m_7264_());
                out.writeInt(l.size());
                for (Tag e : l) writePayload(e, out);
            }
            case Tag.TAG_COMPOUND -> {
                CompoundTag c = (CompoundTag) t;
                for (String k : c.m_128431_()) {
                    Tag e = c.m_128423_(k);
                    out.writeByte(e.m_7060_());
                    out.writeUTF(k);
                    writePayload(e, out);
                }
                out.writeByte(Tag.TAG_END);
            }
            case Tag.TAG_INT_ARRAY -> {
                int[] a = ((IntArrayTag) t).m_128648_();
                out.writeInt(a.length);
                for (int v : a) out.writeInt(v);
            }
            case Tag.TAG_LONG_ARRAY -> {
                long[] a = ((LongArrayTag) t).m_128851_();
                out.writeInt(a.length);
                for (long v : a) out.writeLong(v);
            }
            // Short and byte-array tags, which the game writes, end here in an IOException because
            // this stub has no case for them.
            default -> throw new IOException("Cannot write tag type " + t.m_7060_());
        }
    }

    private static Tag readPayload(byte type, DataInput in, int depth) throws IOException {
        // The game throws a RuntimeException for too deep nesting, not an IOException as here.
        if (depth > 512) throw new IOException("Tried to read NBT tag with too high complexity, depth > 512");
        switch (type) {
            case Tag.TAG_BYTE: return ByteTag.m_128266_(in.readByte());
            case Tag.TAG_INT: return IntTag.m_128679_(in.readInt());
            case Tag.TAG_LONG: return LongTag.m_128882_(in.readLong());
            case Tag.TAG_FLOAT: return FloatTag.m_128566_(in.readFloat());
            case Tag.TAG_DOUBLE: return DoubleTag.m_128500_(in.readDouble());
            case Tag.TAG_STRING: return StringTag.m_129297_(in.readUTF());
            case Tag.TAG_LIST: {
                byte et = in.readByte();
                int n = in.readInt();
                ListTag l = new ListTag();
                for (int i = 0; i < n; i++) l.add(readPayload(et, in, depth + 1));
                return l;
            }
            case Tag.TAG_COMPOUND: {
                CompoundTag c = new CompoundTag();
                byte et;
                while ((et = in.readByte()) != Tag.TAG_END) {
                    String k = in.readUTF();
                    c.m_128365_(k, readPayload(et, in, depth + 1));
                }
                return c;
            }
            case Tag.TAG_INT_ARRAY: {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                return new IntArrayTag(a);
            }
            case Tag.TAG_LONG_ARRAY: {
                long[] a = new long[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readLong();
                return new LongArrayTag(a);
            }
            // Short and byte-array tags, which the game reads, give this IOException here.
            default: throw new IOException("Unknown tag type " + type);
        }
    }
}
