// Stand-in for Minecraft's net.minecraft.world.level.BlockAndTintGetter, written from this mod's calls; not the real class.
package net.minecraft.world.level;

/** Read access to blocks, as block colour handlers get it. */
public interface BlockAndTintGetter extends BlockGetter {
}
