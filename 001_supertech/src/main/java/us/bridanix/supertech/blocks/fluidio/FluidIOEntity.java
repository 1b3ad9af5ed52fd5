/*
 * Stores one fluid tank for a multiblock port that runs in one of two modes. In input mode it
 * accepts fills and refuses drains; in output mode it refuses fills, and each tick it pushes its
 * contents into neighbouring fluid handlers. The entity is its own IFluidHandler, exposed for
 * every side through one LazyOptional that is invalidated and rebuilt along with the capabilities.
 * Tank capacity is taken from the substance at construction and again on load, and forceFill and
 * forceDrain change the contents without the mode checks.
 */
package us.bridanix.supertech.blocks.fluidio;

import java.util.function.Predicate;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.templates.FluidTank;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.Registration;
import us.bridanix.supertech.api.multiblock.TileMultiBlock;
import us.bridanix.supertech.registration.ModSubstances;
import us.bridanix.supertech.substance.Substance;

public class FluidIOEntity extends TileMultiBlock implements IFluidHandler {

    /**
     * The capacity of 10000 is replaced by the substance's getFluidCapacity in the constructor and
     * in m_142466_; any change made through the tank calls m_6596_.
     */
    private final FluidTank tank = new FluidTank(10000) {
        @Override
        protected void onContentsChanged() {
            m_6596_();
        }
    };

    /**
     * Wraps the entity itself, so every capability caller passes through the mode checks in fill
     * and drain.
     */
    private LazyOptional<?> fluidHandler = LazyOptional.of(this::createUnSidedHandler);

    /**
     * Defaults to true, so a new entity accepts fills and refuses drains until
     * setInputMode(false).
     */
    private boolean inputMode = true;

    public FluidIOEntity(BlockPos pos, BlockState state) {
        this(pos, state, ModSubstances.IRON);
    }

    public FluidIOEntity(BlockPos pos, BlockState state, Substance substance) {
        super(Registration.BlockEntityTypes.multiblock_fluid_io.get(), pos, state, substance);
        tank.setCapacity(getSubstance().getFluidCapacity());
    }

    public static <E extends FluidIOEntity> void tick(Level level, BlockPos blockPos, BlockState blockState, E entity) {
        if(!entity.isInputMode()) {
            // In output mode, push the stored fluid into every adjacent fluid handler
            for (Direction side : Direction.values()) {
                BlockEntity adj = level.m_7702_(entity.f_58858_.m_121945_(side));
                if(adj != null && adj.getCapability(ForgeCapabilities.FLUID_HANDLER, side.m_122424_()).isPresent()) {
                    IFluidHandler otherTank = adj.getCapability(ForgeCapabilities.FLUID_HANDLER, side.m_122424_()).orElse(null);
                    // Each neighbour is offered the whole stored amount, and whatever it accepts
                    // is removed: with 3000 stored, if the first takes 1000, forceDrain leaves
                    // 2000, and the next neighbour is offered 2000.
                    int drained = otherTank.fill(new FluidStack(entity.getFluidInTank(0).getFluid(), entity.getFluidInTank(0).getAmount()), FluidAction.EXECUTE);
                    entity.forceDrain(drained);
                }
            }

            entity.m_6596_();
        }
    }

    @Nonnull
    protected IFluidHandler createUnSidedHandler() {
        return this;
    }

    public void setValidator(Predicate<FluidStack> validator) {
        tank.setValidator(validator);
    }

    @Override
    protected InteractionResult blockActivated(Player player, Direction direction) {
        if(player.m_6047_()){
            player.m_5661_(Component.m_237113_(tank.getFluid().getFluid().toString() + ":" + tank.getFluid().getAmount()), false);
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    @Override
    public void m_142466_(@NotNull CompoundTag tag) {
        // Capacity is reset from getSubstance after super.m_142466_ and before tank.readFromNBT,
        // so the fluid is read into a tank sized by the substance current at that point.
        inputMode = tag.m_128471_("input");
        super.m_142466_(tag);
        tank.setCapacity(getSubstance().getFluidCapacity());
        tank.readFromNBT(tag);
    }

    @Override
    public void m_183515_(@NotNull CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128379_("input", inputMode);
        tank.writeToNBT(tag);
    }

    public Component getDisplayName() {
        return Component.m_237115_("container.multiblockfluidio");
    }

    @Nonnull
    @Override
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        // Every side, including null, gets the same handler.
        return cap == ForgeCapabilities.FLUID_HANDLER ?
                fluidHandler.cast() : super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        fluidHandler.invalidate();
    }

    @Override
    public void reviveCaps() {
        super.reviveCaps();
        // An invalidated LazyOptional cannot be used again, so a fresh one is built around the
        // same entity.
        fluidHandler = LazyOptional.of(this::createUnSidedHandler);
    }

    @Override
    public int getTanks() {
        return 1;
    }

    @Nonnull
    @Override
    public FluidStack getFluidInTank(int tank) {
        // The index is ignored; any index returns the single tank, matching getTanks of 1.
        return this.tank.getFluid();
    }

    @Override
    public int getTankCapacity(int tank) {
        return this.tank.getCapacity();
    }

    @Override
    public boolean isFluidValid(int tank, @Nonnull FluidStack stack) {
        return false;
    }

    @Override
    public int fill(FluidStack resource, FluidAction action) {
        // Returns 0 in output mode, which is also what FluidIOBlock's simulated fill sees.
        if(!inputMode) return 0;
        return tank.fill(resource, action);
    }

    @Override
    @Nonnull
    public FluidStack drain(FluidStack resource, FluidAction action) {
        if(inputMode) return FluidStack.EMPTY;
        return tank.drain(resource, action);
    }

    @Override
    @Nonnull
    public FluidStack drain(int maxDrain, FluidAction action) {
        if(inputMode) return FluidStack.EMPTY;
        return tank.drain(maxDrain, action);
    }

    public boolean isInputMode() {
        return inputMode;
    }

    public void setInputMode(boolean inputMode) {
        this.inputMode = inputMode;
    }

    public void forceFill(int amount, Fluid fluid) {
        // Bypasses inputMode and any validator set through setValidator, storing the given fluid
        // with the current amount plus amount.
        tank.setFluid(new FluidStack(fluid, tank.getFluid().getAmount() + amount));
        m_6596_();
    }

    public int forceDrain(int amount) {
        // Clamped to the stored amount: forceDrain(500) with 200 stored removes and returns 200,
        // keeping the same fluid.
        amount = Math.min(amount, tank.getFluidAmount());
        tank.setFluid(new FluidStack(tank.getFluid().getFluid(), tank.getFluid().getAmount() - amount));
        m_6596_();
        return amount;
    }

}
