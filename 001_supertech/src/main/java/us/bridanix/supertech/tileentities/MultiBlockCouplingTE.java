/*
 * Acts as a one-slot inventory part of a multiblock with no tick logic. Any activation opens a
 * CouplingContainer on this inventory. The slot is saved to and loaded from NBT, and an InvWrapper
 * over this tile serves the item-handler capability until the tile is removed. The inventory
 * methods read the list through getItems, while load and slot count use the field itself.
 */
package us.bridanix.supertech.tileentities;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.ItemStackHelper;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.INamedContainerProvider;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.tileentity.TileEntityType;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraft.util.NonNullList;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.wrapper.InvWrapper;

import us.bridanix.supertech.containers.CouplingContainer;
import us.bridanix.supertech.multiblock.TileMultiBlock;
import us.bridanix.supertech.registries.ModTileEntityTypes;

public class MultiBlockCouplingTE extends TileMultiBlock implements IInventory, INamedContainerProvider {
    /**
     * One slot; func_70302_i_ reads this list's size.
     */
    private NonNullList<ItemStack> items = NonNullList.func_191197_a(1, ItemStack.field_190927_a);
    private LazyOptional<?> itemHandler = LazyOptional.of(this::createUnSidedHandler);
    /**
     * Translation key for the menu title. setDisplayName can change it, but it is not saved to
     * NBT, so a reload brings back this key.
     */
    private String displayName = "container.multiblockcoupling";

    public MultiBlockCouplingTE() {
        super(ModTileEntityTypes.multiblock_coupling.get());
    }

    @Override
    protected ActionResultType blockActivated(PlayerEntity player, Direction side) {

        // Opens the menu on every activation, whatever the player state, and always reports
        // SUCCESS.
        player.func_213829_a(this);
        return ActionResultType.SUCCESS;
    }

    @Override
    public void func_230337_a_(BlockState state, CompoundNBT nbt) {
        super.func_230337_a_(state, nbt);

        // func_70302_i_ still reads the old list here, so the new list keeps its single slot.
        items = NonNullList.func_191197_a(this.func_70302_i_(), ItemStack.field_190927_a);
        ItemStackHelper.func_191283_b(nbt, items);
    }

    @Nonnull
    @Override
    public CompoundNBT func_189515_b(CompoundNBT nbt) {
        super.func_189515_b(nbt);
        ItemStackHelper.func_191282_a(nbt, items);
        return nbt;
    }

    @Override
    public int func_70302_i_() {
        return items.size();
    }

    @Nonnull
    @Override
    public ITextComponent func_145748_c_() {
        return new TranslationTextComponent(displayName);
    }

    public void setDisplayName(String name) {
        displayName = name;
    }

    @Override
    public boolean func_191420_l() {
        // Returns true when every stack is empty.
        return getItems().stream().allMatch(ItemStack::func_190926_b);
    }

    @Override
    @Nonnull
    public ItemStack func_70301_a(int index) {
        return getItems().get(index);
    }

    @Nonnull
    @Override
    public ItemStack func_70298_a(int index, int count) {
        // Marks the tile dirty only when something was actually removed, so empty pulls from a
        // hopper cause no save.
        ItemStack stack = ItemStackHelper.func_188382_a(getItems(), index, count);

        if (!stack.func_190926_b()) {
            func_70296_d();
        }

        return stack;
    }

    @Nonnull
    @Override
    public ItemStack func_70304_b(int index) {
        return ItemStackHelper.func_188383_a(getItems(), index);
    }

    @Override
    public void func_70299_a(int index, @Nonnull ItemStack stack) {
        // Stores the given stack object, cuts it to the stack limit and then always marks the tile
        // dirty.
        getItems().set(index, stack);
        if (stack.func_190916_E() > func_70297_j_()) {
            stack.func_190920_e(func_70297_j_());
        }

        func_70296_d();
    }

    @Override
    public boolean func_70300_a(@Nonnull PlayerEntity player) {
        // Usable only while this tile is still at its position and the player is within 8 blocks
        // (64 squared) of the block centre.
        if (Objects.requireNonNull(field_145850_b).func_175625_s(field_174879_c) != this) {
            return false;
        } else {
            return player.func_70092_e(field_174879_c.func_177958_n() + 0.5D, field_174879_c.func_177956_o() + 0.5D,
                    field_174879_c.func_177952_p() + 0.5D) <= 64.0D;
        }

    }

    @Override
    public void func_174888_l() {
        getItems().clear();
    }

    /**
     * Returns the stacks of this inventory.
     *
     * @return the stacks of this inventory.
     */
    protected NonNullList<ItemStack> getItems() {
        return items;
    }

    /**
     * Sets the new items in this inventory.
     * 
     * @param newItems items to load
     */
    protected void setItems(NonNullList<ItemStack> newItems) {
        // Replaces the list outright; load and func_70302_i_ use the field, so they follow the new
        // list too.
        this.items = newItems;
    }

    @Nullable
    @Override
    public Container createMenu(int id, @Nonnull PlayerInventory playerInventory, @Nonnull PlayerEntity player) {
        return this.createMenu(id, playerInventory);
    }

    protected Container createMenu(int id, PlayerInventory playerInventory) {
        // Both menu paths lead here; no synced data array is passed, unlike the heater.
        return new CouplingContainer(id, playerInventory, this);
    }

    @Nonnull
    protected IItemHandler createUnSidedHandler() {
        return new InvWrapper(this);
    }

    @Nonnull
    @Override
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        // Only the item handler is served here, on every side, until the tile is removed; other
        // capabilities come from the parent class.
        if (!field_145846_f && cap == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY) {
            return itemHandler.cast();
        }
        return super.getCapability(cap, side);
    }

    /**
     * invalidate capabilities when block is removed.
     */
    @Override
    protected void invalidateCaps() {
        super.invalidateCaps();
        // Ends the wrapper so holders drop their reference to this inventory.
        itemHandler.invalidate();
    }

}
