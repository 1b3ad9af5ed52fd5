// Stand-in for Minecraft's net.minecraft.world.inventory.AbstractContainerMenu, written from this mod's calls; not the real class.
package net.minecraft.world.inventory;

/** A menu: the server-side model of an open screen. */
public abstract class AbstractContainerMenu {
    private final MenuType<?> menuType;
    /** containerId */
    public final int f_38840_;

    protected AbstractContainerMenu(MenuType<?> type, int id) {
        this.menuType = type;
        this.f_38840_ = id;
    }

    /** getType */
    public MenuType<?> m_6772_() { return menuType; }
}
