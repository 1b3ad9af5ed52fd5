/*
 * Defines a pipe block whose state stores, for each of the six directions, whether the neighbour
 * on that side can join it, plus SUPPORTED and WATERLOGGED flags. Placement and every neighbour
 * change rebuild that state through getState, which asks canConnectTo about each neighbour's tile
 * entity. The stored flags then set the block's shape: a core cube plus one arm per connected
 * side. After each neighbour change the pipe's tile entity is told to reset its network, and a
 * player interaction reports that tile entity's spare power.
 */
package us.bridanix.supertech.blocks;

import java.util.ArrayList;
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

import us.bridanix.supertech.capabilities.rotationalpower.CapabilityMechanicalPower;
import us.bridanix.supertech.substance.Substance;
import us.bridanix.supertech.tileentities.MechanicalPipeTE;

public class MechanicalPipeBlock extends SubstanceBlock implements IWaterLoggable, ITileEntityProvider {
    /**
     * Per-direction connection flags; each holds what canConnectTo answered for that side at the
     * last state rebuild.
     */
    public static final BooleanProperty DOWN = BooleanProperty.func_177716_a("down");
    public static final BooleanProperty UP = BooleanProperty.func_177716_a("up");
    public static final BooleanProperty NORTH = BooleanProperty.func_177716_a("north");
    public static final BooleanProperty SOUTH = BooleanProperty.func_177716_a("south");
    public static final BooleanProperty WEST = BooleanProperty.func_177716_a("west");
    public static final BooleanProperty EAST = BooleanProperty.func_177716_a("east");
    /**
     * True when the block below passes the func_235785_r_ check and the pipe has no downward
     * connection; see isSupported.
     */
    public static final BooleanProperty SUPPORTED = BooleanProperty.func_177716_a("supported");
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.field_208198_y;
    /**
     * Arm boxes around the core: each spans 5 to 11 on the two cross axes and runs from the core's
     * face (5 or 11) out to the block edge (0 or 16).
     */
    public static final VoxelShape SHAPE_NORTH = Block.func_208617_a(5, 5, 0, 11, 11, 5);
    public static final VoxelShape SHAPE_SOUTH = Block.func_208617_a(5, 5, 11, 11, 11, 16);
    public static final VoxelShape SHAPE_EAST = Block.func_208617_a(11, 5, 5, 16, 11, 11);
    public static final VoxelShape SHAPE_WEST = Block.func_208617_a(0, 5, 5, 5, 11, 11);
    public static final VoxelShape SHAPE_UP = Block.func_208617_a(5, 11, 5, 11, 16, 11);
    public static final VoxelShape SHAPE_DOWN = Block.func_208617_a(5, 0, 5, 11, 5, 11);
    /**
     * Cube from 5 to 11 on every axis, included in every shape even when nothing is connected.
     */
    public static final VoxelShape SHAPE_CORE = Block.func_208617_a(5, 5, 5, 11, 11, 11);

    public MechanicalPipeBlock(Substance substance) {
        super(substance);
        this.func_180632_j(this.field_176227_L.func_177621_b()
                .func_206870_a(UP, false)
                .func_206870_a(DOWN, false)
                .func_206870_a(NORTH, false)
                .func_206870_a(SOUTH, false)
                .func_206870_a(EAST, false)
                .func_206870_a(WEST, false)
                .func_206870_a(SUPPORTED, false)
                .func_206870_a(WATERLOGGED, false));
    }

    public boolean isSupported(IWorldReader worldIn, BlockPos pos) {
        // supported if the block below is solid and the pipe doesn't connect downwards
        return worldIn.func_180495_p(pos.func_177977_b()).func_235785_r_(worldIn, pos.func_177977_b()) && !isConnected(worldIn, pos, Direction.DOWN);
    }

    @Nonnull
    @Override
    public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos, PlayerEntity player, Hand handIn, BlockRayTraceResult hit) {
        // Acts only when field_72995_K is false. It sends the player available minus used, so 120
        // available and 90 used gives "30 excess". requireNonNull throws if no tile entity is at
        // pos, and PASS is returned either way.
        if (!world.field_72995_K) {
            MechanicalPipeTE te = (MechanicalPipeTE) world.func_175625_s(pos);
            player.func_145747_a(new StringTextComponent((Objects.requireNonNull(te).getAvailable() - te.getUsed()) + " excess"), Util.field_240973_b_);
        }
        return ActionResultType.PASS;
    }

    @Nullable
    public MechanicalPipeTE getTileEntity(IWorldReader reader, BlockPos pos) {
        TileEntity te = reader.func_175625_s(pos);

        if (te instanceof MechanicalPipeTE) {
            return (MechanicalPipeTE) te;
        }

        return null;
    }

    @Nullable
    @Override
    public BlockState func_196258_a(BlockItemUseContext context) {
        // Placement builds the whole state from the surroundings, passing null because there is no
        // prior state.
        return getState(context.func_195991_k(), context.func_195995_a(), null);
    }

    /**
     * Builds on the default state. WATERLOGGED needs the fluid at pos to carry the
     * FluidTags.field_206959_a tag and func_206882_g() to equal 8; any other level leaves it
     * false.
     */
    private BlockState getState(World world, BlockPos pos, @Nullable BlockState oldState) {
        FluidState fluidState = world.func_204610_c(pos);
        return func_176223_P()
                .func_206870_a(UP, isConnected(world, pos, Direction.UP))
                .func_206870_a(DOWN, isConnected(world, pos, Direction.DOWN))
                .func_206870_a(NORTH, isConnected(world, pos, Direction.NORTH))
                .func_206870_a(SOUTH, isConnected(world, pos, Direction.SOUTH))
                .func_206870_a(EAST, isConnected(world, pos, Direction.EAST))
                .func_206870_a(WEST, isConnected(world, pos, Direction.WEST))
                .func_206870_a(SUPPORTED, isSupported(world, pos))
                .func_206870_a(WATERLOGGED, fluidState.func_206884_a(FluidTags.field_206959_a) && fluidState.func_206882_g() == 8);
    }

    /**
     * isConnected and isAbleToConnect each delegate straight to canConnectTo, so all three give
     * the same answer for a side.
     */
    public boolean isConnected(IWorldReader reader, BlockPos pos, Direction dir) {
        return isAbleToConnect(reader, pos, dir);
    }

    public boolean isAbleToConnect(IWorldReader reader, BlockPos pos, Direction dir) {
        return canConnectTo(reader, pos, dir);
    }

    public boolean canConnectTo(IWorldReader reader, BlockPos pos, Direction dir) {
        // Looks at the tile entity one step from pos in dir. A pipe connects only when its
        // substance is the same object as this block's. Any other tile entity connects when its
        // capability query on face dir.func_176734_d() resolves to a value, and an empty position
        // never connects.
        TileEntity te = reader.func_175625_s(pos.func_177972_a(dir));

        if (te instanceof MechanicalPipeTE) {
            return ((MechanicalPipeTE) te).getSubstance() == getSubstance();
        }

        if (te == null) {
            return false;
        }

        return te.getCapability(CapabilityMechanicalPower.ENTITY_MECHANICAL_POWER_CAPABILITY, dir.func_176734_d()).resolve().isPresent();
    }

    @Override
    public void func_220069_a(BlockState state, World worldIn, BlockPos pos, Block blockIn, BlockPos fromPos, boolean isMoving) {
        super.func_220069_a(state, worldIn, pos, blockIn, fromPos, isMoving);

        // Writes the rebuilt state only if at least one property differs from the old one, so a
        // neighbour change that alters nothing causes no world write.
        BlockState newState = getState(worldIn, pos, state);

        if (!state.func_235904_r_().stream().allMatch(property -> state.func_177229_b(property).equals(newState.func_177229_b(property)))) {
            worldIn.func_175656_a(pos, newState);
        }

        // reset the pipe network
        MechanicalPipeTE te = (MechanicalPipeTE) worldIn.func_175625_s(pos);
        // Runs on every neighbour change, whether or not the state changed, and hands the tile
        // entity a fresh empty list; requireNonNull throws if the tile entity is missing.
        Objects.requireNonNull(te).receiveReset(new ArrayList<>());
    }

    @Override
    protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
        // The same eight properties the constructor sets; a property left out here could not be
        // set on any state of this block.
        builder.func_206894_a(UP, DOWN, NORTH, SOUTH, EAST, WEST, SUPPORTED, WATERLOGGED);
    }

    /**
     * Every shape query in this class returns getShape, so all of them follow the current
     * connection flags.
     */
    @Nonnull
    @Override
    public VoxelShape func_220053_a(BlockState state, IBlockReader worldIn, BlockPos pos, ISelectionContext context) {
        return getShape(state);
    }

    @Nonnull
    @Override
    public VoxelShape func_196247_c(BlockState state, @Nonnull IBlockReader worldIn, @Nonnull BlockPos pos) {
        return getShape(state);
    }

    @Nonnull
    @Override
    public VoxelShape func_230322_a_(@Nonnull BlockState state, @Nonnull IBlockReader reader, @Nonnull BlockPos pos, @Nonnull ISelectionContext context) {
        return getShape(state);
    }

    @Nonnull
    @Override
    public VoxelShape func_220071_b(@Nonnull BlockState state, @Nonnull IBlockReader worldIn, @Nonnull BlockPos pos, ISelectionContext context) {
        return getShape(state);
    }

    @Nonnull
    @Override
    public VoxelShape func_230335_e_(@Nonnull BlockState state, @Nonnull IBlockReader reader, @Nonnull BlockPos pos) {
        return getShape(state);
    }

    @Nonnull
    @Override
    public VoxelShape func_199600_g(BlockState state, IBlockReader worldIn, BlockPos pos) {
        return getShape(state);

    }

    @Override
    @Nonnull
    public FluidState func_204507_t(BlockState state) {
        // A waterlogged pipe reports Fluids.field_204546_a via func_207204_a(false); otherwise the
        // parent's fluid state is used.
        return state.func_177229_b(WATERLOGGED) ? Fluids.field_204546_a.func_207204_a(false) : super.func_204507_t(state);
    }

    @Nonnull
    @Override
    public BlockRenderType func_149645_b(BlockState state) {
        return BlockRenderType.MODEL;
    }

    /**
     * With only UP and NORTH set, the result is the core plus the arms reaching y 16 and z 0; with
     * no flags set it is the bare core.
     */
    public VoxelShape getShape(BlockState state) {
        VoxelShape shape = SHAPE_CORE;

        if (state.func_177229_b(UP)) {
            shape = VoxelShapes.func_197872_a(shape, SHAPE_UP);
        }

        if (state.func_177229_b(DOWN)) {
            shape = VoxelShapes.func_197872_a(shape, SHAPE_DOWN);
        }

        if (state.func_177229_b(SOUTH)) {
            shape = VoxelShapes.func_197872_a(shape, SHAPE_SOUTH);
        }

        if (state.func_177229_b(NORTH)) {
            shape = VoxelShapes.func_197872_a(shape, SHAPE_NORTH);
        }

        if (state.func_177229_b(EAST)) {
            shape = VoxelShapes.func_197872_a(shape, SHAPE_EAST);
        }

        if (state.func_177229_b(WEST)) {
            shape = VoxelShapes.func_197872_a(shape, SHAPE_WEST);
        }

        return shape;
    }

    @Override
    @Nullable
    public TileEntity func_196283_a_(@Nonnull IBlockReader worldIn) {
        // Created with this block's substance, which is the value canConnectTo compares when a
        // neighbouring pipe checks this one.
        return new MechanicalPipeTE(getSubstance());
    }
}
