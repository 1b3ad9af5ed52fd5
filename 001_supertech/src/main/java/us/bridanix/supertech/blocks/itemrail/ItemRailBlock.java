/*
 * Defines a Substance-bound rail block whose state holds one connection flag per direction plus a
 * waterlogged flag. Those flags are computed from the world at placement and recomputed on each
 * neighbour update. The same six flags drive every shape the block reports: a core box joined with
 * one arm per connected side. A side connects to an ItemRailEntity of the same Substance, or to
 * any block entity offering the Forge item-handler capability on the matching side. Each block
 * gets an ItemRailEntity carrying its substance, ticked by tickClient or tick depending on
 * level.m_5776_(), and replacement by another block passes each stored stack's left element to
 * Containers.m_18992_.
 */
package us.bridanix.supertech.blocks.itemrail;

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
import net.minecraftforge.common.capabilities.ForgeCapabilities;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.Registration;
import us.bridanix.supertech.blocks.SubstanceBlock;
import us.bridanix.supertech.substance.Substance;

public class ItemRailBlock extends SubstanceBlock implements SimpleWaterloggedBlock, EntityBlock {

    /**
     * getState sets each flag from canConnectTo for its direction, and getShape adds the matching
     * arm when the flag is true.
     */
    public static final BooleanProperty DOWN = BooleanProperty.m_61465_("down");
    public static final BooleanProperty UP = BooleanProperty.m_61465_("up");
    public static final BooleanProperty NORTH = BooleanProperty.m_61465_("north");
    public static final BooleanProperty SOUTH = BooleanProperty.m_61465_("south");
    public static final BooleanProperty WEST = BooleanProperty.m_61465_("west");
    public static final BooleanProperty EAST = BooleanProperty.m_61465_("east");
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.f_61362_;

    /**
     * Box bounds: the core spans x and z 5 to 11 and y 0 to 6, and each horizontal arm fills the
     * gap from the core to the edge at 0 or 16 on its axis; for example, SHAPE_NORTH covers z 0 to
     * 5.
     */
    public static final VoxelShape SHAPE_NORTH = m_49796_(5D, 0D, 0D, 11D, 6D, 5D);
    public static final VoxelShape SHAPE_SOUTH = m_49796_(5D, 0D, 11D, 11D, 6D, 16D);
    public static final VoxelShape SHAPE_EAST = m_49796_(11D, 0D, 5D, 16D, 6D, 11D);
    public static final VoxelShape SHAPE_WEST = m_49796_(0D, 0D, 5D, 5D, 6D, 11D);
    /**
     * Rises from the top of the core at 6 up to 16.
     */
    public static final VoxelShape SHAPE_UP = m_49796_(5D, 6D, 5D, 11D, 16D, 11D);
    public static final VoxelShape SHAPE_DOWN = Block.m_49796_(5D, 0D, 5D, 11D, 0D, 11D);
    public static final VoxelShape SHAPE_CORE = Block.m_49796_(5D, 0D, 5D, 11D, 6D, 11D);

    public ItemRailBlock(Substance substance) {
        super(substance);
        // All seven properties registered in m_7926_ get a default here, all false.
        m_49959_(f_49792_.m_61090_()
                .m_61124_(UP, false)
                .m_61124_(DOWN, false)
                .m_61124_(NORTH, false)
                .m_61124_(SOUTH, false)
                .m_61124_(EAST, false)
                .m_61124_(WEST, false)
                .m_61124_(WATERLOGGED, false)
        );
    }

    @Override
    public void m_6810_(BlockState state, @Nonnull Level level, @Nonnull BlockPos pos, BlockState newState, boolean isMoving) {
        // Compares blocks rather than states, so a connection or waterlog change on the same rail
        // keeps its stacks.
        if (!state.m_60713_(newState.m_60734_())) {
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity instanceof ItemRailEntity rail) {
                // Only the left element of each pair in rail.stacks is passed on, at the rail's
                // own integer coordinates.
                rail.stacks.forEach(pair -> Containers.m_18992_(level, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), pair.left));
                level.m_46717_(pos, this);
            }
            super.m_6810_(state, level, pos, newState, isMoving);
        }
    }

    public BlockState m_5573_(BlockPlaceContext context) {
        // At placement there is no previous state, so null is passed for oldState.
        return getState(context.m_43725_(), context.m_8083_(), null);
    }

    /**
     * Builds the whole state from the world alone. Each side flag comes from isConnected, and
     * WATERLOGGED is true only for a fluid in FluidTags.f_13131_ whose m_76186_ is 8.
     */
    private BlockState getState(Level world, BlockPos pos, @Nullable BlockState oldState) {
        FluidState fluidState = world.m_6425_(pos);
        return m_49966_()
                .m_61124_(UP, isConnected(world, pos, Direction.UP))
                .m_61124_(DOWN, isConnected(world, pos, Direction.DOWN))
                .m_61124_(NORTH, isConnected(world, pos, Direction.NORTH))
                .m_61124_(SOUTH, isConnected(world, pos, Direction.SOUTH))
                .m_61124_(EAST, isConnected(world, pos, Direction.EAST))
                .m_61124_(WEST, isConnected(world, pos, Direction.WEST))
                .m_61124_(WATERLOGGED, fluidState.m_205070_(FluidTags.f_13131_) && fluidState.m_76186_() == 8);
    }

    /**
     * isConnected and isAbleToConnect both pass straight through to canConnectTo, so changing the
     * rule there changes all three.
     */
    public boolean isConnected(Level world, BlockPos pos, Direction facing){
        return isAbleToConnect(world, pos, facing);
    }


    public boolean isAbleToConnect(Level world, BlockPos pos, Direction facing){
        boolean canConnect = canConnectTo(world, pos, facing);
        return canConnect;
    }

    public boolean canConnectTo(Level world, BlockPos pos, Direction facing){
        // Examines the block entity one step away in facing; a neighbour with no block entity
        // never connects.
        BlockEntity te = world.m_7702_(pos.m_121945_(facing));
        if(te instanceof ItemRailEntity){
            // Rails connect only when their substances are the same object; two rails of different
            // substances side by side both keep that side false.
            return ((ItemRailEntity) te).getSubstance() == this.getSubstance();
        }
        // Any other block entity connects if ITEM_HANDLER is present when queried on side
        // facing.m_122424_().
        return te != null && te.getCapability(ForgeCapabilities.ITEM_HANDLER, facing.m_122424_()).isPresent();
    }

    @Override
    public void m_6861_(@NotNull BlockState state, @NotNull Level world, @NotNull BlockPos pos, @NotNull Block sourceBlock, @NotNull BlockPos fromPos, boolean isMoving) {
        super.m_6861_(state, world, pos, sourceBlock, fromPos, isMoving);
        // Recomputes every property from the world, so WATERLOGGED also follows the fluid now at
        // pos.
        BlockState newState = getState(world, pos, state);
        // Writes only when some property differs, so a neighbour update that changes nothing
        // causes no write; a chest placed to the east flips EAST to true and triggers one write.
        if(!(state.m_61147_().stream().allMatch(property -> state.m_61143_(property).equals(newState.m_61143_(property))))){
            world.m_46597_(pos, newState);
        }
        ItemRailEntity te = (ItemRailEntity) world.m_7702_(pos);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(
                UP,
                DOWN,
                NORTH,
                SOUTH,
                EAST,
                WEST,
                WATERLOGGED
        );
    }

    /**
     * All six shape methods below return getShape(state), so every shape the block reports follows
     * the same connection flags.
     */
    @Nonnull
    @Override
    public VoxelShape m_5940_(@NotNull BlockState state, @NotNull BlockGetter p_60573_, @NotNull BlockPos p_60574_, @NotNull CollisionContext p_60575_) {
        return getShape(state);
    }

    @Nonnull
    @Override
    public VoxelShape m_7952_(@NotNull BlockState state, @NotNull BlockGetter p_60579_, @NotNull BlockPos p_60580_) {
        return getShape(state);
    }

    @Nonnull
    @Override
    public VoxelShape m_5909_(@NotNull BlockState state, @NotNull BlockGetter p_60573_, @NotNull BlockPos p_60574_, @NotNull CollisionContext p_60575_) {
        return getShape(state);
    }

    @NotNull
    @Override
    public VoxelShape m_5939_(@NotNull BlockState state, @NotNull BlockGetter p_60573_, @NotNull BlockPos p_60574_, @NotNull CollisionContext p_60575_) {
        return getShape(state);
    }

    @Nonnull
    @Override
    public VoxelShape m_7947_(@Nonnull BlockState state, @Nonnull BlockGetter reader, @Nonnull BlockPos pos) {
        return getShape(state);
    }

    @NotNull
    @Override
    public VoxelShape m_6079_(@NotNull BlockState state, @NotNull BlockGetter worldIn, @NotNull BlockPos pos) {
        return getShape(state);
    }

    @Nonnull
    @Override
    public FluidState m_5888_(BlockState state) {
        // Reports a fluid tied to WATERLOGGED, so it matches the value getState chose from the
        // world.
        return state.m_61143_(WATERLOGGED) ? Fluids.f_76193_.m_76068_(false) : super.m_5888_(state);
    }

    @Override
    @Nonnull
    public RenderShape m_7514_(@NotNull BlockState state) {
        return RenderShape.MODEL;
    }

    /**
     * Starts from SHAPE_CORE and unions one arm per true flag, in any order with the same result;
     * NORTH and EAST true give the core plus boxes reaching z 0 and x 16, an L shape.
     */
    public VoxelShape getShape(BlockState state){
        VoxelShape shape = SHAPE_CORE;
        if (state.m_61143_(UP)) shape = Shapes.m_83110_(shape, SHAPE_UP);
        if (state.m_61143_(DOWN)) shape = Shapes.m_83110_(shape, SHAPE_DOWN);
        if (state.m_61143_(SOUTH)) shape = Shapes.m_83110_(shape, SHAPE_SOUTH);
        if (state.m_61143_(NORTH)) shape = Shapes.m_83110_(shape, SHAPE_NORTH);
        if (state.m_61143_(EAST)) shape = Shapes.m_83110_(shape, SHAPE_EAST);
        if (state.m_61143_(WEST)) shape = Shapes.m_83110_(shape, SHAPE_WEST);
        return shape;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(@NotNull BlockPos pos, @NotNull BlockState state) {
        // The entity carries this block's substance, which canConnectTo on neighbouring rails
        // compares through getSubstance.
        return new ItemRailEntity(pos, state, getSubstance());
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, @NotNull BlockState state, @NotNull BlockEntityType<T> type) {
        // Picks the ticker by level.m_5776_(): tickClient when true, tick otherwise, with both
        // branches passing the item_rail type together with type to m_152132_.
        return level.m_5776_() ?
                m_152132_(type, Registration.BlockEntityTypes.item_rail.get(), (tickLevel, tickPos, tickState, tickEntity) -> ItemRailEntity.tickClient(tickLevel, tickPos, tickState, tickEntity)) :
                m_152132_(type, Registration.BlockEntityTypes.item_rail.get(), (tickLevel, tickPos, tickState, tickEntity) -> ItemRailEntity.tick(tickLevel, tickPos, tickState, tickEntity));
    }
}
