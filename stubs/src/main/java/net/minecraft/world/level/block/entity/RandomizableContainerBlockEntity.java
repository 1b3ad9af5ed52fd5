// Stand-in for Minecraft's net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity, written from this mod's calls; not the real class.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A container block entity whose slots are a list the subclass keeps, and that may name a loot
 * table to fill it from (the stand-in has no loot tables, so a named one is only kept and saved).
 */
public abstract class RandomizableContainerBlockEntity extends BaseContainerBlockEntity {
    protected ResourceLocation lootTable;
    protected long lootTableSeed;

    protected RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** getItems */
    protected abstract NonNullList<ItemStack> m_7086_();
    /** setItems */
    protected abstract void m_6520_(NonNullList<ItemStack> items);

    /** the mod calls this while saving: writes the loot table when one is named; true then (the items are not written) */
    protected boolean m_59634_(CompoundTag tag) {
        if (lootTable == null) return false;
        tag.m_128359_("LootTable", lootTable.toString());
        if (lootTableSeed != 0L) tag.m_128356_("LootTableSeed", lootTableSeed);
        return true;
    }

    /** the mod calls this while loading: reads the loot table when the tag names one; true then (the items are not read) */
    protected boolean m_59631_(CompoundTag tag) {
        if (!tag.m_128425_("LootTable", 8)) return false;
        lootTable = new ResourceLocation(tag.m_128461_("LootTable"));
        lootTableSeed = tag.m_128454_("LootTableSeed");
        return true;
    }

    @Override public boolean m_7983_() { return m_7086_().stream().allMatch(ItemStack::m_41619_); }

    @Override public ItemStack m_8020_(int slot) { return m_7086_().get(slot); }

    @Override public ItemStack m_7407_(int slot, int count) {
        NonNullList<ItemStack> items = m_7086_();
        ItemStack out = slot >= 0 && slot < items.size() && !items.get(slot).m_41619_() && count > 0
                ? items.get(slot).m_41620_(count) : ItemStack.f_41583_;
        if (!out.m_41619_()) m_6596_();
        return out;
    }

    @Override public ItemStack m_8016_(int slot) {
        NonNullList<ItemStack> items = m_7086_();
        if (slot < 0 || slot >= items.size()) return ItemStack.f_41583_;
        ItemStack s = items.get(slot);
        items.set(slot, ItemStack.f_41583_);
        return s;
    }

    @Override public void m_6836_(int slot, ItemStack stack) {
        m_7086_().set(slot, stack);
        if (stack.m_41613_() > m_6893_()) stack.m_41764_(m_6893_());
        m_6596_();
    }

    /** stillValid: the block entity is still in place and the player is within 8 blocks of it */
    @Override public boolean m_6542_(Player player) {
        if (f_58857_ == null || f_58857_.m_7702_(f_58858_) != this) return false;
        return player.m_20275_(f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 0.5, f_58858_.m_123343_() + 0.5) <= 64.0;
    }

    @Override public void m_6211_() { m_7086_().clear(); }
}
