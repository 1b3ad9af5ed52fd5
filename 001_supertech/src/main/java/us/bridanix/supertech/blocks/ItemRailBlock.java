/*
 * Floor-level item rail blocks of one substance, whose state stores six side-connection flags and
 * a waterlogged flag. The flags are computed at placement and recomputed whenever a neighbour
 * changes. canConnectTo joins a side to a rail of the same substance or to any tile entity
 * offering an item handler on the facing side. getShape builds every shape from a low core plus
 * one arm per connected side. Each block holds an ItemRailTE for its substance; when the block
 * gives way to a different block, the stacks in that tile are dropped into the world before the
 * tile entity is removed.
 */
package us.bridanix.supertech.blocks;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.BlockRenderType;
import net.minecraft.block.BlockState;
import net.minecraft.block.ITileEntityProvider;
import net.minecraft.block.IWaterLoggable;
import net.minecraft.fluid.FluidState;
import net.minecraft.fluid.Fluids;
import net.minecraft.inventory.InventoryHelper;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.item.ItemStack;
import net.minecraft.state.BooleanProperty;
import net.minecraft.state.StateContainer;
import net.minecraft.state.properties.BlockStateProperties;
import net.minecraft.tags.FluidTags;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.IWorldReader;
import net.minecraft.world.World;
import net.minecraftforge.items.CapabilityItemHandler;

import us.bridanix.supertech.substance.Substance;
import us.bridanix.supertech.tileentities.ItemRailTE;

public class ItemRailBlock extends SubstanceBlock implements IWaterLoggable, ITileEntityProvider {

    /* states */

    public static final BooleanProperty DOWN = BooleanProperty.func_177716_a("down");
    /**
     * Each direction flag is true when canConnectTo accepts that neighbour. There is no SUPPORTED
     * flag, so only these flags choose arms in getShape.
     */
    public static final BooleanProperty UP = BooleanProperty.func_177716_a("up");
    public static final BooleanProperty NORTH = BooleanProperty.func_177716_a("north");
    public static final BooleanProperty SOUTH = BooleanProperty.func_177716_a("south");
    public static final BooleanProperty WEST = BooleanProperty.func_177716_a("west");
    public static final BooleanProperty EAST = BooleanProperty.func_177716_a("east");
    /**
     * Uses the library's waterlogged property. It is set only over full water and is read back by
     * func_204507_t.
     */
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.field_208198_y;

    /* shapes */

    public static final VoxelShape SHAPE_NORTH = ItemRailBlock.func_208617_a(5, 0, 0, 11, 6, 5);
    /**
     * Coordinates are in sixteenths of a block. The horizontal arms lie on the floor, 6 high, and
     * run from the core's face (5 or 11) to the block edge (0 or 16).
     */
    public static final VoxelShape SHAPE_SOUTH = ItemRailBlock.func_208617_a(5, 0, 11, 11, 6, 16);
    public static final VoxelShape SHAPE_EAST = ItemRailBlock.func_208617_a(11, 0, 5, 16, 6, 11);
    public static final VoxelShape SHAPE_WEST = ItemRailBlock.func_208617_a(0, 0, 5, 5, 6, 11);
    /**
     * The up arm continues the 6 by 6 column from the core's top at 6 to the block's top at 16.
     */
    public static final VoxelShape SHAPE_UP = ItemRailBlock.func_208617_a(5, 6, 5, 11, 16, 11);
    public static final VoxelShape SHAPE_DOWN = ItemRailBlock.func_208617_a(5, 0, 5, 11, 0, 11);
    /**
     * The core is a 6 by 6 by 6 cube resting on the bottom of the block and centred horizontally.
     */
    public static final VoxelShape SHAPE_CORE = ItemRailBlock.func_208617_a(5, 0, 5, 11, 6, 11);

    public ItemRailBlock(Substance substance) {
        super(substance);
        // The default state is unconnected and dry. Placement replaces it with the state computed
        // by getState.
        this.func_180632_j(this.field_176227_L.func_177621_b().func_206870_a(UP, false).func_206870_a(DOWN, false).func_206870_a(NORTH, false).func_206870_a(SOUTH, false).func_206870_a(EAST, false).func_206870_a(WEST, false).func_206870_a(WATERLOGGED, false));
    }

    /**
     * Runs whenever this position's state is replaced. func_203425_a is true when the new state is
     * still this block, so connection-only changes skip the drop and the rail keeps its items.
     * Otherwise each stored stack is spawned at the block's position, comparators are updated, and
     * then the superclass runs.
     */
    @Override
    public void func_196243_a(BlockState state, @Nonnull World world, @Nonnull BlockPos position, BlockState state_n, boolean bool) {
        if (!state.func_203425_a(state_n.func_177230_c())) {
            TileEntity tileEntity = world.func_175625_s(position);
            if (tileEntity instanceof ItemRailTE) {
                ItemRailTE rail = (ItemRailTE) tileEntity;
                // The left element of each entry is cast to ItemStack before it is spawned into
                // the world.
                rail.stacks.forEach(entry -> InventoryHelper.func_180173_a(world, position.func_177958_n(), position.func_177956_o(), position.func_177952_p(), (ItemStack) entry.left));
                world.func_175666_e(position, this);
            }
            // Super runs last because the superclass removes the tile entity on a block change,
            // after which its stacks could no longer be read.
            super.func_196243_a(state, world, position, state_n, bool);
        }
    }

    /* processing */

    @Nullable
    public ItemRailTE getTileEntity(IWorldReader world, BlockPos position) {
        // Returns null when there is no tile entity here or it is of another type.
        TileEntity tileEntity = world.func_175625_s(position);
        if (tileEntity instanceof ItemRailTE) {
            return (ItemRailTE) tileEntity;
        }
        return null;
    }

    /* placement */

    public BlockState func_196258_a(BlockItemUseContext context) {
        // Placement computes the full state from the surroundings, so a new rail joins its
        // existing neighbours at once.
        return this.getState(context.func_195991_k(), context.func_195995_a(), null);
    }

    /* connectivity */

    private BlockState getState(World world, BlockPos position, @Nullable BlockState state) {
        // At placement this reads the fluid being replaced. On later updates it reads this block's
        // func_204507_t, so a waterlogged rail keeps its flag.
        FluidState fluid = world.func_204610_c(position);
        // Waterlogging needs water at level 8, so flowing water at a lower level, such as 3,
        // leaves the flag false.
        return this.func_176223_P()
            .func_206870_a(UP, this.isConnected(world, position, Direction.UP))
            .func_206870_a(DOWN, this.isConnected(world, position, Direction.DOWN))
            .func_206870_a(NORTH, this.isConnected(world, position, Direction.NORTH))
            .func_206870_a(SOUTH, this.isConnected(world, position, Direction.SOUTH))
            .func_206870_a(EAST, this.isConnected(world, position, Direction.EAST))
            .func_206870_a(WEST, this.isConnected(world, position, Direction.WEST))
            .func_206870_a(WATERLOGGED, fluid.func_206884_a(FluidTags.field_206959_a) && fluid.func_206882_g() == 8);
    }

    /**
     * isConnected and isAbleToConnect each pass straight through to canConnectTo.
     */
    public boolean isConnected(IWorldReader world, BlockPos position, Direction direction) {
        return this.isAbleToConnect(world, position, direction);
    }

    public boolean isAbleToConnect(IWorldReader world, BlockPos position, Direction direction) {
        return this.canConnectTo(world, position, direction);
    }

    /**
     * Inspects the tile entity one step in the given direction. Substances are compared by
     * reference. A non-rail neighbour must expose the item handler capability on the side facing
     * this rail: for direction SOUTH, it is asked about NORTH.
     */
    public boolean canConnectTo(IWorldReader world, BlockPos position, Direction direction) {
        TileEntity te = world.func_175625_s(position.func_177972_a(direction));
        // rails only join rails of the same substance, otherwise any item handler
        if (te instanceof ItemRailTE) {
            ItemRailTE other = (ItemRailTE) te;
            return other.getSubstance() == this.getSubstance();
        }
        // With no tile entity there is no connection, so air and plain blocks leave the side
        // false.
        return te != null && te.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, direction.func_176734_d()).isPresent();
    }

    /**
     * After the superclass handling, recomputes the state and writes it only when some property
     * differs. Because the block stays the same, func_196243_a then leaves the stored items in
     * place.
     */
    @Override
    public void func_220069_a(BlockState state, World world, BlockPos position, Block other, BlockPos other_bp, boolean other_b1) {
        super.func_220069_a(state, world, position, other, other_bp, other_b1);
        BlockState newState = this.getState(world, position, state);
        if(!state.func_235904_r_().stream().allMatch(property -> state.func_177229_b(property).equals(newState.func_177229_b(property)))) {
            world.func_175656_a(position, newState);
        }
        ItemRailTE te = (ItemRailTE) world.func_175625_s(position);
    }

    /* building */

    protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
        // Registers all seven properties. The constructor and getState set every one of them.
        builder.func_206894_a(UP, DOWN, NORTH, SOUTH, EAST, WEST, WATERLOGGED);
    }

    /* shapes */

    @Nonnull
    public VoxelShape func_220053_a(BlockState blockState, IBlockReader block_world, BlockPos position, ISelectionContext context) {
        // All six shape overrides return getShape, so every shape query sees the same floor-level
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
    public VoxelShape func_220071_b(@Nonnull BlockState blockState, @Nonnull IBlockReader world, @Nonnull BlockPos position, ISelectionContext selection_context) {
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
        // A waterlogged rail reports a still water source. Otherwise it defers to the superclass.
        return blockState.func_177229_b(WATERLOGGED) ? Fluids.field_204546_a.func_207204_a(false) : super.func_204507_t(blockState);
    }

    /* rendering */

    @Nonnull
    public BlockRenderType func_149645_b(BlockState blockState) {
        return BlockRenderType.MODEL;
    }

    /* shape */

    public VoxelShape getShape(BlockState blockState) {
        // Unions the core with one arm for each true flag. With NORTH and EAST set, for example,
        // the result is an L at floor height: the core, plus z 0 to 5 and x 11 to 16.
        VoxelShape shape = SHAPE_CORE;
        if (blockState.func_177229_b(UP)) {
            shape = VoxelShapes.func_197872_a(shape, SHAPE_UP);
        }
        if (blockState.func_177229_b(DOWN)) {
            shape = VoxelShapes.func_197872_a(shape, SHAPE_DOWN);
        }
        if (blockState.func_177229_b(SOUTH)) {
            shape = VoxelShapes.func_197872_a(shape, SHAPE_SOUTH);
        }
        if (blockState.func_177229_b(NORTH)) {
            shape = VoxelShapes.func_197872_a(shape, SHAPE_NORTH);
        }
        if (blockState.func_177229_b(EAST)) {
            shape = VoxelShapes.func_197872_a(shape, SHAPE_EAST);
        }
        if (blockState.func_177229_b(WEST)) {
            shape = VoxelShapes.func_197872_a(shape, SHAPE_WEST);
        }
        return shape;
    }

    /* entities */

    @Nullable
    public TileEntity func_196283_a_(@Nonnull IBlockReader block_world) {
        // Passes this block's substance to the tile entity. Neighbouring rails read it back in
        // canConnectTo.
        return new ItemRailTE(this.getSubstance());
    }
}
