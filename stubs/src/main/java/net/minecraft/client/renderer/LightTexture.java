// Stand-in for Minecraft's net.minecraft.client.renderer.LightTexture, written from this mod's calls; not the real class.
package net.minecraft.client.renderer;

/**
 * Packed light: the block light level (0-15) times 16 in the low 16 bits, the sky light level
 * times 16 in the high 16 bits.
 */
public class LightTexture {
    /** FULL_BRIGHT: block and sky light 15 */
    public static final int f_173040_ = 15728880;

    /** pack(blockLight, skyLight) */
    public static int m_109885_(int blockLight, int skyLight) { return blockLight << 4 | skyLight << 20; }

    /** block(packed) */
    public static int m_109883_(int packed) { return (packed & 0xFFFF) >> 4; }

    /** sky(packed) */
    public static int m_109894_(int packed) { return packed >> 20 & 0xFFFF; }
}
