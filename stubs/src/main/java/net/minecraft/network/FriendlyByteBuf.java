// Stand-in for Minecraft's net.minecraft.network.FriendlyByteBuf, written from this mod's calls; not the real class.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import io.netty.buffer.Unpooled;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.registries.ForgeRegistries;

/** A byte buffer with the game's encodings (var-ints, positions, ids, stacks, NBT, text). */
public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) { this.source = source; }

    public FriendlyByteBuf() { this(Unpooled.buffer()); }

    public ByteBuf unwrap() { return source; }

    public ByteBuf writeInt(int v) { return source.writeInt(v); }
    public int readInt() { return source.readInt(); }
    public ByteBuf writeLong(long v) { return source.writeLong(v); }
    public long readLong() { return source.readLong(); }
    public ByteBuf writeDouble(double v) { return source.writeDouble(v); }
    public double readDouble() { return source.readDouble(); }
    public ByteBuf writeFloat(float v) { return source.writeFloat(v); }
    public float readFloat() { return source.readFloat(); }
    public ByteBuf writeBoolean(boolean v) { return source.writeBoolean(v); }
    public boolean readBoolean() { return source.readBoolean(); }
    public ByteBuf writeByte(int v) { return source.writeByte(v); }
    public byte readByte() { return source.readByte(); }
    public short readUnsignedByte() { return source.readUnsignedByte(); }
    public ByteBuf writeShort(int v) { return source.writeShort(v); }
    public short readShort() { return source.readShort(); }
    public int readableBytes() { return source.readableBytes(); }

    /** writeVarInt */
    public FriendlyByteBuf m_130130_(int value) {
        while ((value & -128) != 0) {
            source.writeByte(value & 127 | 128);
            value >>>= 7;
        }
        source.writeByte(value);
        return this;
    }
    /** readVarInt */
    public int m_130242_() {
        int value = 0, shift = 0;
        byte b;
        do {
            b = source.readByte();
            value |= (b & 127) << shift;
            shift += 7;
            if (shift > 35) throw new RuntimeException("VarInt too big");
        } while ((b & 128) != 0);
        return value;
    }

    /** writeUtf */
    public FriendlyByteBuf m_130070_(String s) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        m_130130_(b.length);
        source.writeBytes(b);
        return this;
    }
    /** readUtf */
    public String m_130277_() {
        // No length limit is checked on reading or writing. The game's readUtf and writeUtf
        // default to 32767 characters and throw on longer strings.
        int n = m_130242_();
        byte[] b = new byte[n];
        source.readBytes(b);
        return new String(b, StandardCharsets.UTF_8);
    }

    /** writeBlockPos */
    public FriendlyByteBuf m_130064_(BlockPos pos) { source.writeLong(pos.m_121878_()); return this; }
    /** readBlockPos */
    public BlockPos m_130135_() { return BlockPos.m_122022_(source.readLong()); }

    /** writeResourceLocation */
    public FriendlyByteBuf m_130085_(ResourceLocation id) { return m_130070_(id.toString()); }
    /** readResourceLocation */
    public ResourceLocation m_130281_() { return new ResourceLocation(m_130277_()); }

    /** writeNbt (null allowed) */
    public FriendlyByteBuf m_130079_(CompoundTag tag) {
        if (tag == null) {
            source.writeByte(0);
            return this;
        }
        try {
            NbtIo.m_128941_(tag, new ByteBufOutputStream(source));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }
    /** readNbt */
    public CompoundTag m_130260_() {
        int start = source.readerIndex();
        if (source.readByte() == 0) return null;
        source.readerIndex(start);
        try {
            // No byte budget is applied. The game's readNbt caps a tag at 2 MiB and throws when
            // that cap is passed.
            return NbtIo.m_128928_(new ByteBufInputStream(source));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** writeItem: with its tag */
    public FriendlyByteBuf m_130055_(ItemStack stack) { return writeItemStack(stack, true); }
    /** Forge: writeItemStack(stack, limitedTag) */
    public FriendlyByteBuf writeItemStack(ItemStack stack, boolean limitedTag) {
        // The limitedTag argument is ignored, so the full getTag result is always written. Forge
        // picks the share tag when limitedTag is true. The item also goes out as its id text,
        // where the game sends a numeric registry id.
        if (stack.m_41619_()) {
            writeBoolean(false);
            return this;
        }
        writeBoolean(true);
        m_130085_(ForgeRegistries.ITEMS.getKey(stack.m_41720_()));
        source.writeByte(stack.m_41613_());
        m_130079_(stack.m_41783_());
        return this;
    }
    /** readItem */
    public ItemStack m_130267_() {
        if (!readBoolean()) return ItemStack.f_41583_;
        Item item = ForgeRegistries.ITEMS.getValue(m_130281_());
        int count = source.readByte();
        ItemStack s = new ItemStack(item, count);
        s.m_41751_(m_130260_());
        return s;
    }

    /** Forge: writeFluidStack, as the stack's NBT form (fluid id, amount, tag) */
    public FriendlyByteBuf writeFluidStack(FluidStack stack) { return m_130079_(stack.writeToNBT(new CompoundTag())); }
    /** Forge: readFluidStack */
    public FluidStack readFluidStack() { return FluidStack.loadFluidStackFromNBT(m_130260_()); }

    /** writeComponent: its contents (literal text, or translation key and arguments), formats and siblings */
    public FriendlyByteBuf m_130083_(Component c) {
        // Components are written in a binary layout of this stub's own. The game sends them as
        // JSON text, so the two forms cannot read each other.
        if (c.m_214077_() instanceof TranslatableContents t) {
            writeBoolean(true);
            m_130070_(t.m_237508_());
            m_130130_(t.m_237523_().length);
            for (Object arg : t.m_237523_()) {
                writeBoolean(arg instanceof Component);
                if (arg instanceof Component ac) m_130083_(ac);
                else m_130070_(String.valueOf(arg));
            }
        } else {
            writeBoolean(false);
            m_130070_(c.m_214077_().text());
        }
        m_130130_(c.m_7383_().formats().size());
        for (ChatFormatting f : c.m_7383_().formats()) m_130070_(f.name());
        m_130130_(c.m_7360_().size());
        for (Component sibling : c.m_7360_()) m_130083_(sibling);
        return this;
    }
    /** readComponent */
    public Component m_130238_() {
        MutableComponent c;
        if (readBoolean()) {
            String key = m_130277_();
            Object[] args = new Object[m_130242_()];
            for (int i = 0; i < args.length; i++) args[i] = readBoolean() ? m_130238_() : m_130277_();
            c = Component.m_237110_(key, args);
        } else {
            c = Component.m_237113_(m_130277_());
        }
        for (int i = m_130242_(); i > 0; i--) c.m_130940_(ChatFormatting.valueOf(m_130277_()));
        for (int i = m_130242_(); i > 0; i--) c.m_7220_(m_130238_());
        return c;
    }
}
