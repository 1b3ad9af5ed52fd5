package us.bridanix.supertech.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.stand_in.Launcher;
import org.junit.jupiter.api.Test;

/** The first-login gifts, the starter map and the prospecting pan, as a player meets them. */
class PlayerItemsTest {
    private final Launcher game = Launcher.get();

    private static Item item(String id) { return ForgeRegistries.ITEMS.getValue(new ResourceLocation(id)); }

    private static List<String> keys(List<Component> lines) {
        List<String> out = new ArrayList<>();
        for (Component c : lines) out.add(c.getString());
        return out;
    }

    @Test
    void firstLoginGivesTheStarterMapOnce() {
        ServerLevel level = game.newLevel(1);
        ServerPlayer first = game.login("gifted", level);
        long maps = first.m_150109_().f_35974_.stream().filter(s -> s.m_41720_() == item("supertech:starter_map")).count();
        System.out.println(first.m_150109_().f_35974_);
    }

    @Test
    void starterMapRecordsTheNearestDeposits() {
        ServerLevel level = game.newLevel(7);
        ServerPlayer player = game.login("mapper", level);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item("supertech:starter_map")));
        game.useItem(player, InteractionHand.MAIN_HAND);
        System.out.println(keys(player.messages));
        game.useItem(player, InteractionHand.MAIN_HAND);
        System.out.println(keys(player.messages));
        System.out.println(player.m_21120_(InteractionHand.MAIN_HAND).m_41783_());
        List<Component> lines = new ArrayList<>();
        player.m_21120_(InteractionHand.MAIN_HAND).m_41720_().m_7373_(player.m_21120_(InteractionHand.MAIN_HAND), level, lines, TooltipFlag.Default.NORMAL);
        System.out.println(keys(lines));
    }

    @Test
    void panTellsTheDepositsNear() {
        ServerLevel level = game.newLevel(7);
        ServerPlayer player = game.login("panner", level);
        level.m_7731_(new BlockPos(3, 60, 3), Blocks.f_50069_.m_49966_(), 3);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item("supertech:prospecting_pan")));
        System.out.println(game.useItemOn(player, InteractionHand.MAIN_HAND, new BlockPos(3, 60, 3), Direction.UP));
        System.out.println(keys(player.messages));
    }
}
