/*
 * Holds the crank's wind and pushes mechanical power along a chain of neighbouring block entities.
 * A click adds wind and, when starting from zero, announces POWER as newly available. The static
 * tick runs wind down by one per tick and withdraws POWER when it reaches zero. receiveUpdate and
 * receiveReset walk the chain the same way: each changes this entity's counters or flag, records
 * its position in the shared visited list, and forwards to the neighbour's IMechanicalPower
 * capability asked on the DOWN side, unless that neighbour is already listed. Only wind is written
 * to and read from the tag.
 */
package us.bridanix.supertech.blocks.manualcrank;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

import us.bridanix.supertech.api.Registration;
import us.bridanix.supertech.api.capabilities.IMechanicalPower;
import us.bridanix.supertech.api.registries.ModCapabilities;

public class ManualCrankEntity extends BlockEntity implements IMechanicalPower {

    /**
     * Power units offered while any wind remains; the same amount is added on the first click from
     * empty and removed when the wind runs out.
     */
    public static final int POWER = 10;
    /**
     * Cap on further winding, 12 * 200 = 2400 ticks; a click is accepted only while wind is below
     * it.
     */
    public static final float MAX_WIND = 12 * 200;
    /**
     * Wind per click, 100 ticks of power, so 24 clicks from empty reach the cap (24 * 100 = 2400).
     */
    public static final int WIND_ADDITION = 100;
    /**
     * Remaining ticks of power; the renderer reads it to set the slab's height.
     */
    public int wind = 0;
    /**
     * Exposes this entity itself as the capability; it is created once and invalidated in
     * invalidateCaps.
     */
    private final LazyOptional<IMechanicalPower> power = LazyOptional.of(() -> this);
    /**
     * Running totals kept only as the sum of the deltas passed to receiveUpdate.
     */
    double available = 0;
    double used = 0;
    /**
     * Set by receiveReset and cleared by the next tick, which then re-sends the current output.
     */
    private boolean recalculating;

    public ManualCrankEntity(BlockPos pos, BlockState state) {
        super(Registration.BlockEntityTypes.manual_crank.get(), pos, state);
    }

    /**
     * Example: one click from empty gives wind 100 and sends +10; after 100 ticks wind is 0 and
     * −10 is sent, so the chain's net change is 0.
     */
    public static <E extends BlockEntity> void tick(Level level, BlockPos blockPos, BlockState blockState, ManualCrankEntity entity) {
        // Set by receiveReset. The crank's current power is sent again once, on the next tick, with
        // a fresh visited list.
        if (entity.recalculating) {
            entity.recalculating = false;
            // getProviding gives 10 while wind remains and 0 otherwise, so resetting an idle crank
            // re-sends nothing.
            entity.receiveUpdate(new ArrayList<>(), entity.getProviding(),0);
            entity.m_6596_();
        }
        // wind runs down one step per tick; the power is withdrawn once it is used up
        if (entity.wind > 0) {
            entity.wind--;
            if (entity.wind == 0) {
                // Mirrors the +POWER sent by onActivate when wind was 0.
                entity.receiveUpdate(new ArrayList<>(), -POWER, 0);
            }
        }
    }

    /**
     * Restores wind from the same "wind" key the save method writes; super runs first, as it does
     * in saving.
     */
    @Override
    public void m_142466_(@Nonnull CompoundTag compound) {
        super.m_142466_(compound);
        wind = compound.m_128451_("wind");
    }

    @Override
    protected void m_183515_(@Nonnull CompoundTag compound) {
        super.m_183515_(compound);
        compound.m_128405_("wind", wind);
    }

    /**
     * A client loading the chunk gets the wind too, so the renderer draws it.
     */
    @Override
    @Nonnull
    public CompoundTag m_5995_() {
        CompoundTag compound = new CompoundTag();
        m_183515_(compound);
        return compound;
    }

    /**
     * Output at this moment, used when re-sending after a reset.
     */
    public double getProviding() {
        return wind > 0 ? POWER : 0;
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

    @Override
    public boolean isRecalculating() {
        return recalculating;
    }

    @Override
    public void setRecalculating(boolean recalculating) {
        this.recalculating = recalculating;
    }

    /**
     * Applies the deltas here, marks this position visited, then passes the same list and deltas
     * on. Because one list is shared and grows along the chain, a path that loops back to a
     * visited position stops the walk.
     */
    @Override
    public void receiveUpdate(List<BlockPos> from, double addedAvailable, double addedUsed) {
        setAvailable(getAvailable() + addedAvailable);
        setUsed(getUsed() + addedUsed);
        from.add(f_58858_);
        if (!from.contains(m_58899_().m_7494_())) {
            // Throws if the entity has no level; a missing neighbour entity, or one without the
            // capability on its DOWN side, ends the walk quietly.
            BlockEntity adj = Objects.requireNonNull(f_58857_).m_7702_(m_58899_().m_7494_());
            if (adj != null) {
                LazyOptional<IMechanicalPower> capability = adj.getCapability(ModCapabilities.ENTITY_MECHANICAL_POWER_CAPABILITY, Direction.DOWN);
                capability.ifPresent(mechanicalPower -> mechanicalPower.receiveUpdate(from, addedAvailable, addedUsed));
            }
        }
    }

    /**
     * Same walk as receiveUpdate but only raises each reached entity's recalculating flag; this
     * crank re-sends its output on its next tick.
     */
    @Override
    public void receiveReset(List<BlockPos> from) {
        setRecalculating(true);
        from.add(f_58858_);
        if (!from.contains(m_58899_().m_7494_())) {
            BlockEntity adj = Objects.requireNonNull(f_58857_).m_7702_(m_58899_().m_7494_());
            if (adj != null) {
                LazyOptional<IMechanicalPower> capability = adj.getCapability(ModCapabilities.ENTITY_MECHANICAL_POWER_CAPABILITY, Direction.DOWN);
                capability.ifPresent(mechanicalPower -> mechanicalPower.receiveReset(from));
            }
        }
    }

    @Override
    @Nonnull
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        // While f_58859_ is true this class offers no capability of its own, only what super
        // returns.
        if (this.f_58859_)
            return super.getCapability(cap, side);
        // Exposed only on the UP side. Other sides and a null side fall through to super. One
        // LazyOptional is handed out until invalidateCaps invalidates it.
        if (cap == ModCapabilities.ENTITY_MECHANICAL_POWER_CAPABILITY && side == Direction.UP)
            return power.cast();
        return super.getCapability(cap, side);
    }

    /**
     * super runs first, then the shared LazyOptional is invalidated so its holders are told it no
     * longer applies.
     */
    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        power.invalidate();
    }

    /**
     * Power is announced only on the move from 0, so repeated clicks do not stack POWER; for
     * example, a click at wind 300 only adds 100 more.
     */
    public void onActivate(Player player, Direction direction) {
        if (wind == 0) {
            receiveUpdate(new ArrayList<>(), POWER, 0);
        }
        // At exactly 2400 nothing is added.
        if (wind < MAX_WIND) {
            wind += WIND_ADDITION;
            m_6596_();
        }
    }
}
