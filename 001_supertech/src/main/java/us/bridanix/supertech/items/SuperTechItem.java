/*
 * Base item that adds one extra tooltip line, after the lines from Item, whenever the loaded
 * language has an entry for the stack's m_5671_ value plus ".tooltip". Subclasses that call super
 * keep this line.
 */
package us.bridanix.supertech.items;

import java.util.List;

import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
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
        if (I18n.m_118936_(m_5671_(stack) + ".tooltip")) {
            lines.add(Component.m_237115_(m_5671_(stack) + ".tooltip"));
        }
    }
}
