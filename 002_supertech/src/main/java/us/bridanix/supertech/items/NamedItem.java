/*
 * Builds composed display names for ore, gem and rock-chunk items. Each constructor picks an outer
 * translation key by material family, plus a per-material key from the enum constant's lowercased
 * name. The displayed name nests the translated material key inside the outer key.
 */
package us.bridanix.supertech.items;

import java.util.List;

import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.BaseComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.world.item.Item;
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
     * For a ModOres constant named FOO_BAR, the outer key is "supertech.itemtype.ore" and the
     * argument key is "ore.foo_bar.name".
     */
    public NamedItem(Item.Properties tab, ModOres ore) {
        super(tab);
        key = "supertech.itemtype.ore";
        translation = "ore." + ore.name().toLowerCase();
    }

    public NamedItem(Item.Properties tab, ModGems gem) {
        super(tab);
        key = "supertech.itemtype.gem";
        translation = "gem." + gem.name().toLowerCase();
    }

    public NamedItem(Item.Properties tab, ModRocks rock) {
        super(tab);
        // Rock items always use the chunk key; unlike NamedBlockItem, no caller-supplied key is
        // taken.
        key = "supertech.rocktype.chunk";
        translation = "rock." + rock.name().toLowerCase();
    }

    @NotNull
    public BaseComponent getName(@NotNull ItemStack stack) {
        return new TranslatableComponent(key, new TranslatableComponent(translation + ".name"));
    }

    @Override
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level worldIn, @NotNull List<Component> tooltip, @NotNull TooltipFlag flagIn) {
        super.m_7373_(stack, worldIn, tooltip, flagIn);
        // The tooltip key is derived from the material translation, e.g. "gem.foo_bar.tooltip", so
        // every item of one material shares a line; with no such translation nothing is added.
        if (I18n.m_118936_(translation + ".tooltip"))
            tooltip.add(new TranslatableComponent(translation + ".tooltip"));
    }

    @NotNull
    @Override
    public Component m_7626_(@NotNull ItemStack stack) {
        return getName(stack);
    }
}
