// Stand-in for Minecraft's net.minecraft.world.entity.player.Player, written from this mod's calls; not the real class.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.OptionalInt;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A player: an inventory, hands, chat messages shown to it, and a sneaking flag. */
public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final String name;
    private boolean shiftKeyDown;
    /** every message shown to this player, in order (chat and action bar) */
    public final List<Component> messages = new ArrayList<>();
    /** every stack this player dropped into the world */
    public final List<ItemStack> dropped = new ArrayList<>();
    /** the counts of the player's custom statistics */
    public final Map<ResourceLocation, Integer> stats = new HashMap<>();
    /** containerMenu: the menu open on this player's screen; null while none is open */
    public AbstractContainerMenu f_36096_;

    protected Player(Level level, String name) {
        super(level);
        this.name = name;
    }

    public String name() { return name; }

    /** getInventory */
    public Inventory m_150109_() { return inventory; }
    /** getAbilities */
    public Abilities m_150110_() { return abilities; }
    /** isCreative */
    public boolean m_7500_() { return abilities.f_35937_; }
    /** isSpectator */
    public boolean m_5833_() { return false; }

    @Override protected ItemStack getMainHand() { return inventory.m_36056_(); }
    @Override protected void setMainHand(ItemStack s) { inventory.f_35974_.set(inventory.f_35977_, s); }

    /** displayClientMessage(text, actionBar) */
    public void m_5661_(Component text, boolean actionBar) { messages.add(text); }
    /** sendSystemMessage */
    public void m_213846_(Component text) { messages.add(text); }

    @Override public boolean m_6047_() { return shiftKeyDown; }
    /** setShiftKeyDown */
    public void m_20260_(boolean down) { shiftKeyDown = down; }

    /** addItem: into the inventory; false where it did not all fit */
    public boolean m_36356_(ItemStack stack) { return inventory.m_36054_(stack); }

    /** drop(stack, traceItem): the stack leaves the player into the world */
    public ItemEntity m_36176_(ItemStack stack, boolean traceItem) {
        if (stack.m_41619_()) return null;
        dropped.add(stack);
        return f_19853_.dropItem(m_20185_(), m_20186_(), m_20189_(), stack);
    }

    /** openMenu: only a player on the server opens menus */
    public OptionalInt m_5893_(MenuProvider provider) { return OptionalInt.empty(); }
    /** closeContainer: the open menu is removed (its cursor stack comes back) */
    public void m_6915_() {
        if (f_36096_ != null) f_36096_.m_6877_(this);
        f_36096_ = null;
    }

    /** awardStat(custom stat): counts it once more */
    public void m_36220_(ResourceLocation stat) { stats.merge(stat, 1, Integer::sum); }

    /** getName */
    public Component m_7755_() { return Component.m_237113_(name); }

    /** getItemInHand, main or off hand */
    @Override public ItemStack m_21120_(InteractionHand hand) { return super.m_21120_(hand); }
}
