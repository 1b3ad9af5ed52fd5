/*
 * Keeps running totals of power available and power used for a network of blocks exposing the
 * mechanical power capability, spreading changes by walking from neighbour to neighbour. A pipe
 * built with a substance first broadcasts a reset that zeroes every reachable member and flags it
 * to recalculate. Each flagged pipe then, on its own server tick, broadcasts its substance's axle
 * friction as added use. Both walks share one list of visited positions, so from a given pipe no
 * position already in the list is called again.
 */
package us.bridanix.supertech.tileentities;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.tileentity.ITickableTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

import us.bridanix.supertech.capabilities.rotationalpower.CapabilityMechanicalPower;
import us.bridanix.supertech.capabilities.rotationalpower.IMechanicalPower;
import us.bridanix.supertech.registries.ModSubstances;
import us.bridanix.supertech.registries.ModTileEntityTypes;
import us.bridanix.supertech.substance.Substance;

public class MechanicalPipeTE extends TileEntity implements ITickableTileEntity, IMechanicalPower {
    private Substance substance;
    /**
     * Starts true, so a pipe rebuilt from NBT rebroadcasts its friction on its first tick;
     * available and used are not saved, so they restart at zero.
     */
    private boolean recalculating = true;
    /**
     * Only the substance constructor sets this, so the network-wide reset runs only for a pipe
     * created that way.
     */
    private boolean firstTick = false;
    private double available = 0;
    private double used = 0;

    public MechanicalPipeTE(Substance substance) {
        super(ModTileEntityTypes.mechanicalPipe.get());
        this.substance = substance;
        this.firstTick = true;
    }

    public MechanicalPipeTE() {
        super(ModTileEntityTypes.mechanicalPipe.get());
    }

    @Override
    public void func_73660_a() {
        if (!Objects.requireNonNull(this.field_145850_b).field_72995_K) {
            // The reset comes before the recalculation check in the same tick: reset sets this
            // pipe's own flag, so the pipe broadcasts its friction right afterwards.
            if (this.firstTick) {
                this.receiveReset(new ArrayList<>());
                this.firstTick = false;
            }
            if (this.recalculating) {
                // Cleared before broadcasting, so a later reset reaching this pipe can set it
                // again for the next tick.
                this.recalculating = false;
                // Adds no power and this pipe's friction as use, to itself and to every reachable
                // member; for example, three connected pipes of friction 0.1 each broadcast once
                // after a reset, and each ends with used 0.3.
                this.receiveUpdate(new ArrayList<>(), 0, substance.getAxleFriction());
            }
        }
    }

    public Substance getSubstance() {
        return substance;
    }

    @Override
    public void func_230337_a_(BlockState state, CompoundNBT compound) {
        super.func_230337_a_(state, compound);
        this.substance = ModSubstances.findSubstance(compound.func_74779_i("substance"));
    }

    @Nonnull
    @Override
    public CompoundNBT func_189515_b(CompoundNBT compound) {
        super.func_189515_b(compound);
        compound.func_74778_a("substance", substance.getRegistryName());
        return compound;
    }

    @Override
    public void receiveUpdate(List<BlockPos> from, double addedAvailable, double addedUsed) {
        this.setAvailable(this.getAvailable() + addedAvailable);
        this.setUsed(this.getUsed() + addedUsed);
        // Added before neighbours are visited, so the walk does not come back here; later checks
        // down the recursion see every position added so far.
        from.add(this.field_174879_c);
        for (Direction d : Direction.values()) {
            if (!from.contains(this.func_174877_v().func_177972_a(d))) {
                TileEntity adj = Objects.requireNonNull(this.field_145850_b).func_175625_s(this.func_174877_v().func_177972_a(d));
                if (adj != null) {
                    LazyOptional<IMechanicalPower> capability = adj.getCapability(
                            CapabilityMechanicalPower.ENTITY_MECHANICAL_POWER_CAPABILITY,
                            d.func_176734_d());
                    capability.ifPresent(given -> given.receiveUpdate(
                            from,
                            addedAvailable,
                            addedUsed));
                }
            }
        }
    }

    @Override
    public void receiveReset(List<BlockPos> from) {
        // Zeroes the totals and marks this pipe to rebroadcast its own friction on its next server
        // tick.
        this.setUsed(0);
        this.setAvailable(0);
        this.setRecalculating(true);
        from.add(this.field_174879_c);
        for (Direction d : Direction.values()) {
            if (!from.contains(this.func_174877_v().func_177972_a(d))) {
                TileEntity adj = Objects.requireNonNull(this.field_145850_b).func_175625_s(this.func_174877_v().func_177972_a(d));
                if (adj != null) {
                    LazyOptional<IMechanicalPower> capability = adj.getCapability(
                            CapabilityMechanicalPower.ENTITY_MECHANICAL_POWER_CAPABILITY,
                            d.func_176734_d());
                    capability.ifPresent(given -> given.receiveReset(from));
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
        return available;
    }

    @Override
    public void setAvailable(double available) {
        this.available = available;
    }

    @Override
    public double getUsed() {
        return used;
    }

    @Override
    public void setUsed(double used) {
        this.used = used;
    }

    @Nonnull
    @Override
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        if (this.field_145846_f) {
            return super.getCapability(cap, side);
        }

        if (cap == CapabilityMechanicalPower.ENTITY_MECHANICAL_POWER_CAPABILITY) {
            // This pipe serves as its own handler on every face, with a new LazyOptional for each
            // query.
            return LazyOptional.of(() -> (IMechanicalPower) this).cast();
        }

        return super.getCapability(cap, side);
    }
}
