/*
 * Defines a horizontally facing block that creates a FluidExtractorTE and ticks it only on the
 * server. Placement sets the facing opposite to the placer's horizontal direction, so the front
 * faces the player. A ticker is handed out only when the requested block entity type is the fluid
 * extractor type.
 */
package us.bridanix.supertech.blocks.fluidextractor;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.registries.ModBlockEntityTypes;

public class FluidExtractorBlock extends HorizontalDirectionalBlock implements EntityBlock
{
    public FluidExtractorBlock(BlockBehaviour.Properties properties)
    {
        super(properties);
    }

    @SuppressWarnings("unchecked")
    @Nullable
    protected static <E extends BlockEntity, A extends BlockEntity> BlockEntityTicker<A> createTickerHelper(
            BlockEntityType<A> givenType, BlockEntityType<E> expectedType, BlockEntityTicker<? super E> ticker)
    {
        // Returns the ticker only when both types are the same instance and null otherwise,
        // meaning no ticking; the unchecked cast holds because equal types make A and E the same
        // type.
        return (BlockEntityTicker<A>)(expectedType == givenType ? ticker : null);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder)
    {
        // Registers the facing property so block states can carry the value set at placement.
        builder.m_61104_(f_54117_);
    }

    @NotNull
    @Override
    public VoxelShape m_5909_(@NotNull BlockState state, @NotNull BlockGetter level, @NotNull BlockPos pos, @NotNull CollisionContext context)
    {
        // Gives the empty shape for this query whatever the state or position.
        return Shapes.m_83040_();
    }

    @Override
    public boolean m_7420_(@NotNull BlockState state, @NotNull BlockGetter level, @NotNull BlockPos pos)
    {
        return true;
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context)
    {
        // For example, a player looking north places the block facing south.
        return this.m_49966_().m_61124_(f_54117_, context.m_8125_().m_122424_());
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(@NotNull BlockPos pPos, @NotNull BlockState pState)
    {
        return new FluidExtractorTE(pPos, pState);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level pLevel, @NotNull BlockState pState, @NotNull BlockEntityType<T> pBlockEntityType)
    {
        // The client side gets no ticker, so FluidExtractorTE.tick runs only in the server level.
        return pLevel.m_5776_() ? null : createTickerHelper(pBlockEntityType, ModBlockEntityTypes.fluid_extractor, (FluidExtractorTE::tick));
    }
}
