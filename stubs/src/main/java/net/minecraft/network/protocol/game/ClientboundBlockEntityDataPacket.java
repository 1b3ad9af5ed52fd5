// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket, written from this mod's calls; not the real class.
package net.minecraft.network.protocol.game;

import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.entity.BlockEntity;

/** Carries a block entity's update tag to clients. */
public class ClientboundBlockEntityDataPacket implements Packet<ClientGamePacketListener> {
    private final BlockPos pos;
    private final CompoundTag tag;

    private ClientboundBlockEntityDataPacket(BlockPos pos, CompoundTag tag) {
        this.pos = pos;
        this.tag = tag.m_128456_() ? null : tag;
    }

    /** create(blockEntity): with its update tag */
    public static ClientboundBlockEntityDataPacket m_195640_(BlockEntity be) {
        return new ClientboundBlockEntityDataPacket(be.m_58899_(), be.m_5995_());
    }

    /** create(blockEntity, tag maker) */
    public static ClientboundBlockEntityDataPacket m_195642_(BlockEntity be, Function<BlockEntity, CompoundTag> f) {
        return new ClientboundBlockEntityDataPacket(be.m_58899_(), f.apply(be));
    }

    /** getPos */
    public BlockPos m_131703_() { return pos; }
    /** getTag */
    public CompoundTag m_131708_() { return tag; }

    @Override public void m_5779_(FriendlyByteBuf buf) {
        buf.m_130064_(pos);
        buf.m_130079_(tag);
    }
    @Override public void m_5797_(ClientGamePacketListener listener) {}
}
