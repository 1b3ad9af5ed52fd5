// Stand-in for Forge's net.minecraftforge.common.extensions.IForgeMenuType, written from this mod's calls; not the real class.
package net.minecraftforge.common.extensions;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.network.IContainerFactory;

/** Forge's additions to MenuType, which implements this interface. */
public interface IForgeMenuType<T> {
    /** a menu type whose client copy is made from the server's extra data */
    static <T extends AbstractContainerMenu> MenuType<T> create(IContainerFactory<T> factory) { return new MenuType<>(factory); }

    /** the client's copy of a menu, made from the extra data the server wrote */
    T create(int windowId, Inventory playerInv, FriendlyByteBuf extraData);
}
