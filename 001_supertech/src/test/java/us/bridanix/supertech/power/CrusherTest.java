/*
 * Tests the BasicCrusher multiblock: it crushes ore chunks only when powered and fitted with
 * gears, passes over items no recipe takes, and wears its gears down. Each test forms an iron
 * crusher, sets a creative mechanical IO at cell (-1,1,1) outside the layout as power, then
 * inserts and counts items by id at input (1,2,1), output (2,0,1) and the gear cells (1,1,0) and
 * (1,1,2).
 */
package us.bridanix.supertech.power;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.stand_in.Launcher;
import org.junit.jupiter.api.Test;
import us.bridanix.supertech.Multiblocks;
import us.bridanix.supertech.api.multiblock.IMultiblock;

class CrusherTest {
    @Test
    void crushesOreWithGearsAndPower() {
        Launcher game = Launcher.get();
        ServerLevel level = game.newLevel(35);
        ServerPlayer player = game.login("crusher", level);
        IMultiblock crusher = Multiblocks.named("supertech:BasicCrusher");
        BlockPos trigger = new BlockPos(0, 70, 0);
        Direction f = Direction.NORTH;
        Multiblocks.build(level, crusher, trigger, f, Machines::iron);
        Multiblocks.form(game, player, trigger, f);
        assertTrue(player.messages.stream().anyMatch(m -> m.getString().equals("Multiblock formed: supertech:BasicCrusher")), player.messages.toString());
        // The power source sits at x −1, beside the layout rather than in it.
        level.m_46597_(Multiblocks.cell(crusher, trigger, f, -1, 1, 1), Machines.block("supertech:creative_mechanical_io").m_49966_());
        BlockPos in = Multiblocks.cell(crusher, trigger, f, 1, 2, 1), out = Multiblocks.cell(crusher, trigger, f, 2, 0, 1);
        BlockPos lGear = Multiblocks.cell(crusher, trigger, f, 1, 1, 0), rGear = Multiblocks.cell(crusher, trigger, f, 1, 1, 2);
        Machines.insert(level, in, "supertech:rock/chunk/chalk", 1);
        Machines.insert(level, in, "supertech:rock/chunk/hematite", 2);
        // 310 ticks pass with no gears fitted.
        game.tick(level, 310);
        assertEquals(0, Machines.count(level, out, "supertech:rock/crushed/hematite"), "no gears, no crushing");
        // two gears each: a gear wears out by chance after a crush, and the second crush still needs one
        Machines.insert(level, lGear, "supertech:substance/iron/gear", 2);
        Machines.insert(level, rGear, "supertech:substance/iron/gear", 2);

        // Two spans of 310 ticks for the two hematite chunks; each yields 2 crushed, giving 4.
        game.tick(level, 2 * 310);
        assertEquals(4, Machines.count(level, out, "supertech:rock/crushed/hematite"));
        assertEquals(0, Machines.count(level, in, "supertech:rock/chunk/hematite"));
        // Chalk stays in the input, untouched.
        assertEquals(1, Machines.count(level, in, "supertech:rock/chunk/chalk"), "no recipe takes chalk");
    }

    @Test
    void softGearsWearOut() {
        Launcher game = Launcher.get();
        ServerLevel level = game.newLevel(135);
        ServerPlayer player = game.login("crusher2", level);
        IMultiblock crusher = Multiblocks.named("supertech:BasicCrusher");
        BlockPos trigger = new BlockPos(0, 70, 0);
        Direction f = Direction.NORTH;
        Multiblocks.build(level, crusher, trigger, f, Machines::iron);
        Multiblocks.form(game, player, trigger, f);
        level.m_46597_(Multiblocks.cell(crusher, trigger, f, -1, 1, 1), Machines.block("supertech:creative_mechanical_io").m_49966_());
        BlockPos lGear = Multiblocks.cell(crusher, trigger, f, 1, 1, 0), rGear = Multiblocks.cell(crusher, trigger, f, 1, 1, 2);
        // a lithium gear wears with chance 1/11 a crush: 64 crushes with two gears all but surely wear one
        Machines.insert(level, lGear, "supertech:substance/lithium/gear", 1);
        Machines.insert(level, rGear, "supertech:substance/lithium/gear", 1);
        Machines.insert(level, Multiblocks.cell(crusher, trigger, f, 1, 2, 1), "supertech:rock/chunk/hematite", 64);

        // 64 × 302 ticks leaves time for all 64 chunks.
        game.tick(level, 64 * 302);
        // The product of the two gear counts is 0 once either gear is gone.
        assertEquals(0, Machines.count(level, lGear, "supertech:substance/lithium/gear") * Machines.count(level, rGear, "supertech:substance/lithium/gear"), "a gear is worn out");
    }
}
