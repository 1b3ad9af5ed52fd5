/*
 * Item side of the ore, gem and rock naming scheme: the display name is a translatable key whose
 * argument is the translated "<translation>.name". Each constructor builds both keys from an enum
 * constant's lowercase name. The tooltip adds "<translation>.tooltip" when the language has it,
 * after whatever SuperTechItem adds.
 */
package us.bridanix.supertech.items;

import java.util.List;

import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import us.bridanix.supertech.registration.ModGems;
import us.bridanix.supertech.registration.ModOres;
import us.bridanix.supertech.registration.ModRocks;

public class NamedItem extends SuperTechItem {
    private final String key;
    private final String translation;

    /**
     * For example, an ore constant named TIN yields the key supertech.itemtype.ore and the
     * argument ore.tin.name.
     */
    public NamedItem(Properties tab, ModOres ore) {
        super(tab);
        this.key = "supertech.itemtype.ore";
        this.translation = "ore." + ore.name().toLowerCase();
    }


    public NamedItem(Properties tab, ModGems gem) {
        super(tab);
        this.key = "supertech.itemtype.gem";
        this.translation = "gem." + gem.name().toLowerCase();
    }


    public NamedItem(Properties tab, ModRocks rock, String type) {
        super(tab);
        this.key = "supertech.rocktype." + type;
        this.translation = "rock." + rock.name().toLowerCase();
    }


    @NotNull
    @Override
    public Component m_7626_(@NotNull ItemStack stack) {
        return Component.m_237110_(key, Component.m_237115_(translation + ".name"));
    }


    @Override
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level level, @NotNull List<Component> lines, @NotNull TooltipFlag flag) {
        super.m_7373_(stack, level, lines, flag);
        // This check is keyed by the translation field, while the superclass checks the m_5671_
        // value, so both lines appear if both entries exist.
        if (I18n.m_118936_(translation + ".tooltip")) {
            lines.add(Component.m_237115_(translation + ".tooltip"));
        }
    }
}
