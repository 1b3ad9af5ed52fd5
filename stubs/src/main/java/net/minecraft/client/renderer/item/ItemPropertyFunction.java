// Stand-in for Minecraft's net.minecraft.client.renderer.item.ItemPropertyFunction, written from this mod's calls; not the real class.
package net.minecraft.client.renderer.item;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** A value an item model can switch on, computed from the stack. */
@FunctionalInterface
public interface ItemPropertyFunction {
    /** call(stack, level, entity, seed) */
    float m_141951_(ItemStack stack, ClientLevel level, LivingEntity entity, int seed);
}
