/*
 * Item rail block whose state records, for each of the six directions, whether the neighbour there
 * can connect, plus a waterlogged flag. The state is computed from the world on placement and
 * recomputed on every neighbour update, and getShape turns the six flags into a union of a core
 * box and arm boxes that serves every shape query. Each block creates an ItemRailTE carrying its
 * substance, picks a client or server ticker by side, and drops the entity's carried stacks when
 * it is replaced by a different block.
 */
package us.bridanix.supertech.blocks.itemtransport;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.Containers;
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
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.items.CapabilityItemHandler;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.registries.ModBlockEntityTypes;
import us.bridanix.supertech.blocks.SubstanceBlock;
import us.bridanix.supertech.substance.Substance;

public class ItemRailBlock extends SubstanceBlock implements SimpleWaterloggedBlock, EntityBlock {
    /**
     * One flag per direction, true when canConnectTo accepts the neighbour on that side.
     */
    public static final BooleanProperty DOWN = BooleanProperty.m_61465_("down");
    public static final BooleanProperty UP = BooleanProperty.m_61465_("up");
    public static final BooleanProperty NORTH = BooleanProperty.m_61465_("north");
    public static final BooleanProperty SOUTH = BooleanProperty.m_61465_("south");
    public static final BooleanProperty WEST = BooleanProperty.m_61465_("west");
    public static final BooleanProperty EAST = BooleanProperty.m_61465_("east");
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.f_61362_;

    //// Shape Handling ////
    public static final VoxelShape SHAPE_NORTH = m_49796_(5.0D, 0.0D,  0.0D, 11.0D,  6.0D,  5.0D);
    /**
     * Boxes sit on a 0 to 16 grid; each horizontal arm runs from a face of the core to the block
     * edge at the core's 0 to 6 height, while SHAPE_UP rises from 6 to 16.
     */
    public static final VoxelShape SHAPE_SOUTH = m_49796_(5.0D, 0.0D, 11.0D, 11.0D,  6.0D, 16.0D);
    public static final VoxelShape SHAPE_EAST  = m_49796_(11.0D, 0.0D, 5.0D, 16.0D,  6.0D, 11.0D);
    public static final VoxelShape SHAPE_WEST  = m_49796_( 0.0D, 0.0D, 5.0D, 5.0D,  6.0D, 11.0D);
    public static final VoxelShape SHAPE_UP    = m_49796_( 5.0D, 6.0D, 5.0D, 11.0D, 16.0D, 11.0D);
    public static final VoxelShape SHAPE_DOWN  = m_49796_( 5.0D, 0.0D, 5.0D, 11.0D,  0.0D, 11.0D);
    /**
     * Covers 5 to 11 on X and Z and 0 to 6 on Y, and is always part of the shape.
     */
    public static final VoxelShape SHAPE_CORE  = m_49796_( 5.0D, 0.0D, 5.0D, 11.0D,  6.0D, 11.0D);

    public ItemRailBlock(Substance substance) {
        super(substance);
        // Default state has no connections and no water; the real values come from getState on
        // placement.
        m_49959_(f_49792_.m_61090_()
                .m_61124_(UP, false)
                .m_61124_(DOWN, false)
                .m_61124_(NORTH, false)
                .m_61124_(SOUTH, false)
                .m_61124_(EAST, false)
                .m_61124_(WEST, false)
                .m_61124_(WATERLOGGED, false));
    }

    @Override
    @SuppressWarnings("deprecation")
    public void m_6810_(BlockState state, @Nonnull Level world, @Nonnull BlockPos pos, BlockState newState, boolean isMoving) {
        // Runs only when newState belongs to a different block, so state changes of this same
        // block keep the entity and its stacks.
        if (!state.m_60713_(newState.m_60734_())) {
            BlockEntity blockEntity = world.m_7702_(pos);
            if (blockEntity instanceof ItemRailTE tile) {
                // Each entry's left element is its ItemStack, dropped at the block's integer
                // coordinates.
                tile.stacks.forEach(t -> Containers.m_18992_(world, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), t.left));
                world.m_46717_(pos, this);
            }
            super.m_6810_(state, world, pos, newState, isMoving);
        }
    }


    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Placement builds the state from the neighbours already present in the world.
        return getState(context.m_43725_(), context.m_8083_(), null);
    }

    private BlockState getState(Level world, BlockPos pos, @Nullable BlockState oldState) {
        // WATERLOGGED is true only when the fluid at pos is in the f_13131_ tag and m_76186_
        // returns 8, so any other level gives false.
        FluidState fluidState = world.m_6425_(pos);
        return m_49966_()
                .m_61124_(UP, isConnected(world, pos, Direction.UP))
                .m_61124_(DOWN, isConnected(world, pos, Direction.DOWN))
                .m_61124_(NORTH, isConnected(world, pos, Direction.NORTH))
                .m_61124_(SOUTH, isConnected(world, pos, Direction.SOUTH))
                .m_61124_(EAST, isConnected(world, pos, Direction.EAST))
                .m_61124_(WEST, isConnected(world, pos, Direction.WEST))
                .m_61124_(WATERLOGGED, fluidState.m_76153_(FluidTags.f_13131_) && fluidState.m_76186_() == 8);
    }

    /**
     * Delegates to isAbleToConnect, which delegates to canConnectTo, so overriding any link in the
     * chain changes every connection check.
     */
    public boolean isConnected(Level world, BlockPos pos, Direction facing) {
        return isAbleToConnect(world, pos, facing);
    }

    public boolean isAbleToConnect(Level world, BlockPos pos, Direction facing) {
        return canConnectTo(world, pos, facing);
    }

    public boolean canConnectTo(Level world, BlockPos pos, Direction facing) {
        // A rail neighbour connects only if its substance is the same object as this block's, so
        // rails of different substances stay apart.
        BlockEntity te = world.m_7702_(pos.m_142300_(facing));
        if (te instanceof ItemRailTE) {
            return ((ItemRailTE) te).getSubstance() == this.getSubstance();
        }
        // Any other block entity connects when it offers the item handler capability on
        // facing.m_122424_(); a position with no block entity never connects.
        return te != null && te.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, facing.m_122424_()).isPresent();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void m_6861_(@NotNull BlockState state, @NotNull Level world, @NotNull BlockPos pos, @NotNull Block block, @NotNull BlockPos fromPos, boolean isMoving) {
        // The SubstanceBlock handling runs before the connection flags are recomputed.
        super.m_6861_(state, world, pos, block, fromPos, isMoving); // Call to SubstanceBlock

        BlockState newState = getState(world, pos, state);
        // The state is written only when at least one property differs from the recomputed state,
        // so a neighbour update that changes nothing triggers no block update of its own.
        if (!state.m_61147_().stream().allMatch(property -> state.m_61143_(property).equals(newState.m_61143_(property)))) {
            world.m_46597_(pos, newState);
        }

        ItemRailTE te = ((ItemRailTE) world.m_7702_(pos));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Every property set in the constructor and in getState must be registered here.
        builder.m_61104_(UP, DOWN, NORTH, SOUTH, EAST, WEST, WATERLOGGED);
    }

    @Nonnull
    @Override
    public VoxelShape m_5939_(@NotNull BlockState state, @NotNull BlockGetter reader, @NotNull BlockPos pos, @NotNull CollisionContext context) {
        // All six shape overrides return getShape, so every shape query gets the same union.
        return getShape(state);
    }

    @Nonnull
    @Override
    public VoxelShape m_6079_(@NotNull BlockState pState, @NotNull BlockGetter pLevel, @NotNull BlockPos pPos) {
        return getShape(pState);
    }

    @Nonnull
    @Override
    public VoxelShape m_5909_(@NotNull BlockState state, @NotNull BlockGetter reader, @NotNull BlockPos pos, @NotNull CollisionContext context) {
        return getShape(state);
    }

    @Nonnull
    @Override
    public VoxelShape m_5940_(@NotNull BlockState state, @NotNull BlockGetter worldIn, @NotNull BlockPos pos, @NotNull CollisionContext context) {
        return getShape(state);
    }

    @Nonnull
    @Override
    public VoxelShape m_7952_(@Nonnull BlockState state, @Nonnull BlockGetter worldIn, @Nonnull BlockPos pos) {
        return getShape(state);
    }

    @Nonnull
    @Override
    public VoxelShape m_7947_(@NotNull BlockState state, @NotNull BlockGetter reader, @NotNull BlockPos pos) {
        return getShape(state);
    }

    @Override
    @Nonnull
    public FluidState m_5888_(BlockState state) {
        // A waterlogged rail reports Fluids.f_76193_.m_76068_(false); otherwise the base class
        // decides.
        return state.m_61143_(WATERLOGGED) ? Fluids.f_76193_.m_76068_(false) : super.m_5888_(state);
    }

    @Override
    @Nonnull
    @SuppressWarnings("deprecation")
    public RenderShape m_7514_(@NotNull BlockState state) {
        return RenderShape.MODEL;
    }

    public VoxelShape getShape(BlockState state) {
        // Starts from the core and adds one arm per true flag; e.g. NORTH and EAST true give the
        // core plus boxes reaching z 0 and x 16, all at height 0 to 6.
        VoxelShape shape = SHAPE_CORE;
        if (state.m_61143_(UP)) {
            shape = Shapes.m_83110_(shape, SHAPE_UP);
        }
        if (state.m_61143_(DOWN)) {
            shape = Shapes.m_83110_(shape, SHAPE_DOWN);
        }
        if (state.m_61143_(SOUTH)) {
            shape = Shapes.m_83110_(shape, SHAPE_SOUTH);
        }
        if (state.m_61143_(NORTH)) {
            shape = Shapes.m_83110_(shape, SHAPE_NORTH);
        }
        if (state.m_61143_(EAST)) {
            shape = Shapes.m_83110_(shape, SHAPE_EAST);
        }
        if (state.m_61143_(WEST)) {
            shape = Shapes.m_83110_(shape, SHAPE_WEST);
        }
        return shape;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(@NotNull BlockPos pPos, @NotNull BlockState pState) {
        // The entity gets this block's substance, which canConnectTo later compares against
        // neighbouring rails.
        return new ItemRailTE(pPos, pState, getSubstance());
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, @NotNull BlockState state, @NotNull BlockEntityType<T> type) {
        // m_5776_ picks tickClient or tick, and m_152132_ yields a ticker only when type is the
        // item_rail type.
        return level.m_5776_() ?
                m_152132_(type, ModBlockEntityTypes.item_rail, ItemRailTE::tickClient) :
                m_152132_(type, ModBlockEntityTypes.item_rail, ItemRailTE::tick);
    }
}
