// Stand-in for Minecraft's net.minecraft.world.level.block.SimpleWaterloggedBlock, written from this mod's calls; not the real class.
package net.minecraft.world.level.block;

/** A block that can hold water in its space; the block keeps the WATERLOGGED property itself. */
public interface SimpleWaterloggedBlock {
}
