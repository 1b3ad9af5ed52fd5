/*
 * Defines a waterloggable axle block of a given substance. Its block state records, for each face,
 * whether it links to a neighbour, and whether it rests on the block below. Placement and every
 * neighbour change rebuild that state through getState, which asks canConnectTo about all six
 * directions. getShape then joins a central cube with one arm per linked face. Each block carries
 * an AxleEntity that holds the power figures; a neighbour change also tells that entity to reset
 * its connected network.
 */
package us.bridanix.supertech.blocks.axle;

import java.util.ArrayList;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.Registration;
import us.bridanix.supertech.api.registries.ModCapabilities;
import us.bridanix.supertech.blocks.SubstanceBlock;
import us.bridanix.supertech.substance.Substance;

public class AxleBlock extends SubstanceBlock implements SimpleWaterloggedBlock, EntityBlock
{

	/**
	 * One flag per face, true when canConnectTo accepted the neighbour on that side at the last
	 * rebuild; they pick which arm boxes getShape adds.
	 */
	public static final BooleanProperty DOWN = BooleanProperty.m_61465_("down");
	public static final BooleanProperty UP = BooleanProperty.m_61465_("up");
	public static final BooleanProperty NORTH = BooleanProperty.m_61465_("north");
	public static final BooleanProperty SOUTH = BooleanProperty.m_61465_("south");
	public static final BooleanProperty WEST = BooleanProperty.m_61465_("west");
	public static final BooleanProperty EAST = BooleanProperty.m_61465_("east");
	/**
	 * Holds the result of isSupported at the last rebuild; it is stored in the state but does not
	 * change the shape.
	 */
	public static final BooleanProperty SUPPORTED = BooleanProperty.m_61465_("supported");
	public static final BooleanProperty WATERLOGGED = BlockStateProperties.f_61362_;

	/**
	 * Arm boxes in pixel units, 0 to 16 across a block, each reaching from the core to one face;
	 * the north arm, for example, spans z 0 to 5 and meets the core at z 5.
	 */
	public static final VoxelShape SHAPE_NORTH = Block.m_49796_(5, 5, 0, 11, 11, 5);
	public static final VoxelShape SHAPE_SOUTH = Block.m_49796_(5, 5, 11, 11, 11, 16);
	public static final VoxelShape SHAPE_EAST = Block.m_49796_(11, 5, 5, 16, 11, 11);
	public static final VoxelShape SHAPE_WEST = Block.m_49796_(0, 5, 5, 5, 11, 11);
	public static final VoxelShape SHAPE_UP = Block.m_49796_(5, 11, 5, 11, 16, 11);
	public static final VoxelShape SHAPE_DOWN = Block.m_49796_(5, 0, 5, 11, 5, 11);
	/**
	 * The 6-pixel core from 5 to 11 on every axis, present even when nothing is linked.
	 */
	public static final VoxelShape SHAPE_CORE = Block.m_49796_(5, 5, 5, 11, 11, 11);

	public AxleBlock(Substance substance)
	{
		super(substance);
		this.m_49959_(this.f_49792_.m_61090_()
				.m_61124_(UP, false)
				.m_61124_(DOWN, false)
				.m_61124_(NORTH, false)
				.m_61124_(SOUTH, false)
				.m_61124_(EAST, false)
				.m_61124_(WEST, false)
				.m_61124_(SUPPORTED, false)
				.m_61124_(WATERLOGGED, false));
	}

	/**
	 * Holds only when the block below passes its state check and there is no downward link, so an
	 * axle resting on a linked block counts as unsupported.
	 */
	public boolean isSupported(Level world, BlockPos pos)
	{
		return world.m_8055_(pos.m_7495_())
				.m_60838_(world, pos.m_7495_()) && !isConnected(world, pos, Direction.DOWN);
	}

	@Nonnull
	@Override
	public InteractionResult m_6227_(@NotNull BlockState state, Level world, @NotNull BlockPos pos, @NotNull Player player, @NotNull InteractionHand handIn, @NotNull BlockHitResult hit)
	{
		// Runs on the server and for the main hand only, so one click sends one message;
		// requireNonNull throws if the block entity is absent.
		if (!world.f_46443_ && handIn == InteractionHand.MAIN_HAND)
		{
			AxleEntity te = (AxleEntity) world.m_7702_(pos);
			// Shows available minus used; for example, 0 available and 0.3 used reads "-0.3
			// excess".
			player.m_5661_(Component.m_237113_(Objects.requireNonNull(te).getAvailable() - te.getUsed() + " excess"), false);
		}
		return InteractionResult.PASS;
	}

	public BlockState m_5573_(BlockPlaceContext context)
	{
		return this.getState(context.m_43725_(), context.m_8083_(), null);
	}

	/**
	 * Builds every property afresh from the world around pos instead of editing an existing state,
	 * so the result depends only on the neighbours.
	 */
	private BlockState getState(Level world, BlockPos pos, @Nullable BlockState oldState)
	{
		// Waterlogged only for a full water source, meaning water-tagged fluid with amount 8;
		// flowing water with a lower amount leaves it dry.
		FluidState fluidState = world.m_6425_(pos);
		return this.m_49966_()
				.m_61124_(UP, isConnected(world, pos, Direction.UP))
				.m_61124_(DOWN, isConnected(world, pos, Direction.DOWN))
				.m_61124_(NORTH, isConnected(world, pos, Direction.NORTH))
				.m_61124_(SOUTH, isConnected(world, pos, Direction.SOUTH))
				.m_61124_(EAST, isConnected(world, pos, Direction.EAST))
				.m_61124_(WEST, isConnected(world, pos, Direction.WEST))
				.m_61124_(SUPPORTED, isSupported(world, pos))
				.m_61124_(WATERLOGGED, fluidState.m_205070_(FluidTags.f_13131_) && fluidState.m_76186_() == 8);
	}

	/**
	 * isConnected and isAbleToConnect each defer down the chain, so all three give the same
	 * answer.
	 */
	public boolean isConnected(Level world, BlockPos pos, Direction facing)
	{
		return isAbleToConnect(world, pos, facing);
	}

	public boolean isAbleToConnect(Level world, BlockPos pos, Direction facing)
	{
		return canConnectTo(world, pos, facing);
	}

	/**
	 * Three cases. An adjacent axle links only if its substance is the very same object. A
	 * position with no block entity never links. Any other block entity links if it offers the
	 * mechanical power capability.
	 */
	public boolean canConnectTo(Level world, BlockPos pos, Direction facing)
	{
		BlockEntity te = world.m_7702_(pos.m_121945_(facing)); // Grab potential adjacent TE
		if (te instanceof AxleEntity) // If adjacent axle, compare substances
			return ((AxleEntity) te).getSubstance() == getSubstance();
		if (te == null)
			return false;
		// Asks from the opposite face: the neighbour north of this axle is queried on its south
		// side.
		return te.getCapability(ModCapabilities.ENTITY_MECHANICAL_POWER_CAPABILITY, facing.m_122424_())
				.resolve()
				.isPresent();
	}

	// Called when neighbor block is updated
	@Override
	public void m_6861_(@NotNull BlockState state, @NotNull Level world, @NotNull BlockPos pos, @NotNull Block block, @NotNull BlockPos fromPos, boolean isMoving)
	{
		super.m_6861_(state, world, pos, block, fromPos, isMoving);
		// Writes the new state only when some property differs, so no block update is made when
		// nothing changed.
		BlockState newState = this.getState(world, pos, state);
		if (!state.m_61147_()
				.stream()
				.allMatch(property -> state.m_61143_(property)
						.equals(newState.m_61143_(property))))
			world.m_46597_(pos, newState);
		// Every neighbour change, even one that leaves the state alone, resets the whole connected
		// network, so its axles recalculate on their next ticks.
		AxleEntity te = (AxleEntity) world.m_7702_(pos);
		Objects.requireNonNull(te)
				.receiveReset(new ArrayList<>());
	}

	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder)
	{
		// The constructor and getState set all eight of these properties, so this set must stay in
		// step with them.
		builder.m_61104_(UP, DOWN, NORTH, SOUTH, EAST, WEST, SUPPORTED, WATERLOGGED);
	}

	@Nonnull
	@Override
	public VoxelShape m_5940_(@NotNull BlockState state, @NotNull BlockGetter reader, @NotNull BlockPos pos, @NotNull CollisionContext context)
	{
		// All six shape overrides return getShape, so the outline, collision and other shape
		// queries all match the linked arms.
		return getShape(state);
	}

	@Override
	@Nonnull
	public VoxelShape m_7952_(@NotNull BlockState state, @NotNull BlockGetter reader, @NotNull BlockPos pos)
	{
		return getShape(state);
	}

	@Nonnull
	@Override
	public VoxelShape m_5909_(@NotNull BlockState state, @NotNull BlockGetter reader, @NotNull BlockPos pos, @NotNull CollisionContext context)
	{
		return getShape(state);
	}

	@Nonnull
	@Override
	public VoxelShape m_5939_(@NotNull BlockState state, @NotNull BlockGetter reader, @NotNull BlockPos pos, @NotNull CollisionContext context)
	{
		return getShape(state);
	}

	@Nonnull
	@Override
	public VoxelShape m_7947_(@Nonnull BlockState state, @Nonnull BlockGetter reader, @Nonnull BlockPos pos)
	{
		return getShape(state);
	}

	@Override
	@Nonnull
	public VoxelShape m_6079_(@NotNull BlockState state, @NotNull BlockGetter worldIn, @NotNull BlockPos pos)
	{
		return getShape(state);
	}

	@Override
	@Nonnull
	public FluidState m_5888_(BlockState state)
	{
		// A waterlogged axle reports a still water source, which matches the full-source rule in
		// getState.
		return state.m_61143_(WATERLOGGED) ?
				Fluids.f_76193_.m_76068_(false) :
				super.m_5888_(state);
	}

	@Override
	@Nonnull
	public RenderShape m_7514_(@NotNull BlockState state)
	{
		return RenderShape.MODEL;
	}

	/**
	 * Starts from the core and adds one arm for each true face flag; an axle linked north and
	 * south, for example, becomes a bar running from z 0 to 16.
	 */
	public VoxelShape getShape(BlockState state)
	{
		VoxelShape shape = SHAPE_CORE;

		if (state.m_61143_(UP))
			shape = Shapes.m_83110_(shape, SHAPE_UP);
		if (state.m_61143_(DOWN))
			shape = Shapes.m_83110_(shape, SHAPE_DOWN);
		if (state.m_61143_(SOUTH))
			shape = Shapes.m_83110_(shape, SHAPE_SOUTH);
		if (state.m_61143_(NORTH))
			shape = Shapes.m_83110_(shape, SHAPE_NORTH);
		if (state.m_61143_(EAST))
			shape = Shapes.m_83110_(shape, SHAPE_EAST);
		if (state.m_61143_(WEST))
			shape = Shapes.m_83110_(shape, SHAPE_WEST);

		return shape;
	}

	@Nullable
	@Override
	public BlockEntity m_142194_(@NotNull BlockPos pos, @NotNull BlockState state)
	{
		return new AxleEntity(pos, state, getSubstance());
	}

	@Nullable
	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(@NotNull Level level, @NotNull BlockState state, @NotNull BlockEntityType<T> type)
	{
		// Gives no ticker on the client; on the server it ticks only when the requested type is
		// the mechanical_pipe type that AxleEntity is built with.
		return level.m_5776_() ? null : m_152132_(type, Registration.BlockEntityTypes.mechanical_pipe.get(), AxleEntity::tick);
	}
}
