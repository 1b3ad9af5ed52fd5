package us.bridanix.supertech.util;

import java.util.function.Predicate;

import javax.annotation.Nonnull;

import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * A hopper-style menu over a small container: its slots in one centred row at y 20, the player's
 * inventory at y 51 and the hotbar at y 109, the layout the 133-high screens draw. Only stacks the
 * validator accepts may be put into the container's slots.
 */
public class ItemContainerMenu extends AbstractContainerMenu {
    private final Container container;
    private final Component title;

    public ItemContainerMenu(int containerId, Inventory playerInventory, Container container, Component title, Predicate<ItemStack> validator) {
        this(null, containerId, playerInventory, container, title, validator);
    }

    protected ItemContainerMenu(MenuType<?> type, int containerId, Inventory playerInventory, Container container, Component title, Predicate<ItemStack> validator) {
        super(type, containerId);
        this.container = container;
        this.title = title;
        int size = container.m_6643_();
        int left = 89 - size * 9;
        for (int i = 0; i < size; i++) {
            this.m_38897_(new Slot(container, i, left + i * 18, 20) {
                @Override
                public boolean m_5857_(@Nonnull ItemStack stack) {
                    return validator.test(stack);
                }
            });
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                this.m_38897_(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 51 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            this.m_38897_(new Slot(playerInventory, col, 8 + col * 18, 109));
        }
    }

    /**
     * Shift-click: from the container into the player's inventory, or from the player's inventory
     * into the container.
     */
    @Nonnull
    @Override
    public ItemStack m_7648_(@Nonnull Player player, int index) {
        Slot slot = this.f_38839_.get(index);
        if (!slot.m_6657_()) {
            return ItemStack.f_41583_;
        }
        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();
        int size = container.m_6643_();
        if (index < size) {
            if (!this.m_38903_(stack, size, this.f_38839_.size(), true)) {
                return ItemStack.f_41583_;
            }
        } else if (!this.m_38903_(stack, 0, size, false)) {
            return ItemStack.f_41583_;
        }
        if (stack.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        return copy;
    }

    @Override
    public boolean m_6875_(@Nonnull Player player) {
        return container.m_6542_(player);
    }

    public Component getTitle() {
        return title;
    }
}
