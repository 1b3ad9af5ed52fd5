// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer, written from this mod's calls; not the real class.
package net.minecraft.server.level;

import java.util.OptionalInt;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;

/**
 * A player on the server: its connection to its client, its open menu with the id counter menus
 * are numbered by, and its game mode that breaks blocks.
 */
public class ServerPlayer extends Player {
    public final MinecraftServer server;
    /** gameMode: how this player breaks blocks */
    public final ServerPlayerGameMode f_8941_;
    /** connection */
    public ServerGamePacketListenerImpl f_8906_;
    /** containerCounter: the id of the last menu opened, 1 to 100 */
    public int f_8940_;

    /** containerSynchronizer: where every menu started on this player sends its changes (set by the launcher's client link) */
    public ContainerSynchronizer containerSynchronizer;
    /** the launcher's client link for what the game sends as menu packets; null while no client is joined */
    public ClientMenuLink menuLink;

    /** What the game tells a player's client about menus, done in-process by the launcher. */
    public interface ClientMenuLink {
        /** openMenu opened a menu: the client makes its copy (same id and type) and opens the screen */
        void openScreen(AbstractContainerMenu menu, Component title);
        /** the server closed the menu: the client closes its screen */
        void closeScreen(int containerId);
    }

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
        this.f_8941_ = new ServerPlayerGameMode(this);
        this.f_8906_ = new ServerGamePacketListenerImpl(server, new Connection(), this);
    }

    /** getLevel */
    public ServerLevel m_9236_() { return (ServerLevel) f_19853_; }

    /** nextContainerCounter */
    public void m_9217_() { f_8940_ = f_8940_ % 100 + 1; }

    /** initMenu: the menu sends its state, and from now on its changes, to this player's client */
    public void m_143399_(AbstractContainerMenu menu) {
        if (containerSynchronizer != null) menu.setSynchronizer(containerSynchronizer);
    }

    /** tick: the open menu closes when no longer valid, else sends what changed */
    public void m_8119_() {
        if (f_36096_ == null) return;
        if (!f_36096_.m_6875_(this)) m_6915_();
        else f_36096_.m_38946_();
    }

    /** closeContainer: tells the client, then closes the menu */
    @Override public void m_6915_() {
        if (f_36096_ != null && menuLink != null) menuLink.closeScreen(f_36096_.f_38840_);
        m_9230_();
    }

    /** doCloseContainer: the menu is removed from the player, without telling the client */
    public void m_9230_() { super.m_6915_(); }

    /** openMenu: closes the open menu, makes the provider's menu under the next id and opens it */
    @Override public OptionalInt m_5893_(MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        if (f_36096_ != null) m_6915_();
        m_9217_();
        AbstractContainerMenu menu = provider.m_7208_(f_8940_, m_150109_(), this);
        if (menu == null) return OptionalInt.empty();
        if (menuLink != null) menuLink.openScreen(menu, provider.m_5446_());
        f_36096_ = menu;
        m_143399_(menu);
        return OptionalInt.of(f_8940_);
    }
}
