/*
 * Pipe blocks of one substance, whose state stores six side-connection flags, a SUPPORTED flag and
 * a waterlogged flag. getState computes that state at placement and again on each neighbour
 * change; for each side it asks canConnectTo, which accepts same-substance pipes or any tile
 * entity offering a fluid handler on the facing side. Every shape query goes through getShape,
 * which unions a central cube with one arm per connected side. Each block holds a FluidPipeTE
 * bound to its substance, and right-clicking on the server reports that tile's tank to the player.
 */
package us.bridanix.supertech.blocks;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.BlockRenderType;
import net.minecraft.block.BlockState;
import net.minecraft.block.ITileEntityProvider;
import net.minecraft.block.IWaterLoggable;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.fluid.FluidState;
import net.minecraft.fluid.Fluids;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.state.BooleanProperty;
import net.minecraft.state.StateContainer;
import net.minecraft.state.properties.BlockStateProperties;
import net.minecraft.tags.FluidTags;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.Util;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.IWorldReader;
import net.minecraft.world.World;
import net.minecraftforge.fluids.capability.CapabilityFluidHandler;

import us.bridanix.supertech.substance.Substance;
import us.bridanix.supertech.tileentities.FluidPipeTE;

public class FluidPipeBlock extends SubstanceBlock implements IWaterLoggable, ITileEntityProvider {

    /* states */

    public static final BooleanProperty DOWN = BooleanProperty.func_177716_a("down");
    /**
     * Each direction flag is true when canConnectTo accepts the neighbour on that side, and it
     * picks which arm getShape adds.
     */
    public static final BooleanProperty UP = BooleanProperty.func_177716_a("up");
    public static final BooleanProperty NORTH = BooleanProperty.func_177716_a("north");
    public static final BooleanProperty SOUTH = BooleanProperty.func_177716_a("south");
    public static final BooleanProperty WEST = BooleanProperty.func_177716_a("west");
    public static final BooleanProperty EAST = BooleanProperty.func_177716_a("east");
    /**
     * True when the block below passes its func_235785_r_ test and the pipe has no downward
     * connection. It adds the down arm without any connection.
     */
    public static final BooleanProperty SUPPORTED = BooleanProperty.func_177716_a("supported");
    /**
     * Uses the library's waterlogged property. getState sets it only over a full water block, and
     * func_204507_t turns it back into still water.
     */
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.field_208198_y;

    /* shapes */

    public static final VoxelShape SHAPE_NORTH = FluidPipeBlock.func_208617_a(5, 5, 0, 11, 11, 5);
    /**
     * Coordinates are in sixteenths of a block. Each arm has a 6 by 6 cross-section running from
     * the core's face (5 or 11) to the block edge (0 or 16).
     */
    public static final VoxelShape SHAPE_SOUTH = FluidPipeBlock.func_208617_a(5, 5, 11, 11, 11, 16);
    public static final VoxelShape SHAPE_EAST = FluidPipeBlock.func_208617_a(11, 5, 5, 16, 11, 11);
    public static final VoxelShape SHAPE_WEST = FluidPipeBlock.func_208617_a(0, 5, 5, 5, 11, 11);
    public static final VoxelShape SHAPE_UP = FluidPipeBlock.func_208617_a(5, 11, 5, 11, 16, 11);
    public static final VoxelShape SHAPE_DOWN = FluidPipeBlock.func_208617_a(5, 0, 5, 11, 5, 11);
    /**
     * The centre cube spans 5 to 11 on every axis and is part of every shape.
     */
    public static final VoxelShape SHAPE_CORE = FluidPipeBlock.func_208617_a(5, 5, 5, 11, 11, 11);

    public FluidPipeBlock(Substance substance) {
        super(substance);
        // The default state is unconnected, unsupported and dry. Placement replaces it with the
        // state computed by getState.
        this.func_180632_j(this.field_176227_L.func_177621_b().func_206870_a(UP, false).func_206870_a(DOWN, false).func_206870_a(NORTH, false).func_206870_a(SOUTH, false).func_206870_a(EAST, false).func_206870_a(WEST, false).func_206870_a(SUPPORTED, false).func_206870_a(WATERLOGGED, false));
    }

    /* processing */

    @Nullable
    public FluidPipeTE getTileEntity(IWorldReader world, BlockPos position) {
        // Returns null when the position has no tile entity or holds one of another type.
        TileEntity tileEntity = world.func_175625_s(position);
        if (tileEntity instanceof FluidPipeTE) {
            return (FluidPipeTE) tileEntity;
        }
        return null;
    }

    /**
     * On the server only, sends the clicking player a chat line made of the tank's fluid registry
     * name, a colon and the amount. It returns PASS in every case.
     */
    @Nonnull
    public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos, PlayerEntity player, Hand hands, BlockRayTraceResult trace) {
        if (!world.field_72995_K) {
            FluidPipeTE te = (FluidPipeTE) world.func_175625_s(pos);
            player.func_145747_a(new StringTextComponent(Objects.requireNonNull(te.tank.getFluid().getFluid().getRegistryName()).toString() + ":" + te.tank.getFluidAmount()), Util.field_240973_b_);
        }
        return ActionResultType.PASS;
    }

    /* placement */

    public BlockState func_196258_a(BlockItemUseContext context) {
        return this.getState(context.func_195991_k(), context.func_195995_a(), null);
    }

    /* connectivity */

    private BlockState getState(World world, BlockPos position, @Nullable BlockState state) {
        // At placement this reads the fluid being replaced. On neighbour updates it reads this
        // block's own func_204507_t, so a waterlogged pipe keeps its flag.
        FluidState fluid = world.func_204610_c(position);
        // Waterlogging needs water at level 8, so flowing water at level 3, for example, leaves
        // the flag false.
        return this.func_176223_P()
            .func_206870_a(UP, this.isConnected(world, position, Direction.UP))
            .func_206870_a(DOWN, this.isConnected(world, position, Direction.DOWN))
            .func_206870_a(NORTH, this.isConnected(world, position, Direction.NORTH))
            .func_206870_a(SOUTH, this.isConnected(world, position, Direction.SOUTH))
            .func_206870_a(EAST, this.isConnected(world, position, Direction.EAST))
            .func_206870_a(WEST, this.isConnected(world, position, Direction.WEST))
            .func_206870_a(SUPPORTED, this.isSupported(world, position))
            .func_206870_a(WATERLOGGED, fluid.func_206884_a(FluidTags.field_206959_a) && fluid.func_206882_g() == 8);
    }

    /**
     * isConnected and isAbleToConnect each pass straight through to canConnectTo, so all
     * connection rules live there.
     */
    public boolean isConnected(IWorldReader world, BlockPos position, Direction direction) {
        return this.isAbleToConnect(world, position, direction);
    }

    public boolean isAbleToConnect(IWorldReader world, BlockPos position, Direction direction) {
        return this.canConnectTo(world, position, direction);
    }

    public boolean isSupported(IWorldReader world, BlockPos position) {
        // func_177977_b gives the position below. A pipe that connects downward is never
        // SUPPORTED, even over a block that passes the test.
        return world.func_180495_p(position.func_177977_b()).func_235785_r_(world, position.func_177977_b()) && !this.isConnected(world, position, Direction.DOWN);
    }

    /**
     * Inspects the tile entity one step in the given direction. Pipes compare substances by
     * reference, so pipes of different substances never join. Any other tile entity joins only if
     * it exposes the fluid handler capability on the side facing this pipe: for direction EAST,
     * the neighbour is asked about WEST.
     */
    public boolean canConnectTo(IWorldReader world, BlockPos position, Direction direction) {
        TileEntity tileEntity = world.func_175625_s(position.func_177972_a(direction));
        //there may be multiple substances of piping
        if (tileEntity instanceof FluidPipeTE) {
            FluidPipeTE other = (FluidPipeTE) tileEntity;
            return other.getSubstance() == this.getSubstance();
        }
        // With no tile entity there is no connection, so air and plain blocks leave the side
        // false.
        return tileEntity != null && tileEntity.getCapability(CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY, direction.func_176734_d()).isPresent();
    }

    /**
     * After the superclass handling, recomputes the whole state and writes it only when some
     * property differs. This avoids a block update when nothing changed.
     */
    @Override
    public void func_220069_a(BlockState state, World world, BlockPos position, Block other, BlockPos blockPos, boolean other_b1) {
        super.func_220069_a(state, world, position, other, blockPos, other_b1);
        BlockState newState = this.getState(world, position, state);
        // A single differing value, such as NORTH turning true, is enough to trigger the write.
        if(!state.func_235904_r_().stream().allMatch(property -> state.func_177229_b(property).equals(newState.func_177229_b(property)))) {
            world.func_175656_a(position, newState);
        }
    }


    /* building */

    protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
        // Registers all eight properties. The constructor and getState set every one of them, and
        // those calls would throw if any were missing.
        builder.func_206894_a(UP, DOWN, NORTH, SOUTH, EAST, WEST, SUPPORTED, WATERLOGGED);
    }

    /* shapes */

    @Nonnull
    public VoxelShape func_220053_a(BlockState blockState, IBlockReader world, BlockPos position, ISelectionContext context) {
        // All six shape overrides return getShape, so every shape query sees the same connected
        // arms.
        return this.getShape(blockState);
    }

    @Nonnull
    public VoxelShape func_196247_c(BlockState blockState, @Nonnull IBlockReader world, @Nonnull BlockPos position) {
        return this.getShape(blockState);
    }

    @Nonnull
    public VoxelShape func_230322_a_(@Nonnull BlockState blockState, @Nonnull IBlockReader world, @Nonnull BlockPos position, @Nonnull ISelectionContext context) {
        return this.getShape(blockState);
    }

    @Nonnull
    public VoxelShape func_220071_b(@Nonnull BlockState blockState, @Nonnull IBlockReader world, @Nonnull BlockPos position, ISelectionContext context) {
        return this.getShape(blockState);
    }

    @Nonnull
    public VoxelShape func_230335_e_(@Nonnull BlockState blockState, @Nonnull IBlockReader world, @Nonnull BlockPos position) {
        return this.getShape(blockState);
    }

    @Nonnull
    public VoxelShape func_199600_g(BlockState blockState, IBlockReader world, BlockPos position) {
        return this.getShape(blockState);
    }

    /* fluids */

    @Override
    @Nonnull
    public FluidState func_204507_t(BlockState blockState) {
        // A waterlogged pipe reports a still water source. Otherwise it defers to the superclass.
        return blockState.func_177229_b(WATERLOGGED) ? Fluids.field_204546_a.func_207204_a(false) : super.func_204507_t(blockState);
    }

    /* rendering */

    @Nonnull
    public BlockRenderType func_149645_b(BlockState blockState) {
        return BlockRenderType.MODEL;
    }

    /* shape */

    public VoxelShape getShape(BlockState blockState) {
        // Starts from the core and unions in one arm for each true flag. With UP and NORTH set,
        // for example, the core gains a column at y 11 to 16 and an arm at z 0 to 5.
        VoxelShape shape = FluidPipeBlock.SHAPE_CORE;
        if (blockState.func_177229_b(UP)) {
            shape = VoxelShapes.func_197872_a(shape, FluidPipeBlock.SHAPE_UP);
        }
        // The down arm is also added when SUPPORTED, so a pipe resting on a block visibly reaches
        // the floor.
        if (blockState.func_177229_b(DOWN) || blockState.func_177229_b(SUPPORTED)) {
            shape = VoxelShapes.func_197872_a(shape, FluidPipeBlock.SHAPE_DOWN);
        }
        if (blockState.func_177229_b(SOUTH)) {
            shape = VoxelShapes.func_197872_a(shape, FluidPipeBlock.SHAPE_SOUTH);
        }
        if (blockState.func_177229_b(NORTH)) {
            shape = VoxelShapes.func_197872_a(shape, FluidPipeBlock.SHAPE_NORTH);
        }
        if (blockState.func_177229_b(EAST)) {
            shape = VoxelShapes.func_197872_a(shape, FluidPipeBlock.SHAPE_EAST);
        }
        if (blockState.func_177229_b(WEST)) {
            shape = VoxelShapes.func_197872_a(shape, FluidPipeBlock.SHAPE_WEST);
        }
        return shape;
    }

    /* entity */

    @Nullable
    public TileEntity func_196283_a_(@Nonnull IBlockReader world) {
        // Passes this block's substance to the tile entity. canConnectTo on neighbouring pipes
        // reads it back to decide whether they join.
        return new FluidPipeTE(this.getSubstance());
    }
}
