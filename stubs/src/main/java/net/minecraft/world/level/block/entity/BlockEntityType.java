// Stand-in for Minecraft's net.minecraft.world.level.block.entity.BlockEntityType, written from this mod's calls; not the real class.
package net.minecraft.world.level.block.entity;

import com.google.common.collect.ImmutableSet;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** A kind of block entity: how to make one, and the blocks that carry it. */
public class BlockEntityType<T extends BlockEntity> {
    private final BlockEntitySupplier<? extends T> factory;
    private final Set<Block> validBlocks;

    /**
     * The data-fixer type argument is ignored by this stub; the real constructor keeps it, so it
     * can be used when old saved data is fixed.
     */
    public BlockEntityType(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks, Object dataType) {
        this.factory = factory;
        this.validBlocks = validBlocks;
    }

    /** create */
    public T m_155264_(BlockPos pos, BlockState state) { return factory.m_155267_(pos, state); }

    /** isValid(state) */
    public boolean m_155262_(BlockState state) { return validBlocks.contains(state.m_60734_()); }

    public Set<Block> validBlocks() { return validBlocks; }

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        T m_155267_(BlockPos pos, BlockState state);
    }

    public static final class Builder<T extends BlockEntity> {
        private final BlockEntitySupplier<? extends T> factory;
        private final Set<Block> validBlocks;

        private Builder(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) {
            this.factory = factory;
            this.validBlocks = validBlocks;
        }

        /** Builder.of(factory, blocks...) */
        public static <T extends BlockEntity> Builder<T> m_155273_(BlockEntitySupplier<? extends T> factory, Block... blocks) {
            return new Builder<>(factory, ImmutableSet.copyOf(blocks));
        }

        /** build(dataFixerType) */
        public BlockEntityType<T> m_58966_(Object type) { return new BlockEntityType<>(factory, validBlocks, type); }
    }
}
