// Stand-in for Minecraft's net.minecraft.stats.Stats, written from this mod's calls; not the real class.
package net.minecraft.stats;

import net.minecraft.resources.ResourceLocation;

/** The vanilla statistics the mod awards, by id. */
public class Stats {
    /** OPEN_CHEST: a custom statistic, counted per player */
    public static final ResourceLocation f_12971_ = new ResourceLocation("open_chest");
}
