/*
 * Directional insulator block whose facing comes from the placement context and whose every shape
 * query returns the core cube joined with one stub on the side opposite the facing. When it is
 * replaced by a different block on a ServerLevel, it unlinks itself from each connected insulator,
 * drops the wire items those links held, deletes its WireNet and then rebuilds nets by walking
 * outward from its former neighbours. Each placed block gets a WireInsulatorEntity, and a ticker
 * for the wire_insulator type calls WireInsulatorEntity.tick.
 */
package us.bridanix.supertech.blocks.wireinsulator;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.Registration;
import us.bridanix.supertech.items.wireconnector.WireConnectorItem;
import us.bridanix.supertech.power.NetSavedData;
import us.bridanix.supertech.power.WireNet;
import us.bridanix.supertech.substance.Substance;

@SuppressWarnings("deprecation")
public class WireInsulatorBlock extends DirectionalBlock implements EntityBlock {

    /**
     * Each stub is 6 pixels square and 5 deep and lies on the side opposite its name: SOUTH spans
     * z 0 to 5, the north edge, and UP spans y 0 to 5, the bottom.
     */
    public static final VoxelShape SHAPE_SOUTH = Block.m_49796_(5, 5, 0, 11, 11, 5);
    public static final VoxelShape SHAPE_NORTH = Block.m_49796_(5, 5, 11, 11, 11, 16);
    public static final VoxelShape SHAPE_WEST = Block.m_49796_(11, 5, 5, 16, 11, 11);
    public static final VoxelShape SHAPE_EAST = Block.m_49796_(0, 5, 5, 5, 11, 11);
    public static final VoxelShape SHAPE_DOWN = Block.m_49796_(5, 11, 5, 11, 16, 11);
    public static final VoxelShape SHAPE_UP = Block.m_49796_(5, 0, 5, 11, 5, 11);
    /**
     * A 6-pixel cube from 5 to 11 on each axis at the block centre; it is part of every shape.
     */
    public static final VoxelShape SHAPE_CORE = Block.m_49796_(5, 5, 5, 11, 11, 11);


    public WireInsulatorBlock(Properties pProperties) {
        super(pProperties);
    }

    @Nullable
    protected static <E extends BlockEntity, A extends BlockEntity> BlockEntityTicker<A> createTickerHelper(
            BlockEntityType<A> actualType, BlockEntityType<E> expectedType, BlockEntityTicker<? super E> ticker) {
        // Hands the ticker back only when the requested type is the expected one; otherwise it
        // returns null, so that type gets no ticker.
        return expectedType == actualType ? (BlockEntityTicker<A>) ticker : null;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> pBuilder) {
        pBuilder.m_61104_(DirectionalBlock.f_52588_);
    }

    @Override
    public boolean m_7420_(@NotNull BlockState state, @NotNull BlockGetter getter, @NotNull BlockPos pos) {
        return true;
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext pContext) {
        return this.m_49966_().m_61124_(DirectionalBlock.f_52588_, pContext.m_43719_());
    }

    @Override
    public void m_6810_(BlockState pState, @NotNull Level pLevel, @NotNull BlockPos pPos, BlockState pNewState, boolean pIsMoving) {
        if (!pState.m_60713_(pNewState.m_60734_())) {
            if(pLevel instanceof ServerLevel sl) {
                BlockEntity blockEntity = pLevel.m_7702_(pPos);
                if(blockEntity instanceof WireInsulatorEntity wire) {
                    // When no saved net has this entity's id, the result is null and all unlinking
                    // and dropping is skipped.
                    WireNet wireNet = NetSavedData.getNets(sl).get(wire.getNetworkID());
                    if(wireNet != null) {
                        // Copied before the loop so the former neighbours are still known as
                        // starting points for the rebuild after the net is deleted.
                        ArrayList<Long> recalculate = Lists.newArrayList();
                        recalculate.addAll(wire.getConnections());
                        Substance substance = wireNet.getSubstance();
                        wire.getConnections().forEach(l -> {
                            BlockPos of = BlockPos.m_122022_(l);
                            // Wire count for this link, from WireConnectorItem; that many wire
                            // items of the net's substance drop at the removed block, once for
                            // each connection.
                            int wires = WireConnectorItem.getWires(of, pPos);
                            BlockEntity other = pLevel.m_7702_(of);
                            if(other instanceof WireInsulatorEntity wire2) {
                                // Removes this position's packed long from the neighbour's list,
                                // so the rebuild cannot walk back into the block being removed.
                                wire2.removeConnection(pPos.m_121878_());
                                wire2.m_6596_();
                                // Old and new state are both the current state at that position,
                                // so the neighbour block itself is unchanged; the call only marks
                                // and notifies it with flags 3 and 512.
                                Objects.requireNonNull(pLevel).markAndNotifyBlock(of, pLevel.m_46745_(of), pLevel.m_8055_(of),pLevel.m_8055_(of),3,512);
                            }
                            Containers.m_18992_(pLevel, pPos.m_123341_(), pPos.m_123342_(), pPos.m_123343_(), new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech", "substance/"+substance.name()+"/wire")),wires));
                        });
                        // The whole net is dropped, not just this node; nets for what remains are
                        // rebuilt from the start below.
                        NetSavedData.getNets(sl).remove(wireNet);
                        // Shared across every starting point, so a position already reached from
                        // one former neighbour is not walked again from another.
                        ArrayList<Long> fixed = Lists.newArrayList();
                        for (Long aLong : recalculate) {
                            fixNet(aLong, fixed, sl, substance);
                        }
                    }
                }
                super.m_6810_(pState, pLevel, pPos, pNewState, pIsMoving);
            }
        }
    }

    /**
     * Depth-first walk. It marks aLong as visited, then for each connection that still holds a
     * WireInsulatorEntity it merges the two entities' nets under the substance name and recurses.
     * The merge also runs toward an already visited neighbour; only the recursion stops there. A
     * position with no insulator entity is marked and does nothing. Example: removing X from A–X–B
     * with A–C, the walk from A merges A and C, while B, whose only link was X, gets no merge.
     */
    private void fixNet(Long aLong, ArrayList<Long> fixed, ServerLevel level, Substance substance) {
        if(fixed.contains(aLong)) return;
        fixed.add(aLong);
        if(level.m_7702_(BlockPos.m_122022_(aLong)) instanceof WireInsulatorEntity wire) {
            for (Long connection : wire.getConnections()) {
                if(level.m_7702_(BlockPos.m_122022_(connection)) instanceof WireInsulatorEntity other) {
                    NetSavedData.getNets(level).mergeNets(wire,other, substance.name());
                    fixNet(connection, fixed, level, substance);
                }
            }
        }
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(@NotNull BlockPos pPos, @NotNull BlockState pState) {
        return new WireInsulatorEntity(pPos, pState);
    }

    @Nonnull
    @Override
    public VoxelShape m_5940_(@NotNull BlockState state, @NotNull BlockGetter getter, @NotNull BlockPos pos, @NotNull CollisionContext context) {
        return getShape(state);
    }


    @Nonnull
    @Override
    public VoxelShape m_7952_(@NotNull BlockState state, @NotNull BlockGetter getter, @NotNull BlockPos pos) {
        return getShape(state);
    }


    @Override
    @Nonnull
    public VoxelShape m_5909_(@NotNull BlockState state, @NotNull BlockGetter getter, @NotNull BlockPos pos, @NotNull CollisionContext context) {
        return getShape(state);
    }


    @Override
    @Nonnull
    public VoxelShape m_5939_(@NotNull BlockState state, @NotNull BlockGetter getter, @NotNull BlockPos pos, @NotNull CollisionContext context) {
        return getShape(state);
    }


    @Nonnull
    @Override
    public VoxelShape m_7947_(@Nonnull BlockState state, @Nonnull BlockGetter reader, @Nonnull BlockPos pos) {
        return getShape(state);
    }


    @Nonnull
    @Override
    public VoxelShape m_6079_(@NotNull BlockState state, @NotNull BlockGetter worldIn, @NotNull BlockPos pos) {
        return getShape(state);
    }

    /**
     * Starts from the core and unions in exactly one stub chosen by the facing; every shape
     * override returns this.
     */
    public VoxelShape getShape(BlockState state) {
        VoxelShape shape = SHAPE_CORE;
        switch (state.m_61143_(DirectionalBlock.f_52588_)) {
            case DOWN -> shape = Shapes.m_83110_(shape, SHAPE_DOWN);
            case UP -> shape = Shapes.m_83110_(shape, SHAPE_UP);
            case NORTH -> shape = Shapes.m_83110_(shape, SHAPE_NORTH);
            case SOUTH -> shape = Shapes.m_83110_(shape, SHAPE_SOUTH);
            case WEST -> shape = Shapes.m_83110_(shape, SHAPE_WEST);
            case EAST -> shape = Shapes.m_83110_(shape, SHAPE_EAST);
        }
        return shape;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, @NotNull BlockState state, @NotNull BlockEntityType<T> type) {
        // No ticker is made when level.m_5776_() is true, so ticking happens only where it is
        // false.
        return level.m_5776_() ? null : createTickerHelper(type, Registration.BlockEntityTypes.wire_insulator.get(), (tickLevel, tickPos, tickState, tickEntity) -> WireInsulatorEntity.tick(tickLevel, tickPos, tickState, tickEntity));
    }
}
