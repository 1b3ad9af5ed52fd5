/*
 * Checks axles, the manual crank and the creative source by placing, clicking and ticking as a
 * player would, then reading the excess an axle reports to an empty-hand click. Expected values
 * are built from copper's axle friction, one per copper axle in a net, so they follow that
 * substance's figure. Reload.saveAndLoad sits between steps to show that metal, wind and nets
 * survive a save and load.
 */
package us.bridanix.supertech.transport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.stand_in.Launcher;
import org.junit.jupiter.api.Test;
import us.bridanix.supertech.blocks.manualcrank.ManualCrankEntity;
import us.bridanix.supertech.blocks.axle.AxleBlock;
import us.bridanix.supertech.blocks.axle.AxleEntity;
import us.bridanix.supertech.registration.ModSubstances;

/** Axles, the manual crank and the creative source, placed and used as a player does. */
class MechanicalTest {
    /**
     * Each copper axle in a net takes one of these off the net's excess.
     */
    static final double COPPER = ModSubstances.findSubstance("copper").getAxleFriction();
    static final double IRON = ModSubstances.IRON.getAxleFriction();
    final Launcher game = Launcher.get();
    final ServerLevel level = game.newLevel(21);
    final ServerPlayer player = game.login("mechanic", level);
    final BlockPos ground = new BlockPos(0, 64, 0);

    static ItemStack item(String id) {
        return new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(id)));
    }

    /** a sneaking player sets an axle on the crank: the click places it and leaves the crank unwound */
    void axleOnCrank(BlockPos crank) {
        // Sneaking is turned off again at once so the empty-hand clicks in wind and excess are not
        // made sneaking.
        player.m_20260_(true);
        game.place(player, item("supertech:substance/copper/axle"), crank, Direction.UP);
        player.m_20260_(false);
    }

    /** winds the crank with an empty hand */
    void wind(BlockPos crank) {
        // Emptying the hand makes the click act on the crank rather than use a held item such as
        // an axle.
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        game.useItemOn(player, InteractionHand.MAIN_HAND, crank, Direction.NORTH);
    }

    /** right-clicks the block with an empty hand and reads back the excess it reports */
    double excess(BlockPos pos) {
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        // Cleared so that message 0 is the answer to this click.
        player.messages.clear();
        game.useItemOn(player, InteractionHand.MAIN_HAND, pos, Direction.NORTH);
        String m = player.messages.get(0).getString();
        assertTrue(m.endsWith(" excess"), m);
        // Drops the 7 characters of " excess": a reply of "9.5 excess" parses to 9.5.
        return Double.parseDouble(m.substring(0, m.length() - 7));
    }

    @Test
    void sameMetalAxlesCarryTheCranksPowerAndKeepTheirMetalOverAReload() {
        level.m_46597_(ground, Blocks.f_50069_.m_49966_());
        // Successive positions up a column; placing with Direction.UP on one fills the next.
        BlockPos crank = ground.m_7494_(), a = crank.m_7494_(), b = a.m_7494_(), iron = b.m_7494_();
        game.place(player, item("supertech:manual_crank"), ground, Direction.UP);
        axleOnCrank(crank);
        wind(crank);
        game.place(player, item("supertech:substance/copper/axle"), a, Direction.UP);
        game.tick(level, 2);
        assertTrue(level.m_8055_(a).m_61143_(AxleBlock.DOWN) && level.m_8055_(b).m_61143_(AxleBlock.DOWN));
        // Both axles report the one net figure: the crank's 10 less the friction of two axles.
        assertEquals(10 - 2 * COPPER, excess(b), 1e-9);
        assertEquals(10 - 2 * COPPER, excess(a), 1e-9);

        // an axle of another metal beside them does not connect, before and after a reload
        Reload.saveAndLoad(level);
        // Set on top of b, the iron axle lands at iron; the checks show neither side joins the
        // other and b keeps copper.
        game.place(player, item("supertech:substance/iron/axle"), b, Direction.UP);
        game.tick(level, 2);
        assertEquals("copper", ((AxleEntity) level.m_7702_(b)).getSubstance().name());
        assertFalse(level.m_8055_(b).m_61143_(AxleBlock.UP));
        assertFalse(level.m_8055_(iron).m_61143_(AxleBlock.DOWN));
    }

    @Test
    void aWoundCrankPowersTheBlockAboveUntilItRunsDown() {
        level.m_46597_(ground, Blocks.f_50069_.m_49966_());
        BlockPos crank = ground.m_7494_(), axle = crank.m_7494_();
        game.place(player, item("supertech:manual_crank"), ground, Direction.UP);
        axleOnCrank(crank);
        wind(crank);
        game.tick(level, 2);
        wind(crank);
        game.tick(level, 100);
        // After 100 ticks the crank still gives its 10, less the one axle's friction.
        assertEquals(10 - COPPER, excess(axle), 1e-9);
        game.tick(level, 100);
        // By 200 ticks the wind is spent, leaving only the axle's friction as a negative excess.
        assertEquals(-COPPER, excess(axle), 1e-9);
        // its wind is kept when the level is saved and loaded again
        wind(crank);
        Reload.saveAndLoad(level);
        // The crank had run down, so one wind brings it to exactly WIND_ADDITION, which the reload
        // keeps.
        assertEquals(ManualCrankEntity.WIND_ADDITION, ((ManualCrankEntity) level.m_7702_(crank)).wind);
        // a client loading the chunk is sent the wind as well, which its renderer draws
        ManualCrankEntity wound = (ManualCrankEntity) level.m_7702_(crank), seen = new ManualCrankEntity(crank, level.m_8055_(crank));
        // seen starts unwound, as a client's copy would; the tag from wound must carry the wind
        // over to it.
        seen.handleUpdateTag(wound.m_5995_());
        assertEquals(wound.wind, seen.wind);
    }

    @Test
    void breakingAnAxleCutsThePowerBeyondIt() {
        level.m_46597_(ground, Blocks.f_50069_.m_49966_());
        BlockPos crank = ground.m_7494_(), a = crank.m_7494_(), b = a.m_7494_();
        game.place(player, item("supertech:manual_crank"), ground, Direction.UP);
        axleOnCrank(crank);
        wind(crank);
        game.place(player, item("supertech:substance/copper/axle"), a, Direction.UP);
        game.tick(level, 2);
        game.breakBlock(player, a);
        game.tick(level, 2);
        // Cut off from the crank, b reports only its own friction.
        assertEquals(-COPPER, excess(b), 1e-9);
    }

    @Test
    void theCreativeSourcePowersTheNetworkBesideIt() {
        BlockPos source = ground, north = ground.m_122012_(), south = ground.m_122019_();
        level.m_46597_(ground.m_7495_(), Blocks.f_50069_.m_49966_());
        // Placed with Direction.UP on the block under ground, the source lands at ground.
        game.place(player, item("supertech:creative_mechanical_io"), ground.m_7495_(), Direction.UP);
        assertEquals(RenderShape.MODEL, level.m_8055_(source).getRenderShape(), "the game draws its model");
        game.place(player, item("supertech:substance/copper/axle"), source, Direction.NORTH);
        game.place(player, item("supertech:substance/copper/axle"), source, Direction.SOUTH);
        game.tick(level, 2);
        // The source's 1_000_000 less two copper frictions, the north and south axles sharing one
        // net.
        assertEquals(1_000_000 - 2 * COPPER, excess(north), 1e-6);
        Reload.saveAndLoad(level);
        game.tick(level, 2);
        // After the reload, the south axle reports the same net figure again.
        assertEquals(1_000_000 - 2 * COPPER, excess(south), 1e-6);
    }
}
