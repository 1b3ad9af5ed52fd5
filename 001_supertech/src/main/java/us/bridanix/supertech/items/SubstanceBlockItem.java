/*
 * Named block item bound to a Substance: its name key is supertech.itemtype.<suffix>, its argument
 * is the translation of substance.<lowercase name>.name, and getSubstance returns the stored
 * substance.
 */
package us.bridanix.supertech.items;

import net.minecraft.world.level.block.Block;

import us.bridanix.supertech.substance.ISubstanceMass;
import us.bridanix.supertech.substance.Substance;

public class SubstanceBlockItem extends NamedBlockItem implements ISubstanceMass {
    private final Substance sub;

    public SubstanceBlockItem(Block block, Properties properties, String suffix, Substance sub) {
        super(block, properties, "supertech.itemtype." + suffix, "substance." + sub.name().toLowerCase());
        this.sub = sub;
    }

    @Override
    public Substance getSubstance() {
        return sub;
    }
}
