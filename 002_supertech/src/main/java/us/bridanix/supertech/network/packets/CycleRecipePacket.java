/*
 * Carries a request to step a multiblock's recipe forward or back, addressed by a dimension key, a
 * block position and a flag. toBytes writes the packet and the buffer constructor rebuilds it in
 * the same field order. handle then queues the work, checks the sender's dimension and the
 * position, and finds the wall block entity and its core. It logs an error whenever a check fails.
 */
package us.bridanix.supertech.network.packets;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceKey;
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

    /**
     * Reads in the exact order toBytes writes: the dimension location, then the position, then the
     * flag. Changing one side alone misaligns the buffer.
     */
    public CycleRecipePacket(FriendlyByteBuf buf) {
        type = ResourceKey.m_135785_(Registry.f_122819_, buf.m_130281_());
        pos = buf.m_130135_();
        next = buf.readBoolean();
    }

    public CycleRecipePacket(ResourceKey<Level> type, BlockPos pos, boolean next) {
        this.type = type;
        this.pos = pos;
        this.next = next;
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130085_(type.m_135782_());
        buf.m_130064_(pos);
        buf.writeBoolean(next);
    }

    /**
     * The work is only queued here, and true is returned before it runs. So the return value says
     * nothing about whether the recipe changed.
     */
    public boolean handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // requireNonNull makes a packet with no sending player throw inside the queued task,
            // instead of reaching the error log.
            ServerPlayer player = Objects.requireNonNull(ctx.get().getSender());
            // Nothing is looked up unless the packet's dimension equals the sender's current one.
            if (player.f_19853_.m_46472_().equals(type)) {
                ServerLevel spawnWorld = Objects.requireNonNull(player.f_19853_.m_142572_()).m_129880_(type);
                // Both position checks must pass. The second passes the block centre (each
                // coordinate plus 0.5) to the player and needs a result of at most 64.0.
                if (Objects.requireNonNull(spawnWorld).m_46749_(pos)
                        && player.m_20275_(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D) <= 64.0D) {
                    BlockEntity entity = spawnWorld.m_7702_(pos);

                    if (entity instanceof MultiBlockWallTE wall) {
                        IMultiblock core = wall.getCore();
                        if (core instanceof ICycleRecipe selector) {
                            selector.changeRecipe(wall, next);
                            // Returning here skips the error log below, which every failed check
                            // falls through to.
                            return;
                        }
                    }
                }
            }
            Supertech.LOGGER.error("Tried to set recipe on incompatible multiblock.");
        });
        return true;
    }
}
