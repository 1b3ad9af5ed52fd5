/*
 * Tests the BigTank multiblock: forming from the wall between its two fluid IOs, buffering fluid
 * from input to output, the master's info lines and their match on a block entity rebuilt from the
 * master's data, refusal when the centre holds a wall, and leaving a formed neighbour's parts
 * alone. Layouts are built with Machines::iron at a chosen origin and then triggered from cell
 * (0,0,1) rather than from the origin.
 */
package us.bridanix.supertech.power;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.stand_in.Launcher;
import org.junit.jupiter.api.Test;
import us.bridanix.supertech.Multiblocks;
import us.bridanix.supertech.api.multiblock.IMultiblock;
import us.bridanix.supertech.api.multiblock.TileMultiBlock;
import us.bridanix.supertech.blocks.casing.BasicInfoScreen;
import us.bridanix.supertech.blocks.casing.MultiBlockWallTE;

class BigTankTest {
    @Test
    void buffersFluidFromItsInputToItsOutput() {
        Launcher game = Launcher.get();
        ServerLevel level = game.newLevel(43);
        ServerPlayer player = game.login("tank", level);
        IMultiblock tank = Multiblocks.named("supertech:BigTank");
        Direction f = Direction.NORTH;
        // The layout origin; the trigger is a different cell of the layout.
        BlockPos layout = new BlockPos(0, 71, 0);
        Multiblocks.build(level, tank, layout, f, Machines::iron);
        // the wall between the two fluid IOs is the one the tank forms from
        BlockPos front = Multiblocks.cell(tank, layout, f, 0, 0, 1);
        Multiblocks.form(game, player, front, f);
        assertTrue(player.messages.stream().anyMatch(m -> m.getString().equals("Multiblock formed: supertech:BigTank")), player.messages.toString());
        // Input IO at cell (0,0,2) and output at (0,0,0), on either side of the trigger.
        BlockPos in = Multiblocks.cell(tank, layout, f, 0, 0, 2), out = Multiblocks.cell(tank, layout, f, 0, 0, 0);

        // Two fills of 4000 with a tick after each: the input is emptied, the output ends at 6330
        // and the tank keeps 8000 − 6330 = 1670, as the info lines show.
        assertEquals(4000, Machines.fill(level, in, "minecraft:water", 4000));
        game.tick(level, 1);
        assertEquals(4000, Machines.fill(level, in, "minecraft:water", 4000));
        game.tick(level, 1);
        assertEquals(0, Machines.fluids(level, in).getFluidInTank(0).getAmount());
        assertEquals(6330, Machines.fluids(level, out).getFluidInTank(0).getAmount(), "the output IO is filled to its capacity");
        MultiBlockWallTE master = (MultiBlockWallTE) level.m_7702_(front);
        assertArrayEquals(new String[]{"block.minecraft.water", "1670/6330mb"}, master.getInfo());
        // A second block entity built at front from the master's data must report the same lines.
        assertArrayEquals(master.getInfo(), ((MultiBlockWallTE) BlockEntity.m_155241_(front, master.m_58900_(), master.m_187480_())).getInfo(), "kept over a save and load");

        // drained, it takes another fluid and passes that on
        Machines.fluids(level, out).drain(6330, IFluidHandler.FluidAction.EXECUTE);
        game.tick(level, 1);
        Machines.fluids(level, out).drain(6330, IFluidHandler.FluidAction.EXECUTE);
        assertEquals(1000, Machines.fill(level, in, "supertech:crude_oil", 1000));
        game.tick(level, 1);
        assertEquals(Machines.fluid("supertech:crude_oil"), Machines.fluids(level, out).getFluidInTank(0).getFluid());
        // All 1000 of the oil reaches the output within one tick.
        assertEquals(1000, Machines.fluids(level, out).getFluidInTank(0).getAmount());

        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        player.m_6034_(front.m_123341_() + 0.5, front.m_123342_(), front.m_123343_() + 3.5);
        // An empty-hand click on cell (0,2,1) opens the info screen, which is then drawn.
        game.useItemOn(player, InteractionHand.MAIN_HAND, Multiblocks.cell(tank, layout, f, 0, 2, 1), f.m_122424_());
        game.tick(level, 1);
        BasicInfoScreen screen = assertInstanceOf(BasicInfoScreen.class, game.client.f_91080_);
        screen.m_6305_(new PoseStack(), 0, 0, 0);
    }

    /** only the two fluid IO cells are left out of the check: a wall in place of the centre's tank is refused, whichever way it faces */
    @Test
    void aWallAtTheCentreIsRefusedFacingAnyWay() {
        Launcher game = Launcher.get();
        ServerLevel level = game.newLevel(143);
        ServerPlayer player = game.login("tank2", level);
        IMultiblock tank = Multiblocks.named("supertech:BigTank");
        // Each facing gets its own layout 10 blocks further along x, so the four do not overlap.
        int x = 0;
        for (Direction f : List.of(Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST)) {
            BlockPos layout = new BlockPos(x += 10, 71, 0);
            // Cell (1,1,1) gets an iron wall; every other cell gets its iron part.
            Multiblocks.build(level, tank, layout, f, (c, m) -> c.equals(new Vec3i(1, 1, 1)) ? Machines.block("supertech:multiblock/basic/iron/wall").m_49966_() : Machines.iron(c, m));
            BlockPos front = Multiblocks.cell(tank, layout, f, 0, 0, 1);
            Multiblocks.form(game, player, front, f);
            assertTrue(player.messages.isEmpty(), f + ": " + player.messages);
            // With the glass tank block at the centre, forming again must give exactly one formed
            // message.
            level.m_46597_(Multiblocks.cell(tank, layout, f, 1, 1, 1), Machines.block("supertech:multiblock/glass/tank").m_49966_());
            Multiblocks.form(game, player, front, f);
            assertEquals(List.of("Multiblock formed: supertech:BigTank"), player.messages.stream().map(m -> m.getString()).toList(), f.toString());
            player.messages.clear();
        }
    }

    /** a tank formed right beside a formed one takes none of its parts */
    @Test
    void aTankBesideAFormedOneLeavesItsPartsAlone() {
        Launcher game = Launcher.get();
        ServerLevel level = game.newLevel(243);
        ServerPlayer player = game.login("tank3", level);
        IMultiblock tank = Multiblocks.named("supertech:BigTank");
        Direction f = Direction.NORTH;
        // The second layout lies three blocks from the first along f.m_122428_().
        BlockPos first = new BlockPos(0, 71, 0), second = first.m_5484_(f.m_122428_(), 3);
        for (BlockPos layout : List.of(first, second)) {
            Multiblocks.build(level, tank, layout, f, Machines::iron);
            Multiblocks.form(game, player, Multiblocks.cell(tank, layout, f, 0, 0, 1), f);
        }
        // Both form, one message each.
        assertEquals(2, player.messages.size(), player.messages.toString());
        BlockPos front = Multiblocks.cell(tank, first, f, 0, 0, 1);
        // All 27 cells of the first layout still name the first tank's trigger as master.
        for (int x = 0; x < 3; x++)
            for (int y = 0; y < 3; y++)
                for (int z = 0; z < 3; z++)
                    assertEquals(front, ((TileMultiBlock) level.m_7702_(Multiblocks.cell(tank, first, f, x, y, z))).getMasterPos());
    }
}
