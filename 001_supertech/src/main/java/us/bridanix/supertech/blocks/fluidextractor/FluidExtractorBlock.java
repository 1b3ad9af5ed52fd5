/*
 * Defines the fluid extractor block, a horizontally facing block. Its f_54117_ value is stored in
 * the state and set on placement from context.m_8125_().m_122424_(). Its entity is a
 * FluidExtractorEntity, ticked only when level.m_5776_() is false. m_5909_ returns
 * Shapes.m_83040_() for every state, and m_7420_ returns true for every state.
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

import us.bridanix.supertech.api.Registration;

public class FluidExtractorBlock extends HorizontalDirectionalBlock implements EntityBlock
{
	public FluidExtractorBlock(BlockBehaviour.Properties properties){
		super(properties);
	}

	@Nullable
	protected static <E extends BlockEntity, A extends BlockEntity> BlockEntityTicker<A> createTickerHelper(BlockEntityType<A> type, BlockEntityType<E> expectedType, BlockEntityTicker<? super E> ticker) {
		return expectedType == type ? (BlockEntityTicker<A>)ticker : null;
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder){
		// FluidExtractorEntity reads this f_54117_ property to pick the block it drains and the
		// one neighbour it exchanges power with, so the state must carry it.
		builder.m_61104_(f_54117_);
	}

	@NotNull
	@Override
	public VoxelShape m_5909_(@NotNull BlockState state, @NotNull BlockGetter getter, @NotNull BlockPos pos, @NotNull CollisionContext context){
		return Shapes.m_83040_();
	}

	@Override
	public boolean m_7420_(@NotNull BlockState state, @NotNull BlockGetter level, @NotNull BlockPos pos){
		return true;
	}

	public BlockState m_5573_(BlockPlaceContext context){
		// Stores context.m_8125_().m_122424_() as the facing. The entity later drains from the
		// position in direction m_122424_() of this stored value.
		return this.m_49966_().m_61124_(f_54117_, context.m_8125_().m_122424_());
	}

	@Nullable
	@Override
	public BlockEntity m_142194_(@NotNull BlockPos pos, @NotNull BlockState state){
		return new FluidExtractorEntity(pos, state);
	}

	@Nullable
	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, @NotNull BlockState state,
            @NotNull BlockEntityType<T> type){
		// Compares the registered fluid_extractor type with type, so only that entity type
		// receives FluidExtractorEntity.tick.
		return (level.m_5776_()) ? null :
				createTickerHelper(type,
						(BlockEntityType<? extends FluidExtractorEntity>)
								Registration.BlockEntityTypes.fluid_extractor.get(),
						(level1, blockPos, blockState, blockEntity) ->
								FluidExtractorEntity.tick(level1, blockPos, blockState, blockEntity)
				);
	}
}
