/*
 * Menu bound to the MultiBlockWallTE at a given position in the player's level. It adds no slots
 * and exposes the block entity's temperature and the block entity itself to AdvancedFoundryScreen.
 */
package us.bridanix.supertech.multiblock.advancedfoundry;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.wrapper.InvWrapper;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.Registration;
import us.bridanix.supertech.blocks.casing.MultiBlockWallTE;

public class AdvancedFoundryContainer extends AbstractContainerMenu {
    final MultiBlockWallTE blockEntity;
    private final Player playerEntity;
    private final InvWrapper playerInventory;

    public AdvancedFoundryContainer(int windowId, BlockPos pos,
                                    Inventory playerInventory, Player player) {
        super(Registration.MenuTypes.advanced_foundry_container.get(), windowId);
        // pos must hold a MultiBlockWallTE; any other block entity type makes this cast throw.
        blockEntity = (MultiBlockWallTE) player.m_20193_().m_7702_(pos);
        this.playerEntity = player;
        this.playerInventory = new InvWrapper(playerInventory);
    }

    public int getTemperature(){
        // The cast to int truncates toward zero.
        return (int) blockEntity.getTemp();
    }

    @Override
    public @NotNull ItemStack m_7648_(@NotNull Player pPlayer, int pIndex) {
        // Returns the empty stack for every index, so quick-moving a slot moves nothing.
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6875_(@NotNull Player playerIn) {
        // Whether the menu stays open is decided by the block entity.
        return blockEntity.stillValid(playerIn);
    }

    public MultiBlockWallTE getTile() {
        return this.blockEntity;
    }
}
