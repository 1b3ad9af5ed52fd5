// Stand-in for Minecraft's net.minecraft.world.item.TieredItem, written from this mod's calls; not the real class.
package net.minecraft.world.item;

/** An item made of a tool material; its durability is the material's. */
public class TieredItem extends Item {
    private final Tier tier;

    public TieredItem(Tier tier, Properties p) {
        super(p.m_41499_(tier.m_6609_()));
        this.tier = tier;
    }

    /** getTier */
    public Tier m_43314_() { return tier; }
}
