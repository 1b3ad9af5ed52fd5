// Stand-in for Minecraft's net.minecraft.world.item.Tier, written from this mod's calls; not the real class.
package net.minecraft.world.item;

import net.minecraft.world.item.crafting.Ingredient;

/** A tool material: durability, speed, damage, mining level, enchantability, repair ingredient. */
public interface Tier {
    /** getUses */
    int m_6609_();
    /** getSpeed */
    float m_6624_();
    /** getAttackDamageBonus */
    float m_6631_();
    /** getLevel */
    int m_6604_();
    /** getEnchantmentValue */
    int m_6601_();
    /** getRepairIngredient */
    Ingredient m_6282_();
}
