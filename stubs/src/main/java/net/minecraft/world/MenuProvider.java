// Stand-in for Minecraft's net.minecraft.world.MenuProvider, written from this mod's calls; not the real class.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** Makes the menu a player opens, and names its screen. */
public interface MenuProvider {
    /** getDisplayName */
    Component m_5446_();

    /** createMenu(containerId, playerInventory, player) */
    AbstractContainerMenu m_7208_(int containerId, Inventory inventory, Player player);
}
