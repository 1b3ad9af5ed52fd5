/*
 * Gives a block item a display name composed from two translation keys: an outer key that takes
 * the translated gem or rock name as its argument. Each constructor fixes both keys at
 * construction, and m_7626_ delegates to getName, so every stack of the item shows the same
 * composed name. The tooltip gains one translated line when a matching ".tooltip" key exists.
 */
package us.bridanix.supertech.items;

import java.util.List;

import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.BaseComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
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

    public NamedBlockItem(Block block, Item.Properties builder, String key, String translation) {
        super(block, builder);
        this.key = key;
        this.translation = translation;
    }

    /**
     * For a ModGems constant named FOO_BAR, the outer key is "supertech.itemtype.block" and the
     * argument key is "gem.foo_bar.name".
     */
    public NamedBlockItem(Block block, Item.Properties builder, ModGems gem) {
        super(block, builder);
        key = "supertech.itemtype.block";
        translation = "gem." + gem.name().toLowerCase();
    }

    /**
     * The caller's key is prefixed, so key "k" with a rock constant named FOO gives
     * "supertech.rocktype.k" and argument key "rock.foo.name".
     */
    public NamedBlockItem(Block block, Item.Properties builder, String key, ModRocks rock) {
        super(block, builder);
        this.key = "supertech.rocktype." + key;
        translation = "rock." + rock.name().toLowerCase();
    }

    @NotNull
    public BaseComponent getName(@NotNull ItemStack stack) {
        // The inner component is translated on its own and passed as the argument of the outer
        // key.
        return new TranslatableComponent(key, new TranslatableComponent(translation + ".name"));
    }

    @Override
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level worldIn, @NotNull List<Component> tooltip, @NotNull TooltipFlag flagIn) {
        super.m_7373_(stack, worldIn, tooltip, flagIn);
        // The line is added only if the language has a translation for m_5671_(stack) plus
        // ".tooltip". Here the key is based on m_5671_, whereas NamedItem bases it on the
        // translation field.
        if (I18n.m_118936_(m_5671_(stack) + ".tooltip"))
            tooltip.add(new TranslatableComponent(m_5671_(stack) + ".tooltip"));
    }

    @NotNull
    @Override
    public Component m_7626_(@NotNull ItemStack stack) {
        return getName(stack);
    }
}
