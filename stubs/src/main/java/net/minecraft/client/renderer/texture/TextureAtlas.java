// Stand-in for Minecraft's net.minecraft.client.renderer.texture.TextureAtlas, written from this mod's calls; not the real class.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

/** A texture atlas; the stand-in stitches none. */
public class TextureAtlas {
    /** LOCATION_BLOCKS */
    public static final ResourceLocation f_118259_ = new ResourceLocation("textures/atlas/blocks.png");
}
