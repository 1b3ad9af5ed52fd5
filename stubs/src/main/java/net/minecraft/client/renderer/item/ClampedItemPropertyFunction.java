// Stand-in for Minecraft's net.minecraft.client.renderer.item.ClampedItemPropertyFunction, written from this mod's calls; not the real class.
package net.minecraft.client.renderer.item;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** An item property whose value is clamped to 0..1. */
@FunctionalInterface
public interface ClampedItemPropertyFunction extends ItemPropertyFunction {
    @Override
    default float m_141951_(ItemStack stack, ClientLevel level, LivingEntity entity, int seed) {
        return Math.max(0.0F, Math.min(1.0F, m_142187_(stack, level, entity, seed)));
    }

    /** unclampedCall */
    float m_142187_(ItemStack stack, ClientLevel level, LivingEntity entity, int seed);
}
