/*
 * Drains still fluid source blocks from the side opposite its facing into a 2000 mB tank, one
 * bucket at a time, and pushes the tank's contents up into any fluid handler above. It also takes
 * part in a mechanical power chain. Each server tick first settles the chain bookkeeping, then
 * runs the drain and push steps only while available power covers used power. Drain targets come
 * from a flood search of same-fluid blocks, are kept in a queue, and one position is consumed
 * every 200 ticks. Other blocks can only drain the tank, through its top face.
 */
package us.bridanix.supertech.tileentities;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.block.FlowingFluidBlock;
import net.minecraft.block.HorizontalBlock;
import net.minecraft.fluid.FlowingFluid;
import net.minecraft.fluid.Fluid;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.tileentity.ITickableTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.CapabilityFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.templates.FluidTank;

import us.bridanix.supertech.capabilities.rotationalpower.CapabilityMechanicalPower;
import us.bridanix.supertech.capabilities.rotationalpower.IMechanicalPower;
import us.bridanix.supertech.registries.ModTileEntityTypes;

public class FluidExtractorTE extends TileEntity implements ITickableTileEntity, IMechanicalPower, IFluidHandler {

    /**
     * 2000 mB holds two buckets, and the tick adds exactly 1000 at a time.
     */
    private FluidTank tank = new FluidTank(2000);

    /**
     * recalculating starts true so that the first server tick adds this block's usage to the
     * mechanical chain. firstTick also starts true, so the first tick runs the reset branch
     * before that.
     */
    private boolean recalculating = true, firstTick = true;
    /**
     * Totals of power offered and power consumed across the mechanical chain; receiveUpdate
     * accumulates them and receiveReset zeroes them.
     */
    private double available = 0;
    private double used = 0;
    /**
     * One lazy handle to this object serves both the mechanical power and the fluid capability;
     * getCapability casts it to whichever type is requested.
     */
    private final LazyOptional<?> handler = LazyOptional.of(() -> this);

    public FluidExtractorTE() {
        super(ModTileEntityTypes.fluidExtractor.get());
    }


    /**
     * Queue of positions still to drain, taken from the front; it is refilled only when empty.
     */
    private List<BlockPos> drainage = new ArrayList<>();

    @Override
    public void func_73660_a() {
        // All the logic below runs only on the server side.
        if(!Objects.requireNonNull(field_145850_b).field_72995_K){
            if(firstTick){
                // The fresh list records visited positions, so the reset spreads along the chain
                // without looping back.
                receiveReset(new ArrayList<>());
                firstTick = false;
            }
            if(recalculating){
                recalculating = false;
                // Adds 0 available and 20 used for this block, and passes the same deltas on along
                // the chain.
                receiveUpdate(new ArrayList<>(), 0, 20);
            }
            // Example: with 30 available and 20 used, the drain and push steps run; with 10
            // available they are skipped for this tick.
            if(getAvailable()-getUsed() >= 0){
                // Drains at most once every 200 world ticks, and only with room for a full bucket:
                // at 1000 of 2000 it proceeds, at 1001 it waits.
                if(field_145850_b.func_82737_E()%200 == 0 && tank.getFluidAmount()+1000 <= tank.getCapacity()){
                    if(drainage.isEmpty()){
                        // The search starts at the neighbour on the side opposite the FACING
                        // property, and only if that neighbour is a fluid block.
                        BlockPos start = field_174879_c.func_177972_a(field_145850_b.func_180495_p(field_174879_c).func_177229_b(HorizontalBlock.field_185512_D).func_176734_d());
                        BlockState state = field_145850_b.func_180495_p(start);
                        if(state.func_177230_c() instanceof FlowingFluidBlock){
                            drainage = checkSelection(start, state.func_177230_c());
                        }
                    }
                    if(!drainage.isEmpty()){
                        // The block is checked again because it may have changed since the queue
                        // was built.
                        if(field_145850_b.func_180495_p(drainage.get(0)).func_177230_c() instanceof FlowingFluidBlock){
                            FlowingFluid fluid = ((FlowingFluidBlock) field_145850_b.func_180495_p(drainage.get(0)).func_177230_c()).getFluid();
                            // Fluid is taken only into an empty tank or one already holding the
                            // same fluid; otherwise the block stays, but its position is still
                            // dropped below.
                            if(getFluidInTank(0).getAmount() == 0 || getFluidInTank(0).getFluid() == fluid) {
                                // Flag 3 replaces the source with air while notifying neighbours
                                // and clients.
                                field_145850_b.func_180501_a(drainage.get(0), Blocks.field_150350_a.func_176223_P(), 3);
                                forceFill(1000, fluid);
                            }
                        }
                        // Each drain step consumes one queued position, whether or not any fluid
                        // was taken.
                        drainage.remove(0);
                    }
                }
                // Each powered tick offers the whole tank to a fluid handler above, reached
                // through its bottom face, and removes only the amount that handler accepted.
                TileEntity adj = field_145850_b.func_175625_s(field_174879_c.func_177972_a(Direction.UP));
                if(adj != null && adj.getCapability(CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY, Direction.DOWN).isPresent()){
                    IFluidHandler otherTank = adj.getCapability(CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY, Direction.DOWN).orElse(null);
                    int drained = otherTank.fill(new FluidStack(tank.getFluid().getFluid(), tank.getFluidAmount()), IFluidHandler.FluidAction.EXECUTE);
                    tank.drain(drained, IFluidHandler.FluidAction.EXECUTE);
                }
            }
        }
    }

    // Collects the horizontally connected blocks of the same fluid (up to about 200), restarting one layer higher
    // when fluid is found above, and keeps only the source blocks.
    private List<BlockPos> checkSelection(BlockPos start, Block state){
        List<BlockPos> ret = new ArrayList<>();
        ret.add(start);
        BlockPos nextStart = null;
        // Breadth-first walk in which ret is both the result and the work queue: new neighbours
        // are appended while i scans it. The size check runs once per entry, so up to four more
        // positions can be added at 199, giving at most 203.
        for(int i = 0; i < ret.size() && ret.size() < 200; i++){
            // Any scanned block with the same fluid block directly above it ends the scan of this
            // layer.
            if(field_145850_b.func_180495_p(ret.get(i).func_177984_a()).func_177230_c() == state) {
                nextStart = ret.get(i).func_177984_a();
                break;
            } else {
                // The contains checks keep each position once, so the walk ends when no new
                // neighbours remain or the cap is reached.
                if (field_145850_b.func_180495_p(ret.get(i).func_177978_c()).func_177230_c() == state && !ret.contains(ret.get(i).func_177978_c()))
                    ret.add(ret.get(i).func_177978_c());
                if (field_145850_b.func_180495_p(ret.get(i).func_177974_f()).func_177230_c() == state && !ret.contains(ret.get(i).func_177974_f()))
                    ret.add(ret.get(i).func_177974_f());
                if (field_145850_b.func_180495_p(ret.get(i).func_177968_d()).func_177230_c() == state && !ret.contains(ret.get(i).func_177968_d()))
                    ret.add(ret.get(i).func_177968_d());
                if (field_145850_b.func_180495_p(ret.get(i).func_177976_e()).func_177230_c() == state && !ret.contains(ret.get(i).func_177976_e()))
                    ret.add(ret.get(i).func_177976_e());
            }
        }
        System.out.println(ret.size());

        // The current layer is discarded and the search repeats from the higher block, so all
        // returned positions come from the highest layer reached.
        if(nextStart != null) return checkSelection(nextStart, state);

        List<BlockPos> fin = ret.stream().filter(b -> field_145850_b.func_180495_p(b).func_204520_s().func_206889_d()).collect(Collectors.toList());

        return fin;
    }

    /**
     * Sets the amount directly, bypassing fill, which refuses everything, and the capacity check;
     * the tick checks for 1000 mB of room and a matching or empty tank before calling it.
     */
    public void forceFill(int amount, Fluid fluid){
        tank.setFluid(new FluidStack(fluid, tank.getFluid().getAmount()+amount));
    }

    @Override
    public void func_230337_a_(BlockState state, CompoundNBT compound) {
        super.func_230337_a_(state, compound);
        this.tank.readFromNBT(compound);
    }

    @Override
    @Nonnull
    public CompoundNBT func_189515_b(CompoundNBT compound) {
        super.func_189515_b(compound);
        tank.writeToNBT(compound);
        return compound;
    }

    /**
     * Adds the deltas, marks this position visited, and forwards the same deltas to the tile in
     * the FACING direction. It forwards only if that tile was not visited and exposes mechanical
     * power on the side facing back. The from list is shared along the whole chain, which stops
     * cycles.
     */
    @Override
    public void receiveUpdate(List<BlockPos> from, double addedAvailable, double addedUsed) {
        setAvailable(getAvailable() + addedAvailable);
        setUsed(getUsed() + addedUsed);
        from.add(field_174879_c);
        Direction d = field_145850_b.func_180495_p(field_174879_c).func_177229_b(HorizontalBlock.field_185512_D);
        if (!from.contains(func_174877_v().func_177972_a(d))) {
            TileEntity adj = Objects.requireNonNull(field_145850_b).func_175625_s(func_174877_v().func_177972_a(d));
            if (adj != null) {
                LazyOptional<IMechanicalPower> capability = adj.getCapability(CapabilityMechanicalPower.ENTITY_MECHANICAL_POWER_CAPABILITY, d.func_176734_d());
                if (capability.resolve().isPresent())
                    capability.resolve().get().receiveUpdate(from, addedAvailable, addedUsed);
            }
        }
    }

    @Override
    public void receiveReset(List<BlockPos> from) {
        setUsed(0);
        setAvailable(0);
        setRecalculating(true);
        from.add(field_174879_c);
        Direction d = field_145850_b.func_180495_p(field_174879_c).func_177229_b(HorizontalBlock.field_185512_D);
        if(!from.contains(func_174877_v().func_177972_a(d))){
            TileEntity adj = Objects.requireNonNull(field_145850_b).func_175625_s(func_174877_v().func_177972_a(d));
            if(adj != null){
                LazyOptional<IMechanicalPower> capability = adj.getCapability(CapabilityMechanicalPower.ENTITY_MECHANICAL_POWER_CAPABILITY, d.func_176734_d());
                if(capability.resolve().isPresent()) capability.resolve().get().receiveReset(from);
            }
        }
    }

    @Override
    public boolean isRecalculating() {
        return recalculating;
    }

    @Override
    public void setRecalculating(boolean bool) {
        recalculating = bool;
    }

    @Override
    public double getAvailable() {
        return available;
    }

    @Override
    public void setAvailable(double d) {
        available = d;
    }

    @Override
    public double getUsed() {
        return used;
    }

    @Override
    public void setUsed(double d) {
        used = d;
    }

    @Nonnull
    @Override
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        // A removed tile hands every request to the superclass.
        if(field_145846_f) return super.getCapability(cap, side);
        if (cap == CapabilityMechanicalPower.ENTITY_MECHANICAL_POWER_CAPABILITY) {
            // Mechanical power is exposed only on the side matching FACING, the same side
            // receiveUpdate forwards through.
            if(side == field_145850_b.func_180495_p(field_174879_c).func_177229_b(HorizontalBlock.field_185512_D)){
                return handler.cast();
            }
        } else if (cap == CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY) {
            // Fluid access is offered only through the top face.
            if(side == Direction.UP){
                return handler.cast();
            }
        }
        return super.getCapability(cap, side);
    }

    @Override
    public int getTanks() {
        return 1;
    }

    @Nonnull
    @Override
    public FluidStack getFluidInTank(int i) {
        return tank.getFluid();
    }

    @Override
    public int getTankCapacity(int i) {
        return tank.getCapacity();
    }

    /**
     * Validity is always false and fill always returns 0, so outside code can drain the tank but
     * never put fluid into it.
     */
    @Override
    public boolean isFluidValid(int i, @Nonnull FluidStack fluidStack) {
        return false;
    }

    @Override
    public int fill(FluidStack resource, FluidAction action) {
        return 0;
    }

    @Nonnull
    @Override
    public FluidStack drain(FluidStack resource, FluidAction action) {
        return tank.drain(resource, action);
    }

    @Nonnull
    @Override
    public FluidStack drain(int maxDrain, FluidAction action) {
        return tank.drain(maxDrain, action);
    }

    @Override
    protected void invalidateCaps() {
        super.invalidateCaps();
        // Invalidating the handle lets neighbours holding it notice that the tile is gone.
        handler.invalidate();
    }
}
