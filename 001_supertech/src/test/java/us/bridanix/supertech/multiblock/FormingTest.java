/*
 * Tests that a built multiblock layout forms when triggered, and the cases where forming is
 * refused. Each test takes a fresh level from Launcher, builds a named layout with
 * Multiblocks.build (with an optional per-cell override), triggers it with Multiblocks.form, then
 * checks chat messages, advancement criteria, recorded MultiblockFormEvents and each part's master
 * position. One static listener records every form event into the shared seen list and cancels it
 * while cancelForming is set, so tests look only at new entries and must reset the flag. PartsTest
 * reuses TRIGGER and told.
 */
package us.bridanix.supertech.multiblock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.stand_in.Launcher;
import org.junit.jupiter.api.Test;
import us.bridanix.supertech.Multiblocks;
import us.bridanix.supertech.api.multiblock.IMultiblock;
import us.bridanix.supertech.api.multiblock.TileMultiBlock;
import us.bridanix.supertech.blocks.casing.CasingBlock;
import us.bridanix.supertech.multiblock.matcher.AnyBlockMatcher;
import us.bridanix.supertech.multiblock.matcher.BlockMatcher;
import us.bridanix.supertech.transport.Reload;

class FormingTest {
    /**
     * Every layout here is anchored at this position, and PartsTest builds its structures at the
     * same spot.
     */
    static final BlockPos TRIGGER = new BlockPos(0, 70, 0);
    /** while set, the test's listener cancels every MultiblockFormEvent it sees */
    static boolean cancelForming;
    /**
     * Form events from every test pile up here and are never cleared, so a test notes the size
     * before forming and examines only later entries.
     */
    static final List<MultiblockHandler.MultiblockFormEvent> seen = new ArrayList<>();

    static {
        // Registered once when the class loads; the lambda's parameter type limits it to
        // MultiblockFormEvent.
        MinecraftForge.EVENT_BUS.addListener((MultiblockHandler.MultiblockFormEvent e) -> {
            seen.add(e);
            if (cancelForming) e.setCanceled(true);
        });
    }

    /**
     * True when any chat message matches exactly; for supertech:BasicRoaster the expected text is
     * "Multiblock formed: supertech:BasicRoaster".
     */
    static boolean told(ServerPlayer player, String name) {
        return player.messages.stream().anyMatch(m -> m.getString().equals("Multiblock formed: " + name));
    }

    /**
     * Registers a criterion named formed, under a test id derived from the multiblock name, whose
     * condition requires that multiblock; met must get the same name so it derives the same id.
     */
    static void listen(ServerPlayer player, String name) {
        CriteriaTriggers.listen(player, new ResourceLocation("test", name.substring(name.indexOf(58) + 1).toLowerCase()), "formed", JsonParser.parseString(
                "{\"trigger\":\"supertech:multiblock_formed\",\"conditions\":{\"multiblock\":\"" + name + "\"}}").getAsJsonObject());
    }

    /**
     * Asks whether the criterion that listen registered for this name has been satisfied for the
     * player.
     */
    static boolean met(ServerPlayer player, String name) {
        return CriteriaTriggers.hasMet(player, new ResourceLocation("test", name.substring(name.indexOf(58) + 1).toLowerCase()), "formed");
    }

    /** every non-"any" cell's part has the trigger as master, and shows ATTACHED where its block has it */
    static void assertAllAttached(ServerLevel level, IMultiblock mb, BlockPos master, Direction facing) {
        // Walks the whole x, y, z grid, taking the y and z extents from the first column, so the
        // array is assumed rectangular.
        BlockMatcher[][][] s = mb.getStructureManual();
        for (int x = 0; x < s.length; x++)
            for (int y = 0; y < s[0].length; y++)
                for (int z = 0; z < s[0][0].length; z++) {
                    // Cells matched by AnyBlockMatcher accept any block, so no part is expected
                    // there.
                    if (s[x][y][z] instanceof AnyBlockMatcher) continue;
                    // Maps the layout cell to a world position from the master and facing.
                    BlockPos p = Multiblocks.cell(mb, master, facing, x, y, z);
                    BlockEntity be = level.m_7702_(p);
                    assertTrue(be instanceof TileMultiBlock, "no part at " + p);
                    assertEquals(master, ((TileMultiBlock) be).getMasterPos(), "part at " + p);
                    BlockState st = level.m_8055_(p);
                    // Only states that carry the ATTACHED property are checked for it; other parts
                    // pass on the master check alone.
                    if (st.m_61138_(CasingBlock.ATTACHED)) assertTrue(st.m_61143_(CasingBlock.ATTACHED), "not attached at " + p);
                }
    }

    /**
     * Forms a roaster facing north with its default blocks, then an iron boiler facing east in a
     * separate level, checking message, criterion, event and attachment for each.
     */
    @Test
    void crudeRoasterAndBasicBoilerForm() {
        Launcher game = Launcher.get();
        ServerLevel level = game.newLevel(1);
        ServerPlayer player = game.login("builder", level);
        IMultiblock roaster = Multiblocks.named("supertech:BasicRoaster");
        listen(player, "supertech:BasicRoaster");
        Multiblocks.build(level, roaster, TRIGGER, Direction.NORTH, null);
        // Events from earlier tests remain in seen, so only those after this index count.
        int before = seen.size();
        Multiblocks.form(game, player, TRIGGER, Direction.NORTH);
        assertTrue(told(player, "supertech:BasicRoaster"), player.messages.toString());
        assertTrue(met(player, "supertech:BasicRoaster"));
        // The multiblock is compared by identity with the instance Multiblocks.named returned, and
        // the clicked block against the trigger.
        assertTrue(seen.subList(before, seen.size()).stream().anyMatch(e -> e.getMultiblock() == roaster && e.getClickedBlock().equals(TRIGGER)));
        assertAllAttached(level, roaster, TRIGGER, Direction.NORTH);

        // a second, different multiblock, of basic iron parts, built facing east in a level of its own
        ServerLevel level2 = game.newLevel(2);
        ServerPlayer player2 = game.login("builder2", level2);
        IMultiblock boiler = Multiblocks.named("supertech:BasicBoiler");
        listen(player2, "supertech:BasicBoiler");
        // Also listening for the roaster shows that forming the boiler satisfies no other
        // multiblock's criterion.
        listen(player2, "supertech:BasicRoaster");
        // PartsTest::iron swaps each cell for the basic iron part of its kind.
        Multiblocks.build(level2, boiler, TRIGGER, Direction.EAST, PartsTest::iron);
        Multiblocks.form(game, player2, TRIGGER, Direction.EAST);
        assertTrue(told(player2, "supertech:BasicBoiler"), player2.messages.toString());
        assertTrue(met(player2, "supertech:BasicBoiler"));
        assertFalse(met(player2, "supertech:BasicRoaster"));
        assertAllAttached(level2, boiler, TRIGGER, Direction.EAST);
        // its chunk unloaded and loaded again, it stays formed
        Reload.saveAndLoad(level2);
        // The same checks after the reload; a failure here means master links or ATTACHED states
        // were not restored.
        assertAllAttached(level2, boiler, TRIGGER, Direction.EAST);
    }

    @Test
    void wrongBlockInLayoutDoesNotForm() {
        Launcher game = Launcher.get();
        ServerLevel level = game.newLevel(3);
        ServerPlayer player = game.login("builder", level);
        IMultiblock roaster = Multiblocks.named("supertech:BasicRoaster");
        // a stone block where the back wall's corner should be
        Multiblocks.build(level, roaster, TRIGGER, Direction.NORTH, (c, m) -> c.equals(new Vec3i(3, 0, 0)) ? Blocks.f_50069_.m_49966_() : null);
        Multiblocks.form(game, player, TRIGGER, Direction.NORTH);
        // No chat message at all: the structure was refused without a formed notice.
        assertTrue(player.messages.isEmpty(), player.messages.toString());
        // The trigger and a neighbouring cell still report the position constant that unformed
        // parts hold, so a partial match attached nothing.
        assertEquals(BlockPos.f_121853_, ((TileMultiBlock) level.m_7702_(TRIGGER)).getMasterPos());
        assertEquals(BlockPos.f_121853_, ((TileMultiBlock) level.m_7702_(Multiblocks.cell(roaster, TRIGGER, Direction.NORTH, 1, 0, 0))).getMasterPos());

        // an iron boiler with one wall left out
        BlockPos boilerAt = TRIGGER.m_5484_(Direction.EAST, 10);
        // Cell (2,2,0) gets the default state of Blocks.f_50016_ instead of a part; every other
        // cell follows PartsTest.iron.
        Multiblocks.build(level, Multiblocks.named("supertech:BasicBoiler"), boilerAt, Direction.NORTH, (c, m) -> c.equals(new Vec3i(2, 2, 0)) ? Blocks.f_50016_.m_49966_() : PartsTest.iron(c, m));
        Multiblocks.form(game, player, boilerAt, Direction.NORTH);
        assertTrue(player.messages.isEmpty(), player.messages.toString());
    }

    /** breaking the master part dissolves the structure, as breaking any other part does; put back, it forms again */
    @Test
    void breakingTheMasterDissolvesTheStructure() {
        Launcher game = Launcher.get();
        ServerLevel level = game.newLevel(6);
        ServerPlayer player = game.login("builder", level);
        IMultiblock boiler = Multiblocks.named("supertech:BasicBoiler");
        Multiblocks.build(level, boiler, TRIGGER, Direction.NORTH, PartsTest::iron);
        Multiblocks.form(game, player, TRIGGER, Direction.NORTH);
        // Keeps the default state of the master's block so it can be put back after breaking.
        BlockState master = level.m_8055_(TRIGGER).m_60734_().m_49966_();
        game.breakBlock(player, TRIGGER);
        // A wall cell away from the trigger shows whether breaking the master reached the other
        // parts.
        BlockPos wall = Multiblocks.cell(boiler, TRIGGER, Direction.NORTH, 2, 2, 0);
        assertEquals(BlockPos.f_121853_, ((TileMultiBlock) level.m_7702_(wall)).getMasterPos());
        // This cell's ATTACHED is read without a has-property check, so the test relies on this
        // part having it.
        assertFalse(level.m_8055_(wall).m_61143_(CasingBlock.ATTACHED));

        // The block is set directly, not placed by the player, before forming again from the same
        // parts.
        level.m_46597_(TRIGGER, master);
        // Cleared so told sees only the second formation's message.
        player.messages.clear();
        Multiblocks.form(game, player, TRIGGER, Direction.NORTH);
        assertTrue(told(player, "supertech:BasicBoiler"), player.messages.toString());
        assertAllAttached(level, boiler, TRIGGER, Direction.NORTH);
    }

    @Test
    void topFaceClickAndCancelledFormEventDoNotForm() {
        Launcher game = Launcher.get();
        ServerLevel level = game.newLevel(4);
        ServerPlayer player = game.login("builder", level);
        IMultiblock roaster = Multiblocks.named("supertech:BasicRoaster");
        Multiblocks.build(level, roaster, TRIGGER, Direction.NORTH, null);
        // a click on the trigger's top face does not form it
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech:constructor"))));
        // With the constructor held, the UP face of the trigger is used; the trigger stays
        // unformed.
        game.useItemOn(player, InteractionHand.MAIN_HAND, TRIGGER, Direction.UP);
        assertEquals(BlockPos.f_121853_, ((TileMultiBlock) level.m_7702_(TRIGGER)).getMasterPos());
        // Set only around this one form call and reset in finally, so a failed call cannot leave
        // later tests cancelling every form event.
        cancelForming = true;
        try {
            Multiblocks.form(game, player, TRIGGER, Direction.NORTH);
        } finally {
            cancelForming = false;
        }
        // A cancelled event also suppresses the formed message.
        assertTrue(player.messages.isEmpty(), player.messages.toString());
        assertEquals(BlockPos.f_121853_, ((TileMultiBlock) level.m_7702_(TRIGGER)).getMasterPos());
        // not cancelled, the same layout forms
        Multiblocks.form(game, player, TRIGGER, Direction.NORTH);
        // Now the trigger reports a master other than the unformed constant.
        assertNotEquals(BlockPos.f_121853_, ((TileMultiBlock) level.m_7702_(TRIGGER)).getMasterPos());
    }

    @Test
    void partsOfAFormedStructureAreNotTakenByAnother() {
        Launcher game = Launcher.get();
        ServerLevel level = game.newLevel(5);
        ServerPlayer player = game.login("builder", level);
        IMultiblock roaster = Multiblocks.named("supertech:BasicRoaster");
        Multiblocks.build(level, roaster, TRIGGER, Direction.NORTH, null);
        Multiblocks.form(game, player, TRIGGER, Direction.NORTH);
        // a second roaster two blocks east, whose left column is the first one's right column
        BlockPos second = TRIGGER.m_5484_(Direction.EAST, 2);
        // Cells whose z is 0 get f_50016_'s default state, so in that column the second layout
        // relies on the first roaster's already formed parts.
        Multiblocks.build(level, roaster, second, Direction.NORTH, (c, m) -> c.m_123343_() == 0 ? Blocks.f_50016_.m_49966_() : null);
        player.messages.clear();
        Multiblocks.form(game, player, second, Direction.NORTH);
        assertTrue(player.messages.isEmpty(), player.messages.toString());
        // Forming fails as a whole: the second trigger stays unformed.
        assertEquals(BlockPos.f_121853_, ((TileMultiBlock) level.m_7702_(second)).getMasterPos());
        // The shared cell (1,0,0) of the second layout keeps the first roaster's trigger as its
        // master.
        assertEquals(TRIGGER, ((TileMultiBlock) level.m_7702_(Multiblocks.cell(roaster, second, Direction.NORTH, 1, 0, 0))).getMasterPos());
    }
}
