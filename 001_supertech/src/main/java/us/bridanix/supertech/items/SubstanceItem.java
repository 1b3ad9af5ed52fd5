/*
 * Item that carries a Substance and a type string, and names itself with the key
 * supertech.itemtype.<type> and the substance's translated name as argument.
 */
package us.bridanix.supertech.items;

import net.minecraft.network.chat.Component;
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

    /**
     * Returns the type lowercased, while the name key in m_7626_ uses the type exactly as given.
     */
    public String getType() {
        return type.toLowerCase();
    }

    @NotNull
    @Override
    public Component m_7626_(@NotNull ItemStack stack) {
        // The substance name goes in without lowercasing, so a constant FOO looks up
        // substance.FOO.name.
        return Component.m_237110_("supertech.itemtype." + type, Component.m_237115_("substance." + substance.name() + ".name"));
    }

    @Override
    public Substance getSubstance() {
        return this.substance;
    }
}
