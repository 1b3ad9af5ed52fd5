// Stand-in for Minecraft's net.minecraft.world.inventory.ContainerSynchronizer, written from this mod's calls; not the real class.
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

/** Where a menu sends its changes: the other side's copy of the same menu. */
public interface ContainerSynchronizer {
    /** the whole state, when the synchronizer is attached */
    void sendInitialData(AbstractContainerMenu menu, java.util.List<ItemStack> items, ItemStack carried, int[] data);
    void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack);
    void sendCarriedChange(AbstractContainerMenu menu, ItemStack stack);
    void sendDataChange(AbstractContainerMenu menu, int index, int value);

    /** Applies every change straight to another menu (the client's copy), as the game's packets would. */
    static ContainerSynchronizer mirror(AbstractContainerMenu other) {
        return new ContainerSynchronizer() {
            @Override public void sendInitialData(AbstractContainerMenu menu, java.util.List<ItemStack> items, ItemStack carried, int[] data) {
                for (int i = 0; i < items.size() && i < other.f_38839_.size(); i++) other.f_38839_.get(i).m_5852_(items.get(i).m_41777_());
                other.m_142503_(carried.m_41777_());
                for (int i = 0; i < data.length; i++) other.m_7511_(i, data[i]);
            }
            @Override public void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack) {
                if (slot < other.f_38839_.size()) other.f_38839_.get(slot).m_5852_(stack.m_41777_());
            }
            @Override public void sendCarriedChange(AbstractContainerMenu menu, ItemStack stack) { other.m_142503_(stack.m_41777_()); }
            @Override public void sendDataChange(AbstractContainerMenu menu, int index, int value) { other.m_7511_(index, value); }
        };
    }
}
