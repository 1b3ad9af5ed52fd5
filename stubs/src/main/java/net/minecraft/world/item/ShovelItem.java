// Stand-in for Minecraft's net.minecraft.world.item.ShovelItem, written from this mod's calls; not the real class.
package net.minecraft.world.item;

/** A shovel of a tool material (attack numbers are not used by the stand-in). */
public class ShovelItem extends TieredItem {
    public ShovelItem(Tier tier, float attackDamage, float attackSpeed, Properties p) { super(tier, p); }
}
