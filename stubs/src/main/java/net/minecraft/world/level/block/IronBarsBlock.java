// Stand-in for Minecraft's net.minecraft.world.level.block.IronBarsBlock, written from this mod's calls; not the real class.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Bars or a pane: a thin post that joins each horizontal neighbour that is bars too or a full solid
 * block; it may hold water.
 */
public class IronBarsBlock extends Block implements SimpleWaterloggedBlock {
    /** a connection on each horizontal side, and water held */
    public static final BooleanProperty NORTH = BooleanProperty.m_61465_("north");
    public static final BooleanProperty EAST = BooleanProperty.m_61465_("east");
    public static final BooleanProperty SOUTH = BooleanProperty.m_61465_("south");
    public static final BooleanProperty WEST = BooleanProperty.m_61465_("west");
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.f_61362_;

    private static final VoxelShape POST = Block.m_49796_(7, 0, 7, 9, 16, 9);

    public IronBarsBlock(BlockBehaviour.Properties p) {
        super(p);
        m_49959_(f_49792_.m_61090_().m_61124_(NORTH, false).m_61124_(EAST, false)
                .m_61124_(SOUTH, false).m_61124_(WEST, false).m_61124_(WATERLOGGED, false));
    }

    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(NORTH, EAST, WEST, SOUTH, WATERLOGGED);
    }

    private static BooleanProperty side(Direction d) {
        return switch (d) {
            case NORTH -> NORTH;
            case EAST -> EAST;
            case SOUTH -> SOUTH;
            case WEST -> WEST;
            default -> null;
        };
    }

    /** bars join bars and full solid blocks */
    public final boolean attachsTo(BlockState state, boolean sturdy) {
        // Unlike vanilla, where bars also join walls and skip a sturdy neighbour only when it is
        // on the exception list (leaves, shulker boxes and the like), this stub joins only other
        // bars or any neighbour the caller calls sturdy.
        return state.m_60734_() instanceof IronBarsBlock || sturdy;
    }

    private boolean joins(BlockGetter level, BlockPos pos) {
        BlockState s = level.m_8055_(pos);
        return attachsTo(s, s.m_60838_(level, pos));
    }

    @Override public BlockState m_5573_(BlockPlaceContext ctx) {
        BlockGetter level = ctx.m_43725_();
        BlockPos pos = ctx.m_8083_();
        BlockState s = m_49966_().m_61124_(WATERLOGGED, level.m_6425_(pos).m_76152_() == Fluids.f_76193_);
        for (Direction d : new Direction[]{Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST}) {
            s = s.m_61124_(side(d), joins(level, pos.m_121945_(d)));
        }
        return s;
    }

    /**
     * Vanilla also schedules a water tick here when the state is waterlogged; this stub only
     * updates the side flag.
     */
    @Override public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        BooleanProperty p = side(direction);
        return p == null ? state : state.m_61124_(p, attachsTo(neighborState, neighborState.m_60838_(level, neighborPos)));
    }

    @Override public FluidState m_5888_(BlockState state) {
        return state.m_61143_(WATERLOGGED) ? Fluids.f_76193_.m_76068_(false) : super.m_5888_(state);
    }

    @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        VoxelShape shape = POST;
        if (state.m_61143_(NORTH)) shape = Shapes.m_83110_(shape, Block.m_49796_(7, 0, 0, 9, 16, 7));
        if (state.m_61143_(SOUTH)) shape = Shapes.m_83110_(shape, Block.m_49796_(7, 0, 9, 9, 16, 16));
        if (state.m_61143_(WEST)) shape = Shapes.m_83110_(shape, Block.m_49796_(0, 0, 7, 7, 16, 9));
        if (state.m_61143_(EAST)) shape = Shapes.m_83110_(shape, Block.m_49796_(9, 0, 7, 16, 16, 9));
        return shape;
    }
}
