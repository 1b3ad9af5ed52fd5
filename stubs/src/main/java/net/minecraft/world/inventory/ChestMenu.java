// Stand-in for Minecraft's net.minecraft.world.inventory.ChestMenu, written from this mod's calls; not the real class.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** A chest's menu: rows of nine container slots, then the player's inventory and hotbar. */
public class ChestMenu extends AbstractContainerMenu {
    private final Container container;
    private final int rows;

    public ChestMenu(MenuType<?> type, int id, Inventory playerInventory, Container container, int rows) {
        super(type, id);
        m_38869_(container, rows * 9);
        this.container = container;
        this.rows = rows;
        container.m_5856_(playerInventory.f_35978_);
        for (int r = 0; r < rows; r++)
            for (int c = 0; c < 9; c++) m_38897_(new Slot(container, c + r * 9, 8 + c * 18, 18 + r * 18));
        int top = 31 + rows * 18;
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 9; c++) m_38897_(new Slot(playerInventory, 9 + c + r * 9, 8 + c * 18, top + r * 18));
        for (int c = 0; c < 9; c++) m_38897_(new Slot(playerInventory, c, 8 + c * 18, top + 58));
    }

    /** sixRows over a container (the server's) */
    public static ChestMenu m_39246_(int id, Inventory playerInventory, Container container) {
        return new ChestMenu(MenuType.f_39962_, id, playerInventory, container, 6);
    }

    /** sixRows over an empty container of 54 slots (the client's copy) */
    public static ChestMenu sixRows(int id, Inventory playerInventory) {
        return m_39246_(id, playerInventory, new SimpleContainer(54));
    }

    /** shift-click: chest slots go to the player (from the hotbar end), player slots into the chest */
    @Override public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack before = stack.m_41777_();
        int chest = rows * 9;
        boolean moved = index < chest ? m_38903_(stack, chest, f_38839_.size(), true) : m_38903_(stack, 0, chest, false);
        if (!moved) return ItemStack.f_41583_;
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        return before;
    }

    @Override public boolean m_6875_(Player player) { return container.m_6542_(player); }

    @Override public void m_6877_(Player player) {
        super.m_6877_(player);
        container.m_5785_(player);
    }
}
