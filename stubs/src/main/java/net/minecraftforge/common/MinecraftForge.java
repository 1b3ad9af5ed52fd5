// Stand-in for Forge's net.minecraftforge.common.MinecraftForge, written from this mod's calls; not the real class.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

/** Holds the game-wide (FORGE) event bus. */
public class MinecraftForge {
    public static final IEventBus EVENT_BUS = new EventBus();
}
