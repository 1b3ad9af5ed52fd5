// Stand-in for Minecraft's net.minecraft.world.level.LevelReader, written from this mod's calls; not the real class.
package net.minecraft.world.level;

/** Read access to a level. */
public interface LevelReader extends BlockAndTintGetter {
    /** isClientSide */
    boolean m_5776_();
    /** getMinBuildHeight */
    default int m_141937_() { return -64; }
    /** getMaxBuildHeight */
    default int m_151558_() { return 320; }
}
