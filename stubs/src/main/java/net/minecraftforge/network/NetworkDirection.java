// Stand-in for Forge's net.minecraftforge.network.NetworkDirection, written from this mod's calls; not the real class.
package net.minecraftforge.network;

/** Which way a play-phase message travels. */
public enum NetworkDirection {
    PLAY_TO_SERVER,
    PLAY_TO_CLIENT
}
