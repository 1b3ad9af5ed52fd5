/*
 * Block entity for the coupling that is also a one-slot Container, built on TileMultiBlock.
 * Activations reaching blockActivated open a CouplingContainer menu unless m_6047_ is true for the
 * player. The single items list is shared by the Container methods, NBT load and save, and an
 * InvWrapper offered as the Forge item-handler capability, so all three views see the same stacks.
 * The wrapper is made on first request and invalidated along with the superclass capabilities.
 */
package us.bridanix.supertech.blocks.coupling;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.wrapper.InvWrapper;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.Registration;
import us.bridanix.supertech.api.multiblock.TileMultiBlock;
import us.bridanix.supertech.registration.ModSubstances;
import us.bridanix.supertech.substance.Substance;

public class CouplingEntity extends TileMultiBlock implements Container {

	/**
	 * Made lazily on first use; one InvWrapper serves every side, so handler edits go through this
	 * entity's Container methods.
	 */
	private final LazyOptional<?> itemHandler = LazyOptional.of(this::createUnSidedHandler);
	/**
	 * One slot filled with ItemStack.f_41583_; m_6643_ reads the list size, so this line sets the
	 * container size.
	 */
	private NonNullList<ItemStack> items = NonNullList.m_122780_(1, ItemStack.f_41583_);
	/**
	 * Read only by getDisplayName; the menu title below uses a fixed key, so setDisplayName leaves
	 * the opened screen's title unchanged.
	 */
	private String displayName = "container.multiblockcoupling";

	public CouplingEntity(BlockPos pos, BlockState state) {
		this(pos, state, ModSubstances.IRON);
	}

	public CouplingEntity(BlockPos pos, BlockState state, Substance substance) {
		super(Registration.BlockEntityTypes.multiblock_coupling.get(), pos, state, substance);
	}

	@Override
	protected InteractionResult blockActivated(Player player, Direction side) {
		// When m_6047_ is true no menu opens and the click is passed on with PASS.
		if (!player.m_6047_()) {
			MenuProvider containerProvider = new MenuProvider() {
				@NotNull
				@Override
				public Component m_5446_() {
					return Component.m_237115_("container.multiblockcoupling");
				}

				@Override
				public AbstractContainerMenu m_7208_(int windowId, @NotNull Inventory playerInventory, @NotNull Player playerEntity) {
					// The menu gets this entity's position, so the container side finds the entity
					// again by that position.
					return new CouplingContainer(windowId, CouplingEntity.this.m_58899_(), playerInventory, playerEntity);
				}
			};
			// The cast means the player must be a ServerPlayer here, otherwise a
			// ClassCastException is thrown.
			NetworkHooks.openScreen((ServerPlayer) player, containerProvider, m_58899_());
			return InteractionResult.SUCCESS;
		}
		return InteractionResult.PASS;
	}

	@Override
	public void m_142466_(@NotNull CompoundTag compound) {
		super.m_142466_(compound);
		// The list is rebuilt at the current size before reading, so slots the tag lacks come back
		// as ItemStack.f_41583_ instead of keeping stale stacks.
		this.items = NonNullList.m_122780_(this.m_6643_(), ItemStack.f_41583_);
		ContainerHelper.m_18980_(compound, this.items);
	}

	@Override
	public void m_183515_(@NotNull CompoundTag compound) {
		super.m_183515_(compound);
		ContainerHelper.m_18973_(compound, this.items);
	}


	@Override
	public int m_6643_() {
		return this.items.size();
	}

	@Nonnull
	public Component getDisplayName() {
		return Component.m_237115_(this.displayName);
	}

	public void setDisplayName(String name) {
		this.displayName = name;
	}

	@Override
	public boolean m_7983_() {
		// True when every slot passes m_41619_; with one slot this tests only that stack.
		return this.getItems().stream().allMatch(ItemStack::m_41619_);
	}

	@Nonnull
	@Override
	public ItemStack m_8020_(int index) {
		return this.getItems().get(index);
	}

	@Nonnull
	@Override
	public ItemStack m_7407_(int index, int count) {
		// m_6596_ is called only when a non-empty stack was actually taken out.
		ItemStack itemstack = ContainerHelper.m_18969_(this.getItems(), index, count);
		if (!itemstack.m_41619_()) {
			this.m_6596_();
		}
		return itemstack;
	}

	@Nonnull
	@Override
	public ItemStack m_8016_(int index) {
		return ContainerHelper.m_18966_(this.getItems(), index);
	}

	@Override
	public void m_6836_(int index, @Nonnull ItemStack stack) {
		// The stack is stored first and trimmed afterwards, so the stored object itself is cut in
		// place; if m_6893_ gave 64, a stack of 70 would be stored and then set to 64.
		this.getItems().set(index, stack);
		if (stack.m_41613_() > this.m_6893_()) {
			stack.m_41764_(this.m_6893_());
		}
		this.m_6596_();
	}

	@Override
	public boolean m_6542_(@Nonnull Player player) {
		// Returns false once the level holds a different block entity at this position, for
		// example after this one was replaced.
		if (Objects.requireNonNull(this.f_58857_).m_7702_(this.f_58858_) != this) {
			return false;
		} else {
			// Measured with m_20275_ from the block centre, each coordinate offset by 0.5, and
			// refused when the result is above 64.0.
			return !(player.m_20275_((double) this.f_58858_.m_123341_() + 0.5D, (double) this.f_58858_.m_123342_() + 0.5D, (double) this.f_58858_.m_123343_() + 0.5D) > 64.0D);
		}
	}

	@Override
	public void m_6211_() {
		// Goes through getItems, so a subclass overriding that accessor clears its own list.
		this.getItems().clear();
	}

	protected NonNullList<ItemStack> getItems() {
		return this.items;
	}

	protected void setItems(NonNullList<ItemStack> items) {
		this.items = items;
	}

	@Nonnull
	protected IItemHandler createUnSidedHandler() {
		return new InvWrapper(this);
	}

	@Nonnull
	@Override
	public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
		// The shared handler is returned for the item-handler capability from any side only while
		// f_58859_ is false; every other case defers to the superclass.
		if (!this.f_58859_ && cap == ForgeCapabilities.ITEM_HANDLER) {
			return itemHandler.cast();
		}

		return super.getCapability(cap, side);
	}

	@Override
	public void invalidateCaps() {
		super.invalidateCaps();
		// After this the final LazyOptional stays invalid and is not rebuilt, so later holders get
		// no handler from it.
		itemHandler.invalidate();
	}
}
