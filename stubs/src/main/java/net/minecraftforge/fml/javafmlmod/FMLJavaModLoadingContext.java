// Stand-in for Forge's net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext, written from this mod's calls; not the real class.
package net.minecraftforge.fml.javafmlmod;

import java.util.Objects;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * The loading context of one mod: its id and its own event bus. The loader makes one per mod with
 * {@link #create} and makes it current with {@link #set} while it constructs the mod and fires the
 * mod-bus events.
 */
public class FMLJavaModLoadingContext {
    private static FMLJavaModLoadingContext current;

    private final String modId;
    private final IEventBus modEventBus;

    private FMLJavaModLoadingContext(String modId, IEventBus modEventBus) {
        this.modId = modId;
        this.modEventBus = modEventBus;
    }

    /** a new context for a mod, with a fresh mod bus */
    public static FMLJavaModLoadingContext create(String modId) { return new FMLJavaModLoadingContext(modId, new EventBus()); }

    /** makes a context current (null clears it) */
    public static void set(FMLJavaModLoadingContext context) { current = context; }

    /** the current context; fails outside mod loading */
    public static FMLJavaModLoadingContext get() {
        return Objects.requireNonNull(current, "No mod is being loaded: no FMLJavaModLoadingContext is current");
    }

    public String getModId() { return modId; }

    public IEventBus getModEventBus() { return modEventBus; }
}
