/*
 * Checks the basic turbine, which turns steam into power. Its steam IO accepts only steam, and
 * while steam lasts its mechanical IO reports 50 both provided and available, falling to 0 once
 * the tank is empty. A second test builds two turbines 20 blocks apart and checks that each runs
 * on its own steam.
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
import us.bridanix.supertech.blocks.mechanicalio.MultiBlockMechanicalIOTE;

class TurbineTest {
    @Test
    void steamDrivesTheMechanicalIoWhileItLasts() {
        Launcher game = Launcher.get();
        ServerLevel level = game.newLevel(34);
        ServerPlayer player = game.login("turbine", level);
        IMultiblock turbine = Multiblocks.named("supertech:BasicTurbine");
        BlockPos trigger = new BlockPos(0, 70, 0);
        Multiblocks.build(level, turbine, trigger, Direction.NORTH, Machines::iron);
        Multiblocks.form(game, player, trigger, Direction.NORTH);
        assertTrue(player.messages.stream().anyMatch(m -> m.getString().equals("Multiblock formed: supertech:BasicTurbine")), player.messages.toString());
        // The steam IO is cell (0,0,1), and the mechanical IO, read as port, is cell (0,1,1).
        BlockPos steamIo = Multiblocks.cell(turbine, trigger, Direction.NORTH, 0, 0, 1);
        MultiBlockMechanicalIOTE port = (MultiBlockMechanicalIOTE) level.m_7702_(Multiblocks.cell(turbine, trigger, Direction.NORTH, 0, 1, 1));

        // The IO accepts none of the water but all 30 of the steam, so it filters by fluid.
        assertEquals(0, Machines.fill(level, steamIo, "minecraft:water", 100), "only steam is taken");
        assertEquals(30, Machines.fill(level, steamIo, "supertech:steam", 30));
        game.tick(level, 5);
        assertEquals(50.0, port.getProviding());
        assertEquals(50.0, port.getAvailable());
        // 45 ticks in all use up the 30 steam, and both readings fall back to 0.0 along with the
        // tank.
        game.tick(level, 40);
        assertEquals(0, Machines.fluids(level, steamIo).getFluidInTank(0).getAmount());
        assertEquals(0.0, port.getProviding());
        assertEquals(0.0, port.getAvailable());
    }

    @Test
    void twoTurbinesRunEachOnItsOwnSteam() {
        Launcher game = Launcher.get();
        ServerLevel level = game.newLevel(134);
        ServerPlayer player = game.login("turbines", level);
        IMultiblock turbine = Multiblocks.named("supertech:BasicTurbine");
        BlockPos[] triggers = {new BlockPos(0, 70, 0), new BlockPos(20, 70, 0)};
        for (BlockPos t : triggers) {
            Multiblocks.build(level, turbine, t, Direction.NORTH, Machines::iron);
            Multiblocks.form(game, player, t, Direction.NORTH);
            // Each turbine gets 20 steam in its own steam IO right after forming.
            Machines.fill(level, Multiblocks.cell(turbine, t, Direction.NORTH, 0, 0, 1), "supertech:steam", 20);
        }
        game.tick(level, 5);
        for (BlockPos t : triggers)
            assertEquals(50.0, ((MultiBlockMechanicalIOTE) level.m_7702_(Multiblocks.cell(turbine, t, Direction.NORTH, 0, 1, 1))).getProviding(), t.toString());
        game.tick(level, 30);
        for (BlockPos t : triggers)
            assertEquals(0.0, ((MultiBlockMechanicalIOTE) level.m_7702_(Multiblocks.cell(turbine, t, Direction.NORTH, 0, 1, 1))).getProviding(), t.toString());
    }
}
