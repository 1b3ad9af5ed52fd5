// Stand-in for Minecraft's net.minecraft.world.inventory.MenuType, written from this mod's calls; not the real class.
package net.minecraft.world.inventory;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.registries.ForgeRegistries;

/** A kind of menu, with the factory the client uses to make its copy. */
public class MenuType<T extends AbstractContainerMenu> {
    /** GENERIC_9x6: a six-row chest */
    public static final MenuType<ChestMenu> f_39962_ = register("generic_9x6", ChestMenu::sixRows);

    private final MenuSupplier<T> constructor;

    public MenuType(MenuSupplier<T> constructor) { this.constructor = constructor; }

    private static <T extends AbstractContainerMenu> MenuType<T> register(String name, MenuSupplier<T> f) {
        MenuType<T> type = new MenuType<>(f);
        ForgeRegistries.MENU_TYPES.register(new ResourceLocation(name), type);
        return type;
    }

    /** create(id, inventory) */
    public T m_39985_(int id, Inventory inv) { return constructor.create(id, inv); }

    /** Forge: create(id, inventory, extra data the server wrote when opening the menu) */
    public T create(int id, Inventory inv, FriendlyByteBuf extraData) { return constructor.create(id, inv, extraData); }

    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T create(int id, Inventory inv);

        /** a factory that reads extra data (Forge's container factory) overrides this one */
        default T create(int id, Inventory inv, FriendlyByteBuf extraData) { return create(id, inv); }
    }
}
