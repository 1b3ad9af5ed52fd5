// Stand-in for Minecraft's net.minecraft.world.level.BlockGetter, written from this mod's calls; not the real class.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

/** Read access to blocks. */
public interface BlockGetter {
    /** getBlockEntity */
    BlockEntity m_7702_(BlockPos pos);
    /** getBlockState */
    BlockState m_8055_(BlockPos pos);
    /** getFluidState */
    default FluidState m_6425_(BlockPos pos) { return m_8055_(pos).m_60819_(); }
}
