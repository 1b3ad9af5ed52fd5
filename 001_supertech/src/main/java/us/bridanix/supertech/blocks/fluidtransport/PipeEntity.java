/*
 * Moves fluid each tick from a pipe's tank to its six neighbours. A neighbouring pipe of equal
 * substance receives fluid only when it holds less, and the two split the difference. Any other
 * block entity that exposes a fluid handler on the facing side receives fluid whatever its level.
 * The pipe's substance sets both the tank capacity and the per-side transfer cap. The tank is
 * handed out through one LazyOptional for every side, and it is saved and loaded with the block
 * entity.
 */
package us.bridanix.supertech.blocks.fluidtransport;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.templates.FluidTank;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.Registration;
import us.bridanix.supertech.registration.ModSubstances;
import us.bridanix.supertech.substance.Substance;

public class PipeEntity extends BlockEntity {

    /**
     * Starts with zero capacity. The constructor sizes it from the substance, so until then a fill
     * accepts nothing.
     */
    public final FluidTank tank = new FluidTank(0) {

    };
    private final Substance substance;
    private final LazyOptional<IFluidHandler> fluidHandler = LazyOptional.of(() -> this.tank);

    public PipeEntity(BlockPos pos, BlockState state, Substance substance) {
        super(Objects.requireNonNull((BlockEntityType) Registration.BlockEntityTypes.fluid_pipe.get()), pos, state);
        this.substance = substance;
        tank.setCapacity(substance.getFluidCapacity());
    }

    /**
     * With no substance given, the pipe takes its pipe block's substance, as when loaded from a save.
     */
    public PipeEntity(BlockPos pos, BlockState state) {
        // The block in the given state must be a PipeBlock, or the cast throws.
        this(pos, state, ((PipeBlock) state.m_60734_()).getSubstance());
    }

    /**
     * The pipe only pushes and never pulls. Sides are handled in Direction order, so a later side
     * works with what earlier sides left in the tank.
     */
    public static <E extends PipeEntity> void tick(Level level, BlockPos blockPos, BlockState blockState, E entity) {
        for (Direction side : Direction.values()) {
            BlockEntity adj = level.m_7702_(entity.f_58858_.m_121945_(side));
            FluidTank tank = entity.tank;

            if (adj instanceof PipeEntity) {
                PipeEntity pipe = (PipeEntity) adj;
                if (pipe.getSubstance().equals(entity.getSubstance())) {
                    if (pipe.tank.getFluidAmount() < tank.getFluidAmount()) {
                        // Moves half the difference, rounded up, capped by the rate. Holding 100
                        // against a neighbour's 30 gives ceil(70 / 2) = 35, cut to 20 if the rate
                        // is 20. A difference of 1 still moves 1.
                        int toTransfer = (int) Math.min(entity.getSubstance().getFluidTransferRate(), Math.ceil((tank.getFluidAmount() - pipe.tank.getFluidAmount()) / 2.0));

                        IFluidHandler otherTank = pipe.getCapability(ForgeCapabilities.FLUID_HANDLER).orElse(null);
                        // Only the amount the neighbour actually accepted is drained, so a full or
                        // refusing neighbour takes nothing from this tank.
                        int transfered = otherTank.fill(new FluidStack(tank.getFluid().getFluid(), toTransfer), IFluidHandler.FluidAction.EXECUTE);
                        tank.drain(transfered, IFluidHandler.FluidAction.EXECUTE);
                    }
                }
            } else if (adj != null) {
                // Any other block entity is filled however much it already holds. With an empty
                // tank, toTransfer is 0.
                if (adj.getCapability(ForgeCapabilities.FLUID_HANDLER, side.m_122424_()).isPresent()) {
                    int toTransfer = Math.min(entity.getSubstance().getFluidTransferRate(), tank.getFluidAmount());

                    IFluidHandler otherTank = adj.getCapability(ForgeCapabilities.FLUID_HANDLER, side.m_122424_()).orElse(null);
                    int transfered = otherTank.fill(new FluidStack(tank.getFluid().getFluid(), toTransfer), IFluidHandler.FluidAction.EXECUTE);
                    tank.drain(transfered, IFluidHandler.FluidAction.EXECUTE);
                }
            }
        }

        // Called once per tick after all six sides, whether or not any fluid moved.
        entity.m_6596_();
    }

    public Substance getSubstance() {
        return substance;
    }

    @Nonnull
    @Override
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        // When f_58859_ is set, no tank is offered and the request goes straight to the
        // superclass.
        if (this.f_58859_) return super.getCapability(cap, side);
        if (cap == ForgeCapabilities.FLUID_HANDLER) {
            // The side is ignored, so every face sees the same tank, through one LazyOptional
            // that invalidateCaps invalidates.
            return fluidHandler.cast();
        }

        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        fluidHandler.invalidate();
    }

    @Override
    public void m_142466_(@NotNull CompoundTag compound) {
        super.m_142466_(compound);
        // Capacity comes from the substance and is set before the tank reads its stored fluid.
        if (substance != null) tank.setCapacity(substance.getFluidCapacity());
        tank.readFromNBT(compound);
    }

    @Override
    public void m_183515_(@NotNull CompoundTag compound) {
        super.m_183515_(compound);
        tank.writeToNBT(compound);
    }
}
