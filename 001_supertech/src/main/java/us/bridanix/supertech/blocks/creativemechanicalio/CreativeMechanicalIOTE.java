/*
 * Acts as a mechanical power node that pushes a fixed providing amount and a consuming amount into
 * a network of IMechanicalPower neighbours. Changes spread by recursion. receiveReset zeroes each
 * reached node and flags it recalculating, and receiveUpdate adds deltas to each reached node.
 * Both pass one shared from list, so no position is visited twice. tick runs a reset on the first
 * call, then an update whenever recalculating is set, so the reset and this node's own update
 * happen in the same call. providing and consuming are static, so every instance reads and writes
 * the same two values.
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
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.Registration;
import us.bridanix.supertech.api.capabilities.IMechanicalPower;
import us.bridanix.supertech.api.multiblock.TileMultiBlock;
import us.bridanix.supertech.api.registries.ModCapabilities;
import us.bridanix.supertech.registration.ModSubstances;

public class CreativeMechanicalIOTE extends TileMultiBlock implements IMechanicalPower
{
	/**
	 * Starts at providing 1000000 and consuming 0. Any instance that loads from NBT overwrites
	 * both for all instances.
	 */
	static double providing = 1000000, consuming = 0;
	/**
	 * recalculating starts true, so the first tick pushes providing and consuming into the
	 * network. firstTick also starts true, so the first tick runs the reset branch before that.
	 */
	boolean recalculating = true, firstTick = true;
	/**
	 * This node's view of the network totals. receiveUpdate builds them up from summed deltas and
	 * receiveReset zeroes them.
	 */
	private double available = 0, used = 0;
	/**
	 * Exposes this entity itself as the power capability, and invalidateCaps ends it.
	 */
	private final LazyOptional<IMechanicalPower> power = LazyOptional.of(() -> this);

	public CreativeMechanicalIOTE(BlockPos pos, BlockState state){
		super((BlockEntityType<?>) Registration.BlockEntityTypes.creative_mechanical_io.get(),
				pos, state, ModSubstances.findSubstance("iron"));
	}

	public static <E extends CreativeMechanicalIOTE> void tick(Level level, BlockPos blockPos, BlockState blockState,
            E entity){
		// The reset sweeps the whole reachable network before this node adds its own part. It
		// leaves recalculating true, so the next branch runs in this same call.
		if(entity.firstTick){
			entity.receiveReset(new ArrayList<>());
			entity.firstTick = false;
			entity.m_6596_();
		}
		if(entity.recalculating) {
			entity.recalculating = false;
			// The full values go out as deltas. For example, each node reached gains 1000000
			// available and 0 used.
			entity.receiveUpdate(new ArrayList<>(), providing, consuming);
			entity.m_6596_();
		}
	}

	@Override
	protected InteractionResult blockActivated(Player player, Direction side){
		return InteractionResult.PASS;
	}

	@Override
	public void m_142466_(@NotNull CompoundTag compound){
		super.m_142466_(compound);
		providing = compound.m_128459_("providing");
		consuming = compound.m_128459_("consuming");
	}

	@Override
	public void m_183515_(@NotNull CompoundTag compound){
		super.m_183515_(compound);
		compound.m_128347_("providing", providing);
		compound.m_128347_("consuming", consuming);
	}

	@Override
	public void receiveUpdate(List<BlockPos> from, double addedAvailable, double addedUsed){
		// Deltas are added before forwarding, so each node ends with the sum of every contribution
		// that reached it.
		setAvailable(getAvailable()+addedAvailable);
		setUsed(getUsed()+addedUsed);
		// Recording this position before recursing stops neighbours from sending the update back
		// here, which would otherwise recurse without end. Because the list is shared, a node
		// already reached by another path is skipped too.
		from.add(f_58858_);
		for(Direction d : Direction.values()){
			if(!from.contains(m_58899_().m_121945_(d))){
				// Only neighbours that have a block entity and offer the power capability on face
				// d.m_122424_() take part.
				BlockEntity adj = Objects.requireNonNull(f_58857_).m_7702_(m_58899_().m_121945_(d));
				if(adj != null){
					LazyOptional<IMechanicalPower> capability = adj.getCapability(ModCapabilities.ENTITY_MECHANICAL_POWER_CAPABILITY,
							d.m_122424_());
					capability.ifPresent(p -> p.receiveUpdate(from, addedAvailable, addedUsed));
				}
			}
		}
	}

	@Override
	public void receiveReset(List<BlockPos> from){
		// Clearing the totals and setting recalculating makes each reached node re-add its own
		// contribution on its next tick.
		setUsed(0);
		setAvailable(0);
		setRecalculating(true);
		from.add(f_58858_);
		for(Direction d : Direction.values()){
			if(!from.contains(m_58899_().m_121945_(d))){
				BlockEntity adj = Objects.requireNonNull(f_58857_).m_7702_(m_58899_().m_121945_(d));
				if(adj != null){
					LazyOptional<IMechanicalPower> capability = adj.getCapability(ModCapabilities.ENTITY_MECHANICAL_POWER_CAPABILITY,
							d.m_122424_());
					capability.ifPresent(p -> p.receiveReset(from));
				}
			}
		}
	}

	@Override
	public boolean isRecalculating(){
		return recalculating;
	}

	@Override
	public void setRecalculating(boolean recalculating){
		this.recalculating = recalculating;
	}

	@Override
	public double getAvailable(){
		return available;
	}

	@Override
	public void setAvailable(double available){
		this.available = available;
	}

	@Override
	public double getUsed(){
		return used;
	}

	@Override
	public void setUsed(double used){
		this.used = used;
	}

	public double getProviding(){
		return providing;
	}

	public void setProviding(double providing){
		// Intentionally does nothing; the providing rate is fixed.
	}

	public double getConsuming(){
		return consuming;
	}

	public void setConsuming(double consuming){
		// Sends only the difference from the old static value. For example, going from 5 to 8 adds
		// 3 to used on each reached node. The field is updated afterwards because the delta needs
		// the old value.
		receiveUpdate(new ArrayList<>(), 0, consuming-CreativeMechanicalIOTE.consuming);
		CreativeMechanicalIOTE.consuming = consuming;
	}

	public boolean isRunning(){
		// True when supply meets or exceeds demand. For example, available 10 and used 10 gives
		// true.
		return (getAvailable() >= getUsed());
	}

	@Override
	@Nonnull
	public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side){
		// Once f_58859_ is set, the power capability is no longer offered and the superclass
		// decides.
		if(f_58859_) return super.getCapability(cap, side);
		// Offered for any side, because side is not checked here.
		if(cap == ModCapabilities.ENTITY_MECHANICAL_POWER_CAPABILITY)
			return power.cast();
		return super.getCapability(cap, side);
	}

	@Override
	public void invalidateCaps() {
		super.invalidateCaps();
		power.invalidate();
	}
}
