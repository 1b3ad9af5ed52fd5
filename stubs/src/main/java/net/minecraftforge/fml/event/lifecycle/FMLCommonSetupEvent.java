// Stand-in for Forge's net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent, written from this mod's calls; not the real class.
package net.minecraftforge.fml.event.lifecycle;

/** Fired on each mod bus after registration, for setup shared by both sides. */
public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}
