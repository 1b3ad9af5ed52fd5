/*
 * Base item that, after the parent's tooltip lines, adds an optional extra line whose key is the
 * item's m_5671_ result plus ".tooltip".
 */
package us.bridanix.supertech.items;

import java.util.List;

import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SuperTechItem extends Item {
    public SuperTechItem(Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level level, @NotNull List<Component> lines, @NotNull TooltipFlag flag) {
        super.m_7373_(stack, level, lines, flag);
        // The line is added only when I18n.m_118936_ accepts the key, so items without such a
        // translation get no extra line; I18n is a client-side class.
        if (I18n.m_118936_(this.m_5671_(stack) + ".tooltip")) {
            lines.add(new TranslatableComponent(this.m_5671_(stack) + ".tooltip"));
        }
    }
}
