/*
 * Exercises the parts of formed multiblocks as a player and neighbouring blocks use them: item and
 * fluid handlers, screens opened by right-clicking, a heater burning fuel and a mechanical IO
 * joining a network. formed builds and triggers a named layout at FormingTest.TRIGGER facing north
 * in a fresh level seeded per test, asserts the formed message and returns a Built record bundling
 * game, level, player and multiblock. Tests then reach parts through Built.at and their
 * capabilities through items or directly.
 */
package us.bridanix.supertech.multiblock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.stand_in.Launcher;
import org.junit.jupiter.api.Test;
import us.bridanix.supertech.Multiblocks;
import us.bridanix.supertech.api.Registration;
import us.bridanix.supertech.api.multiblock.IMultiblock;
import us.bridanix.supertech.blocks.casing.BasicInfoContainer;
import us.bridanix.supertech.blocks.casing.BasicInfoScreen;
import us.bridanix.supertech.blocks.coupling.CouplingContainer;
import us.bridanix.supertech.blocks.coupling.CouplingScreen;
import us.bridanix.supertech.blocks.heater.HeaterBlock;
import us.bridanix.supertech.blocks.heater.HeaterContainer;
import us.bridanix.supertech.blocks.heater.HeaterEntity;
import us.bridanix.supertech.blocks.heater.HeaterScreen;
import us.bridanix.supertech.blocks.itemio.IOContainer;
import us.bridanix.supertech.blocks.itemio.IOScreen;
import us.bridanix.supertech.blocks.casing.MultiBlockWallTE;
import us.bridanix.supertech.blocks.mechanicalio.MultiBlockMechanicalIOTE;
import us.bridanix.supertech.multiblock.matcher.AnyBlockMatcher;
import us.bridanix.supertech.multiblock.matcher.BlockMatcher;

/** The parts of formed multiblocks, used as a player and neighbouring blocks use them. */
class PartsTest {
    /**
     * Every layout built by formed is anchored here, facing N.
     */
    static final BlockPos T = FormingTest.TRIGGER;
    static final Direction N = Direction.NORTH;

    /**
     * Fails the test when the registry gives back Blocks.f_50016_, which this code treats as the
     * not-found result for an id.
     */
    static Block block(String id) {
        Block b = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(id));
        assertNotEquals(Blocks.f_50016_, b, id);
        return b;
    }

    /** layout override: the basic iron part of the cell's kind, where the example is a glass tank or crude part */
    static BlockState iron(Vec3i cell, BlockMatcher m) {
        // Any-block cells get no override.
        if (m instanceof AnyBlockMatcher) return null;
        // The example block's registry path names the part kind.
        String path = ForgeRegistries.BLOCKS.getKey(m.getExample().m_60734_()).m_135815_();
        // For an example at multiblock/crude/wall the last segment gives wall, so the result is
        // supertech:multiblock/basic/iron/wall; multiblock/glass/tank is the one path mapped to
        // wall explicitly.
        String part = path.equals("multiblock/glass/tank") ? "wall" : path.substring(path.lastIndexOf('/') + 1);
        // block fails the test if no iron part of that kind is registered.
        return block("supertech:multiblock/basic/iron/" + part).m_49966_();
    }

    /**
     * at fixes the trigger T and facing N, so it maps cells correctly only for layouts built by
     * formed.
     */
    record Built(Launcher game, ServerLevel level, ServerPlayer player, IMultiblock mb) {
        BlockPos at(int x, int y, int z) { return Multiblocks.cell(mb, T, N, x, y, z); }
        /** right-click a part's near face with an empty hand */
        void use(BlockPos pos) {
            // The hand is emptied so no held item takes part in the click.
            player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
            // The SOUTH face is clicked, the side toward where formed puts the player.
            game.useItemOn(player, InteractionHand.MAIN_HAND, pos, Direction.SOUTH);
        }
        /**
         * Renders the client's current screen; any exception thrown while drawing fails the test.
         */
        void drawScreen() {
            game.client.f_91080_.m_6305_(new PoseStack(), 10, 10, 0f);
        }
    }

    /**
     * seed picks the level and makes the player's name unique; iron swaps every cell for its basic
     * iron part.
     */
    static Built formed(long seed, String name, boolean iron) {
        Launcher game = Launcher.get();
        ServerLevel level = game.newLevel(seed);
        ServerPlayer player = game.login("user" + seed, level);
        player.m_6034_(0.5, 70, 2.5);
        IMultiblock mb = Multiblocks.named(name);
        Multiblocks.build(level, mb, T, N, iron ? PartsTest::iron : null);
        Multiblocks.form(game, player, T, N);
        assertTrue(FormingTest.told(player, name), player.messages.toString());
        return new Built(game, level, player, mb);
    }

    /**
     * Reads the item handler capability from the UP side; returns null when the block entity
     * offers none.
     */
    static IItemHandler items(Built b, BlockPos pos) {
        return b.level.m_7702_(pos).getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.UP).orElse(null);
    }

    @Test
    void infoScreenShowsTheMultiblocksLines() {
        Built b = formed(11, "supertech:BasicRoaster", false);
        // Cell (3,0,1) is a part that opens the info screen; the lines checked are read from the
        // master at T.
        b.use(b.at(3, 0, 1));
        assertInstanceOf(BasicInfoContainer.class, b.player.f_36096_);
        BasicInfoScreen screen = assertInstanceOf(BasicInfoScreen.class, b.game.client.f_91080_);
        String[] lines = ((MultiBlockWallTE) b.level.m_7702_(T)).getInfo();
        assertEquals("Current Recipe:", lines[0]);
        // 295 is the starting temperature, the same value the screen's menu reports.
        assertEquals("Internal Temp: 295 k", lines[2]);
        assertEquals(295, screen.m_6262_().getTemperature());
        b.drawScreen();
    }

    @Test
    void itemIoHoldsNineStacksOpensAndDropsItsContents() {
        Built b = formed(12, "supertech:BasicRoaster", false);
        BlockPos io = b.at(0, 1, 1);
        IItemHandler h = items(b, io);
        assertEquals(9, h.getSlots());
        // Each of the nine slots takes a full stack of 64 with nothing left over.
        for (int i = 0; i < 9; i++) assertTrue(h.insertItem(i, new ItemStack(Items.f_42413_, 64), false).m_41619_());
        // a tenth stack finds no room
        ItemStack rest = new ItemStack(Items.f_42413_, 64);
        // The same stack, offered to every slot in turn, comes back whole, proving all nine are
        // full.
        for (int i = 0; i < 9; i++) rest = h.insertItem(i, rest, false);
        assertEquals(64, rest.m_41613_());
        b.use(io);
        assertInstanceOf(IOContainer.class, b.player.f_36096_);
        assertInstanceOf(IOScreen.class, b.game.client.f_91080_);
        b.drawScreen();
        // Breaking the IO drops its contents: 9 × 64 = 576 items summed over the item entities in
        // the level.
        b.game.breakBlock(b.player, io);
        assertEquals(9 * 64, b.level.items().stream().mapToInt(e -> e.m_32055_().m_41613_()).sum());
    }

    /** a shift-click in the item IO's screen moves the stack into the hatch, once */
    @Test
    void itemIoScreenShiftClickMovesTheStackIn() {
        Built b = formed(17, "supertech:BasicRoaster", false);
        BlockPos io = b.at(0, 1, 1);
        // Puts 3 items into slot 1 of the player's inventory list f_35974_.
        b.player.m_150109_().f_35974_.set(1, new ItemStack(Items.f_42413_, 3));
        b.use(io);
        // The menu comes from the client's player, so the click runs through the client path.
        AbstractContainerMenu menu = b.game.client.f_91074_.f_36096_;
        b.game.client.f_91072_.m_171799_(menu.f_38840_, 1, 0, ClickType.QUICK_MOVE, b.game.client.f_91074_); // hotbar 1
        // The hatch's first slot holds all 3 and the source slot is empty.
        assertEquals(3, items(b, io).getStackInSlot(0).m_41613_());
        assertTrue(b.player.m_150109_().f_35974_.get(1).m_41619_());
    }

    @Test
    void couplingHoldsOneSlotAndOpens() {
        Built b = formed(13, "supertech:BasicExtrudeer", false);
        BlockPos coupling = b.at(1, 2, 1);
        IItemHandler h = items(b, coupling);
        assertEquals(1, h.getSlots());
        // Five items go in whole, leaving nothing over.
        assertTrue(h.insertItem(0, new ItemStack(Items.f_42413_, 5), false).m_41619_());
        b.use(coupling);
        assertInstanceOf(CouplingContainer.class, b.player.f_36096_);
        assertInstanceOf(CouplingScreen.class, b.game.client.f_91080_);
        b.drawScreen();
    }

    @Test
    void fluidIoTakesABucketReportsAndPushesInOutputMode() {
        Built b = formed(14, "supertech:BasicBoiler", true);
        BlockPos water = b.at(2, 0, 1), steam = b.at(1, 2, 1);
        b.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42447_));
        // Using the held item on the water IO fills it, as the 1000 in the later report shows.
        b.game.useItemOn(b.player, InteractionHand.MAIN_HAND, water, Direction.SOUTH);
        assertEquals(Items.f_42446_, b.player.m_21120_(InteractionHand.MAIN_HAND).m_41720_());
        // The flag is set only around this one use; with it, the empty-hand click leaves a chat
        // report of the IO's fluid.
        b.player.m_20260_(true);
        b.use(water);
        b.player.m_20260_(false);
        String report = b.player.messages.get(b.player.messages.size() - 1).getString();
        // The report names water and ends with :1000, the amount from that single use.
        assertTrue(report.contains("water") && report.endsWith(":1000"), report);

        // a loose fluid IO above the boiler's steam output receives what the boiler makes
        BlockPos above = steam.m_7494_();
        b.level.m_46597_(above, block("supertech:multiblock/basic/iron/fluidio").m_49966_());
        // Fuel in the heater at (0,0,1) drives the boiler; 60 ticks later steam has reached the IO
        // above.
        heatWithCoal(b, b.at(0, 0, 1));
        b.game.tick(b.level, 60);
        // Read from its DOWN side, the side facing the steam output.
        IFluidHandler out = b.level.m_7702_(above).getCapability(ForgeCapabilities.FLUID_HANDLER, Direction.DOWN).orElse(null);
        assertEquals(Registration.Fluids.steam.get(), out.getFluidInTank(0).getFluid());
        assertTrue(out.getFluidInTank(0).getAmount() > 0);
    }

    /**
     * Puts 4 items of f_42413_ into slot 0 of the heater and fails unless all are taken.
     */
    static void heatWithCoal(Built b, BlockPos heater) {
        assertTrue(items(b, heater).insertItem(0, new ItemStack(Items.f_42413_, 4), false).m_41619_());
    }

    @Test
    void heaterBurnsFuelHeatsItsNeighboursAndOpens() {
        Built b = formed(15, "supertech:BasicRoaster", false);
        BlockPos heater = b.at(0, 0, 1), wall = b.at(1, 0, 1);
        // the fuel slot takes fuel only
        assertEquals(1, items(b, heater).insertItem(0, new ItemStack(Items.f_42415_), false).m_41613_());
        heatWithCoal(b, heater);
        b.game.tick(b.level, 20);
        HeaterEntity h = (HeaterEntity) b.level.m_7702_(heater);
        assertTrue(b.level.m_8055_(heater).m_61143_(HeaterBlock.LIT));
        // Of the 4 inserted, one has been taken to burn within 20 ticks, leaving 3.
        assertEquals(3, h.m_8020_(0).m_41613_());
        assertTrue(h.getTemp() > 373, "heater at " + h.getTemp());
        double wallTemp = ((MultiBlockWallTE) b.level.m_7702_(wall)).getTemp();
        // The wall beside the heater is warmer than 295 but cooler than the heater itself.
        assertTrue(wallTemp > 295 && wallTemp < h.getTemp(), "wall at " + wallTemp);
        b.use(heater);
        assertInstanceOf(HeaterContainer.class, b.player.f_36096_);
        assertInstanceOf(HeaterScreen.class, b.game.client.f_91080_);
        b.drawScreen();
    }

    @Test
    void mechanicalIoJoinsTheNetworkNextToIt() {
        Built b = formed(16, "supertech:BasicTurbine", true);
        BlockPos port = b.at(0, 1, 1);
        MultiBlockMechanicalIOTE io = (MultiBlockMechanicalIOTE) b.level.m_7702_(port);
        b.game.tick(b.level, 2);
        // Alone, the IO does not run; the failure message shows available against used.
        assertFalse(io.isRunning(), io.getAvailable() + " < " + io.getUsed());
        // Placing against the port's south face puts the creative mechanical IO in the
        // neighbouring cell, as the next assertion confirms.
        b.game.place(b.player, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech:creative_mechanical_io"))), port, Direction.SOUTH);
        assertEquals(block("supertech:creative_mechanical_io"), b.level.m_8055_(port.m_122019_()).m_60734_());
        b.game.tick(b.level, 2);
        // Two ticks after the neighbour appears the port is running.
        assertTrue(io.isRunning(), io.getAvailable() + " < " + io.getUsed());
    }
}
