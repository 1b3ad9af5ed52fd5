package us.bridanix.supertech.items.wireconnector;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.items.SubstanceItem;

/**
 * Single-slot view over the held connector stack's "supertech" tag. Every read and write goes
 * straight to that stack's data; only the stack last handed out is kept, for m_6596_.
 */
public class WireConnectorContainer implements Container {
    private final ItemStack connectorStack;
    // The stack m_8020_ last handed out, until the tag is written; m_6596_ writes it back, so a
    // slot that grows or shrinks the stack it was given changes the tag.
    private ItemStack handedOut = ItemStack.f_41583_;

    public WireConnectorContainer(ItemStack stack){
        this.connectorStack = stack;
    }

    @Override
    public int m_6643_() {
        return 1;
    }

    @Override
    public boolean m_7983_() {
        // Only the stored count is checked. A tag with no "item" entry reads as count 0 and so
        // counts as empty.
        return this.connectorStack.m_41698_("supertech").m_128469_("item").m_128451_("count") == 0;
    }

    @NotNull
    @Override
    public ItemStack m_8020_(int pIndex) {
        CompoundTag tag = this.connectorStack.m_41698_("supertech");
        handedOut = ItemStack.f_41583_;
        if (tag.m_128441_("item")) {
            CompoundTag item = tag.m_128469_("item");
            // The index is ignored. A new stack is built from the stored substance name, so
            // changing the returned stack changes the tag only through m_6596_.
            return handedOut = new ItemStack((ItemLike) (ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech", "substance/" + item.m_128461_("substance") + "/wire"))), item.m_128451_("count"));
        }
        return ItemStack.f_41583_;
    }

    @NotNull
    @Override
    public ItemStack m_7407_(int pIndex, int pAmount) {
        final CompoundTag item = this.connectorStack.m_41698_("supertech").m_128469_("item");
        // Nothing is removed when no count is stored, when the substance is blank, or when the
        // amount asked for is zero or negative.
        return (item.m_128451_("count") > 0 && !item.m_128461_("substance").equalsIgnoreCase("") && pAmount > 0)
                ? split(pAmount)
                : ItemStack.f_41583_;
    }

    public ItemStack split(int pAmount) {
        ItemStack itemstack = this.m_8020_(0);
        // Capped at what is stored. With 10 stored and 64 asked, 10 are taken and the stored count
        // drops to 0.
        int taken = Math.min(pAmount, itemstack.m_41613_());
        itemstack.m_41764_(taken);
        CompoundTag item = this.connectorStack.m_41698_("supertech").m_128469_("item");
        // The tag count has to be lowered here because the stack from m_8020_ is a fresh copy.
        item.m_128405_("count", item.m_128451_("count") - taken);
        handedOut = ItemStack.f_41583_;
        return itemstack;
    }

    @NotNull
    @Override
    public ItemStack m_8016_(int pIndex) {
        ItemStack item = this.m_8020_(0);
        // Read before clearing, because m_8020_ rebuilds its result from the tag that the next
        // line overwrites.
        this.m_6836_(0, ItemStack.f_41583_);
        return item;
    }

    @Override
    public void m_6836_(int pIndex, @NotNull ItemStack pStack) {
        CompoundTag item = new CompoundTag();
        if (!pStack.m_41619_()) {
            // A non-empty stack must be a SubstanceItem or this cast throws. The whole "item"
            // entry is replaced, so any earlier count is dropped rather than added to.
            item.m_128359_("substance", ((SubstanceItem) pStack.m_41720_()).getSubstance().name());
            item.m_128405_("count", pStack.m_41613_());
        } else {
            item.m_128359_("substance", "");
            item.m_128405_("count", 0);
        }
        this.connectorStack.m_41698_("supertech").m_128365_("item", item);
        handedOut = ItemStack.f_41583_;
    }

    @Override
    public void m_6596_() {
        if (handedOut != ItemStack.f_41583_) this.m_6836_(0, handedOut);
    }

    @Override
    public boolean m_6542_(@NotNull Player pPlayer) {
        return true;
    }

    @Override
    public void m_6211_() {
        // Leaves an empty "item" entry with no keys, which readers still see as count 0.
        this.connectorStack.m_41698_("supertech").m_128365_("item", new CompoundTag());
        handedOut = ItemStack.f_41583_;
    }
}
