// Stand-in for Minecraft's net.minecraft.sounds.SoundSource, written from this mod's calls; not the real class.
package net.minecraft.sounds;

/** The volume channel a sound plays on. */
public enum SoundSource { MASTER, MUSIC, RECORDS, WEATHER, BLOCKS, HOSTILE, NEUTRAL, PLAYERS, AMBIENT, VOICE }
