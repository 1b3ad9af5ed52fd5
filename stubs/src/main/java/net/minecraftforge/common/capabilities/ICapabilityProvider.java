// Stand-in for Forge's net.minecraftforge.common.capabilities.ICapabilityProvider, written from this mod's calls; not the real class.
package net.minecraftforge.common.capabilities;

import net.minecraft.core.Direction;
import net.minecraftforge.common.util.LazyOptional;

/** Something that may offer capabilities per side. */
public interface ICapabilityProvider {
    <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side);

    default <T> LazyOptional<T> getCapability(Capability<T> cap) { return getCapability(cap, null); }
}
