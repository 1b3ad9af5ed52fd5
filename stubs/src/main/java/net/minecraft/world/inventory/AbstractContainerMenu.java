// Stand-in for Minecraft's net.minecraft.world.inventory.AbstractContainerMenu, written from this mod's calls; not the real class.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * A menu: the slots and synced ints behind an open screen. Each side (server, client) has its own copy;
 * the server copy sends its changes through a ContainerSynchronizer on broadcastChanges.
 */
public abstract class AbstractContainerMenu {
    /** slots */
    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
    /** containerId */
    public final int f_38840_;
    private final MenuType<?> menuType;
    private final List<DataSlot> dataSlots = new ArrayList<>();
    /** what the other side was last told each slot holds */
    private final List<ItemStack> lastSlots = new ArrayList<>();
    private ItemStack carried = ItemStack.f_41583_;
    private ItemStack lastCarried = ItemStack.f_41583_;
    private ContainerSynchronizer synchronizer;

    protected AbstractContainerMenu(MenuType<?> type, int id) {
        this.menuType = type;
        this.f_38840_ = id;
    }

    /** getType: a menu made without a type cannot be opened by type, as in the game */
    public MenuType<?> m_6772_() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    /** quickMoveStack: shift-click on a slot; the stack moved, or empty when nothing moved */
    public abstract ItemStack m_7648_(Player player, int index);

    /** stillValid: whether the player may keep the menu open */
    public abstract boolean m_6875_(Player player);

    /** checkContainerSize */
    protected static void m_38869_(Container container, int min) {
        if (container.m_6643_() < min) throw new IllegalArgumentException("Container size " + container.m_6643_() + " is smaller than expected " + min);
    }

    /** checkContainerDataCount */
    protected static void m_38886_(ContainerData data, int min) {
        if (data.m_6499_() < min) throw new IllegalArgumentException("Container data count " + data.m_6499_() + " is smaller than expected " + min);
    }

    /** addSlot */
    protected Slot m_38897_(Slot slot) {
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
        lastSlots.add(ItemStack.f_41583_);
        return slot;
    }

    /** addDataSlot */
    protected DataSlot m_38895_(DataSlot slot) {
        dataSlots.add(slot);
        return slot;
    }

    /** addDataSlots: one synced int per index of the data */
    protected void m_38884_(ContainerData data) {
        for (int i = 0; i < data.m_6499_(); i++) m_38895_(DataSlot.m_39406_(data, i));
    }

    /** getSlot */
    public Slot m_38853_(int index) { return f_38839_.get(index); }

    /** getItems: a copy of every slot's stack */
    public NonNullList<ItemStack> m_38927_() {
        NonNullList<ItemStack> out = NonNullList.m_122779_();
        for (Slot s : f_38839_) out.add(s.m_7993_().m_41777_());
        return out;
    }

    /** getCarried: the stack on the mouse cursor */
    public ItemStack m_142621_() { return carried; }
    /** setCarried */
    public void m_142503_(ItemStack stack) { carried = stack; }

    /** setData: a synced int arriving from the other side */
    public void m_7511_(int index, int value) { dataSlots.get(index).m_6422_(value); }

    /** Attaches the other side and sends it the whole current state. */
    public void setSynchronizer(ContainerSynchronizer sync) {
        this.synchronizer = sync;
        int[] data = new int[dataSlots.size()];
        for (int i = 0; i < data.length; i++) {
            dataSlots.get(i).m_39409_();
            data[i] = dataSlots.get(i).m_6501_();
        }
        for (int i = 0; i < f_38839_.size(); i++) lastSlots.set(i, f_38839_.get(i).m_7993_().m_41777_());
        lastCarried = carried.m_41777_();
        sync.sendInitialData(this, m_38927_(), carried, data);
    }

    /** broadcastChanges: sends every slot, cursor and int that changed since last time */
    public void m_38946_() {
        for (int i = 0; i < f_38839_.size(); i++) {
            ItemStack now = f_38839_.get(i).m_7993_();
            if (!ItemStack.m_41728_(now, lastSlots.get(i))) {
                ItemStack copy = now.m_41777_();
                lastSlots.set(i, copy);
                if (synchronizer != null) synchronizer.sendSlotChange(this, i, copy);
            }
        }
        if (!ItemStack.m_41728_(carried, lastCarried)) {
            lastCarried = carried.m_41777_();
            if (synchronizer != null) synchronizer.sendCarriedChange(this, lastCarried);
        }
        for (int i = 0; i < dataSlots.size(); i++) {
            DataSlot d = dataSlots.get(i);
            if (d.m_39409_() && synchronizer != null) synchronizer.sendDataChange(this, i, d.m_6501_());
        }
    }

    /**
     * moveItemStackTo: moves as much of the stack as fits into the slots [start, end), first onto stacks of
     * the same item, then into empty slots; walks backward from end - 1 when reverse. True if anything moved.
     */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        int step = reverse ? -1 : 1;
        int first = reverse ? end - 1 : start;
        if (stack.m_41753_()) {
            for (int i = first; i >= start && i < end && !stack.m_41619_(); i += step) {
                Slot slot = f_38839_.get(i);
                ItemStack here = slot.m_7993_();
                if (here.m_41619_() || !ItemStack.m_150942_(stack, here)) continue;
                int room = slot.m_5866_(here) - here.m_41613_();
                if (room <= 0) continue;
                int n = Math.min(room, stack.m_41613_());
                here.m_41769_(n);
                stack.m_41774_(n);
                slot.m_6654_();
                moved = true;
            }
        }
        for (int i = first; i >= start && i < end && !stack.m_41619_(); i += step) {
            Slot slot = f_38839_.get(i);
            if (!slot.m_7993_().m_41619_() || !slot.m_5857_(stack)) continue;
            slot.m_5852_(stack.m_41620_(Math.min(stack.m_41613_(), slot.m_5866_(stack))));
            moved = true;
            break;
        }
        return moved;
    }

    /**
     * clicked: a click on a slot (slotId -999: outside the window). PICKUP with button 0 moves whole stacks
     * between cursor and slot, button 1 one item (or half a stack when taking); QUICK_MOVE shift-clicks;
     * SWAP exchanges the slot with hotbar slot `button`; THROW drops one item (button 1: the stack).
     */
    public void m_150399_(int slotId, int button, ClickType type, Player player) {
        Inventory inv = player.m_150109_();
        if (type == ClickType.PICKUP && slotId == -999) {
            if (!carried.m_41619_()) player.m_36176_(button == 0 ? carried : carried.m_41620_(1), true);
            if (button == 0 || carried.m_41619_()) carried = ItemStack.f_41583_;
            return;
        }
        if (slotId < 0 || slotId >= f_38839_.size()) return;
        Slot slot = f_38839_.get(slotId);
        switch (type) {
            case QUICK_MOVE -> {
                if (!slot.m_8059_(player)) return;
                // again while something moved and the slot still holds more of the same item
                int before = slot.m_7993_().m_41613_();
                ItemStack moved = m_7648_(player, slotId);
                while (!moved.m_41619_() && slot.m_7993_().m_41720_() == moved.m_41720_() && slot.m_7993_().m_41613_() < before) {
                    before = slot.m_7993_().m_41613_();
                    moved = m_7648_(player, slotId);
                }
            }
            case PICKUP -> {
                ItemStack here = slot.m_7993_();
                if (carried.m_41619_()) {
                    if (here.m_41619_() || !slot.m_8059_(player)) return;
                    int n = button == 0 ? here.m_41613_() : (here.m_41613_() + 1) / 2;
                    ItemStack taken = slot.m_6201_(n);
                    slot.m_142406_(player, taken);
                    carried = taken;
                } else if (slot.m_5857_(carried)) {
                    if (here.m_41619_() || ItemStack.m_150942_(here, carried)) {
                        int room = slot.m_5866_(carried) - here.m_41613_();
                        int n = Math.min(room, button == 0 ? carried.m_41613_() : 1);
                        if (n <= 0) return;
                        if (here.m_41619_()) slot.m_5852_(carried.m_41620_(n));
                        else {
                            // grown, then put back (a container may hand out copies)
                            here.m_41769_(n);
                            carried.m_41774_(n);
                            slot.m_5852_(here);
                        }
                        if (carried.m_41619_()) carried = ItemStack.f_41583_;
                    } else if (slot.m_8059_(player) && carried.m_41613_() <= slot.m_5866_(carried)) {
                        ItemStack old = slot.m_6201_(here.m_41613_());
                        slot.m_5852_(carried);
                        slot.m_142406_(player, old);
                        carried = old;
                    }
                }
            }
            case SWAP -> {
                ItemStack held = inv.m_8020_(button);
                ItemStack here = slot.m_7993_();
                if (!here.m_41619_() && !slot.m_8059_(player)) return;
                if (!held.m_41619_() && (!slot.m_5857_(held) || held.m_41613_() > slot.m_5866_(held))) return;
                ItemStack taken = here.m_41619_() ? ItemStack.f_41583_ : slot.m_6201_(here.m_41613_());
                slot.m_5852_(held);
                inv.m_6836_(button, taken);
                if (!taken.m_41619_()) slot.m_142406_(player, taken);
            }
            case THROW -> {
                if (!carried.m_41619_() || !slot.m_6657_() || !slot.m_8059_(player)) return;
                ItemStack thrown = slot.m_6201_(button == 0 ? 1 : slot.m_7993_().m_41613_());
                slot.m_142406_(player, thrown);
                player.m_36176_(thrown, true);
            }
        }
    }

    /** removed: the menu closed; the cursor stack goes back to the player (dropped where it does not fit) */
    public void m_6877_(Player player) {
        if (carried.m_41619_()) return;
        ItemStack rest = carried;
        carried = ItemStack.f_41583_;
        if (!player.m_36356_(rest) && !rest.m_41619_()) player.m_36176_(rest, false);
    }
}
