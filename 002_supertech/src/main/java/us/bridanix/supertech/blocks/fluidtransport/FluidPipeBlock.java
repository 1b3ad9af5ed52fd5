/*
 * Defines a pipe block that is tied to a Substance and whose state holds eight flags: six
 * per-direction connection flags, SUPPORTED and WATERLOGGED. getState recomputes all eight flags
 * from the world. A side counts as connected when the neighbouring block entity is a FluidPipeTE
 * of the same Substance instance, or otherwise offers the Forge fluid-handler capability on the
 * face pointing back at this pipe. m_6861_ reruns getState and writes the result only when a
 * property differs. Every shape override returns getShape, which joins a core box with one arm per
 * set flag. Each block gets a FluidPipeTE carrying its Substance, and the ticker drives
 * FluidPipeTE.tick.
 */
package us.bridanix.supertech.blocks.fluidtransport;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.Util;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.TextComponent;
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
import net.minecraftforge.fluids.capability.CapabilityFluidHandler;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.registries.ModBlockEntityTypes;
import us.bridanix.supertech.blocks.SubstanceBlock;
import us.bridanix.supertech.substance.Substance;

public class FluidPipeBlock extends SubstanceBlock implements SimpleWaterloggedBlock, EntityBlock {

    /**
     * Connection flags, one per direction; getShape adds the matching arm box for each flag that
     * is true.
     */
    public static final BooleanProperty DOWN = BooleanProperty.m_61465_("down");
    public static final BooleanProperty UP = BooleanProperty.m_61465_("up");
    public static final BooleanProperty NORTH = BooleanProperty.m_61465_("north");
    public static final BooleanProperty SOUTH = BooleanProperty.m_61465_("south");
    public static final BooleanProperty WEST = BooleanProperty.m_61465_("west");
    public static final BooleanProperty EAST = BooleanProperty.m_61465_("east");
    /**
     * Set by isSupported; it draws the downward arm even when DOWN is false.
     */
    public static final BooleanProperty SUPPORTED = BooleanProperty.m_61465_("supported");
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.f_61362_;

    /**
     * Coordinates run 0 to 16 across the block. The core spans 5 to 11 on each axis, and each arm
     * runs from a core face out to the block edge; for example, SHAPE_NORTH covers z 0 to 5 and
     * SHAPE_EAST covers x 11 to 16.
     */
    public static final VoxelShape SHAPE_NORTH = Block.m_49796_(5, 5, 0, 11, 11, 5),
            SHAPE_SOUTH = Block.m_49796_(5, 5, 11, 11, 11, 16),
            SHAPE_EAST = Block.m_49796_(11, 5, 5, 16, 11, 11),
            SHAPE_WEST = Block.m_49796_(0, 5, 5, 5, 11, 11),
            SHAPE_UP = Block.m_49796_(5, 11, 5, 11, 16, 11),
            SHAPE_DOWN = Block.m_49796_(5, 0, 5, 11, 5, 11),
            SHAPE_CORE = Block.m_49796_(5, 5, 5, 11, 11, 11);

    /**
     * All eight properties start false; real values come from getState once the block is placed or
     * a neighbour changes.
     */
    public FluidPipeBlock(Substance substance) {
        super(substance);
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(UP, false).m_61124_(DOWN, false).
                m_61124_(NORTH, false).m_61124_(SOUTH, false).m_61124_(EAST, false).m_61124_(WEST, false).
                m_61124_(SUPPORTED, false).m_61124_(WATERLOGGED, false));
    }

    @Override
    public @Nonnull InteractionResult m_6227_(@NotNull BlockState state, Level world, @NotNull BlockPos pos, @NotNull Player player, @NotNull InteractionHand handIn, @NotNull BlockHitResult hit) {
        // Runs only when f_46443_ is false. It messages the player the fluid's registry name and
        // the tank amount, so a tank holding 250 units prints "name:250". The cast assumes a
        // FluidPipeTE sits at pos, and requireNonNull throws if there is no block entity or no
        // registry name. The method returns PASS in every case.
        if (!world.f_46443_){
            FluidPipeTE te = (FluidPipeTE) world.m_7702_(pos);
            player.m_6352_(new TextComponent(Objects.requireNonNull(Objects.requireNonNull(te).tank.getFluid().getFluid().getRegistryName()) + ":" + te.tank.getFluidAmount()), Util.f_137441_);
        }
        return InteractionResult.PASS;
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context){
        // Derives the placement state from the context's level and position.
        return getState(context.m_43725_(), context.m_8083_(), null);
    }

    /**
     * Starts from the default state, so nothing from the current state carries over. WATERLOGGED
     * is true only when the fluid at pos has the FluidTags.f_13131_ tag and m_76186_ returns 8.
     */
    private BlockState getState(Level world, BlockPos pos, @Nullable BlockState oldState) {
        FluidState fluidState = world.m_6425_(pos);
        return this.m_49966_().m_61124_(UP, this.isConnected(world, pos, Direction.UP)).
                m_61124_(DOWN, this.isConnected(world, pos, Direction.DOWN)).
                m_61124_(NORTH, this.isConnected(world, pos, Direction.NORTH)).
                m_61124_(SOUTH, this.isConnected(world, pos, Direction.SOUTH)).
                m_61124_(EAST, this.isConnected(world, pos, Direction.EAST)).
                m_61124_(WEST, this.isConnected(world, pos, Direction.WEST)).
                m_61124_(SUPPORTED, this.isSupported(world, pos)).
                m_61124_(WATERLOGGED, fluidState.m_76153_(FluidTags.f_13131_) && fluidState.m_76186_() == 8);
    }

    /**
     * isConnected and isAbleToConnect both forward to canConnectTo, so getState and isSupported
     * follow whatever canConnectTo decides.
     */
    public boolean isConnected(Level world, BlockPos pos, Direction facing) {
        return isAbleToConnect(world, pos, facing);
    }

    public boolean isAbleToConnect(Level world, BlockPos pos, Direction facing) {
        return canConnectTo(world, pos, facing);
    }

    /**
     * True only when the block below passes m_60838_ and the pipe has no downward connection. The
     * downward stub is then drawn by SUPPORTED, and DOWN already draws it when connected.
     */
    public boolean isSupported(Level world, BlockPos pos) {
        return world.m_8055_(pos.m_7495_()).m_60838_(world, pos.m_7495_()) && !this.isConnected(world, pos, Direction.DOWN);
    }

    /**
     * The neighbour is found with pos.m_142300_(facing). A neighbouring pipe connects only if it
     * holds the identical Substance instance; the instanceof branch returns before the capability
     * check, so a pipe of another Substance never connects. Other block entities are asked for the
     * capability on the side facing back (facing.m_122424_()).
     */
    public boolean canConnectTo(Level world, BlockPos pos, Direction facing) {
        BlockEntity te = world.m_7702_(pos.m_142300_(facing));
        if (te instanceof FluidPipeTE)
            return ((FluidPipeTE)te).getSubstance() == this.getSubstance();
        else
            return te != null && te.getCapability(CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY, facing.m_122424_()).isPresent();
    }

    @Override
    public void m_6861_(@NotNull BlockState state, @NotNull Level world, @NotNull BlockPos pos, @NotNull Block block, @NotNull BlockPos fromPos, boolean isMoving) {
        // The parent runs first; then the state is recomputed and compared property by property.
        super.m_6861_(state, world, pos, block, fromPos, isMoving);
        BlockState newState = this.getState(world, pos, state);
        // The state is written only on a difference: a pipe appearing to the east flips EAST to
        // true and causes one write, while a change that leaves all eight flags equal writes
        // nothing.
        if (!state.m_61147_().stream().allMatch(property -> state.m_61143_(property).equals(newState.m_61143_(property))))
            world.m_46597_(pos, newState);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Registers exactly the properties that the constructor and getState assign.
        builder.m_61104_(UP, DOWN, NORTH, SOUTH, EAST, WEST, SUPPORTED, WATERLOGGED);
    }

    @Override
    public @Nonnull VoxelShape m_5940_(@NotNull BlockState state, @NotNull BlockGetter reader, @NotNull BlockPos pos, @NotNull CollisionContext context) {
        return this.getShape(state);
    }

    @Override
    public @Nonnull VoxelShape m_7952_(@NotNull BlockState state, @NotNull BlockGetter reader, @NotNull BlockPos pos) {
        return this.getShape(state);
    }

    @Override
    public @Nonnull VoxelShape m_5909_(@NotNull BlockState state, @NotNull BlockGetter reader, @NotNull BlockPos pos, @NotNull CollisionContext context) {
        return this.getShape(state);
    }

    @Override
    public @Nonnull VoxelShape m_5939_(@NotNull BlockState state, @NotNull BlockGetter reader, @NotNull BlockPos pos, @NotNull CollisionContext context) {
        return this.getShape(state);
    }

    @Override
    public @Nonnull VoxelShape m_7947_(@Nonnull BlockState state, @Nonnull BlockGetter reader, @Nonnull BlockPos pos) {
        return this.getShape(state);
    }

    @Override
    public @Nonnull VoxelShape m_6079_(@NotNull BlockState state, @NotNull BlockGetter worldIn, @NotNull BlockPos pos) {
        return this.getShape(state);
    }

    @Override
    public @Nonnull FluidState m_5888_(BlockState state) {
        // A waterlogged pipe reports Fluids.f_76193_.m_76068_(false); otherwise the parent's fluid
        // state applies.
        return state.m_61143_(WATERLOGGED) ? Fluids.f_76193_.m_76068_(false) : super.m_5888_(state);
    }

    @Override
    public @Nonnull RenderShape m_7514_(@NotNull BlockState state) {
        return RenderShape.MODEL;
    }

    /**
     * Starts at SHAPE_CORE and combines one arm per true flag through Shapes.m_83110_; DOWN or
     * SUPPORTED each add SHAPE_DOWN. With UP and EAST set, the result is the core plus the up and
     * east arms; with every flag false it is the bare core.
     */
    public VoxelShape getShape(BlockState state) {
        VoxelShape shape = SHAPE_CORE;
        if (state.m_61143_(UP))
            shape = Shapes.m_83110_(shape, SHAPE_UP);
        if (state.m_61143_(DOWN) || state.m_61143_(SUPPORTED))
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
    public BlockEntity m_142194_(@NotNull BlockPos pos, @NotNull BlockState state) {
        // The entity receives this block's Substance, which fixes its tank capacity.
        return new FluidPipeTE(pos, state, this.getSubstance());
    }

    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> m_142354_(Level level, @NotNull BlockState state, @NotNull BlockEntityType<T> type) {
        // Returns no ticker when level.m_5776_() is true; otherwise m_152132_ checks the type
        // against ModBlockEntityTypes.fluid_pipe and calls FluidPipeTE.tick with the cast entity.
        return level.m_5776_() ? null : m_152132_(type, ModBlockEntityTypes.fluid_pipe,
                (l, p, s, pipe) -> FluidPipeTE.tick(l, p, s, (FluidPipeTE) pipe));
    }


}
