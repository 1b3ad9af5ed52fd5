// Stand-in for Minecraft's net.minecraft.client.gui.screens.MenuScreens, written from this mod's calls; not the real class.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** The screen constructor registered for each menu type, and opening a menu's screen on the client. */
public class MenuScreens {
    private static final Logger LOGGER = LogManager.getLogger();
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    /** register(type, constructor); a later registration for the same type replaces the earlier */
    public static synchronized <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> void m_96206_(MenuType<? extends M> type, ScreenConstructor<M, U> constructor) {
        SCREENS.put(type, constructor);
    }

    @SuppressWarnings("unchecked")
    private static synchronized <T extends AbstractContainerMenu> ScreenConstructor<T, ?> m_96199_(MenuType<T> type) {
        return (ScreenConstructor<T, ?>) SCREENS.get(type);
    }

    /**
     * create(type, minecraft, id, title): makes the client menu of the type (without extra data)
     * and its registered screen, sets the menu as the player's open menu and the screen as the
     * current screen (which inits it). A type with no screen is only logged, as the game does.
     */
    public static <T extends AbstractContainerMenu> void m_96201_(MenuType<T> type, Minecraft minecraft, int id, Component title) {
        create(type, minecraft, id, title, null);
    }

    /**
     * The stand-in's opening of a menu sent by the server (Forge's way): as m_96201_, but the client
     * menu is made from the extra data the server wrote (null: none). Returns the opened screen,
     * or null where the type has no screen.
     */
    public static <T extends AbstractContainerMenu> Screen create(MenuType<T> type, Minecraft minecraft, int id, Component title, FriendlyByteBuf extraData) {
        ScreenConstructor<T, ?> constructor = type == null ? null : m_96199_(type);
        if (constructor == null) {
            LOGGER.warn("Failed to create screen for menu type: {}", type);
            return null;
        }
        Inventory inventory = minecraft.f_91074_.m_150109_();
        T menu = extraData == null ? type.m_39985_(id, inventory) : type.create(id, inventory, extraData);
        Screen screen = constructor.m_96214_(menu, inventory, title);
        minecraft.f_91074_.f_36096_ = menu;
        minecraft.m_91152_(screen);
        return screen;
    }

    /** Makes the screen of a menu (register requires the screen to show that menu). */
    @FunctionalInterface
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        /** create(menu, inventory, title) */
        U m_96214_(T menu, Inventory inventory, Component title);
    }
}
