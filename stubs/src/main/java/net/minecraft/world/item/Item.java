// Stand-in for Minecraft's net.minecraft.world.item.Item, written from this mod's calls; not the real class.
package net.minecraft.world.item;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

/** An item type; stacks of it are ItemStacks. */
public class Item implements ItemLike {
    /** BY_BLOCK: the item of each block that has one */
    public static final Map<Block, Item> f_41373_ = new IdentityHashMap<>();

    private final int maxStackSize;
    private final int maxDamage;
    private final Item craftingRemainingItem;
    private final CreativeModeTab category;
    private final boolean fireResistant;
    private final boolean canRepair;

    public Item(Properties p) {
        this.maxStackSize = p.maxStackSize;
        this.maxDamage = p.maxDamage;
        this.craftingRemainingItem = p.craftingRemainingItem;
        this.category = p.category;
        this.fireResistant = p.fireResistant;
        this.canRepair = p.canRepair;
    }

    @Override public Item m_5456_() { return this; }

    /** useOn: used on a block */
    public InteractionResult m_6225_(UseOnContext ctx) { return InteractionResult.PASS; }

    /** use: used in the air */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Always passes here; the game's use starts eating instead when the item is edible.
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    /** appendHoverText */
    public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flag) {}

    /** getDescriptionId */
    public String m_5524_() {
        // An item not in the registry gives a null id and so throws here, where the game returns
        // an item.unregistered_sadface id.
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        return "item." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }
    /** getDescriptionId(stack) */
    public String m_5671_(ItemStack stack) { return m_5524_(); }
    /** getName(stack) */
    public Component m_7626_(ItemStack stack) { return Component.m_237115_(m_5671_(stack)); }
    /** getDescription */
    public Component m_41466_() { return Component.m_237115_(m_5524_()); }

    /** getMaxStackSize */
    public int m_41459_() { return maxStackSize; }
    /** getMaxDamage */
    public int m_41462_() { return maxDamage; }
    /** canBeDepleted */
    public boolean m_41465_() { return maxDamage > 0; }
    /** getCraftingRemainingItem */
    public Item m_41470_() { return craftingRemainingItem; }
    /** hasCraftingRemainingItem */
    public boolean m_41472_() { return craftingRemainingItem != null; }
    /** getItemCategory */
    public CreativeModeTab m_41471_() { return category; }
    /** isFireResistant */
    public boolean m_41475_() { return fireResistant; }
    public boolean isRepairable(ItemStack stack) { return canRepair && m_41465_(); }

    /** Forge: the stack left in the crafting grid */
    public ItemStack getCraftingRemainingItem(ItemStack stack) {
        return craftingRemainingItem == null ? ItemStack.f_41583_ : new ItemStack(craftingRemainingItem);
    }
    /** Forge */
    public boolean hasCraftingRemainingItem(ItemStack stack) { return m_41472_(); }

    /** Forge: burn time in a furnace; -1 leaves it to the game's fuel table */
    public int getBurnTime(ItemStack stack, RecipeType<?> recipeType) { return -1; }

    /**
     * Gives the full namespaced id, or the text null when unregistered; the game's toString gives
     * only the id's path.
     */
    @Override public String toString() { return String.valueOf(ForgeRegistries.ITEMS.getKey(this)); }

    /** Item settings, chained. */
    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        Item craftingRemainingItem;
        CreativeModeTab category;
        boolean fireResistant;
        boolean canRepair = true;

        /** tab */
        public Properties m_41491_(CreativeModeTab tab) { category = tab; return this; }
        /** stacksTo */
        public Properties m_41487_(int n) {
            if (maxDamage > 0) throw new RuntimeException("Unable to have damage AND stack.");
            maxStackSize = n;
            return this;
        }
        /** durability */
        public Properties m_41503_(int d) { maxDamage = d; maxStackSize = 1; return this; }
        /** defaultDurability */
        public Properties m_41499_(int d) { return maxDamage == 0 ? m_41503_(d) : this; }
        /** fireResistant */
        public Properties m_41486_() { fireResistant = true; return this; }
        /** craftRemainder */
        public Properties m_41495_(Item item) { craftingRemainingItem = item; return this; }
        /** Forge: setNoRepair */
        public Properties setNoRepair() { canRepair = false; return this; }
    }
}
