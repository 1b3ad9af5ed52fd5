// Stand-in for Minecraft's net.minecraft.client.renderer.texture.OverlayTexture, written from this mod's calls; not the real class.
package net.minecraft.client.renderer.texture;

/** The hurt/flash overlay; packed as u | v << 16. */
public class OverlayTexture {
    /** NO_OVERLAY: pack(0, 10) */
    public static final int f_118083_ = 10 << 16;
}
