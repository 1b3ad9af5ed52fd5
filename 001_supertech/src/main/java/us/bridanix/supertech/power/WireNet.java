/*
 * Holds the energy pool of one wire network, with member positions as packed longs, a shared
 * stored amount and per-tick input and output totals. Capacity is twice the substance's transfer
 * rate, and receiving and extracting are each capped per tick at that rate through currentIn and
 * currentOut. tick pushes those totals into 20-entry rolling queues and resets them. Networks
 * persist through save and the tag constructor, and grow through mergeOther.
 */
package us.bridanix.supertech.power;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.energy.IEnergyStorage;

import us.bridanix.supertech.blocks.wireinsulator.WireInsulatorEntity;
import us.bridanix.supertech.registration.ModSubstances;
import us.bridanix.supertech.struc.LimitedQueue;
import us.bridanix.supertech.substance.Substance;

public class WireNet implements IEnergyStorage {

	private static final int ROLLING_TICKS = 20;
	final UUID id;
	private final List<Long> nodes = Lists.newArrayList();
	private final Substance substance;
	int stored;
	//for rolling I/O display
	LimitedQueue<Integer> energyIn = new LimitedQueue<>(ROLLING_TICKS);
	LimitedQueue<Integer> energyOut = new LimitedQueue<>(ROLLING_TICKS);
	int currentIn = 0;
	int currentOut = 0;

	public WireNet(Substance sub) {
		this.id = UUID.randomUUID();
		this.substance = sub;
		this.stored = 0;
	}

	/**
	 * Reads back the keys written by save; the rolling I/O queues and per-tick totals start empty.
	 */
	public WireNet(CompoundTag t) {
		this.id = t.m_128342_("id");
		this.stored = t.m_128451_("stored");
		this.substance = ModSubstances.findSubstance(t.m_128461_("substance"));
		this.nodes.clear();
		for (long l : t.m_128467_("nodes")) {
			nodes.add(l);
		}
	}

	public CompoundTag save() {
		CompoundTag tag = new CompoundTag();
		tag.m_128362_("id", id);
		tag.m_128405_("stored", this.stored);
		// The substance is stored by name and looked up again through ModSubstances on load.
		tag.m_128359_("substance", this.getSubstance().name());

		tag.m_128428_("nodes", nodes);

		return tag;
	}

	/**
	 * Must run once per tick, or the per-tick caps in receiveEnergy and extractEnergy never reset.
	 */
	public void tick() {
		this.energyIn.add(this.currentIn);
		this.energyOut.add(this.currentOut);
		this.currentIn = 0;
		this.currentOut = 0;
	}

	public Substance getSubstance() {
		return this.substance;
	}

	public void mergeOther(WireInsulatorEntity other) {
		WireNet otherNetwork = other.getNetwork();
		//if it is already on this network, ignore
		if (this.equals(otherNetwork)) return;

		// An insulator with no network joins by adding its packed position and taking this
		// network's id.
		if (otherNetwork == null) {
			this.nodes.add(other.m_58899_().m_121878_());
			other.setNetwork(id);
		} else {
			// Energy is pooled but capped at capacity, so any excess is lost. Example: rate 100,
			// stored 150 plus 120 gives min(200, 270) = 200.
			this.stored = Math.min(substance.getElectricalTransferRate() * 2, stored + otherNetwork.stored);
			otherNetwork.nodes.forEach(l -> {
				this.nodes.add(l);
				// Each absorbed node is looked up in the insulator's level, and only insulator
				// entities found there are pointed at this id.
				BlockEntity blockEntity = other.m_58904_().m_7702_(BlockPos.m_122022_(l));
				if (blockEntity instanceof WireInsulatorEntity insulator) {
					insulator.setNetwork(id);
				}
			});
			// This assumes the insulator's level is a server level; the absorbed network leaves
			// saved data.
			NetSavedData.getNets((ServerLevel) other.m_58904_()).remove(otherNetwork);
		}
		other.m_6596_();
	}

	@Override
	public int receiveEnergy(int maxReceive, boolean simulate) {
		if (!canReceive()) {
			return 0;
		}

		// The accepted amount is the least of free space, remaining per-tick allowance and the
		// request. Example: rate 100, stored 150, currentIn 30, request 80 gives min(50, min(70,
		// 80)) = 50.
		int energyReceived = Math.min(
				(getSubstance().getElectricalTransferRate() * 2) - this.stored,
				Math.min(getSubstance().getElectricalTransferRate() - currentIn, maxReceive)
		);

		// Simulation reports the same amount but leaves stored and currentIn untouched.
		if (!simulate) {
			stored += energyReceived;
			this.currentIn += energyReceived;
		}

		return energyReceived;
	}

	@Override
	public int extractEnergy(int maxExtract, boolean simulate) {
		if (!canExtract()) {
			return 0;
		}

		// Example: rate 100, stored 40, currentOut 90, request 50 gives min(40, min(10, 50)) = 10.
		int energyExtracted = Math.min(
				this.stored,
				Math.min(getSubstance().getElectricalTransferRate() - currentOut, maxExtract)
		);

		if (!simulate) {
			this.stored -= energyExtracted;
			this.currentOut += energyExtracted;
		}

		return energyExtracted;
	}

	@Override
	public int getEnergyStored() {
		return this.stored;
	}

	@Override
	public int getMaxEnergyStored() {
		return this.getSubstance().getElectricalTransferRate() * 2;
	}

	@Override
	public boolean canExtract() {
		// A zero or negative transfer rate disables both extracting and receiving.
		return getSubstance().getElectricalTransferRate() > 0;
	}

	@Override
	public boolean canReceive() {
		return getSubstance().getElectricalTransferRate() > 0;
	}

}
