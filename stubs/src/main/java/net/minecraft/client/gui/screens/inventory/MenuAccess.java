// Stand-in for Minecraft's net.minecraft.client.gui.screens.inventory.MenuAccess, written from this mod's calls; not the real class.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.world.inventory.AbstractContainerMenu;

/** A screen showing a menu. */
public interface MenuAccess<T extends AbstractContainerMenu> {
    /** getMenu */
    T m_6262_();
}
