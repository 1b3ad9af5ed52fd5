// Stand-in for Forge's net.minecraftforge.items.CapabilityItemHandler, written from this mod's calls; not the real class.
package net.minecraftforge.items;

import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;

/** The older holder of the item handler capability: the same object as ForgeCapabilities.ITEM_HANDLER. */
public class CapabilityItemHandler {
    public static final Capability<IItemHandler> ITEM_HANDLER_CAPABILITY = ForgeCapabilities.ITEM_HANDLER;
}
