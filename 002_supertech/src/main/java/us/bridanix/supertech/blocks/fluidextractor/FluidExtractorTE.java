/*
 * Drains a body of liquid blocks behind the machine into a 2000 mB tank and pushes the tank's
 * contents into the fluid handler above, while taking part in a mechanical power chain. The static
 * tick first resets and then registers its 20-unit demand along the chain through receiveReset and
 * receiveUpdate, which pass from machine to machine in the facing direction. When available power
 * covers used power and f_58857_.m_46467_() is a multiple of 200, it takes the next position from
 * the queue built by checkSelection, replaces that block and credits 1000 mB through forceFill.
 * Outside handlers may only drain, and only through the UP side.
 */
package us.bridanix.supertech.blocks.fluidextractor;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.CapabilityFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.templates.FluidTank;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.capabilities.IMechanicalPower;
import us.bridanix.supertech.api.registries.ModBlockEntityTypes;
import us.bridanix.supertech.api.registries.ModCapabilities;

public class FluidExtractorTE extends BlockEntity implements IMechanicalPower, IFluidHandler {
    /**
     * Holds the drained fluid; a pull happens only while the current amount plus 1000 still fits,
     * so at most two pulls fill it.
     */
    final FluidTank tank = new FluidTank(2000);
    /**
     * Starts true so the first tick registers this machine's demand; receiveReset sets it back to
     * true.
     */
    boolean recalculating = true;
    /**
     * Not saved, so the reset pass runs again after a reload.
     */
    boolean firstTick = true;
    /**
     * Queue of positions still to drain, consumed from index 0 one per pull and rebuilt only once
     * it is empty.
     */
    List<BlockPos> drainage = Lists.newArrayList();
    /**
     * Power totals summed along the chain by receiveUpdate and zeroed by receiveReset.
     */
    private double available = 0D;
    private double used = 0D;
    /**
     * One optional that hands out this object for both capabilities and is invalidated in
     * invalidateCaps.
     */
    private final LazyOptional<?> handler = LazyOptional.of(() -> this);

    /* ------------------------------------
	 *
	 * Generic TE Methods
	 *
	 * -------------------------------------*/

    public FluidExtractorTE(BlockPos pos, BlockState state) {
        super(Objects.requireNonNull(ModBlockEntityTypes.fluid_extractor), pos, state);
    }

    /**
     * The reset must come before the update pass: the reset zeroes the totals, then the update
     * adds 20 units of used power to every machine reached. Example: with no supplier on the
     * chain, available 0 minus used 20 is -20, so nothing is drained or pushed.
     */
    public static <E extends FluidExtractorTE> void tick(Level level, BlockPos blockPos, BlockState blockState, E entity) {
        // All work below runs only when level.f_46443_ is false.
        if (!Objects.requireNonNull(level).f_46443_) {
            if (entity.firstTick) {
                entity.receiveReset(new ArrayList<>());
                entity.firstTick = false;
                entity.m_6596_();
            }
            
            if (entity.recalculating) {
                entity.recalculating = false;
                entity.receiveUpdate(new ArrayList<>(), 0D, 20D);
                entity.m_6596_();
            }

            // Equal totals count as enough power. Pulls from liquid also require m_46467_() to be
            // a multiple of 200 and 1000 mB of free space; e.g. 1500 mB stored in 2000 means no
            // pull.
            if (entity.getAvailable() - entity.getUsed() >= 0) {
                /* -------------------------------------
                 * Fluid OPERATION!
                 * -------------------------------------*/
                if (Objects.requireNonNull(entity.f_58857_).m_46467_() % 200 == 0 && entity.tank.getFluidAmount() + 1000 <= entity.tank.getCapacity()) {
                    // The queue is rebuilt from the block on the side opposite the f_54117_
                    // property; if that block is not a LiquidBlock the queue stays empty and
                    // nothing is drained this cycle.
                    if (entity.drainage.isEmpty()) {
                        BlockPos start = entity.f_58858_.m_142300_(entity.f_58857_.m_8055_(entity.f_58858_).m_61143_(HorizontalDirectionalBlock.f_54117_).m_122424_());
                        BlockState state = entity.f_58857_.m_8055_(start);
                        if (state.m_60734_() instanceof LiquidBlock) {
                            entity.drainage = entity.checkSelection(start, state.m_60734_());
                        }
                    }

                    if (!entity.drainage.isEmpty()) {
                        // The queued block may have changed since the scan, so it is checked again
                        // and the fluid type is read from the block itself.
                        if (entity.f_58857_.m_8055_(entity.drainage.get(0)).m_60734_() instanceof LiquidBlock) {
                            FlowingFluid fluid = ((LiquidBlock) entity.f_58857_.m_8055_(entity.drainage.get(0)).m_60734_()).getFluid();
                            // An empty tank accepts any fluid, otherwise the fluid must match; a
                            // mismatching block is skipped, not drained.
                            if (entity.getFluidInTank(0).getAmount() == 0 || entity.getFluidInTank(0).getFluid() == fluid) {
                                // The block is replaced with Blocks.f_50016_'s default state, flag
                                // 3, before its 1000 mB is credited.
                                entity.f_58857_.m_7731_(entity.drainage.get(0), Blocks.f_50016_.m_49966_(), 3);
                                entity.forceFill(1000, fluid);
                            }
                        }
                        // The head is removed whether or not it was drained, so a stale or
                        // mismatching position still uses up one 200-tick cycle.
                        entity.drainage.remove(0);
                    }
                }
                
                // Runs on every powered tick, not just the 200-tick cycle: the whole tank is
                // offered to the handler above through its DOWN side and only what it accepts is
                // removed. Example: 1500 mB offered, 1000 accepted, 500 stays.
                BlockEntity adj = level.m_7702_(entity.f_58858_.m_142300_(Direction.UP));
                if (adj != null && adj.getCapability(CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY, Direction.DOWN).isPresent()) {
                    IFluidHandler otherTank = adj.getCapability(CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY, Direction.DOWN).orElse(null);
                    int drained = otherTank.fill(new FluidStack(entity.tank.getFluid().getFluid(), entity.tank.getFluidAmount()), FluidAction.EXECUTE);
                    entity.tank.drain(drained, FluidAction.EXECUTE);
                }

                entity.m_6596_(); // set dirty.
            }
        }
    }

    /**
     * Breadth-first scan from start over the four neighbour offsets m_142127_, m_142126_,
     * m_142128_ and m_142125_, listing each block of the same type once. If a listed position has
     * a matching block at its m_7494_() position, the scan starts over from there and that result
     * is returned instead. The final list keeps only positions whose fluid state passes
     * m_76170_(), in discovery order.
     */
    List<BlockPos> checkSelection(BlockPos start, Block state) {
        List<BlockPos> ret = Lists.newArrayList();
        ret.add(start);
        BlockPos nextStart = null;
        // Expansion stops once the list holds 200 or more positions; one pass of the body can add
        // up to four more, so the list may end slightly above 200.
        for (int i = 0; i < ret.size() && ret.size() < 200; i++) {
            if (Objects.requireNonNull(this.f_58857_).m_8055_(ret.get(i).m_7494_()).m_60734_() == state) {
                nextStart = ret.get(i).m_7494_();
                break;
            }
            if (f_58857_.m_8055_(ret.get(i).m_142127_()).m_60734_() == state && !ret.contains(ret.get(i).m_142127_())) ret.add(ret.get(i).m_142127_());
            if (f_58857_.m_8055_(ret.get(i).m_142126_()).m_60734_() == state && !ret.contains(ret.get(i).m_142126_())) ret.add(ret.get(i).m_142126_());

            if (f_58857_.m_8055_(ret.get(i).m_142128_()).m_60734_() == state && !ret.contains(ret.get(i).m_142128_())) ret.add(ret.get(i).m_142128_());
            if (f_58857_.m_8055_(ret.get(i).m_142125_()).m_60734_() == state && !ret.contains(ret.get(i).m_142125_())) ret.add(ret.get(i).m_142125_());
        }
        System.out.println(ret.size());
        if (nextStart != null) return checkSelection(nextStart, state);
        return ret.stream().filter(b -> f_58857_.m_8055_(b).m_60819_().m_76170_()).collect(Collectors.toList());
    }

    /**
     * Replaces the fluid type and adds amount without any capacity or fluid-match check; tick does
     * those checks before calling it.
     */
    public void forceFill(int amount, Fluid fluid) {
        tank.setFluid(new FluidStack(fluid, tank.getFluid().getAmount() + amount));
    }


    /**
     * Only the tank is loaded; the queue, power totals and flags start fresh.
     */
    @Override
    public void m_142466_(@NotNull CompoundTag compound) {
        super.m_142466_(compound);
        this.tank.readFromNBT(compound);
    }

    @Override
    public void m_183515_(@NotNull CompoundTag compound) {
        super.m_183515_(compound);
        tank.writeToNBT(compound);
    }

    /*-------------------------------------------
	 *
	 * Mechanical Power Methods
	 *
	 *-------------------------------------------*/

    @Override
    public void receiveUpdate(List<BlockPos> from, double addedAvailable, double addedUsed) {
        // Adds the deltas here, marks this position visited and forwards the same deltas to the
        // mechanical power capability of the block on the f_54117_ side, asked on the opposite
        // face. The visited list stops the pass from coming back to a machine it already reached.
        setAvailable(getAvailable() + addedAvailable);
        setUsed(getUsed() + addedUsed);
        from.add(this.f_58858_);

        Direction d = Objects.requireNonNull(this.f_58857_).m_8055_(this.f_58858_).m_61143_(HorizontalDirectionalBlock.f_54117_);
        if (!from.contains(m_58899_().m_142300_(d))) {
            BlockEntity adj = Objects.requireNonNull(this.f_58857_).m_7702_(m_58899_().m_142300_(d));
            if (adj != null) {
                LazyOptional<IMechanicalPower> capability = adj.getCapability(ModCapabilities.ENTITY_MECHANICAL_POWER_CAPABILITY, d.m_122424_());
                if (capability.resolve().isPresent()) {
                    capability.resolve().get().receiveUpdate(from, addedAvailable, addedUsed);
                }
            }
        }
    }


    @Override
    public void receiveReset(List<BlockPos> from) {
        // Zeroes both totals and sets recalculating, so this machine adds its demand again on its
        // next tick; the reset then travels along the facing chain like receiveUpdate.
        setUsed(0D);
        setAvailable(0D);
        setRecalculating(true);
        from.add(this.f_58858_);

        Direction d = Objects.requireNonNull(this.f_58857_).m_8055_(this.f_58858_).m_61143_(HorizontalDirectionalBlock.f_54117_);
        if (!from.contains(m_58899_().m_142300_(d))) {
            BlockEntity adj = Objects.requireNonNull(this.f_58857_).m_7702_(m_58899_().m_142300_(d));
            if (adj != null) {
                LazyOptional<IMechanicalPower> capability = adj.getCapability(ModCapabilities.ENTITY_MECHANICAL_POWER_CAPABILITY, d.m_122424_());
                if (capability.resolve().isPresent()) {
                    capability.resolve().get().receiveReset(from);
                }
            }
        }
    }

    @Override
    public boolean isRecalculating() {
        return this.recalculating;
    }

    @Override
    public void setRecalculating(boolean recalculating) {
        this.recalculating = recalculating;
    }

    @Override
    public double getAvailable() {
        return this.available;
    }

    @Override
    public void setAvailable(double available) {
        this.available = available;
    }

    @Override
    public double getUsed() {
        return this.used;
    }

    @Override
    public void setUsed(double used) {
        this.used = used;
    }

    /**
     * Handles capabilities
     */
    @SuppressWarnings("unchecked")
    @Override
    @Nonnull
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        // When super.f_58859_ is set, only the parent's capabilities are offered.
        if (super.f_58859_) return super.getCapability(cap, side);

        // Mechanical power is offered only on the side equal to the f_54117_ property; fluid
        // access is offered only on UP.
        if (cap == ModCapabilities.ENTITY_MECHANICAL_POWER_CAPABILITY && side == Objects.requireNonNull(this.f_58857_).m_8055_(this.f_58858_).m_61143_(HorizontalDirectionalBlock.f_54117_)) {
            return handler.cast();
        }
        if (cap == CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY && side == Direction.UP) {
            return handler.cast();
        }
        return super.getCapability(cap, side);
    }

    @Override
    public int getTanks() {
        return 1;
    }

    @Override
    @Nonnull
    public FluidStack getFluidInTank(int tank) {
        return this.tank.getFluid();
    }

    @Override
    public int getTankCapacity(int tank) {
        return this.tank.getCapacity();
    }

    @Override
    public boolean isFluidValid(int tank, @Nonnull FluidStack stack) {
        // Always false, and fill returns 0, so outside handlers can only take fluid out.
        return false;
    }

    @Override
    public int fill(FluidStack resource, IFluidHandler.FluidAction action) {
        return 0;
    }

    @Override
    @Nonnull
    public FluidStack drain(FluidStack resource, IFluidHandler.FluidAction action) {
        // Both drain forms go straight to the tank.
        return tank.drain(resource, action);
    }

    @Override
    @Nonnull
    public FluidStack drain(int maxDrain, IFluidHandler.FluidAction action) {
        return tank.drain(maxDrain, action);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // Invalidates the shared optional so neighbours holding it stop using this entity.
        handler.invalidate();
    }
}
