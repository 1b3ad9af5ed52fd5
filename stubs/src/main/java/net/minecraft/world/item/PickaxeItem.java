// Stand-in for Minecraft's net.minecraft.world.item.PickaxeItem, written from this mod's calls; not the real class.
package net.minecraft.world.item;

/** A pickaxe of a tool material (attack numbers are not used by the stand-in). */
public class PickaxeItem extends TieredItem {
    public PickaxeItem(Tier tier, int attackDamage, float attackSpeed, Properties p) { super(tier, p); }
}
