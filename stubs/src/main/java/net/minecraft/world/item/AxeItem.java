// Stand-in for Minecraft's net.minecraft.world.item.AxeItem, written from this mod's calls; not the real class.
package net.minecraft.world.item;

/** An axe of a tool material (attack numbers are not used by the stand-in). */
public class AxeItem extends TieredItem {
    public AxeItem(Tier tier, float attackDamage, float attackSpeed, Properties p) { super(tier, p); }
}
