// Stand-in for Minecraft's net.minecraft.world.inventory.MenuType, written from this mod's calls; not the real class.
package net.minecraft.world.inventory;

/** A kind of menu, with the factory the client uses to make its copy. */
public class MenuType<T extends AbstractContainerMenu> {
    private final MenuSupplier<T> constructor;

    public MenuType(MenuSupplier<T> constructor) { this.constructor = constructor; }

    /** create(id, inventory) */
    public T m_39985_(int id, net.minecraft.world.entity.player.Inventory inv) { return constructor.create(id, inv); }

    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T create(int id, net.minecraft.world.entity.player.Inventory inv);
    }
}
