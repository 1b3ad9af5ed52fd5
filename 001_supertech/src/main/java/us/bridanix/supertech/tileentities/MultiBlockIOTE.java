/*
 * A nine-slot item store that forms one block of a multiblock. Activating the block passes this
 * object to the player as the menu provider, and createMenu builds an IOContainer over these same
 * slots. Other code reaches the slots through an item-handler capability that wraps this object,
 * so every path reads and writes the one `items` list. The slot contents and a translation key
 * used as the title are written to and read from the block's compound.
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

import us.bridanix.supertech.containers.IOContainer;
import us.bridanix.supertech.multiblock.TileMultiBlock;
import us.bridanix.supertech.registries.ModTileEntityTypes;

public class MultiBlockIOTE extends TileMultiBlock implements IInventory, INamedContainerProvider {
    /**
     * Nine slots, each starting as the empty stack ItemStack.field_190927_a. Loading replaces the
     * list object, so do not keep a reference to it across a load.
     */
    private NonNullList<ItemStack> items = NonNullList.func_191197_a(9, ItemStack.field_190927_a);

    /**
     * The InvWrapper is built on first resolve and works through this object's inventory methods,
     * so handler reads and writes land in `items`. invalidateCaps invalidates it.
     */
    private LazyOptional<?> itemHandler = LazyOptional.of(this::createUnSidedHandler);
    /**
     * This is a translation key, not literal text. func_145748_c_ wraps it on every call, and it
     * is saved under "supertech_display".
     */
    private String displayName = "container.multiblockio";

    public MultiBlockIOTE() {
        super(ModTileEntityTypes.multiblock_io.get());
    }

    @Override
    protected ActionResultType blockActivated(PlayerEntity player, Direction side) {
        player.func_213829_a(this);
        return ActionResultType.SUCCESS;
    }

    @Override
    public void func_230337_a_(BlockState state, CompoundNBT compound) {
        super.func_230337_a_(state, compound);
        // A fresh list sized by func_70302_i_ (the current list's size, nine) is built before
        // reading. Slots missing from the compound therefore come out empty instead of keeping
        // their old stacks.
        this.items = NonNullList.func_191197_a(this.func_70302_i_(), ItemStack.field_190927_a);
        // When the key is absent, the name already held (the default above) is kept.
        if (compound.func_74764_b("supertech_display")) {
            this.displayName = compound.func_74779_i("supertech_display");
        }
        ItemStackHelper.func_191283_b(compound, this.items);
    }

    @Override
    @Nonnull
    public CompoundNBT func_189515_b(CompoundNBT compound) {
        super.func_189515_b(compound);
        ItemStackHelper.func_191282_a(compound, items);
        compound.func_74778_a("supertech_display", this.displayName);
        return compound;
    }

    @Override
    public int func_70302_i_() {
        return this.items.size();
    }

    @Nonnull
    public ITextComponent func_145748_c_() {
        return new TranslationTextComponent(this.displayName);
    }

    public void setDisplayName(String name) {
        this.displayName = name;
    }

    /**
     * True only when every slot holds an empty stack, so a freshly built list gives true.
     */
    public boolean func_191420_l() {
        return getItems().stream().allMatch(ItemStack::func_190926_b);
    }

    @Override
    @Nonnull
    public ItemStack func_70301_a(int index) {
        return (getItems().get(index));
    }

    @Nonnull
    public ItemStack func_70298_a(int index, int count) {
        // ItemStackHelper takes up to `count` items from the slot. The block is marked changed
        // only when something was actually removed.
        ItemStack itemstack = ItemStackHelper.func_188382_a(getItems(), index, count);

        if (!itemstack.func_190926_b()) {
            this.func_70296_d();
        }

        return itemstack;
    }

    @Nonnull
    public ItemStack func_70304_b(int index) {
        // Removes the whole slot content without marking the block changed.
        return ItemStackHelper.func_188383_a(getItems(), index);
    }

    public void func_70299_a(int index, @Nonnull ItemStack stack) {
        getItems().set(index, stack);
        // The stack is stored before it is trimmed. Because the slot holds that same object,
        // trimming here still caps the slot at the func_70297_j_ limit.
        if (stack.func_190916_E() > this.func_70297_j_()) {
            stack.func_190920_e(this.func_70297_j_());
        }
        this.func_70296_d();
    }

    @Override
    public boolean func_70300_a(@Nonnull PlayerEntity player) {
        // requireNonNull throws if there is no world. The check fails once the world holds a
        // different tile entity at this position.
        if (Objects.requireNonNull(this.field_145850_b).func_175625_s(this.field_174879_c) != this) {
            return false;
        } else {
            // The player is measured against the block's centre, which is why 0.5 is added to each
            // coordinate. Above 64 the check returns false.
            return !(player.func_70092_e((double) this.field_174879_c.func_177958_n() + 0.5D, (double) this.field_174879_c.func_177956_o() + 0.5D, (double) this.field_174879_c.func_177952_p() + 0.5D) > 64.0D);
        }
    }

    public void func_174888_l() {
        // The slots are emptied without marking the block changed.
        this.getItems().clear();
    }

    /**
     * The inventory methods all go through this getter, so a subclass can override it. Load, save
     * and func_70302_i_ use the field directly.
     */
    protected NonNullList<ItemStack> getItems() {
        return items;
    }

    protected void setItems(NonNullList<ItemStack> items) {
        this.items = items;
    }

    @Nullable
    public Container createMenu(int id, @Nonnull PlayerInventory playerInventory, @Nonnull PlayerEntity player) {
        // The player argument is dropped. Subclasses can override the two-argument overload to
        // supply a different container.
        return createMenu(id, playerInventory);
    }

    protected Container createMenu(int id, PlayerInventory playerInventory) {
        return new IOContainer(id, playerInventory, this);
    }

    @Nonnull
    protected IItemHandler createUnSidedHandler() {
        return new InvWrapper(this);
    }

    @Nonnull
    @Override
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        // The item handler is offered only while the field_145846_f flag is false. Otherwise the
        // request falls through to the superclass.
        if (!this.field_145846_f && cap == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY) {
            return this.itemHandler.cast();
        }
        return super.getCapability(cap, side);
    }

    @Override
    protected void invalidateCaps() {
        super.invalidateCaps();
        // This invalidates the wrapper so code holding the LazyOptional stops using this
        // inventory.
        this.itemHandler.invalidate();
    }
}
