// Stand-in for Minecraft's net.minecraft.tags.FluidTags, written from this mod's calls; not the real class.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;

public class FluidTags {
    /** WATER */
    public static final TagKey<Fluid> f_13131_ = create(new ResourceLocation("water"));
    /** LAVA */
    public static final TagKey<Fluid> f_13132_ = create(new ResourceLocation("lava"));

    public static TagKey<Fluid> create(ResourceLocation name) { return TagKey.m_203882_(Registry.f_122899_, name); }
}
