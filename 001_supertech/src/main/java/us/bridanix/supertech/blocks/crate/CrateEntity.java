/*
 * Block entity for the crate: a 54-slot RandomizableContainerBlockEntity whose contents open in a
 * ChestMenu. The superclass swaps the item list through m_7086_ and m_6520_. NBT save and load
 * skip the item list whenever the superclass helpers m_59634_ or m_59631_ return true.
 */
package us.bridanix.supertech.blocks.crate;

import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.Registration;

public class CrateEntity extends RandomizableContainerBlockEntity {

	/**
	 * Must match the 54 returned by m_6643_, since loading rebuilds the list at that size.
	 */
	private NonNullList<ItemStack> items = NonNullList.m_122780_(54, ItemStack.f_41583_);

	public CrateEntity(BlockPos pos, BlockState state) {
		super(Objects.requireNonNull(Registration.BlockEntityTypes.basic_storage.get()), pos, state);
	}

	@Override
	public void m_183515_(@NotNull CompoundTag compound) {
		super.m_183515_(compound);
		// Items are written only when m_59634_ returns false, so a tag that helper handles carries
		// no item list.
		if (!this.m_59634_(compound)) {
			ContainerHelper.m_18973_(compound, this.items);
		}
	}

	@Override
	public void m_142466_(@NotNull CompoundTag compound) {
		super.m_142466_(compound);
		// Rebuilt empty before the check, so when m_59631_ returns true the old stacks are
		// discarded and every slot starts empty.
		this.items = NonNullList.m_122780_(this.m_6643_(), ItemStack.f_41583_);
		if (!this.m_59631_(compound)) {
			ContainerHelper.m_18980_(compound, this.items);
		}
	}

	@Override
	public int m_6643_() {
		return 54;
	}

	@NotNull
	@Override
	protected NonNullList<ItemStack> m_7086_() {
		return this.items;
	}

	@Override
	protected void m_6520_(@NotNull NonNullList<ItemStack> items) {
		this.items = items;
	}

	@NotNull
	@Override
	protected Component m_6820_() {
		return Component.m_237115_("container.crate");
	}

	@NotNull
	@Override
	protected AbstractContainerMenu m_6555_(int id, @NotNull Inventory playerInventory) {
		// The menu reads this container directly, whose 54 slots come from m_6643_.
		return ChestMenu.m_39246_(id, playerInventory, this);
	}

}
