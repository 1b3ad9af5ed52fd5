/*
 * Tests fluid transport the way a player would set it up. A fluid IO in output mode feeds copper
 * pipes into another IO, and a pipe of another metal stays apart. Pipe contents and capacity are
 * kept over a save and load. The fluid extractor drains a water pool into a pipe, but only while
 * powered, and a fill into an input IO marks its chunk for saving. report reads a pipe's contents
 * from the chat line it sends when used with an empty hand.
 */
package us.bridanix.supertech.transport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.stand_in.Launcher;
import org.junit.jupiter.api.Test;
import us.bridanix.supertech.blocks.fluidextractor.FluidExtractorEntity;
import us.bridanix.supertech.blocks.fluidio.FluidIOEntity;
import us.bridanix.supertech.blocks.fluidtransport.PipeEntity;
import us.bridanix.supertech.registration.ModSubstances;

/** Fluid pipes and the fluid extractor, placed and used as a player does. */
class FluidTest {
    /**
     * These are instance fields, so with JUnit's default per-method lifecycle each test starts
     * with its own level and player.
     */
    final Launcher game = Launcher.get();
    final ServerLevel level = game.newLevel(24);
    final ServerPlayer player = game.login("plumber", level);
    final BlockPos ground = new BlockPos(0, 64, 0);

    /**
     * Returns only the first line, shaped as fluid id, colon, amount, such as minecraft:water:3000
     * or minecraft:empty:0.
     */
    String report(BlockPos pipe) {
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        player.messages.clear();
        game.useItemOn(player, InteractionHand.MAIN_HAND, pipe, Direction.NORTH);
        return player.messages.get(0).getString();
    }

    @Test
    void pipesFillFromAHandlerShareWithTheirMetalAndPushIntoOtherHandlers() {
        // a machine's fluid output, a copper pipe line to a machine's fluid input, an iron pipe beside
        BlockPos out = ground, p1 = out.m_7494_(), p2 = p1.m_122029_(), in = p2.m_122029_(), iron = p1.m_122012_();
        // A block below out gives the first IO something to be placed against.
        level.m_46597_(out.m_7495_(), Blocks.f_50069_.m_49966_());
        game.place(player, MechanicalTest.item("supertech:multiblock/basic/copper/fluidio"), out.m_7495_(), Direction.UP);
        game.place(player, MechanicalTest.item("supertech:substance/copper/pipe"), out, Direction.UP);
        game.place(player, MechanicalTest.item("supertech:substance/copper/pipe"), p1, Direction.EAST);
        game.place(player, MechanicalTest.item("supertech:multiblock/basic/copper/fluidio"), p2, Direction.EAST);
        game.place(player, MechanicalTest.item("supertech:substance/iron/pipe"), p1, Direction.NORTH);
        FluidIOEntity source = (FluidIOEntity) level.m_7702_(out);
        // Output mode lets this IO feed the pipe line, and 3000 water is put in directly.
        source.setInputMode(false);
        source.forceFill(3000, Fluids.f_76193_);
        game.tick(level, 5);
        // The iron pipe touches the water-filled copper pipe yet stays empty, while p1 has water
        // and the far IO has received some.
        assertEquals("minecraft:empty:0", report(iron));
        assertTrue(report(p1).startsWith("minecraft:water:"), report(p1));
        assertTrue(((FluidIOEntity) level.m_7702_(in)).getFluidInTank(0).getAmount() > 0);

        // a full pipe keeps its fluid and its metal's capacity over a reload
        game.breakBlock(player, in);
        // With the far IO broken the water has nowhere to go, and 400 ticks let the line fill
        // before held is read.
        game.tick(level, 400);
        PipeEntity before = (PipeEntity) level.m_7702_(p1);
        int held = before.tank.getFluidAmount();
        Reload.saveAndLoad(level);
        PipeEntity after = (PipeEntity) level.m_7702_(p1);
        // After the reload the pipe's capacity must still come from copper, and its amount and
        // report must match what it held before.
        assertEquals(ModSubstances.findSubstance("copper").getFluidCapacity(), after.tank.getCapacity());
        assertEquals(held, after.tank.getFluidAmount());
        assertEquals("minecraft:water:" + held, report(p1));
    }

    @Test
    void theExtractorTakesSourceBlocksFromThePoolAndPushesThemUp() {
        level.m_46597_(ground.m_7495_(), Blocks.f_50069_.m_49966_());
        game.place(player, MechanicalTest.item("supertech:fluid_extractor"), ground.m_7495_(), Direction.UP);
        Direction face = level.m_8055_(ground).m_61143_(HorizontalDirectionalBlock.f_54117_);
        // The pool starts next to the extractor on the side given by face.m_122424_() and runs
        // four blocks in that direction.
        BlockPos pool = ground.m_121945_(face.m_122424_());
        for (int i = 0; i < 4; i++) level.m_46597_(pool.m_5484_(face.m_122424_(), i), Blocks.f_49990_.m_49966_());
        level.m_46597_(ground.m_121945_(face).m_7495_(), Blocks.f_50069_.m_49966_());
        // The creative mechanical IO on the face side is what powers the extractor.
        game.place(player, MechanicalTest.item("supertech:creative_mechanical_io"), ground.m_121945_(face).m_7495_(), Direction.UP);
        game.place(player, MechanicalTest.item("supertech:substance/copper/pipe"), ground, Direction.UP);
        game.tick(level, 650);
        int left = 0;
        for (int i = 0; i < 4; i++) if (level.m_8055_(pool.m_5484_(face.m_122424_(), i)).m_60713_(Blocks.f_49990_)) left++;
        // 650 ticks take three of the four water blocks, and the pipe above reports 3000, so each
        // block yields 1000.
        assertEquals(1, left);
        assertEquals("minecraft:water:3000", report(ground.m_7494_()));
        // with nothing above, the last block stays in its tank, which is kept over a save and load
        game.breakBlock(player, ground.m_7494_());
        game.tick(level, 200);
        Reload.saveAndLoad(level);
        // With the pipe broken, 200 ticks draw the last block into the extractor's own tank, and
        // 1000 is still there after the reload.
        assertEquals(1000, ((FluidExtractorEntity) level.m_7702_(ground)).getFluidInTank(0).getAmount());

        // an output fluid IO set on top is refused: the extractor offers its fluid handler on its top face alone
        game.place(player, MechanicalTest.item("supertech:multiblock/basic/copper/fluidio"), ground, Direction.UP);
        FluidIOEntity io = (FluidIOEntity) level.m_7702_(ground.m_7494_());
        io.setInputMode(false);
        io.forceFill(500, Fluids.f_76193_);
        game.tick(level, 2);
        assertEquals(500, io.getFluidInTank(0).getAmount());
    }

    /** unpowered it takes nothing; set again beside a source that already runs, it is powered and takes the pool */
    @Test
    void anExtractorTakesNothingUnpoweredAndRunsBesideASourceAlreadyRunning() {
        level.m_46597_(ground.m_7495_(), Blocks.f_50069_.m_49966_());
        game.place(player, MechanicalTest.item("supertech:fluid_extractor"), ground.m_7495_(), Direction.UP);
        Direction face = level.m_8055_(ground).m_61143_(HorizontalDirectionalBlock.f_54117_);
        BlockPos pool = ground.m_121945_(face.m_122424_());
        level.m_46597_(pool, Blocks.f_49990_.m_49966_());
        // After 450 unpowered ticks the pool block is still water.
        game.tick(level, 450);
        assertTrue(level.m_8055_(pool).m_60713_(Blocks.f_49990_));

        game.breakBlock(player, ground);
        level.m_46597_(ground.m_121945_(face).m_7495_(), Blocks.f_50069_.m_49966_());
        game.place(player, MechanicalTest.item("supertech:creative_mechanical_io"), ground.m_121945_(face).m_7495_(), Direction.UP);
        // Two ticks let the creative source start running before the extractor is placed again,
        // which is the case under test.
        game.tick(level, 2);
        game.place(player, MechanicalTest.item("supertech:fluid_extractor"), ground.m_7495_(), Direction.UP);
        game.tick(level, 250);
        assertTrue(level.m_8055_(pool).m_60795_());
    }

    /** fluid poured into a machine's input marks its chunk to be saved, so the fluid outlasts a restart */
    @Test
    void fluidPouredIntoAnInputMarksItsChunkForSaving() {
        level.m_46597_(ground.m_7495_(), Blocks.f_50069_.m_49966_());
        game.place(player, MechanicalTest.item("supertech:multiblock/basic/copper/fluidio"), ground.m_7495_(), Direction.UP);
        // The chunk's mark is reset first, so that only the fill below can set it again.
        level.m_46745_(ground).m_8092_(false);
        level.m_7702_(ground).getCapability(ForgeCapabilities.FLUID_HANDLER, Direction.UP).orElse(null)
                .fill(new FluidStack(Fluids.f_76193_, 1000), IFluidHandler.FluidAction.EXECUTE);
        assertTrue(level.m_46745_(ground).m_6344_());
    }
}
