/*
 * Fifty-four slot storage block entity built on RandomizableContainerBlockEntity and shown to
 * players as a ChestMenu titled with the container.crate key. Item saving is skipped when the base
 * class's m_59634_ check on the tag returns true, and item loading is skipped when m_59631_
 * returns true.
 */
package us.bridanix.supertech.blocks.itemstorage;

import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.BaseComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.registries.ModBlockEntityTypes;

public class BasicStorageTE extends RandomizableContainerBlockEntity {
    /**
     * Sized 54 to match the fixed count that m_6643_ returns.
     */
    private NonNullList<ItemStack> items = NonNullList.m_122780_(54, ItemStack.f_41583_);

    public BasicStorageTE(BlockPos pWorldPosition, BlockState pBlockState) {
        // requireNonNull fails at construction if the registry field is still null.
        super(Objects.requireNonNull(ModBlockEntityTypes.basic_storage), pWorldPosition, pBlockState);
    }

    @Override
    public void m_183515_(@NotNull CompoundTag pTag) {
        super.m_183515_(pTag);
        // Items are written only when m_59634_ returns false for the tag.
        if (!m_59634_(pTag)) {
            ContainerHelper.m_18973_(pTag, items);
        }
    }

    @Override
    public void m_142466_(@NotNull CompoundTag pTag) {
        super.m_142466_(pTag);
        // Rebuilt at 54 slots filled with f_41583_ first, so old stacks are dropped even when the
        // read below is skipped.
        items = NonNullList.m_122780_(m_6643_(), ItemStack.f_41583_);
        if (!this.m_59631_(pTag)) {
            ContainerHelper.m_18980_(pTag, items);
        }
    }

    @Override
    public int m_6643_() {
        return 54;
    }

    @NotNull
    @Override
    protected NonNullList<ItemStack> m_7086_() {
        return items;
    }

    @Override
    protected void m_6520_(@NotNull NonNullList<ItemStack> newItems) {
        items = newItems;
    }

    @NotNull
    protected BaseComponent getDefaultName() {
        return new TranslatableComponent("container.crate");
    }

    @NotNull
    @Override
    protected AbstractContainerMenu m_6555_(int windowId, @NotNull Inventory playerInventory) {
        // The menu reads and writes this entity directly as its container.
        return ChestMenu.m_39246_(windowId, playerInventory, this);
    }

    @NotNull
    @Override
    protected Component m_6820_() {
        return getDefaultName();
    }
}
