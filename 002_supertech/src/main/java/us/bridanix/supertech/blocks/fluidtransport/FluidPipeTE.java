/*
 * Stores a pipe's fluid in a FluidTank sized by its Substance, and tick pushes fluid to its
 * neighbours in Direction.values() order. A neighbouring pipe with an equal Substance that holds
 * less fluid gets up to half the difference, capped by the transfer rate. Any other neighbour
 * offering a fluid handler on the facing side gets up to the rate. The tank is exposed on every
 * side through the capability and is written to and read from a CompoundTag by m_183515_ and
 * m_142466_.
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
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.CapabilityFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.templates.FluidTank;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.registries.ModBlockEntityTypes;
import us.bridanix.supertech.registration.ModSubstances;
import us.bridanix.supertech.substance.Substance;

public class FluidPipeTE extends BlockEntity {

    /**
     * The tank starts with capacity 0, and the constructors set the real capacity from the
     * Substance.
     */
    public final FluidTank tank = new FluidTank(0) {
    };
    private final Substance substance;

    public FluidPipeTE(BlockPos pos, BlockState state, Substance substance) {
        super(Objects.requireNonNull(ModBlockEntityTypes.fluid_pipe), pos, state);
        this.substance = substance;
        this.tank.setCapacity(substance.getFluidCapacity());
    }

    /**
     * Falls back to ModSubstances.IRON when no Substance is given.
     */
    public FluidPipeTE(BlockPos pos, BlockState state) {
        this(pos, state, ModSubstances.IRON);
    }

    /**
     * The tank amount is read fresh for each side, so fluid moved on earlier sides shrinks what
     * later sides can receive.
     */
    public static <E extends FluidPipeTE> void tick(Level level, BlockPos blockPos, BlockState blockState, E entity) {

        // for each direction
        for (Direction side : Direction.values()) {

            // get adjacent
            BlockEntity adj = level.m_7702_(entity.f_58858_.m_142300_(side));
            FluidTank tank = entity.tank;

            // if adjacent is a pipe of the same substance and has less fluid, move up to half the difference
            if (adj instanceof FluidPipeTE pipe) {
                // Worked case: this tank holds 100, the neighbour holds 31 and the rate is 20.
                // ceil(69 / 2) = 35 is capped to 20, so 20 units are offered.
                if (pipe.getSubstance().equals(entity.getSubstance()) && pipe.tank.getFluidAmount() < tank.getFluidAmount()) {

                    // calculate transfer
                    int toTransfer = (int) Math.min(entity.getSubstance().getFluidTransferRate(),
                            Math.ceil((tank.getFluidAmount() - pipe.tank.getFluidAmount()) / 2d));

                    IFluidHandler otherTank = pipe.getCapability(CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY).orElse(null);
                    // Only the amount that fill reports as accepted is drained, so the two tanks'
                    // totals stay consistent when the neighbour takes less than offered.
                    tank.drain(
                            otherTank.fill(
                                    new FluidStack(tank.getFluid().getFluid(), toTransfer),
                                    IFluidHandler.FluidAction.EXECUTE),
                            IFluidHandler.FluidAction.EXECUTE);
                }
            }

            // otherwise push fluid into any adjacent fluid handler
            else if (adj != null && adj.getCapability(CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY, side.m_122424_()).isPresent()) {

                // Capped by both the rate and the fluid held; with a rate of 20 and 5 units held,
                // 5 are offered.
                int toTransfer = Math.min(entity.getSubstance().getFluidTransferRate(), tank.getFluidAmount());

                IFluidHandler otherTank = adj.getCapability(CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY, side.m_122424_()).orElse(null);
                int drained = otherTank.fill(
                        new FluidStack(tank.getFluid().getFluid(), toTransfer),
                        IFluidHandler.FluidAction.EXECUTE);
                tank.drain(drained, IFluidHandler.FluidAction.EXECUTE);
            }
        }

        // Calls m_6596_ on every tick, even when no fluid moved.
        entity.m_6596_();

    }

    public Substance getSubstance() {
        return this.substance;
    }

    @Override
    public @Nonnull <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        // While f_58859_ is set, the fluid handler is withheld and the parent answers.
        if (this.f_58859_) {
            return super.getCapability(cap, side);
        }

        if (cap == CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY) {
            // Every side gets the same tank, so all faces fill and drain one shared store; each
            // request builds a new LazyOptional.
            return LazyOptional.of(() -> this.tank).cast();
        }

        return super.getCapability(cap, side);
    }

    @Override
    public void m_142466_(@NotNull CompoundTag compound) {
        super.m_142466_(compound);
        // Capacity is reapplied from the Substance before the contents are read.
        if (this.substance != null)
            this.tank.setCapacity(this.substance.getFluidCapacity());
        this.tank.readFromNBT(compound);
    }

    @Override
    public void m_183515_(@NotNull CompoundTag compound) {
        super.m_183515_(compound);
        this.tank.writeToNBT(compound);
    }

}
