/*
 * Builds and forms each heat-driven multiblock through Multiblocks, then feeds it through its
 * hatches' item and fluid handlers, seen from above as a hopper would. Each test ticks its own
 * level in 20-tick steps until the wanted output appears or a tick cap runs out. It then counts
 * what each hatch holds: inputs used up, outputs made, and an unrelated item (dirt) left
 * untouched. Cells are found by Multiblocks.cell from the trigger position, the facing and three
 * offsets. Some tests also go through the player, opening screens or reading the last chat
 * message, and a last test checks that a roaster recipe JSON without results is refused.
 */
package us.bridanix.supertech.machines;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.stand_in.Launcher;
import org.junit.jupiter.api.Test;
import us.bridanix.supertech.Multiblocks;
import us.bridanix.supertech.api.Registration;
import us.bridanix.supertech.api.multiblock.IMultiblock;
import us.bridanix.supertech.blocks.casing.BasicInfoScreen;
import us.bridanix.supertech.blocks.casing.MultiBlockWallTE;
import us.bridanix.supertech.multiblock.advancedfoundry.AdvancedFoundryScreen;
import us.bridanix.supertech.multiblock.impl.MultiblockAdvancedFoundry;
import us.bridanix.supertech.recipe.AdvancedFoundryRecipe;
import us.bridanix.supertech.recipe.BasicExtruderRecipe;

/** The heat-driven machines, built, formed and fed as a player or a hopper would. */
class HeatMachinesTest {
    /**
     * One static Launcher serves every test; each test isolates itself with its own level number
     * and player name.
     */
    static final Launcher game = Launcher.get();

    static ItemStack stack(String id, int count) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
        return new ItemStack(item, count);
    }

    static BlockState block(String id) {
        return ForgeRegistries.BLOCKS.getValue(new ResourceLocation(id)).m_49966_();
    }

    /** what a hopper sees of the block at pos */
    static IItemHandler items(ServerLevel level, BlockPos pos) {
        // Handlers are asked for from the UP side; if there is no handler, null is returned and
        // the callers fail with a NullPointerException.
        return level.m_7702_(pos).getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.UP).orElse(null);
    }

    static IFluidHandler fluids(ServerLevel level, BlockPos pos) {
        return level.m_7702_(pos).getCapability(ForgeCapabilities.FLUID_HANDLER, Direction.UP).orElse(null);
    }

    static void put(ServerLevel level, BlockPos pos, ItemStack stack) {
        IItemHandler h = items(level, pos);
        // Each insert returns what did not fit, which is carried to the next slot until the stack
        // is empty or the slots run out.
        for (int i = 0; i < h.getSlots() && !stack.m_41619_(); i++) stack = h.insertItem(i, stack, false);
        // Anything left over fails the test, with the refused stack in the message.
        assertTrue(stack.m_41619_(), "hatch refused " + stack);
    }

    static int count(ServerLevel level, BlockPos pos, String id) {
        IItemHandler h = items(level, pos);
        int n = 0;
        for (int i = 0; i < h.getSlots(); i++)
            if (!h.getStackInSlot(i).m_41619_() && ForgeRegistries.ITEMS.getKey(h.getStackInSlot(i).m_41720_()).toString().equals(id)) n += h.getStackInSlot(i).m_41613_();
        return n;
    }

    static IMultiblock formed(ServerLevel level, ServerPlayer player, String name, BlockPos trigger, Direction facing) {
        IMultiblock mb = Multiblocks.named(name);
        Multiblocks.build(level, mb, trigger, facing, null);
        // Forming needs the player, and its result is checked only through the player's chat
        // messages.
        Multiblocks.form(game, player, trigger, facing);
        // The whole message list is searched, so an earlier formation message in this test does
        // not hide this one.
        assertTrue(player.messages.stream().anyMatch(m -> m.getString().equals("Multiblock formed: " + name)), player.messages.toString());
        return mb;
    }

    @Test
    void crudeRoasterRoastsAndVentsIntoGasCollector() {
        ServerLevel level = game.newLevel(30);
        ServerPlayer player = game.login("roaster", level);
        BlockPos trigger = new BlockPos(0, 70, 0);
        IMultiblock roaster = formed(level, player, "supertech:BasicRoaster", trigger, Direction.NORTH);
        // The gas collector is formed one block above the roaster's trigger so the roaster's gas
        // reaches it.
        IMultiblock collector = formed(level, player, "supertech:GasCollector", trigger.m_7494_(), Direction.NORTH);
        BlockPos in = Multiblocks.cell(roaster, trigger, Direction.NORTH, 0, 1, 1);
        BlockPos out = Multiblocks.cell(roaster, trigger, Direction.NORTH, 3, 1, 1);
        BlockPos bottles = Multiblocks.cell(collector, trigger.m_7494_(), Direction.NORTH, 1, 2, 1);
        BlockPos gas = Multiblocks.cell(collector, trigger.m_7494_(), Direction.NORTH, 2, 1, 1);
        put(level, Multiblocks.cell(roaster, trigger, Direction.NORTH, 0, 0, 1), stack("minecraft:coal", 8));
        put(level, bottles, stack("minecraft:glass_bottle", 4));
        put(level, in, stack("supertech:rock/crushed/hematite", 4));
        // Dirt is not a recipe input: it must still be in the input hatch at the end, untouched.
        put(level, in, stack("minecraft:dirt", 1));
        game.tick(level, 20); // still heating
        assertEquals(0, count(level, out, "supertech:roasted/iron"));
        // Up to 4000 ticks in 20-tick steps, stopping as soon as 2 roasted iron are out.
        for (int t = 0; t < 4000 && count(level, out, "supertech:roasted/iron") < 2; t += 20) game.tick(level, 20);
        assertEquals(2, count(level, out, "supertech:roasted/iron"));
        // All 4 crushed hematite are used up for 2 roasted iron and 2 carbon dioxide, and 2 of the
        // 4 bottles are used for the gas.
        assertEquals(0, count(level, in, "supertech:rock/crushed/hematite"));
        assertEquals(1, count(level, in, "minecraft:dirt"));
        assertEquals(2, count(level, gas, "supertech:carbon_dioxide"));
        assertEquals(2, count(level, bottles, "minecraft:glass_bottle"));

        // loose IO hatches behind both output IOs get one item every 20 ticks
        BlockPos behindOut = Multiblocks.cell(roaster, trigger, Direction.NORTH, 4, 1, 1);
        BlockPos behindGas = Multiblocks.cell(collector, trigger.m_7494_(), Direction.NORTH, 3, 1, 1);
        // These hatches are placed only after the run, so whatever they end up holding was pushed
        // out after the run.
        level.m_46597_(behindOut, block("supertech:multiblock/crude/io"));
        level.m_46597_(behindGas, block("supertech:multiblock/crude/io"));
        // 40 ticks at one item per 20 ticks moves exactly 2 items from each output.
        game.tick(level, 40);
        assertEquals(2, count(level, behindOut, "supertech:roasted/iron"));
        assertEquals(2, count(level, behindGas, "supertech:carbon_dioxide"));
    }

    @Test
    void basicSmelterSmeltsToIngotAndSlag() {
        // Level 31 is used only by this test.
        ServerLevel level = game.newLevel(31);
        ServerPlayer player = game.login("smelter", level);
        BlockPos trigger = new BlockPos(0, 70, 0);
        IMultiblock smelter = formed(level, player, "supertech:BasicSmelter", trigger, Direction.NORTH);
        BlockPos in = Multiblocks.cell(smelter, trigger, Direction.NORTH, 0, 2, 1);
        BlockPos slag = Multiblocks.cell(smelter, trigger, Direction.NORTH, 1, 1, 1);
        BlockPos out = Multiblocks.cell(smelter, trigger, Direction.NORTH, 1, 0, 1);
        put(level, Multiblocks.cell(smelter, trigger, Direction.NORTH, 0, 0, 1), stack("minecraft:coal", 8));
        put(level, in, stack("supertech:roasted/tin", 2));
        put(level, in, stack("minecraft:dirt", 1));
        game.tick(level, 20); // still heating
        assertEquals(0, count(level, out, "supertech:substance/tin/ingot"));
        // The cap is 6000 ticks; 2 roasted tin must give 2 tin ingots and 2 slag.
        for (int t = 0; t < 6000 && count(level, out, "supertech:substance/tin/ingot") < 2; t += 20) game.tick(level, 20);
        assertEquals(2, count(level, out, "supertech:substance/tin/ingot"));
        assertEquals(2, count(level, slag, "supertech:rock/chunk/slag"));
        assertEquals(0, count(level, in, "supertech:roasted/tin"));
        assertEquals(1, count(level, in, "minecraft:dirt"));
    }

    @Test
    void basicExtruderExtrudesWithDieAndPower() {
        ServerLevel level = game.newLevel(32);
        ServerPlayer player = game.login("extruder", level);
        BlockPos trigger = new BlockPos(0, 70, 0);
        // The structure name is used as registered, spelling included.
        IMultiblock extruder = formed(level, player, "supertech:BasicExtrudeer", trigger, Direction.NORTH);
        BlockPos in = Multiblocks.cell(extruder, trigger, Direction.NORTH, 0, 1, 1);
        BlockPos out = Multiblocks.cell(extruder, trigger, Direction.NORTH, 2, 1, 1);
        // The creative mechanical IO at cell (3,0,1) is there for the power the extruder needs.
        level.m_46597_(Multiblocks.cell(extruder, trigger, Direction.NORTH, 3, 0, 1), block("supertech:creative_mechanical_io"));
        put(level, Multiblocks.cell(extruder, trigger, Direction.NORTH, 0, 0, 1), stack("minecraft:coal", 8));
        // two dies: each extrusion wears one out by a small chance
        put(level, Multiblocks.cell(extruder, trigger, Direction.NORTH, 1, 2, 1), stack("supertech:rod_die", 2));
        // 2 ingots must end as 4 rods, so the assertions need 2 rods from each ingot.
        put(level, in, stack("supertech:substance/tin/ingot", 2));
        put(level, in, stack("minecraft:dirt", 1));
        game.tick(level, 20); // still heating
        assertEquals(0, count(level, out, "supertech:substance/tin/rod"));
        // a chunk load makes the master afresh from its saved tag: the extrusion in progress stays
        MultiBlockWallTE master = (MultiBlockWallTE) level.m_7702_(trigger);
        // After 20 ticks no rod is out yet, but a recipe is already stored under "inProgress".
        BasicExtruderRecipe running = master.getData(BasicExtruderRecipe.class, "inProgress");
        assertNotNull(running);
        // The copy is made from pos, state and the saved tag and never placed in the level; its
        // "inProgress" must equal the live one.
        assertEquals(running, ((MultiBlockWallTE) BlockEntity.m_155241_(trigger, master.m_58900_(), master.m_187480_())).getData(BasicExtruderRecipe.class, "inProgress"));
        for (int t = 0; t < 6000 && count(level, out, "supertech:substance/tin/rod") < 4; t += 20) game.tick(level, 20);
        assertEquals(4, count(level, out, "supertech:substance/tin/rod"));
        assertEquals(0, count(level, in, "supertech:substance/tin/ingot"));
        assertEquals(1, count(level, in, "minecraft:dirt"));
    }

    @Test
    void basicBoilerTurnsWaterIntoSteam() {
        ServerLevel level = game.newLevel(33);
        ServerPlayer player = game.login("boiler", level);
        BlockPos trigger = new BlockPos(0, 70, 0);
        IMultiblock boiler = formed(level, player, "supertech:BasicBoiler", trigger, Direction.NORTH);
        IFluidHandler water = fluids(level, Multiblocks.cell(boiler, trigger, Direction.NORTH, 2, 0, 1));
        IFluidHandler steam = fluids(level, Multiblocks.cell(boiler, trigger, Direction.NORTH, 1, 2, 1));
        // The water tank refuses steam, so the fill returns 0 and nothing goes in.
        assertEquals(0, water.fill(new FluidStack(Registration.Fluids.steam.get(), 400), IFluidHandler.FluidAction.EXECUTE));
        assertEquals(400, water.fill(new FluidStack(Fluids.f_76193_, 400), IFluidHandler.FluidAction.EXECUTE));
        // With no coal the boiler stays cold and the steam tank stays at 0.
        game.tick(level, 20); // cold: no steam
        assertEquals(0, steam.getFluidInTank(0).getAmount());
        put(level, Multiblocks.cell(boiler, trigger, Direction.NORTH, 0, 0, 1), stack("minecraft:coal", 8));
        // Runs until the 400 mB of water is gone or 6000 ticks pass.
        for (int t = 0; t < 6000 && water.getFluidInTank(0).getAmount() > 0; t += 20) game.tick(level, 20);
        assertEquals(0, water.getFluidInTank(0).getAmount());
        assertEquals(Registration.Fluids.steam.get(), steam.getFluidInTank(0).getFluid());
        // At least 399 of the 400 mB must come out as steam, so a loss of up to 1 mB is allowed.
        assertTrue(steam.getFluidInTank(0).getAmount() >= 399, steam.getFluidInTank(0).getAmount() + " mB");
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        game.useItemOn(player, InteractionHand.MAIN_HAND, trigger, Direction.SOUTH);
        // The reply to the use is the last chat message.
        String report = player.messages.get(player.messages.size() - 1).getString();
        // The last two characters, the unit, are cut off before parsing; the value must exceed
        // 373.
        assertTrue(Double.parseDouble(report.substring(0, report.length() - 2)) > 373, "the heater's temperature, not the one it formed at: " + report);
    }

    @Test
    void advancedFoundryCastsTheAlloySelectedInItsScreen() {
        ServerLevel level = game.newLevel(36);
        ServerPlayer player = game.login("foundry", level);
        BlockPos trigger = new BlockPos(0, 70, 0);
        IMultiblock foundry = formed(level, player, "supertech:AdvancedFoundry", trigger, Direction.NORTH);
        BlockPos in = Multiblocks.cell(foundry, trigger, Direction.NORTH, 0, 1, 1);
        BlockPos out = Multiblocks.cell(foundry, trigger, Direction.NORTH, 3, 0, 1);
        MultiBlockWallTE master = (MultiBlockWallTE) level.m_7702_(trigger);
        List<AdvancedFoundryRecipe> recipes = MultiblockAdvancedFoundry.getRecipeList();
        // At least two recipes are needed, so the ">" click can move to another recipe and another
        // recipe is left to compare against.
        assertTrue(recipes.size() >= 2, recipes.toString());
        AdvancedFoundryRecipe first = master.getData(AdvancedFoundryRecipe.class, "nextRecipe");

        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        game.useItemOn(player, InteractionHand.MAIN_HAND, trigger, Direction.SOUTH);
        Screen screen = game.client.f_91080_;
        assertTrue(screen instanceof AdvancedFoundryScreen, String.valueOf(screen));
        // Every widget is cast to Button before its label is checked, so a widget that is not a
        // Button would throw here.
        Button next = screen.m_6702_().stream().map(w -> (Button) w).filter(b -> b.m_6035_().getString().equals(">")).findFirst().orElseThrow();
        // Clicking one pixel inside the button's top-left corner with button 0 counts as a press.
        next.m_6375_(next.f_93620_ + 1, next.f_93621_ + 1, 0);
        AdvancedFoundryRecipe selected = master.getData(AdvancedFoundryRecipe.class, "nextRecipe");
        // The index wraps: with 3 recipes and the first at index 2, (2 + 1) % 3 gives index 0;
        // recipes are compared by m_6423_.
        assertEquals(recipes.get((recipes.indexOf(first) + 1) % recipes.size()).m_6423_(), selected.m_6423_(), first.m_6423_() + " " + recipes.stream().map(r -> r.m_6423_()).toList());
        // Picked by identity, this is a recipe that was not selected, whose result must never
        // appear.
        AdvancedFoundryRecipe other = recipes.stream().filter(r -> r != selected).findFirst().orElseThrow();
        player.m_6915_();

        // 16 coal go into each of the three fuel cells at z 0 to 2.
        for (int x = 0; x < 3; x++) put(level, Multiblocks.cell(foundry, trigger, Direction.NORTH, 0, 0, x), stack("minecraft:coal", 16));
        put(level, in, stack("supertech:substance/copper/dust", 6));
        put(level, in, stack("supertech:substance/tin/dust", 4));
        put(level, in, stack("minecraft:dirt", 1));
        ItemStack cast = selected.m_8043_();
        String id = ForgeRegistries.ITEMS.getKey(cast.m_41720_()).toString();
        // Waits for two casts, that is twice the result stack's count, up to 6000 ticks.
        for (int t = 0; t < 6000 && count(level, out, id) < 2 * cast.m_41613_(); t += 20) game.tick(level, 20);
        assertEquals(2 * cast.m_41613_(), count(level, out, id));
        assertEquals(0, count(level, out, ForgeRegistries.ITEMS.getKey(other.m_8043_().m_41720_()).toString()));
        assertEquals(1, count(level, in, "minecraft:dirt"));
    }

    @Test
    void chemicalOvenDriesOverItsReactionTimeAndVentsIntoGasCollector() {
        ServerLevel level = game.newLevel(40);
        ServerPlayer player = game.login("oven", level);
        BlockPos trigger = new BlockPos(0, 70, 0);
        IMultiblock oven = formed(level, player, "supertech:ChemicalOven", trigger, Direction.NORTH);
        // The collector sits two blocks above the oven's trigger.
        BlockPos top = trigger.m_7494_().m_7494_();
        IMultiblock collector = formed(level, player, "supertech:GasCollector", top, Direction.NORTH);
        BlockPos in = Multiblocks.cell(oven, trigger, Direction.NORTH, 1, 1, 0);
        BlockPos out = Multiblocks.cell(oven, trigger, Direction.NORTH, 1, 1, 2);
        BlockPos bottles = Multiblocks.cell(collector, top, Direction.NORTH, 1, 2, 1);
        BlockPos gas = Multiblocks.cell(collector, top, Direction.NORTH, 2, 1, 1);
        put(level, bottles, stack("minecraft:glass_bottle", 1)); // the second gas finds no bottle
        put(level, in, stack("supertech:calcium_carbonate", 2));
        put(level, in, stack("minecraft:dirt", 1));
        game.tick(level, 20); // the recipe takes 40 ticks
        assertEquals(0, count(level, out, "supertech:calcium_oxide"));
        // The cap is 400 ticks, a few times the 40-tick reaction.
        for (int t = 0; t < 400 && count(level, out, "supertech:calcium_oxide") < 2; t += 20) game.tick(level, 20);
        assertEquals(2, count(level, out, "supertech:calcium_oxide"));
        assertEquals(0, count(level, in, "supertech:calcium_carbonate"));
        assertEquals(1, count(level, in, "minecraft:dirt"));
        // 2 carbonate give 2 oxide but only 1 carbon dioxide, since only one bottle was supplied.
        assertEquals(1, count(level, gas, "supertech:carbon_dioxide"));
        assertEquals(0, count(level, bottles, "minecraft:glass_bottle"));

        // a right-click on its wall opens its info screen, which shows its temperature
        player.m_6034_(0.5, 70, 2.5);
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        game.useItemOn(player, InteractionHand.MAIN_HAND, trigger, Direction.SOUTH);
        // The info screen must open and be drawable at 0,0.
        assertInstanceOf(BasicInfoScreen.class, game.client.f_91080_).m_6305_(new PoseStack(), 0, 0, 0);
        assertEquals("Internal Temp: 295 k", ((MultiBlockWallTE) level.m_7702_(trigger)).getInfo()[2]);
    }

    @Test
    void advancedFoundryKeepsTheAlloyWhileItsOutputIsFullAndPushesItsOutputOn() {
        ServerLevel level = game.newLevel(361);
        ServerPlayer player = game.login("foundry2", level);
        BlockPos trigger = new BlockPos(0, 70, 0);
        IMultiblock foundry = formed(level, player, "supertech:AdvancedFoundry", trigger, Direction.NORTH);
        for (int x = 0; x < 3; x++) put(level, Multiblocks.cell(foundry, trigger, Direction.NORTH, 0, 0, x), stack("minecraft:coal", 16));
        BlockPos out = Multiblocks.cell(foundry, trigger, Direction.NORTH, 3, 0, 1);
        // Nine stacks of 64 dirt must all be accepted, so the output holds at least 576 dirt
        // before any alloy is made.
        for (int i = 0; i < 9; i++) put(level, out, stack("minecraft:dirt", 64));
        AdvancedFoundryRecipe selected = ((MultiBlockWallTE) level.m_7702_(trigger)).getData(AdvancedFoundryRecipe.class, "nextRecipe");
        String id = ForgeRegistries.ITEMS.getKey(selected.m_8043_().m_41720_()).toString();
        put(level, Multiblocks.cell(foundry, trigger, Direction.NORTH, 0, 1, 1), stack("supertech:substance/copper/dust", 3));
        put(level, Multiblocks.cell(foundry, trigger, Direction.NORTH, 0, 1, 1), stack("supertech:substance/tin/dust", 3));
        // 600 ticks go by with no room, so the alloy has to be held back rather than made.
        game.tick(level, 600); // hot enough long since, but no room for the alloy
        // Taking up to 64 from slot 0 frees room for the held alloy.
        items(level, out).extractItem(0, 64, false);
        game.tick(level, 20);
        // One batch, exactly the result stack's count, comes out within 20 ticks of the room
        // opening up.
        assertEquals(selected.m_8043_().m_41613_(), count(level, out, id));

        // an inventory (a loose IO hatch) behind the output IO gets one item every 20 ticks
        BlockPos behind = Multiblocks.cell(foundry, trigger, Direction.NORTH, 4, 0, 1);
        level.m_46597_(behind, block("supertech:multiblock/crude/io"));
        // Dirt and alloy are counted together, since either one may be pushed first.
        int before = count(level, out, "minecraft:dirt") + count(level, out, id);
        game.tick(level, 40);
        // 40 ticks at one item per 20 ticks moves 2 items out of the output and into the loose
        // hatch behind it.
        assertEquals(before - 2, count(level, out, "minecraft:dirt") + count(level, out, id));
        assertEquals(2, count(level, behind, "minecraft:dirt") + count(level, behind, id));
    }

    @Test
    void roasterRecipeWithoutResultsIsRejected() {
        RecipeSerializer<?> serializer = ForgeRegistries.RECIPE_SERIALIZERS.getValue(new ResourceLocation("supertech:basic_roaster_recipe"));
        // Numbers are given as strings, and "results" is an empty array.
        JsonObject json = JsonParser.parseString("""
                {"type": "supertech:basic_roaster_recipe", "thermal_coefficient": "2", "specHeatMass": "100",
                 "ingredients": [{"item": "supertech:rock/crushed/hematite"}], "results": [], "ventedGasses": []}""").getAsJsonObject();
        // Reading a recipe with no results must throw a JsonParseException rather than return a
        // recipe.
        assertThrows(JsonParseException.class, () -> serializer.m_6729_(new ResourceLocation("supertech:roast_nothing"), json));
    }
}
