// Stand-in for Forge's net.minecraftforge.fluids.capability.IFluidHandlerItem, written from this mod's calls; not the real class.
package net.minecraftforge.fluids.capability;

import net.minecraft.world.item.ItemStack;

/** A fluid handler for an item, whose filling or draining may change the item itself. */
public interface IFluidHandlerItem extends IFluidHandler {
    /** the item as it is now (e.g. an empty bucket after draining a full one) */
    ItemStack getContainer();
}
