/*
 * Acts as a creative block in a mechanical power network, spreading fixed providing and consuming
 * figures to neighbours through the power capability. On its first server tick it calls
 * receiveReset, which zeroes this block's totals, flags it for recalculation and forwards the
 * reset; the second check in the same tick then pushes providing and consuming through
 * receiveUpdate. Both walks go depth-first over the six neighbours, sharing one list of visited
 * positions, and skip neighbours already in that list. Only providing and consuming are saved;
 * totals and flags start fresh after every load.
 */
package us.bridanix.supertech.blocks.creativemechanicalio;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.capabilities.IMechanicalPower;
import us.bridanix.supertech.api.multiblock.TileMultiBlock;
import us.bridanix.supertech.api.registries.ModBlockEntityTypes;
import us.bridanix.supertech.api.registries.ModCapabilities;
import us.bridanix.supertech.registration.ModSubstances;

public class CreativeMechanicalIOTE extends TileMultiBlock implements IMechanicalPower
{
    /**
     * These belong to each instance, so every block keeps and loads its own figures.
     */
    double providing = 1000000.0d;
    /**
     * Added to used across the network on each push; setConsuming sends only the difference when
     * it changes.
     */
    double consuming = 0.0d;

    /**
     * Starts true, and receiveReset sets it again, so any reset reaching this block causes a fresh
     * push on its next tick.
     */
    boolean recalculating = true;
    /**
     * Not saved, so every load causes one network reset on the first tick.
     */
    boolean firstTick = true;

    /**
     * Network totals as seen by this block, summed from every update that reaches it; not saved.
     */
    private double available = 0.0d;
    private double used = 0.0d;
    /**
     * The capability is this entity itself, so neighbours call these methods directly.
     */
    private final LazyOptional<?> handler = LazyOptional.of(() -> this);

    public CreativeMechanicalIOTE(BlockPos pos, BlockState state)
    {
        super(ModBlockEntityTypes.creative_mechanical_io, pos, state, ModSubstances.findSubstance("iron"));
    }

    public static <E extends CreativeMechanicalIOTE> void tick(Level level, BlockPos blockPos, BlockState blockState, E entity) {
        // The reset runs before the update check, so the recalculating flag it sets is consumed in
        // this same tick.
        if(entity.firstTick) {
            entity.receiveReset(new ArrayList<>());
            entity.firstTick = false;
            entity.m_6596_();
        }
        if(entity.recalculating) {
            // Cleared before sending, so the push happens once until a reset sets the flag again.
            entity.recalculating = false;
            // Starts from an empty visited list, adding this block's figures here and forwarding
            // them; by default that is 1000000 available and 0 used.
            entity.receiveUpdate(new ArrayList<>(), entity.providing, entity.consuming);
            entity.m_6596_();
        }
    }

    @Override
    protected InteractionResult blockActivated(Player player, Direction side) {
        return InteractionResult.PASS;
    }

    @Override
    public void m_142466_(@NotNull CompoundTag compound)
    {
        super.m_142466_(compound);
        // A missing key reads as 0, so a tag without these figures leaves this block providing
        // nothing.
        providing = compound.m_128459_("providing");
        consuming = compound.m_128459_("consuming");
    }

    @Override
    public void m_183515_(@NotNull CompoundTag compound)
    {
        super.m_183515_(compound);
        compound.m_128347_("providing", providing);
        compound.m_128347_("consuming", consuming);
    }

    @Override
    public void receiveUpdate(List<BlockPos> from, double addedAvailable, double addedUsed)
    {
        // Adds the deltas to this block's totals, then forwards the same deltas unchanged.
        setAvailable(getAvailable() + addedAvailable);
        setUsed(getUsed() + addedUsed);

        // Marking this block visited before the loop keeps neighbours from sending the update back
        // here.
        from.add(f_58858_);
        for (Direction d : Direction.values())
        {
            if (!from.contains(m_58899_().m_142300_(d)))
            {
                BlockEntity adj = Objects.requireNonNull(f_58857_).m_7702_(m_58899_().m_142300_(d));
                if (adj != null)
                {
                    // Asks the neighbour for the capability on its side facing this block.
                    LazyOptional<IMechanicalPower> capability = adj.getCapability(ModCapabilities.ENTITY_MECHANICAL_POWER_CAPABILITY, d.m_122424_());
                    capability.ifPresent(power -> power.receiveUpdate(from, addedAvailable, addedUsed));
                }
            }
        }
    }

    @Override
    public void receiveReset(List<BlockPos> from)
    {
        // Zeroes totals and flags recalculation, so this block pushes its own figures again on its
        // next tick.
        this.setUsed(0.0d);
        this.setAvailable(0.0d);
        this.setRecalculating(true);

        from.add(f_58858_);

        for(Direction d : Direction.values()) {
            if(!from.contains(m_58899_().m_142300_(d))) {
                BlockEntity adj = Objects.requireNonNull(f_58857_).m_7702_(m_58899_().m_142300_(d));
                if(adj != null) {
                    LazyOptional<IMechanicalPower> capability = adj.getCapability(ModCapabilities.ENTITY_MECHANICAL_POWER_CAPABILITY, d.m_122424_());
                    capability.ifPresent(power -> power.receiveReset(from));
                }
            }
        }
    }

    @Override
    public boolean isRecalculating()
    {
        return recalculating;
    }

    @Override
    public void setRecalculating(boolean recalculating)
    {
        this.recalculating = recalculating;
    }

    @Override
    public double getAvailable()
    {
        return available;
    }

    @Override
    public void setAvailable(double available)
    {
        this.available = available;
    }

    @Override
    public double getUsed()
    {
        return used;
    }

    @Override
    public void setUsed(double used)
    {
        this.used = used;
    }

    public double getProviding()
    {
        return providing;
    }

    public void setProviding(double providing) {

    }
    public double getConsuming()
    {
        return consuming;
    }

    public void setConsuming(double consuming) {
        // Sends only the change in consuming, so it must run before the field is
        // overwritten. Example: old 0, new 250 raises used by 250 along the walk.
        this.receiveUpdate(new ArrayList<>(), 0.0d, consuming - this.consuming);
        this.consuming = consuming;
    }

    public boolean isRunning() {
        // Counts as running when available covers used, including equality; right after a reset
        // both are zero and it counts as running.
        return this.getAvailable() >= this.getUsed();
    }

    @Override
    @Nonnull
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side)
    {
        // A removed entity offers no power capability.
        if(this.f_58859_) {
            return super.getCapability(cap, side);
        }
        if (cap == ModCapabilities.ENTITY_MECHANICAL_POWER_CAPABILITY) {
                // One LazyOptional is handed out until invalidateCaps invalidates it.
                return handler.cast();
        }
        return super.getCapability(cap, side);

    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        handler.invalidate();
    }
}
