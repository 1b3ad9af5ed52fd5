/*
 * Holds one axle's available and used mechanical power and spreads changes through connected
 * blocks that offer the mechanical power capability. receiveReset sets these totals to zero across
 * the network and flags each axle to recalculate. tick then has each flagged axle push its
 * substance's friction as used power through receiveUpdate. Each walk passes one visited list
 * along, so within a walk an axle is not visited twice.
 */
package us.bridanix.supertech.blocks.axle;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

import us.bridanix.supertech.api.Registration;
import us.bridanix.supertech.api.capabilities.IMechanicalPower;
import us.bridanix.supertech.api.registries.ModCapabilities;
import us.bridanix.supertech.registration.ModSubstances;
import us.bridanix.supertech.substance.Substance;

public class AxleEntity extends BlockEntity implements IMechanicalPower
{
	private final Substance substance;
	
	/**
	 * Starts true so a new entity pushes its friction on its first tick; receiveReset sets it
	 * again.
	 */
	boolean recalculating = true;
	
	boolean firstTick;
	private final LazyOptional<IMechanicalPower> power = LazyOptional.of(() -> this);
	
	private double available = 0;
	private double used = 0;
	
	public AxleEntity(BlockPos pos, BlockState state, Substance substance)
	{
		super(Objects.requireNonNull(Registration.BlockEntityTypes.mechanical_pipe.get()), pos, state);
		this.substance = substance;
		firstTick = true;
	}
	
	public AxleEntity(BlockPos pos, BlockState state)
	{
		// Takes the substance of the axle block it stands in, as when loaded from a save.
		this(pos, state, ((AxleBlock) state.m_60734_()).getSubstance());
	}
	
	/**
	 * On its first tick an axle resets the whole network before adding its own friction. Once
	 * resets stop, each of n connected axles with friction f holds used n times f, since every
	 * axle adds f to all of them.
	 */
	public static <E extends AxleEntity> void tick(Level level, BlockPos blockPos, BlockState blockState, E entity)
	{
		if (entity.firstTick)
		{
			entity.receiveReset(new ArrayList<>());
			entity.firstTick = false;
		}
		if (entity.recalculating)
		{
			entity.recalculating = false;
			
			entity.receiveUpdate(new ArrayList<>(), 0d, entity.getSubstance().getAxleFriction());
			entity.m_6596_();
		}
	}
	
	public Substance getSubstance()
	{
		return substance;
	}
	
	@Override
	public void receiveUpdate(List<BlockPos> from, double addedAvailable, double addedUsed)
	{
		// Adds the deltas to the running totals, then forwards the same deltas unchanged, so every
		// axle reached gains the same amount.
		setAvailable(getAvailable() + addedAvailable);
		setUsed(getUsed() + addedUsed);
		// Mark this position as visited so the propagation never comes back to it
		from.add(f_58858_);
		for (Direction d : Direction.values())
		{
			// Skipping listed positions makes this a depth-first walk; only the capability is
			// checked here, not the substance.
			if (!from.contains(m_58899_().m_121945_(d)))
			{
				BlockEntity adj = Objects.requireNonNull(f_58857_).m_7702_(m_58899_().m_121945_(d));
				if (adj != null)
				{
					LazyOptional<IMechanicalPower> capability = adj.getCapability(ModCapabilities.ENTITY_MECHANICAL_POWER_CAPABILITY, d.m_122424_());
					capability.ifPresent(power -> power.receiveUpdate(from, addedAvailable, addedUsed));
				}
			}
		}
	}
	
	@Override
	public void receiveReset(List<BlockPos> from)
	{
		// Setting the totals to zero before the walk means the ticks that follow rebuild them from
		// scratch.
		setUsed(0d);
		setAvailable(0d);
		setRecalculating(true);
		// Mark this position as visited so the propagation never comes back to it
		from.add(f_58858_);
		for (Direction d : Direction.values())
		{
			if (!from.contains(m_58899_().m_121945_(d)))
			{
				BlockEntity adj = Objects.requireNonNull(f_58857_).m_7702_(m_58899_().m_121945_(d));
				if (adj != null)
				{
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
	
	@Override
	@Nonnull
	public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side)
	{
		// Once the entity is removed, it falls back to the parent and no longer hands out its
		// power object.
		if (f_58859_)
		{
			return super.getCapability(cap, side);
		}
		if (cap == ModCapabilities.ENTITY_MECHANICAL_POWER_CAPABILITY)
		{
			// One LazyOptional, resolving to this entity, until invalidateCaps invalidates it.
			return power.cast();
		}
		return super.getCapability(cap, side);
	}

	@Override
	public void invalidateCaps() {
		super.invalidateCaps();
		// Invalidating the shared optional lets holders see that this axle is gone.
		power.invalidate();
	}

}
