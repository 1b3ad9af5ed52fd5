/*
 * A mechanical-power node that keeps network totals (`available`, `used`) alongside its own
 * contribution (`providing`, `consuming`). Updates spread depth-first to adjacent tile entities
 * that expose the mechanical power capability, and one list of visited positions is shared across
 * the whole walk. This class adds its own position and skips neighbours already listed, so it is
 * visited at most once per walk. On its first server tick it resets every reachable node, which
 * zeroes their totals and sets their recalculating flag; whenever that flag is set it pushes its
 * own contribution back out. Only providing and consuming are saved, so the totals are rebuilt
 * after each load.
 */
package us.bridanix.supertech.tileentities;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.tileentity.ITickableTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

import us.bridanix.supertech.capabilities.rotationalpower.CapabilityMechanicalPower;
import us.bridanix.supertech.capabilities.rotationalpower.IMechanicalPower;
import us.bridanix.supertech.multiblock.TileMultiBlock;
import us.bridanix.supertech.registries.ModTileEntityTypes;

public class MultiBlockMechanicalIOTE extends TileMultiBlock implements ITickableTileEntity, IMechanicalPower {

    /**
     * Starts true so a freshly created or loaded node pushes its contribution on its first server
     * tick.
     */
    private boolean recalculating = true;
    /**
     * Not saved, so every load triggers a network-wide reset.
     */
    private boolean firstTick = true;


    private double available = 0;
    private double used = 0;

    /**
     * Only this block's share; setProviding and setConsuming spread the difference to the network.
     */
    private double providing = 0;
    private double consuming = 0;

    private LazyOptional<IMechanicalPower> mechanicalPowerOptional = LazyOptional.of(() -> this);

    public MultiBlockMechanicalIOTE() {
        super(ModTileEntityTypes.multiblock_mechanical_io.get());
    }

    @Override
    protected ActionResultType blockActivated(PlayerEntity player, Direction side) {
        return ActionResultType.PASS;
    }

    public void func_73660_a() {
        // Skipped when the world's field_72995_K flag is set. requireNonNull throws if there is no
        // world.
        if (!Objects.requireNonNull(this.field_145850_b).field_72995_K) {
            if (this.firstTick) {
                // The reset also sets this node's recalculating flag, so the branch below runs in
                // the same tick. For example, take A providing 10 and B consuming 4. Once each has
                // ticked with its flag set, both hold available 10 and used 4.
                this.receiveReset(new ArrayList<>());
                this.firstTick = false;
            }
            if (recalculating) {
                // The flag is cleared before pushing. A reset reached during the push sets it
                // again and schedules another push.
                this.recalculating = false;
                this.receiveUpdate(new ArrayList<>(), providing, consuming);
            }
        }
    }

    @Override
    public void func_230337_a_(BlockState state, CompoundNBT compound) {
        super.func_230337_a_(state, compound);

        providing = compound.func_74769_h("providing");
        consuming = compound.func_74769_h("consuming");
    }

    @Override
    @Nonnull
    public CompoundNBT func_189515_b(CompoundNBT compound) {
        super.func_189515_b(compound);

        compound.func_74780_a("providing", providing);
        compound.func_74780_a("consuming", consuming);
        return compound;
    }


    @Override
    public void receiveUpdate(List<BlockPos> from, double addedAvailable, double addedUsed) {
        setAvailable(getAvailable() + addedAvailable);
        setUsed(getUsed() + addedUsed);
        // The list is shared, not copied, so positions added deeper in the walk stop other
        // branches from revisiting them.
        from.add(field_174879_c);
        for (Direction d : Direction.values()) {
            if (!from.contains(this.func_174877_v().func_177972_a(d))) {
                TileEntity adj = Objects.requireNonNull(field_145850_b).func_175625_s(this.func_174877_v().func_177972_a(d));
                if (adj != null) {
                    // The neighbour is asked from its own face, the opposite direction. Tile
                    // entities without the capability stop the walk on that side.
                    LazyOptional<IMechanicalPower> capability = adj.getCapability(CapabilityMechanicalPower.ENTITY_MECHANICAL_POWER_CAPABILITY, d.func_176734_d());
                    // Each node receives the same deltas, so the whole connected network shifts
                    // its totals together.
                    capability.ifPresent(mechanicalPower -> mechanicalPower.receiveUpdate(from, addedAvailable, addedUsed));
                }
            }
        }
    }

    @Override
    public void receiveReset(List<BlockPos> from) {
        // Totals are zeroed rather than adjusted, so after a reset they hold only what the pushes
        // that follow add back.
        setUsed(0);
        setAvailable(0);
        setRecalculating(true);
        from.add(field_174879_c);
        for (Direction d : Direction.values()) {
            if (!from.contains(this.func_174877_v().func_177972_a(d))) {
                TileEntity adj = Objects.requireNonNull(field_145850_b).func_175625_s(this.func_174877_v().func_177972_a(d));
                if (adj != null) {
                    LazyOptional<IMechanicalPower> capability = adj.getCapability(CapabilityMechanicalPower.ENTITY_MECHANICAL_POWER_CAPABILITY, d.func_176734_d());
                    capability.ifPresent(mechanicalPower -> mechanicalPower.receiveReset(from));
                }
            }
        }
    }

    @Override
    public boolean isRecalculating() {
        return recalculating;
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

    public double getProviding() {
        return providing;
    }

    public void setProviding(double providing) {
        // Only the change in provided power is propagated; consumption is unchanged
        this.receiveUpdate(new ArrayList<>(), providing - this.providing, 0);
        // The field is updated after the push because the delta uses the old value. For example,
        // going from 5 to 8 sends +3 to available.
        this.providing = providing;
    }

    public double getConsuming() {
        return consuming;
    }

    public void setConsuming(double consuming) {
        // Only the change in consumed power is propagated; provision is unchanged
        this.receiveUpdate(new ArrayList<>(), 0, consuming - this.consuming);
        this.consuming = consuming;
    }

    public boolean isRunning() {
        // True when supply covers demand, including when both are 0.
        return this.getAvailable() >= this.getUsed();
    }

    @Nonnull
    @Override
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        if (this.field_145846_f) {
            return super.getCapability(cap, side);
        }
        if (cap == CapabilityMechanicalPower.ENTITY_MECHANICAL_POWER_CAPABILITY) {
            // invalidateCaps leaves the optional empty. A new one is created here so the node can
            // be reached again afterwards.
            if (!mechanicalPowerOptional.isPresent()) {
                mechanicalPowerOptional = LazyOptional.of(() -> this);
            }
            return mechanicalPowerOptional.cast();
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        mechanicalPowerOptional.invalidate();
    }
}
