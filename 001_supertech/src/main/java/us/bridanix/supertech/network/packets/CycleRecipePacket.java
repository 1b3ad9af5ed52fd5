/*
 * A client-to-server message asking the multiblock behind a wall block to switch its recipe
 * forward or back. It carries a level key, a block position and a direction flag, and toBytes must
 * write them in the order the buffer constructor reads them. On the server, handle queues work
 * that checks the sender's level, the position and the block entity there. It then passes the wall
 * and flag to the core's changeRecipe when that core implements ICycleRecipe.
 */
package us.bridanix.supertech.network.packets;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;

import us.bridanix.supertech.Supertech;
import us.bridanix.supertech.api.multiblock.IMultiblock;
import us.bridanix.supertech.blocks.casing.MultiBlockWallTE;
import us.bridanix.supertech.multiblock.ICycleRecipe;

public class CycleRecipePacket {

	private final ResourceKey<Level> type;
	private final BlockPos pos;
	private final boolean next;

	public CycleRecipePacket(FriendlyByteBuf buf) {
		// The key is rebuilt from the location read off the buffer, under the fixed registry key.
		this.type = ResourceKey.m_135785_(Registry.f_122819_, buf.m_130281_());
		this.pos = buf.m_130135_();
		this.next = buf.readBoolean();
	}

	public CycleRecipePacket(ResourceKey<Level> type, BlockPos pos, boolean next) {
		this.type = type;
		this.pos = pos;
		this.next = next;
	}

	public void toBytes(FriendlyByteBuf buf) {
		buf.m_130085_(this.type.m_135782_());
		buf.m_130064_(this.pos);
		buf.writeBoolean(this.next);
	}

	public boolean handle(Supplier<NetworkEvent.Context> ctx) {
		ctx.get().enqueueWork(() -> {
			// Throws if the context has no sending player, which ends the queued task before
			// anything changes.
			ServerPlayer sender = Objects.requireNonNull(ctx.get().getSender());
			ServerLevel spawnWorld = Objects.requireNonNull(
					sender.f_19853_
							.m_7654_()).m_129880_(this.type);
			Objects.requireNonNull(spawnWorld);
			// A request naming any level other than the sender's own falls through to the error
			// log, as does a position that fails the level's check.
			if (sender.f_19853_.m_46472_().equals(this.type) && spawnWorld.m_46749_(pos)) {
				BlockEntity entity = spawnWorld.m_7702_(pos);
				if (entity instanceof MultiBlockWallTE wall) {
					IMultiblock core = wall.getCore();
					if (core instanceof ICycleRecipe) {
						((ICycleRecipe) core).changeRecipe(wall, this.next);
						return;
					}
				}
			}
			// Reached on every failed step: wrong level, failed position check, no wall entity, or
			// a core without ICycleRecipe.
			Supertech.LOGGER.error("Tried to set recipe on incompatible multiblock.");
		});
		// Returned before the queued work runs, so it never shows whether the recipe actually
		// changed.
		return true;
	}

}
