// Stand-in for Minecraft's net.minecraft.client.renderer.texture.TextureAtlasSprite, written from this mod's calls; not the real class.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

/**
 * One texture in an atlas: texture coordinates 0..16 map into the sprite's part [u0,u1]x[v0,v1]
 * of the atlas.
 */
public class TextureAtlasSprite {
    private final ResourceLocation atlas;
    private final ResourceLocation name;
    private final float u0, u1, v0, v1;

    public TextureAtlasSprite(ResourceLocation atlas, ResourceLocation name, float u0, float u1, float v0, float v1) {
        this.atlas = atlas;
        this.name = name;
        this.u0 = u0;
        this.u1 = u1;
        this.v0 = v0;
        this.v1 = v1;
    }

    /** getU(0..16) */
    public float m_118367_(double u) { return u0 + (u1 - u0) * (float) u / 16.0F; }
    /** getV(0..16) */
    public float m_118393_(double v) { return v0 + (v1 - v0) * (float) v / 16.0F; }

    @Override public String toString() { return "TextureAtlasSprite[" + name + " in " + atlas + "]"; }
}
