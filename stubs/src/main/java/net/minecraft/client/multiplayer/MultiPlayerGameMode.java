// Stand-in for Minecraft's net.minecraft.client.multiplayer.MultiPlayerGameMode, written from this mod's calls; not the real class.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;

/**
 * The client's side of the player's actions. A slot click is sent to the server's copy of the menu, whose
 * changes come back to the client's menu (the client's own copy of the containers is the server's here,
 * so a click made on both would act twice); closing a menu is sent too. The launcher joins it to the server.
 */
public class MultiPlayerGameMode {
    /** The server end of the player's menu actions. */
    public interface ServerMenuLink {
        /** a click on the server player's menu with this container id; its changes are sent back at once */
        void clicked(int containerId, int slotId, int button, ClickType type);
        /** the client closed the menu with this container id */
        void closed(int containerId);
    }

    private final Minecraft minecraft;
    private ServerMenuLink server;

    public MultiPlayerGameMode(Minecraft minecraft) { this.minecraft = minecraft; }

    /** the launcher joins the client's menu actions to the server */
    public void setServerMenuLink(ServerMenuLink server) { this.server = server; }

    private ServerMenuLink server() {
        if (server == null) throw new IllegalStateException("The client's game mode is not joined to a server: MultiPlayerGameMode.setServerMenuLink was not called");
        return server;
    }

    /** handleInventoryMouseClick: ignored unless the container is the player's open menu */
    public void m_171799_(int containerId, int slotId, int button, ClickType type, Player player) {
        AbstractContainerMenu menu = player.f_36096_;
        if (menu == null || menu.f_38840_ != containerId) return;
        server().clicked(containerId, slotId, button, type);
    }

    /** tells the server the client closed its menu */
    public void containerClosed(int containerId) { server().closed(containerId); }
}
