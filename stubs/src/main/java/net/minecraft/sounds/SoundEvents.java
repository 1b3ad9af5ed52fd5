// Stand-in for Minecraft's net.minecraft.sounds.SoundEvents, written from this mod's calls; not the real class.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** The vanilla sounds the mod plays. */
public class SoundEvents {
    /** the furnace's fire crackle */
    public static final SoundEvent f_11907_ = new SoundEvent(new ResourceLocation("block.furnace.fire_crackle"));
}
