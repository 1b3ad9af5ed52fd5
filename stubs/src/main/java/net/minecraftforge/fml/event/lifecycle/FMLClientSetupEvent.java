// Stand-in for Forge's net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent, written from this mod's calls; not the real class.
package net.minecraftforge.fml.event.lifecycle;

/** Fired on each mod bus after common setup, on the client side only. */
public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
