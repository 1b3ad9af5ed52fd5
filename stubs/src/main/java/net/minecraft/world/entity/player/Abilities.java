// Stand-in for Minecraft's net.minecraft.world.entity.player.Abilities, written from this mod's calls; not the real class.
package net.minecraft.world.entity.player;

/** What a player may do. */
public class Abilities {
    /** instabuild: creative mode, blocks are not used up */
    public boolean f_35937_;
}
