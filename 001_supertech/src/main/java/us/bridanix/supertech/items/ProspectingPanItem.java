/*
 * Pan that, when used on a block in a server level, reports in chat up to three block states
 * common among the geomes near the clicked chunk. Each nearby geome adds weight to its large
 * cluster and vein states. The totals are then ranked, and one translated line naming each state's
 * block is sent. The use returns PASS in every case, and nothing happens outside a ServerLevel.
 */
package us.bridanix.supertech.items;

import com.google.common.collect.Maps;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import us.bridanix.supertech.RockManager;
import us.bridanix.supertech.api.Registration;
import us.bridanix.supertech.world.Geome;

public class ProspectingPanItem extends Item {
    public ProspectingPanItem() {
        super(new Item.Properties().m_41487_(1).m_41491_(Registration.CreativeTabs.tools));
    }


    @Override
    @Nonnull
    public InteractionResult m_6225_(final UseOnContext context) {
        Level world = context.m_43725_();
        if (world instanceof ServerLevel serverLevel) {
            BlockPos pos = context.m_8083_();
            Player player = context.m_43723_();
            List<Geome> nearGeomes = RockManager.getNearGeomes(serverLevel.m_7328_(), new ChunkPos(pos));
            // Large clusters weigh twice as much as veins
            Map<BlockState, Integer> frequency = Maps.newHashMap();
            nearGeomes.forEach(geome -> {
                // Example: two geomes that share cluster A and have veins B and C give A=4, B=1,
                // C=1. A geome whose cluster and vein are the same state adds 3 to it.
                frequency.put(geome.large_cluster(), frequency.getOrDefault(geome.large_cluster(), 0) + 2);
                frequency.put(geome.vein(), frequency.getOrDefault(geome.vein(), 0) + 1);
            });

            // Sorted heaviest first with at most three chat lines. Ties follow HashMap order,
            // and no geomes means no message.
            frequency.entrySet().stream().sorted(Comparator.comparingInt(Map.Entry<BlockState, Integer>::getValue).reversed()).limit(3).toList().forEach(entry -> {
                // The name argument comes from the m_60734_() block of each state, so two states
                // of one block can produce the same name twice.
                Objects.requireNonNull(player).m_5661_(Component.m_237110_("prospecting.find.ore", entry.getKey().m_60734_().m_49954_()), false);
            });


        }


        return InteractionResult.PASS;
    }
}
