// Stand-in for Minecraft's net.minecraft.world.item.ItemStack, written from this mod's calls; not the real class.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;
import net.minecraft.core.Registry;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagManager;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

/** A count of one item, with optional NBT. */
public final class ItemStack {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null);

    private final Item item;
    private int count;
    private CompoundTag tag;
    private CompoundTag capNBT;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    /** Forge: the third argument is the stack's capability data, not its tag */
    public ItemStack(ItemLike item, int count, CompoundTag capNBT) {
        this(item, count);
        this.capNBT = capNBT;
    }

    /** isEmpty */
    public boolean m_41619_() { return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0; }
    /** getItem */
    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }
    /** is(Item) */
    public boolean m_150930_(Item i) { return m_41720_() == i; }
    /** is(TagKey) */
    public boolean m_204117_(TagKey<Item> t) { return m_204131_().anyMatch(t::equals); }
    /** getTags */
    public Stream<TagKey<Item>> m_204131_() {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(m_41720_());
        return id == null ? Stream.empty() : TagManager.<Item>tagsOf(Registry.f_122904_.m_135782_(), id).stream();
    }
    /** getCount */
    public int m_41613_() { return m_41619_() ? 0 : count; }
    /** setCount */
    public void m_41764_(int c) { count = c; }
    /** grow */
    public void m_41769_(int n) { count += n; }
    /** shrink */
    public void m_41774_(int n) { count -= n; }
    /** getMaxStackSize */
    public int m_41741_() { return m_41720_().m_41459_(); }
    /** isStackable */
    public boolean m_41753_() { return m_41741_() > 1; }
    /** split */
    public ItemStack m_41620_(int n) {
        int k = Math.min(n, count);
        ItemStack part = m_41777_();
        part.m_41764_(k);
        m_41774_(k);
        return part;
    }

    /** copy */
    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack c = new ItemStack(item, count, capNBT == null ? null : capNBT.m_6426_());
        if (tag != null) c.tag = tag.m_6426_();
        return c;
    }

    /** hasTag */
    public boolean m_41782_() { return !m_41619_() && tag != null && !tag.m_128456_(); }
    /** getTag */
    public CompoundTag m_41783_() { return tag; }
    /** getOrCreateTag */
    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }
    /** setTag */
    public void m_41751_(CompoundTag t) { tag = t; }
    /** getOrCreateTagElement */
    public CompoundTag m_41698_(String key) {
        CompoundTag root = m_41784_();
        if (!root.m_128425_(key, Tag.TAG_COMPOUND)) root.m_128365_(key, new CompoundTag());
        return root.m_128469_(key);
    }
    /** getTagElement */
    public CompoundTag m_41737_(String key) {
        return tag != null && tag.m_128425_(key, Tag.TAG_COMPOUND) ? tag.m_128469_(key) : null;
    }
    /** addTagElement */
    public void m_41700_(String key, Tag value) { m_41784_().m_128365_(key, value); }
    /** removeTagKey */
    public void m_41749_(String key) { if (tag != null) tag.m_128473_(key); }

    /** getHoverName: the custom name, else the item's name for this stack */
    public Component m_41611_() {
        CompoundTag display = m_41737_("display");
        // The Name entry is read back as plain text here; the game parses it as JSON text.
        if (display != null && display.m_128441_("Name")) return Component.m_237113_(display.m_128461_("Name"));
        return m_41720_().m_7626_(this);
    }
    /** setHoverName */
    public ItemStack m_41714_(Component name) {
        // Stores the name's plain string, so styling is lost; the game stores the component as
        // JSON text, and a null name there removes the entry instead of failing.
        m_41698_("display").m_128359_("Name", name.getString());
        return this;
    }
    /** getDisplayName: the hover name in brackets */
    public Component m_41786_() {
        // No italic for custom names, rarity colour or hover event is added here, unlike the
        // game's display name.
        return Component.m_237113_("[").m_7220_(m_41611_()).m_130946_("]");
    }

    /** useOn: used on a block */
    public InteractionResult m_41661_(UseOnContext ctx) { return m_41720_().m_6225_(ctx); }
    /** use: used in the air */
    public InteractionResultHolder<ItemStack> m_41682_(Level level, Player player, InteractionHand hand) {
        return m_41720_().m_7203_(level, player, hand);
    }
    /** getTooltipLines: the hover name, then the item's own lines */
    public List<Component> m_41651_(Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        // Only the name and the item's own lines are given here; the game also adds enchantments,
        // attribute modifiers and, with advanced tooltips, durability and the item id.
        lines.add(m_41611_());
        m_41720_().m_7373_(this, player == null ? null : player.m_20193_(), lines, flag);
        return lines;
    }

    /** Forge */
    public boolean hasCraftingRemainingItem() { return m_41720_().hasCraftingRemainingItem(this); }
    /** Forge */
    public ItemStack getCraftingRemainingItem() { return m_41720_().getCraftingRemainingItem(this); }
    /** Forge: burn time, -1 where the item leaves it to the fuel table */
    public int getBurnTime(net.minecraft.world.item.crafting.RecipeType<?> type) { return m_41720_().getBurnTime(this, type); }

    /** sameItem */
    public boolean m_41656_(ItemStack other) { return !other.m_41619_() && m_41720_() == other.m_41720_(); }
    /** isSameItemSameTags (static) */
    public static boolean m_150942_(ItemStack a, ItemStack b) { return a.m_41720_() == b.m_41720_() && m_41658_(a, b); }
    /** tagMatches (static) */
    public static boolean m_41658_(ItemStack a, ItemStack b) {
        if (a.m_41619_() && b.m_41619_()) return true;
        if (a.m_41619_() || b.m_41619_()) return false;
        // An empty tag counts as no tag here, and capability data is ignored; the game treats a
        // null tag and an empty one as different and also compares capabilities.
        CompoundTag ta = a.tag != null && a.tag.m_128456_() ? null : a.tag;
        CompoundTag tb = b.tag != null && b.tag.m_128456_() ? null : b.tag;
        return Objects.equals(ta, tb);
    }
    /** matches (static): same item, count and tag */
    public static boolean m_41728_(ItemStack a, ItemStack b) {
        if (a.m_41619_() && b.m_41619_()) return true;
        if (a.m_41619_() || b.m_41619_()) return false;
        return a.m_41720_() == b.m_41720_() && a.count == b.count && m_41658_(a, b);
    }

    /** save */
    public CompoundTag m_41739_(CompoundTag out) {
        out.m_128359_("id", String.valueOf(ForgeRegistries.ITEMS.getKey(m_41720_())));
        out.m_128344_("Count", (byte) count);
        if (tag != null) out.m_128365_("tag", tag.m_6426_());
        if (capNBT != null && !capNBT.m_128456_()) out.m_128365_("ForgeCaps", capNBT.m_6426_());
        return out;
    }
    /** ItemStack.of(tag) */
    public static ItemStack m_41712_(CompoundTag in) {
        ResourceLocation id = ResourceLocation.m_135820_(in.m_128461_("id"));
        Item item = id == null ? Items.f_41852_ : ForgeRegistries.ITEMS.getValue(id);
        if (item == null || item == Items.f_41852_) return f_41583_;
        ItemStack s = new ItemStack(item, in.m_128445_("Count"), in.m_128441_("ForgeCaps") ? in.m_128469_("ForgeCaps") : null);
        if (in.m_128441_("tag")) s.tag = in.m_128469_("tag").m_6426_();
        return s;
    }

    public CompoundTag capNBT() { return capNBT; }

    @Override public String toString() { return m_41613_() + " " + m_41720_(); }
}
