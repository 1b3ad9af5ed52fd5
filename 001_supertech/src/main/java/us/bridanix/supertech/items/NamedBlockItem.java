/*
 * Block item whose display name is a translatable key that takes the translation of a second key
 * ending in ".name" as its argument; the three constructors differ only in how the two keys are
 * built. Tooltips gain one extra line when the loaded language has an entry for the stack's
 * m_5671_ value plus ".tooltip".
 */
package us.bridanix.supertech.items;

import java.util.List;

import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import us.bridanix.supertech.registration.ModGems;
import us.bridanix.supertech.registration.ModRocks;

public class NamedBlockItem extends BlockItem {
    private final String key;
    private final String translation;

    public NamedBlockItem(Block block, Properties properties, String key, String translation) {
        super(block, properties);
        this.key = key;
        this.translation = translation;
    }

    /**
     * For example, a gem constant named AMBER gives the key supertech.itemtype.block and the
     * argument gem.amber.name.
     */
    public NamedBlockItem(Block block, Properties properties, ModGems gem) {
        super(block, properties);
        this.key = "supertech.itemtype.block";
        this.translation = "gem." + gem.name().toLowerCase();
    }


    /**
     * The suffix selects the rock type key: suffix "cobble" with a rock constant GRANITE gives
     * supertech.rocktype.cobble and rock.granite.name.
     */
    public NamedBlockItem(Block block, Properties properties, String suffix, ModRocks rock) {
        super(block, properties);
        this.key = "supertech.rocktype." + suffix;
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
        // The lookup is keyed by m_5671_(stack), not by the translation field, so it reads a
        // different key from the one NamedItem checks.
        if (I18n.m_118936_(m_5671_(stack) + ".tooltip")) {
            lines.add(Component.m_237115_(m_5671_(stack) + ".tooltip"));
        }
    }
}
