// Stand-in for Minecraft's net.minecraft.world.item.SwordItem, written from this mod's calls; not the real class.
package net.minecraft.world.item;

/** A sword of a tool material (attack numbers are not used by the stand-in). */
public class SwordItem extends TieredItem {
    public SwordItem(Tier tier, int attackDamage, float attackSpeed, Properties p) { super(tier, p); }
}
