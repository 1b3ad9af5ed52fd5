// Stand-in for Minecraft's net.minecraft.world.item.CreativeModeTab, written from this mod's calls; not the real class.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;

/** A creative inventory tab: a label and an icon. */
public abstract class CreativeModeTab {
    public static final List<CreativeModeTab> TABS = new ArrayList<>();
    private final String label;
    private ItemStack icon = ItemStack.f_41583_;

    public CreativeModeTab(String label) {
        this.label = label;
        TABS.add(this);
    }

    /** makeIcon */
    public abstract ItemStack m_6976_();

    /** getIconItem */
    public ItemStack m_40787_() {
        if (icon.m_41619_()) icon = m_6976_();
        return icon;
    }

    /** getRecipeFolderName-like label */
    public String m_40783_() { return label; }

    /** getDisplayName */
    public Component m_40786_() { return Component.m_237115_("itemGroup." + label); }
}
