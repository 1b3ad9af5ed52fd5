// Stand-in for Forge's net.minecraftforge.event.TickEvent, written from this mod's calls; not the real class.
package net.minecraftforge.event;

import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

/** Fired on the Forge bus at the start and end of each tick. */
public abstract class TickEvent extends Event {
    public enum Phase { START, END }

    public final Phase phase;

    protected TickEvent(Phase phase) { this.phase = phase; }

    /** a level's tick, posted by the level's owner before (START) and after (END) it ticks */
    public static class LevelTickEvent extends TickEvent {
        public final Level level;

        public LevelTickEvent(Phase phase, Level level) {
            super(phase);
            this.level = level;
        }
    }
}
