/*
 * Menu bound to the MultiBlockWallTE at a given position. It exposes that entity's temperature as
 * an int and lets the entity's own stillValid decide whether the menu stays open.
 */
package us.bridanix.supertech.blocks.casing;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.wrapper.InvWrapper;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.Registration;

public class BasicInfoContainer extends AbstractContainerMenu {
    final MultiBlockWallTE blockEntity;
    private final Player playerEntity;
    private final InvWrapper playerInventory;

    public BasicInfoContainer(int windowId, BlockPos pos, Inventory playerInventory, Player player) {
        super((MenuType<?>) Registration.MenuTypes.basic_info_container.get(), windowId);
        // The cast assumes the block entity at pos is a MultiBlockWallTE, and any other type
        // throws ClassCastException. A null result leaves blockEntity null, so later calls through
        // it fail.
        blockEntity = (MultiBlockWallTE) player.m_20193_().m_7702_(pos);
        playerEntity = player;
        this.playerInventory = new InvWrapper(playerInventory);
    }

    public int getTemperature() {
        // The cast truncates toward zero, so a temperature of 295.9 is reported as 295.
        return (int) blockEntity.getTemp();
    }

    @NotNull
    @Override
    public ItemStack m_7648_(@NotNull Player pPlayer, int pIndex) {
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6875_(@NotNull Player playerIn) {
        return blockEntity.stillValid(playerIn);
    }

}
