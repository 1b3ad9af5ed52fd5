/*
 * Recomputes a pipe block's six side flags from neighbouring block entities on placement and on
 * every neighbour update. A side joins when the neighbour is a pipe entity of the same Substance
 * or exposes a fluid handler toward it. SUPPORTED and WATERLOGGED flags are worked out alongside,
 * and each shape override builds one shape from a central box plus an arm for every set flag.
 * Using the pipe sends the player its entity's fluid key and amount, and ticking is handed to
 * PipeEntity.tick.
 */
package us.bridanix.supertech.blocks.fluidtransport;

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
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.Registration;
import us.bridanix.supertech.blocks.SubstanceBlock;
import us.bridanix.supertech.substance.Substance;

public class PipeBlock extends SubstanceBlock implements SimpleWaterloggedBlock, EntityBlock {
    public static final BooleanProperty DOWN = BooleanProperty.m_61465_("down");
    public static final BooleanProperty UP = BooleanProperty.m_61465_("up");
    public static final BooleanProperty NORTH = BooleanProperty.m_61465_("north");
    public static final BooleanProperty SOUTH = BooleanProperty.m_61465_("south");
    public static final BooleanProperty WEST = BooleanProperty.m_61465_("west");
    public static final BooleanProperty EAST = BooleanProperty.m_61465_("east");

    /**
     * Set from isSupported; getShape draws the lower arm for it as well as for DOWN.
     */
    public static final BooleanProperty SUPPORTED = BooleanProperty.m_61465_("supported");
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.f_61362_;

    /**
     * SHAPE_CORE is the 5 to 11 cube; each arm keeps that 5 to 11 cross-section and runs from the
     * core out to 0 or 16 on its own axis.
     */
    public static final VoxelShape SHAPE_NORTH = Block.m_49796_(5, 5, 0, 11, 11, 5);
    public static final VoxelShape SHAPE_SOUTH = Block.m_49796_(5, 5, 11, 11, 11, 16);
    public static final VoxelShape SHAPE_EAST = Block.m_49796_(11, 5, 5, 16, 11, 11);
    public static final VoxelShape SHAPE_WEST = Block.m_49796_(0, 5, 5, 5, 11, 11);
    public static final VoxelShape SHAPE_UP = Block.m_49796_(5, 11, 5, 11, 16, 11);
    public static final VoxelShape SHAPE_DOWN = Block.m_49796_(5, 0, 5, 11, 5, 11);
    public static final VoxelShape SHAPE_CORE = Block.m_49796_(5, 5, 5, 11, 11, 11);

    public PipeBlock(Substance substance) {
        super(substance);
        // All eight flags start false; these are the same properties m_7926_ registers.
        m_49959_(this.f_49792_.m_61090_()
                .m_61124_(UP, false)
                .m_61124_(DOWN, false)
                .m_61124_(NORTH, false)
                .m_61124_(SOUTH, false)
                .m_61124_(EAST, false)
                .m_61124_(WEST, false)
                .m_61124_(SUPPORTED, false)
                .m_61124_(WATERLOGGED, false)
        );
    }

    @SuppressWarnings("deprecated")
    @Nonnull
    @Override
    public InteractionResult m_6227_(@NotNull BlockState state, Level world, @NotNull BlockPos pos, @NotNull Player player, @NotNull InteractionHand handIn, @NotNull BlockHitResult hit){
        if(!world.f_46443_){
            var te = (PipeEntity)world.m_7702_(pos);
            // Both the entity and the registry key of its tank fluid go through requireNonNull, so
            // a missing pipe entity throws NullPointerException; PASS is returned even after the
            // message.
            player.m_5661_(Component.m_237113_(Objects.requireNonNull(ForgeRegistries.FLUIDS.getKey(Objects.requireNonNull(te).tank.getFluid().getFluid()))
                    + ":" + te.tank.getFluidAmount()), false);
        }
        return InteractionResult.PASS;
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Placement uses the same getState as neighbour updates, so a new pipe joins its
        // neighbours at once.
        return getState(context.m_43725_(), context.m_8083_(), null);
    }

    private BlockState getState(Level world, BlockPos pos, @Nullable BlockState oldState) {
        FluidState fluidState = world.m_6425_(pos);
        // WATERLOGGED is true only when the fluid at pos is in FluidTags.f_13131_ and its m_76186_
        // value is 8.
        return m_49966_()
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
     * isConnected and isAbleToConnect each just forward, so canConnectTo alone decides every side
     * flag and the DOWN test in isSupported.
     */
    public boolean isConnected(Level world, BlockPos pos, Direction facing) {
        return isAbleToConnect(world, pos, facing);
    }

    public boolean isAbleToConnect(Level world, BlockPos pos, Direction facing) {
        return canConnectTo(world, pos, facing);
    }

    public boolean isSupported(Level world, BlockPos pos) {
        // Example: a pipe above a block passing m_60838_, with nothing to join below, gets
        // SUPPORTED true; if a pipe below joins, DOWN is true and SUPPORTED false, and getShape
        // draws the same lower arm either way.
        return world.m_8055_(pos.m_7495_()).m_60838_(world, pos.m_7495_()) && !isConnected(world, pos, Direction.DOWN);
    }

    public boolean canConnectTo(Level world, BlockPos pos, Direction facing) {
        final var te = world.m_7702_(pos.m_121945_(facing));
        // Pipes join only when their Substance is the same instance, compared with ==, so a
        // neighbouring pipe of another substance is never joined even if it exposes a fluid
        // handler.
        if(te instanceof PipeEntity)
            return ((PipeEntity)te).getSubstance() == getSubstance();
        // Other block entities join when they offer FLUID_HANDLER for the side from m_122424_; a
        // FluidIOEntity always does, since its getCapability answers for every side.
        return te != null && te.getCapability(ForgeCapabilities.FLUID_HANDLER, facing.m_122424_()).isPresent();
    }

    @Override
    public void m_6861_(@NotNull BlockState state, @NotNull Level world, @NotNull BlockPos pos, @NotNull Block block, @NotNull BlockPos neighborPos, boolean moving) {
        super.m_6861_(state, world, pos, block, neighborPos, moving);
        final var newState = getState(world, pos, state);
        // Every property of the old and new state is compared, and m_46597_ runs only if one
        // differs, so an update that changes nothing writes no block.
        if(!state.m_61147_().stream().allMatch(property -> state.m_61143_(property).equals(newState.m_61143_(property))))
            world.m_46597_(pos, newState);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Matches the eight properties the constructor and getState set.
        builder.m_61104_(UP, DOWN, NORTH, SOUTH, EAST, WEST, SUPPORTED, WATERLOGGED);
    }

    /**
     * All six shape overrides return getShape(state), so every shape query agrees with the current
     * flags.
     */
    @Nonnull
    @Override
    public VoxelShape m_5940_(@NotNull BlockState state, @NotNull BlockGetter reader, @NotNull BlockPos pos, @NotNull CollisionContext context) {
        return getShape(state);
    }

    @Nonnull
    @Override
    public VoxelShape m_7952_(@NotNull BlockState state, @NotNull BlockGetter reader, @NotNull BlockPos pos) {
        return getShape(state);
    }

    @Nonnull
    @Override
    public VoxelShape m_5909_(@NotNull BlockState state, @NotNull BlockGetter reader, @NotNull BlockPos pos, @NotNull CollisionContext context) {
        return getShape(state);
    }

    @Nonnull
    @Override
    public VoxelShape m_5939_(@NotNull BlockState state, @NotNull BlockGetter reader, @NotNull BlockPos pos, @NotNull CollisionContext context) {
        return getShape(state);
    }

    @Nonnull
    @Override
    public VoxelShape m_7947_(@Nonnull BlockState state, @Nonnull BlockGetter reader, @Nonnull BlockPos pos) {
        return getShape(state);
    }

    @Nonnull
    @Override
    public VoxelShape m_6079_(@NotNull BlockState state, @NotNull BlockGetter reader, @NotNull BlockPos pos) {
        return getShape(state);
    }

    @Nonnull
    @Override
    public FluidState m_5888_(BlockState state) {
        // When WATERLOGGED is set, the fluid state comes from Fluids.f_76193_ instead of super.
        return state.m_61143_(WATERLOGGED) ? Fluids.f_76193_.m_76068_(false) : super.m_5888_(state);
    }

    @NotNull
    @Override
    public RenderShape m_7514_(@NotNull BlockState state) {
        return RenderShape.MODEL;
    }

    /**
     * Example: with UP and NORTH set and the rest false, the result is SHAPE_CORE joined with
     * SHAPE_UP and SHAPE_NORTH; with only SUPPORTED set, it is the core plus SHAPE_DOWN.
     */
    public VoxelShape getShape(final BlockState state) {
        VoxelShape shape = SHAPE_CORE;
        if (state.m_61143_(UP)) shape = Shapes.m_83110_(shape, SHAPE_UP);
        if (state.m_61143_(DOWN) || state.m_61143_(SUPPORTED)) shape = Shapes.m_83110_(shape, SHAPE_DOWN);
        if (state.m_61143_(SOUTH)) shape = Shapes.m_83110_(shape, SHAPE_SOUTH);
        if (state.m_61143_(NORTH)) shape = Shapes.m_83110_(shape, SHAPE_NORTH);
        if (state.m_61143_(EAST)) shape = Shapes.m_83110_(shape, SHAPE_EAST);
        if (state.m_61143_(WEST)) shape = Shapes.m_83110_(shape, SHAPE_WEST);
        return shape;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(@NotNull BlockPos pos, @NotNull BlockState state) {
        // The entity gets this block's substance, which canConnectTo compares against neighbouring
        // pipes.
        return new PipeEntity(pos, state, getSubstance());
    }

    /**
     * No ticker is returned when m_5776_ is true, so PipeEntity.tick runs only where it is false.
     */
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, @NotNull BlockState state, @NotNull BlockEntityType<T> type) {
        // The ticker is built only for the fluid_pipe type, which creates PipeEntity, so the lambda
        // is handed one.
        return level.m_5776_() ? null : m_152132_(type, Registration.BlockEntityTypes.fluid_pipe.get(), (tickLevel, tickPos, tickState, tickEntity) -> PipeEntity.tick(tickLevel, tickPos, tickState, tickEntity));
    }
}
