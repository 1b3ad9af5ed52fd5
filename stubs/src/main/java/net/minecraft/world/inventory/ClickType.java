// Stand-in for Minecraft's net.minecraft.world.inventory.ClickType, written from this mod's calls; not the real class.
package net.minecraft.world.inventory;

/** The kinds of slot click the stand-in's menus handle. */
public enum ClickType { PICKUP, QUICK_MOVE, SWAP, THROW }
