// Stand-in for Forge's net.minecraftforge.network.NetworkHooks, written from this mod's calls; not the real class.
package net.minecraftforge.network;

import io.netty.buffer.Unpooled;
import java.util.function.Consumer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

/** Opening a menu on the server and its screen on the player's client. */
public class NetworkHooks {
    /** The client side's part of opening a menu: make the client menu from the extra data and show its screen. */
    @FunctionalInterface
    public interface ScreenOpener {
        void open(ServerPlayer player, MenuType<?> type, int windowId, Component title, byte[] extraData);
    }

    /** link point: no client joined, no screen */
    private static ScreenOpener screenOpener = (player, type, windowId, title, extraData) -> {};

    /** the launcher sets how a player's client opens a screen (null: no client) */
    public static void setScreenOpener(ScreenOpener opener) {
        screenOpener = opener != null ? opener : (player, type, windowId, title, extraData) -> {};
    }

    /** opens the provider's menu with the block position as extra data */
    public static void openScreen(ServerPlayer player, MenuProvider provider, BlockPos pos) {
        openScreen(player, provider, buf -> buf.m_130064_(pos));
    }

    /**
     * Closes the player's open menu, makes the provider's menu under the player's next window id,
     * hands its type, window id, title and the extra data's bytes to the player's client, then sets
     * it as the player's open menu and starts it (initMenu).
     */
    public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraDataWriter) {
        if (player.f_19853_.f_46443_) return;
        if (player.f_36096_ != null) player.m_6915_();
        player.m_9217_();
        int windowId = player.f_8940_;
        FriendlyByteBuf extra = new FriendlyByteBuf(Unpooled.buffer());
        extraDataWriter.accept(extra);
        byte[] extraData = new byte[extra.readableBytes()];
        extra.unwrap().readBytes(extraData);
        if (extraData.length > 32600) throw new IllegalArgumentException("Invalid PacketBuffer for openGui, found " + extraData.length + " bytes");
        AbstractContainerMenu menu = provider.m_7208_(windowId, player.m_150109_(), player);
        if (menu == null) return;
        screenOpener.open(player, menu.m_6772_(), windowId, provider.m_5446_(), extraData);
        player.f_36096_ = menu;
        player.m_143399_(menu);
    }
}
