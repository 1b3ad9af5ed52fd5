/*
 * Backs the advanced foundry's menu by holding the multiblock wall tile found at a given position,
 * so the screen can read that tile's temperature, data and info lines. The constructor looks the
 * tile up through the player, and the other methods read from or defer to that one tile.
 */
package us.bridanix.supertech.multiblock.advancedfoundry;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.items.wrapper.InvWrapper;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.blocks.casing.MultiBlockWallTE;
import us.bridanix.supertech.registration.ModMenus;

public class AdvancedFoundryContainer extends AbstractContainerMenu{
	
	//Reference to te
	final MultiBlockWallTE te;
	private final Player playerEntity;
	private final InvWrapper playerInventory;

	public AdvancedFoundryContainer(int windowId, BlockPos pos, Inventory playerInventory, Player player) {
		super(ModMenus.advanced_foundry_container.get(), windowId);

		// Whatever is found at pos is cast to MultiBlockWallTE, so any other type throws
		// ClassCastException here, while a null result passes and fails later in getTemperature or
		// the validity check.
		this.te = (MultiBlockWallTE) player.m_20193_().m_7702_(pos);
		this.playerEntity = player;
		this.playerInventory = new InvWrapper(playerInventory);
	}

	public int getTemperature() {
		// The cast to int drops any fractional part, truncating toward zero.
		return (int)te.getTemp();
	}
	
	@Override
	public boolean m_6875_(@NotNull Player playerIn) {
		// The menu's validity check defers entirely to the wall tile's stillValid for this player.
		return te.stillValid(playerIn);
	}

	public MultiBlockWallTE getTile() {
		return te;
	}
}
