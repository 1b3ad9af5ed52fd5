// Stand-in for Forge's net.minecraftforge.common.capabilities.CapabilityProvider, written from this mod's calls; not the real class.
package net.minecraftforge.common.capabilities;

import net.minecraft.core.Direction;
import net.minecraftforge.common.util.LazyOptional;

/** Base of capability holders: offers nothing by default. */
public abstract class CapabilityProvider<B> implements ICapabilityProvider {
    private boolean valid = true;

    @Override public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) { return LazyOptional.empty(); }

    public void invalidateCaps() { valid = false; }
    public void reviveCaps() { valid = true; }
    protected boolean areCapsCompatible(CapabilityProvider<B> other) { return true; }
}
