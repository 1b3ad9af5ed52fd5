/*
 * Plain item tied to one Substance and a type string, whose display name m_7626_ takes from
 * getName: a translated "supertech.itemtype.<type>" with the substance's translated name as its
 * argument.
 */
package us.bridanix.supertech.items;

import net.minecraft.network.chat.BaseComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.substance.ISubstanceMass;
import us.bridanix.supertech.substance.Substance;

public class SubstanceItem extends Item implements ISubstanceMass {

    private final String type;
    private final Substance substance;

    public SubstanceItem(Properties properties, Substance substance, String type) {

        super(properties);
        this.substance = substance;
        this.type = type;
    }

    public @NotNull BaseComponent getName(@NotNull ItemStack stack) {
        // Unlike SubstanceBlockItem, name() is not lowercased and ".name" is appended: type
        // "ingot" with name "Tin" gives "supertech.itemtype.ingot" wrapping "substance.Tin.name".
        return new TranslatableComponent("supertech.itemtype." + type, new TranslatableComponent("substance." + substance.name() + ".name"));
    }

    @Override
    public Substance getSubstance() {
        return substance;
    }

    @Override
    public @NotNull Component m_7626_(@NotNull ItemStack stack) {
        return getName(stack);
    }
}
