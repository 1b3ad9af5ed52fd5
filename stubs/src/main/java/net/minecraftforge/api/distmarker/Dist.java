// Stand-in for Forge's net.minecraftforge.api.distmarker.Dist, written from this mod's calls; not the real class.
package net.minecraftforge.api.distmarker;

/** The physical side a program runs as. */
public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
