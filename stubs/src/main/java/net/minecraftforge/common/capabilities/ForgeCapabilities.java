// Stand-in for Forge's net.minecraftforge.common.capabilities.ForgeCapabilities, written from this mod's calls; not the real class.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;
import net.minecraftforge.items.IItemHandler;

/** Forge's own capabilities, registered by Forge itself. */
public class ForgeCapabilities {
    public static final Capability<IItemHandler> ITEM_HANDLER = CapabilityManager.get(new CapabilityToken<IItemHandler>() {});
    public static final Capability<IFluidHandler> FLUID_HANDLER = CapabilityManager.get(new CapabilityToken<IFluidHandler>() {});
    public static final Capability<IFluidHandlerItem> FLUID_HANDLER_ITEM = CapabilityManager.get(new CapabilityToken<IFluidHandlerItem>() {});
    public static final Capability<IEnergyStorage> ENERGY = CapabilityManager.get(new CapabilityToken<IEnergyStorage>() {});

    static {
        // These four capabilities are marked registered as soon as this class loads; Forge
        // registers its own capabilities during mod loading instead.
        CapabilityManager.register(IItemHandler.class);
        CapabilityManager.register(IFluidHandler.class);
        CapabilityManager.register(IFluidHandlerItem.class);
        CapabilityManager.register(IEnergyStorage.class);
    }
}
