/*
 * Keeps a fixed 54-slot item inventory for crate blocks and opens it through a six-row chest
 * container. The items are saved to and loaded from NBT unless a loot table reference is pending
 * in the superclass.
 */
package us.bridanix.supertech.tileentities;

import net.minecraft.block.BlockState;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.ItemStackHelper;
import net.minecraft.inventory.container.ChestContainer;
import net.minecraft.inventory.container.Container;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.tileentity.LockableLootTileEntity;
import net.minecraft.tileentity.TileEntityType;
import net.minecraft.util.NonNullList;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;

import us.bridanix.supertech.registries.ModTileEntityTypes;

public class BasicStorageTE extends LockableLootTileEntity {

    /**
     * size() is called here in a field initializer, which runs before the constructor body, so it
     * must not depend on instance state; 54 slots are 6 rows of 9.
     */
    private NonNullList<ItemStack> items = NonNullList.func_191197_a(size(), ItemStack.field_190927_a);

    private BasicStorageTE(TileEntityType<?> type){
        super(type);
    }

    /**
     * This no-argument form is the factory used in the tile entity type registration.
     */
    public BasicStorageTE(){
        this(ModTileEntityTypes.basicStorage.get());
    }

    @Override
    public CompoundNBT func_189515_b(CompoundNBT compound) {
        super.func_189515_b(compound);
        // When the superclass has written a loot table reference instead, the items are left out
        // of the compound.
        if (!this.func_184282_c(compound)) {
            ItemStackHelper.func_191282_a(compound, this.items);
        }

        return compound;
    }


    @Override
    public void func_230337_a_(BlockState state, CompoundNBT compound) {
        super.func_230337_a_(state, compound);
        // A fresh empty list is made first, so slots missing from the saved data end up empty
        // instead of keeping old stacks.
        this.items = NonNullList.func_191197_a(this.func_70302_i_(), ItemStack.field_190927_a);
        if (!this.func_184283_b(compound)) {
            ItemStackHelper.func_191283_b(compound, this.items);
        }

    }

    @Override
    public int func_70302_i_() {
        return size();
    }

    private int size(){
        return 54;
    }

    @Override
    protected NonNullList<ItemStack> func_190576_q() {
        return items;
    }
    @Override
    protected void func_199721_a(NonNullList<ItemStack> items) {
        this.items = items;
    }
    @Override
    protected ITextComponent func_213907_g() {
        return new TranslationTextComponent("container.crate");
    }

    @Override
    protected Container func_213906_a(int id, PlayerInventory playerInventory) {
        // The six-row chest container expects 54 slots, which matches size().
        return ChestContainer.func_216984_b(id, playerInventory, this);
    }
}
