/*
 * Holds a Substance for a fluid port block and creates a FluidIOEntity carrying it, so the
 * entity's tank capacity follows that substance. Using the block with an item that has a fluid
 * handler pours the item's first tank into the entity, but only when at least 1000 units fit. Any
 * other use goes to the entity's onActivate. The single state property, CasingBlock.ATTACHED,
 * starts false, and ticking is handed to FluidIOEntity.tick.
 */
package us.bridanix.supertech.blocks.fluidio;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.FluidUtil;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.Registration;
import us.bridanix.supertech.blocks.casing.CasingBlock;
import us.bridanix.supertech.substance.ISubstanceMass;
import us.bridanix.supertech.substance.Substance;

public class FluidIOBlock extends BaseEntityBlock implements EntityBlock, ISubstanceMass {

    private final Substance substance;

    public FluidIOBlock(BlockBehaviour.Properties properties, Substance substance) {
        super(properties);
        this.substance = substance;
        // The property set here is the one m_7926_ hands to the builder, so the two must stay in
        // step.
        m_49959_(m_49965_().m_61090_().m_61124_(CasingBlock.ATTACHED, false));
    }

    @Override
    public void m_6810_(BlockState state, @Nonnull Level level, @Nonnull BlockPos pos, BlockState newState, boolean isMoving) {
        // Nothing happens unless the replacing state's block differs from this one, so a change
        // that keeps this block skips both the Container handling and the super call.
        if (!state.m_60713_(newState.m_60734_())) {
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity instanceof Container) {
                Containers.m_19002_(level, pos, (Container)blockEntity);
                level.m_46717_(pos, this);
            }

            super.m_6810_(state, level, pos, newState, isMoving);
        }
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(CasingBlock.ATTACHED);
    }

    @Nonnull
    @Override
    public InteractionResult m_6227_(@NotNull BlockState state, Level world, @NotNull BlockPos pos, @NotNull Player player, @NotNull InteractionHand handIn, @NotNull BlockHitResult hit) {
        // Transfer work runs only when f_46443_ is false; otherwise PASS is returned untouched.
        if(!world.f_46443_){
            // The cast assumes a FluidIOEntity at pos; the requireNonNull calls below throw
            // NullPointerException if there is none.
            FluidIOEntity te = (FluidIOEntity) world.m_7702_(pos);
            ItemStack itemstack = player.m_21120_(handIn);
            LazyOptional<IFluidHandlerItem> handler = FluidUtil.getFluidHandler(itemstack);
            if(handler.isPresent()) {
                IFluidHandlerItem iHandler = handler.orElse(null);
                // The simulated fill gives how much of the item's first tank the entity would
                // take; FluidIOEntity.fill returns 0 in output mode, so in that mode no item ever
                // transfers.
                int fill = Objects.requireNonNull(te).fill(iHandler.getFluidInTank(0), IFluidHandler.FluidAction.SIMULATE);
                // Example: an item holding 1000 with 1000 free gives fill 1000 and moves, while
                // 600 free gives fill 600, nothing moves and PASS is returned.
                if(fill >= 1000) {
                    te.fill(iHandler.getFluidInTank(0), IFluidHandler.FluidAction.EXECUTE);
                    // The item is drained by the simulated amount, and its resulting container
                    // replaces the stack in that hand.
                    iHandler.drain(fill, IFluidHandler.FluidAction.EXECUTE);
                    player.m_21008_(handIn, iHandler.getContainer());
                    return InteractionResult.SUCCESS;
                }
            }else {
                // The result of onActivate is ignored; PASS is still returned.
                Objects.requireNonNull(te).onActivate(player, hit.m_82434_());
            }
        }

        return InteractionResult.PASS;
    }

    @NotNull
    @Override
    public RenderShape m_7514_(@NotNull BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(@NotNull BlockPos pos, @NotNull BlockState state) {
        // The block's substance lets the FluidIOEntity constructor size its tank from
        // getFluidCapacity.
        return new FluidIOEntity(pos, state, getSubstance());
    }

    @Override
    public Substance getSubstance() {
        return substance;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, @NotNull BlockState state, @NotNull BlockEntityType<T> type) {
        // The ticker is built only for the multiblock_fluid_io type, which creates FluidIOEntity,
        // so the lambda is handed one.
        return level.m_5776_() ? null : m_152132_(type, Registration.BlockEntityTypes.multiblock_fluid_io.get(), (tickLevel, tickPos, tickState, tickEntity) -> FluidIOEntity.tick(tickLevel, tickPos, tickState, tickEntity));
    }
}
