/*
 * Per-level saved data holding every wire network. getNets fetches the stored instance from the
 * level's data storage under one file name, or creates it, using load to rebuild networks from a
 * list of compound tags and m_7176_ to write them back in the same form. mergeNets joins two
 * insulators into one network, and WireNet.mergeOther calls remove to drop each network it
 * absorbs. tick simply advances every network's rolling I/O counters.
 */
package us.bridanix.supertech.power;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.blocks.wireinsulator.WireInsulatorEntity;
import us.bridanix.supertech.registration.ModSubstances;

public class NetSavedData extends SavedData {

	public static final String FILE_NAME = "wirenets";
	private final List<WireNet> networks = Lists.newArrayList();

	public static NetSavedData getNets(ServerLevel level) {
		return level.m_8895_().m_164861_(NetSavedData::load, NetSavedData::new, FILE_NAME);
	}

	public static NetSavedData load(CompoundTag compoundTag) {
		NetSavedData netData = new NetSavedData();

		Tag t = compoundTag.m_128423_(FILE_NAME);
		// A missing or non-list entry leaves the network list empty, and non-compound entries are
		// skipped.
		if (t instanceof ListTag list) {
			list.forEach(tg -> {
				if (tg instanceof CompoundTag c) {
					netData.networks.add(new WireNet(c));
				}
			});
		}
		return netData;
	}

	@Override
	public @NotNull CompoundTag m_7176_(CompoundTag compound) {
		ListTag nets = new ListTag();
		networks.forEach(s -> nets.add(s.save()));
		compound.m_128365_(FILE_NAME, nets);
		return compound;
	}

	public void tick() {
		networks.forEach(WireNet::tick);
	}

	public WireNet get(UUID network) {
		// A linear search by id that returns the first match, or null when no network has that id.
		Optional<WireNet> first = networks.stream().filter(wn -> wn.id.equals(network)).findFirst();
		return first.orElse(null);
	}

	public void mergeNets(WireInsulatorEntity first, WireInsulatorEntity other, String sub) {
		// Merging an insulator with itself changes nothing.
		if (first.equals(other)) return;
		//if both have no network, make a new one
		WireNet newNet;
		// The first insulator's network wins, then the second's; sub only matters when neither has
		// one and a new network is built.
		if (first.getNetwork() != null) {
			//first one has a network, other one will merge in
			newNet = first.getNetwork();
		} else if (other.getNetwork() != null) {
			//first one has no network, other one has network so this one will merge into it
			newNet = other.getNetwork();
		} else {
			newNet = new WireNet(ModSubstances.findSubstance(sub));
			// The new network joins the list before the merges, so lookups by id can find it once
			// the insulators point at it.
			this.networks.add(newNet);
		}
		// mergeOther skips an insulator already on newNet. Example: first is on net A and other on
		// net B, so B's nodes and energy move into A and B leaves this list.
		newNet.mergeOther(first);
		newNet.mergeOther(other);
		this.m_77762_();
	}

	public void remove(WireNet otherNetwork) {
		this.networks.remove(otherNetwork);
		this.m_77762_();
	}

}
