/*
 * Used on a block, this item tells the player which ore block states are most common among the
 * geomes that RockManager reports near the clicked chunk. Each nearby geome adds weight for its
 * cluster and vein states to a tally. The three highest tallies are then sent to the player as
 * chat messages. Nothing happens on a client level.
 */
package us.bridanix.supertech.items;

import com.google.common.collect.Maps;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;

import net.minecraft.Util;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import us.bridanix.supertech.RockManager;
import us.bridanix.supertech.registration.ModCreativeModeTabs;
import us.bridanix.supertech.world.Geome;

public class ProspectingPanItem extends Item {

    public ProspectingPanItem() {
        super(new Item.Properties().m_41487_(1).m_41491_(ModCreativeModeTabs.substance_tools));
    }

    @Nonnull
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level world = context.m_43725_();
        // Only a ServerLevel passes this check; any other level skips straight to PASS.
        if (world instanceof ServerLevel sw) {
            BlockPos pos = context.m_8083_();
            Player player = context.m_43723_();
            List<Geome> nearGeomes = RockManager.getNearGeomes(sw.m_7328_(), new ChunkPos(pos));
            // Large clusters weigh twice as much as veins.
            Map<BlockState, Integer> frequency = Maps.newHashMap();
            nearGeomes.forEach(geome -> {
                // Example: geomes (A, B) and (A, C) give A=4, B=1, C=1. A state that is both the
                // cluster and the vein of one geome gets 3.
                frequency.put(geome.large_cluster(), frequency.getOrDefault(geome.large_cluster(), 0) + 2);
                frequency.put(geome.vein(), frequency.getOrDefault(geome.vein(), 0) + 1);
            });
            // Entries are sorted by tally, highest first, and at most three are reported. Ties
            // come out in the HashMap's iteration order, which is unspecified, and no geomes means
            // no message. Each message passes a component taken from the entry's block as the
            // argument of "prospecting.find.ore".
            frequency.entrySet().stream().sorted(Comparator.comparingInt(Map.Entry<BlockState, Integer>::getValue).reversed()).limit(3).collect(Collectors.toList()).forEach(
                    s -> Objects.requireNonNull(player).m_6352_(new TranslatableComponent("prospecting.find.ore", s.getKey().m_60734_().m_49954_()), Util.f_137441_)
            );
        }
        // PASS is returned in every case, whether or not messages were sent.
        return InteractionResult.PASS;
    }

}
