/*
 * A menu bound to the MultiBlockWallTE at a given position, so a screen can read the entity's
 * temperature and info lines. The menu stays open only while that entity's stillValid check
 * passes.
 */
package us.bridanix.supertech.blocks.casing;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraftforge.items.wrapper.InvWrapper;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.registration.ModMenus;

public class BasicInfoContainer extends AbstractContainerMenu {

	final MultiBlockWallTE blockEntity;
	private final Player playerEntity;
	private final InvWrapper playerInventory;

	public BasicInfoContainer(int windowId, BlockPos pos, Inventory playerInventory, Player playerEntity) {
		super(ModMenus.basic_info_container.get(), windowId);
		// The block entity at pos is looked up and cast once, and the menu keeps that instance
		// rather than reading the level again.
		this.blockEntity = (MultiBlockWallTE) playerEntity.m_20193_().m_7702_(pos);
		this.playerEntity = playerEntity;
		this.playerInventory = new InvWrapper(playerInventory);
	}

	public int getTemperature() {
		// The cast truncates the kelvin value toward zero, so 295.9 becomes 295.
		return (int) blockEntity.getTemp();
	}

	@Override
	public boolean m_6875_(@NotNull Player playerIn) {
		return this.blockEntity.stillValid(playerIn);
	}
}
