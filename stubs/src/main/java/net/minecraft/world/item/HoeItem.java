// Stand-in for Minecraft's net.minecraft.world.item.HoeItem, written from this mod's calls; not the real class.
package net.minecraft.world.item;

/** A hoe of a tool material (attack numbers are not used by the stand-in). */
public class HoeItem extends TieredItem {
    public HoeItem(Tier tier, int attackDamage, float attackSpeed, Properties p) { super(tier, p); }
}
