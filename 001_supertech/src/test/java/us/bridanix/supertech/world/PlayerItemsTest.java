/*
 * Runs a logged-in player through the first-login gifts, the starter map and the prospecting pan,
 * and checks the messages, tag data and tooltips they produce. Map and pan results are checked
 * against RockManager.getNearGeomes for the player's chunk, the same lookup the items are expected
 * to use. Messages are read from the player's messages list in the order they were sent, so each
 * test counts on the exact number and order of calls made before.
 */
package us.bridanix.supertech.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.stand_in.Launcher;
import org.junit.jupiter.api.Test;
import us.bridanix.supertech.RockManager;
import us.bridanix.supertech.blocks.SmoothRockBlock;
import us.bridanix.supertech.registration.ModRocks;

/** The first-login gifts, the starter map and the prospecting pan, as a player meets them. */
class PlayerItemsTest {
    private final Launcher game = Launcher.get();

    private static Item item(String id) { return ForgeRegistries.ITEMS.getValue(new ResourceLocation(id)); }

    /**
     * Casts without a check, so a message whose contents are not a TranslatableContents fails the
     * test with a ClassCastException.
     */
    private static TranslatableContents text(Component c) { return (TranslatableContents) c.m_214077_(); }

    /**
     * Drops the stacks the filter rejects and keeps the rest in list order, which the index checks
     * on the gifts rely on.
     */
    private static List<ItemStack> carried(ServerPlayer p) {
        return p.m_150109_().f_35974_.stream().filter(s -> !s.m_41619_()).toList();
    }

    @Test
    void firstLoginGivesTheGuideBookAndStarterMapAndLoggingInAgainNothing() {
        ServerLevel level = game.newLevel(1);
        ServerPlayer first = game.login("gifted", level);
        List<ItemStack> gifts = carried(first);
        assertEquals(2, gifts.size());
        assertEquals(item("patchouli:guide_book"), gifts.get(0).m_41720_());
        assertEquals("supertech:main", gifts.get(0).m_41783_().m_128461_("patchouli:book"));
        // The tag names the book by id, and this checks that the book's definition actually ships
        // in the resources at the path that id points to.
        assertNotNull(getClass().getResource("/data/supertech/patchouli_books/main/book.json"), "the book it names ships");
        assertEquals(item("supertech:starter_map"), gifts.get(1).m_41720_());
        game.server.logout(first);

        // Logging in again under the same name must add nothing; the inventory is read only after
        // logout, once any login handling has finished.
        ServerPlayer again = game.login("gifted", level);
        game.server.logout(again);
        assertTrue(carried(again).isEmpty());
    }

    @Test
    void starterMapRecordsTheNearestCoalIronAndCopperAndShowsThem() {
        ServerLevel level = game.newLevel(7);
        ServerPlayer player = game.login("mapper", level);
        ItemStack map = new ItemStack(item("supertech:starter_map"));
        player.m_21008_(InteractionHand.MAIN_HAND, map);
        game.useItem(player, InteractionHand.MAIN_HAND);
        assertEquals("item.supertech.starter_map.mapped", text(player.messages.get(0)).m_237508_());

        // each recorded place is the centre of a near geome holding that deposit
        List<Geome> near = RockManager.getNearGeomes(level.m_7328_(), new ChunkPos(player.m_20183_()));
        // Veins are stored as one long per deposit name under the supertech tag, and
        // assertRecorded decodes them back into positions.
        CompoundTag veins = map.m_41698_("supertech").m_128469_("veins");
        // Coal is recorded from a geome's large cluster, while iron and copper are recorded from
        // its vein.
        assertRecorded(near, veins, "coal", g -> rock(g.large_cluster()) == ModRocks.LIGNITE || rock(g.large_cluster()) == ModRocks.BITUMIN);
        assertRecorded(near, veins, "iron", g -> ModRocks.SIMPLE_IRON_ORE.contains(rock(g.vein())));
        assertRecorded(near, veins, "copper", g -> ModRocks.SIMPLE_COPPER_ORE.contains(rock(g.vein())));

        // the tooltip shows them; using the filled map again tells them
        List<Component> lines = new ArrayList<>();
        map.m_41720_().m_7373_(map, level, lines, TooltipFlag.Default.NORMAL);
        // The second tooltip line's second argument must equal the text form of the stored copper
        // position.
        assertEquals(BlockPos.m_122022_(veins.m_128454_("copper")).m_123344_(), text(lines.get(1)).m_237523_()[1]);
        game.useItem(player, InteractionHand.MAIN_HAND);
        // Using a filled map again must send, as messages one to three, the same three lines the
        // tooltip shows, compared as plain strings.
        assertEquals(lines.stream().map(Component::getString).toList(), player.messages.subList(1, 4).stream().map(Component::getString).toList());
        game.server.logout(player);
    }

    @Test
    void anIncompleteMapIsKeptOnlyWhenUsedAgainWhereItWasTried() {
        // no coal deposit lies within three chunks of chunk (20042, 20000) for seed 11
        ServerLevel level = game.newLevel(11);
        ServerPlayer player = game.login("lost", level);
        ItemStack map = new ItemStack(item("supertech:starter_map"));
        player.m_21008_(InteractionHand.MAIN_HAND, map);
        // Centres the player in block column 20042 × 16 + 0.5, inside the chunk the comment above
        // describes.
        player.m_6034_(20042 * 16 + 0.5, 0, 20000 * 16 + 0.5);
        game.useItem(player, InteractionHand.MAIN_HAND);
        assertEquals("item.supertech.starter_map.missing", text(player.messages.get(0)).m_237508_());
        // A failed try sends the missing message and records no vein at all, not even the deposits
        // it did find.
        assertTrue(map.m_41698_("supertech").m_128469_("veins").m_128456_());

        // A second use at the same spot accepts the incomplete result: the map is filled, and its
        // tooltip says none for the missing deposit and near for the other two.
        game.useItem(player, InteractionHand.MAIN_HAND);
        assertEquals("item.supertech.starter_map.mapped", text(player.messages.get(1)).m_237508_());
        List<Component> lines = new ArrayList<>();
        map.m_41720_().m_7373_(map, level, lines, TooltipFlag.Default.NORMAL);
        assertEquals(List.of("item.supertech.starter_map.none", "item.supertech.starter_map.near", "item.supertech.starter_map.near"),
                lines.stream().map(c -> text(c).m_237508_()).toList());
        game.server.logout(player);
    }

    private static ModRocks rock(BlockState state) {
        // Returns null for any block that is not a SmoothRockBlock, so the == checks in the coal
        // predicate fail instead of matching.
        return state.m_60734_() instanceof SmoothRockBlock r ? r.type : null;
    }

    /**
     * Requires the key to be present and a near geome centred exactly at the decoded position that
     * also passes the predicate.
     */
    private static void assertRecorded(List<Geome> near, CompoundTag veins, String what, Predicate<Geome> holds) {
        assertTrue(veins.m_128441_(what), what);
        BlockPos at = BlockPos.m_122022_(veins.m_128454_(what));
        assertTrue(near.stream().anyMatch(g -> g.center().equals(at) && holds.test(g)), what + " at " + at);
    }

    @Test
    void panTellsDepositsOfTheNearGeomes() {
        ServerLevel level = game.newLevel(7);
        ServerPlayer player = game.login("panner", level);
        BlockPos ground = new BlockPos(40, 60, -20);
        level.m_7731_(ground, Blocks.f_50069_.m_49966_(), 3);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item("supertech:prospecting_pan")));
        game.useItemOn(player, InteractionHand.MAIN_HAND, ground, Direction.UP);

        // a large cluster weighs 2 and a vein 1; the heaviest deposits are told
        Map<String, Integer> weight = new HashMap<>();
        for (Geome g : RockManager.getNearGeomes(level.m_7328_(), new ChunkPos(ground))) {
            // Weights are keyed by the block's name string, the same text the pan puts in a
            // message's first argument.
            weight.merge(g.large_cluster().m_60734_().m_49954_().getString(), 2, Integer::sum);
            weight.merge(g.vein().m_60734_().m_49954_().getString(), 1, Integer::sum);
        }
        // With three or fewer kinds the pan would tell all of them, and the top-three choice would
        // go untested.
        assertTrue(weight.size() > 3, "the test needs more than three kinds nearby");
        // Exactly three finds are told, each as a prospecting.find.ore message.
        assertEquals(3, player.messages.size());
        List<String> told = new ArrayList<>();
        for (Component line : player.messages) {
            assertEquals("prospecting.find.ore", text(line).m_237508_());
            told.add(((Component) text(line).m_237523_()[0]).getString());
        }
        int least = told.stream().mapToInt(weight::get).min().orElseThrow();
        // Every kind left untold must weigh no more than the lightest told one, so ties may go
        // either way. For example, with coal 4, iron 3, tin 2 and copper 2, telling coal, iron and
        // tin gives least = 2, and copper at 2 passes.
        weight.forEach((kind, w) -> assertTrue(told.contains(kind) || w <= least, kind + " weighs " + w + ", more than the told " + told));
        game.server.logout(player);
    }
}
