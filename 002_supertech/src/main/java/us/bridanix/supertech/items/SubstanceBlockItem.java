/*
 * Block item tied to one Substance, which it passes to NamedBlockItem as the keys
 * "supertech.itemtype.<suffix>" and "substance.<name() lowercased>"; for suffix "ore" and name
 * "Tin" these are "supertech.itemtype.ore" and "substance.tin".
 */
package us.bridanix.supertech.items;

import net.minecraft.world.level.block.Block;

import us.bridanix.supertech.substance.ISubstanceMass;
import us.bridanix.supertech.substance.Substance;

public class SubstanceBlockItem extends NamedBlockItem implements ISubstanceMass {

    private final Substance sub;

    @Override
    public Substance getSubstance() {
        return sub;
    }

    public SubstanceBlockItem(Block block, Properties properties, String suffix, Substance sub) {
        super(block, properties, "supertech.itemtype." + suffix, "substance."+sub.name().toLowerCase());
        this.sub = sub;
    }
}
