// Stand-in for Forge's net.minecraftforge.network.simple.SimpleChannel, written from this mod's calls; not the real class.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

/**
 * A channel of mod messages. A message is encoded to bytes (its discriminator byte, then what its
 * encoder writes), and the receiving side decodes the bytes and runs the message's handler.
 *
 * Client and server share one process in the stand-in. Messages to the server are decoded and
 * handled at once for the player the launcher links with {@link #setClientPlayer}. Messages to a
 * client travel as a packet over the given Connection; handling that packet (its m_5797_) decodes
 * and handles the message on the client side.
 */
public class SimpleChannel {
    private record Message<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {}

    /** link point: the server-side player for whom the client side sends */
    private static Supplier<ServerPlayer> clientPlayer;

    /** the launcher links the client side to its player on the server */
    public static void setClientPlayer(Supplier<ServerPlayer> player) { clientPlayer = player; }

    private final ResourceLocation name;
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int index) { return new MessageBuilder<>(this, type, index); }

    private void add(Message<?> m) {
        if (m.index() < 0 || m.index() > 255) throw new IllegalArgumentException("Discriminator " + m.index() + " is outside 0..255");
        if (byIndex.containsKey(m.index())) throw new IllegalArgumentException("Discriminator " + m.index() + " is already used on channel " + name);
        if (byType.containsKey(m.type())) throw new IllegalArgumentException(m.type().getName() + " is already registered on channel " + name);
        byIndex.put(m.index(), m);
        byType.put(m.type(), m);
    }

    /** the message's bytes: its discriminator, then what its encoder writes */
    public byte[] encode(Object message) {
        Message<?> m = byType.get(message.getClass());
        if (m == null) throw new IllegalArgumentException("Message " + message.getClass().getName() + " is not registered on channel " + name);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(m.index());
        write(m, message, buf);
        byte[] bytes = new byte[buf.readableBytes()];
        buf.unwrap().readBytes(bytes);
        return bytes;
    }

    private static <M> void write(Message<M> m, Object message, FriendlyByteBuf buf) {
        if (m.encoder() != null) m.encoder().accept(m.type().cast(message), buf);
    }

    /** decodes bytes that arrived from the other side and handles the message; sender is null on the client */
    public void receive(byte[] bytes, ServerPlayer sender) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.wrappedBuffer(bytes));
        int index = buf.readUnsignedByte();
        Message<?> m = byIndex.get(index);
        if (m == null) throw new IllegalStateException("Received invalid discriminator byte " + index + " on channel " + name);
        handle(m, buf, sender);
    }

    private <M> void handle(Message<M> m, FriendlyByteBuf buf, ServerPlayer sender) {
        if (m.decoder() == null) throw new IllegalStateException("Message " + m.type().getName() + " has no decoder");
        M message = m.decoder().apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        m.consumer().accept(message, () -> context);
        context.runEnqueuedWork();
    }

    /** from the client side to the server: handled there for the linked player */
    public void sendToServer(Object message) {
        receive(encode(message), linkedClientPlayer());
    }

    /** sends over a connection, as a packet that its receiver handles */
    public void sendTo(Object message, Connection connection, NetworkDirection direction) {
        connection.m_129512_(new ChannelPacket(this, encode(message), direction));
    }

    private static ServerPlayer linkedClientPlayer() {
        if (clientPlayer == null) throw new IllegalStateException("No client side is linked: SimpleChannel.setClientPlayer was not called");
        return clientPlayer.get();
    }

    /** one encoded message in flight */
    private record ChannelPacket(SimpleChannel channel, byte[] bytes, NetworkDirection direction) implements Packet<PacketListener> {
        /** write: channel name, length, bytes */
        @Override public void m_5779_(FriendlyByteBuf buf) {
            buf.m_130085_(channel.name);
            buf.m_130130_(bytes.length);
            buf.unwrap().writeBytes(bytes);
        }

        /** handle: decode and handle on the receiving side */
        @Override public void m_5797_(PacketListener listener) {
            channel.receive(bytes, direction == NetworkDirection.PLAY_TO_SERVER ? linkedClientPlayer() : null);
        }
    }

    /** Collects how one message type is encoded, decoded and handled; add() registers it. */
    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int index;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        private MessageBuilder(SimpleChannel channel, Class<M> type, int index) {
            this.channel = channel;
            this.type = type;
            this.index = index;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) { this.encoder = encoder; return this; }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) { this.decoder = decoder; return this; }

        /** the handler runs as work queued on the receiving side's main thread; the message counts as handled */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            this.consumer = (msg, ctx) -> {
                ctx.get().enqueueWork(() -> handler.accept(msg, ctx));
                ctx.get().setPacketHandled(true);
            };
            return this;
        }

        public void add() {
            Objects.requireNonNull(consumer, "Message " + type.getName() + " has no handler");
            channel.add(new Message<>(index, type, encoder, decoder, consumer));
        }
    }
}
