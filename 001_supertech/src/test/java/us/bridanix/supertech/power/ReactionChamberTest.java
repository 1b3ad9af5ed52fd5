/*
 * Exercises the catalytic reaction chamber. A built chamber fed with items, bottles and water
 * reacts only with a catalyst block in its centre, and it stays idle while an ingredient is short.
 * Its serializer demands results and bottles but accepts a recipe whose only inputs are fluids.
 * The chamber's state is read back through the chat lines it sends when the player uses the
 * trigger, and said turns those lines into text.
 */
package us.bridanix.supertech.power;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TranslatableContents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.stand_in.Launcher;
import org.junit.jupiter.api.Test;
import us.bridanix.supertech.Multiblocks;
import us.bridanix.supertech.api.multiblock.IMultiblock;
import us.bridanix.supertech.api.registries.ModRecipeSerializers;

class ReactionChamberTest {
    @Test
    void reactsWithTheCatalystInItsCentre() {
        Launcher game = Launcher.get();
        ServerLevel level = game.newLevel(41);
        ServerPlayer player = game.login("chemist", level);
        IMultiblock crc = Multiblocks.named("supertech:CatalyticReactionChamber");
        BlockPos trigger = new BlockPos(0, 70, 0);
        Direction f = Direction.NORTH;
        Multiblocks.build(level, crc, trigger, f, Machines::iron);
        Multiblocks.form(game, player, trigger, f);
        assertTrue(player.messages.stream().anyMatch(m -> m.getString().equals("Multiblock formed: supertech:CatalyticReactionChamber")), player.messages.toString());
        // Cells are relative to the trigger: (1,0,1) is the output, (1,1,1) the catalyst slot,
        // (1,1,0) and (2,1,1) item inputs, (0,1,1) takes bottles and (1,2,2) water.
        BlockPos out = Multiblocks.cell(crc, trigger, f, 1, 0, 1), centre = Multiblocks.cell(crc, trigger, f, 1, 1, 1);
        BlockPos left = Multiblocks.cell(crc, trigger, f, 1, 1, 0), middle = Multiblocks.cell(crc, trigger, f, 2, 1, 1);
        Machines.insert(level, Multiblocks.cell(crc, trigger, f, 0, 1, 1), "minecraft:glass_bottle", 4);
        Machines.insert(level, left, "supertech:rock/chunk/chalk", 1);
        Machines.insert(level, left, "supertech:nitrogen_gas", 2);
        Machines.insert(level, middle, "supertech:hydrogen_gas", 6);
        assertEquals(500, Machines.fill(level, Multiblocks.cell(crc, trigger, f, 1, 2, 2), "minecraft:water", 500));

        // 70 ticks with air in the centre must yield no ammonia, even though every input is
        // present.
        game.tick(level, 70);
        assertEquals(0, Machines.count(level, out, "supertech:ammonia"), "no catalyst, no reaction");
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        // Earlier messages are cleared so that said reports only the reply to the use below.
        player.messages.clear();
        game.useItemOn(player, InteractionHand.MAIN_HAND, trigger, f.m_122424_());
        // Without a catalyst the chamber answers with two lines: a standby key with no arguments,
        // and a catalyst key naming the centre block, here air.
        assertEquals("[supertech.catalytic_reaction_chamber.standby[], supertech.catalytic_reaction_chamber.catalyst[block.minecraft.air]]", said(player));

        // A platinum storage block in the centre acts as the catalyst. Ten ticks later the reply
        // has switched from standby to a progress line and names that block.
        level.m_46597_(centre, Machines.block("supertech:substance/platinum/storage").m_49966_());
        game.tick(level, 10);
        player.messages.clear();
        game.useItemOn(player, InteractionHand.MAIN_HAND, trigger, f.m_122424_());
        assertEquals("[supertech.catalytic_reaction_chamber.progress[51], supertech.catalytic_reaction_chamber.catalyst[block.supertech.substance.platinum.storage]]", said(player));
        // After two more spans of 65 ticks, four ammonia are out and the 2 nitrogen, 6 hydrogen
        // and 4 bottles are all used up.
        game.tick(level, 2 * 65);
        assertEquals(4, Machines.count(level, out, "supertech:ammonia"));
        assertEquals(0, Machines.count(level, left, "supertech:nitrogen_gas") + Machines.count(level, middle, "supertech:hydrogen_gas"));
        assertEquals(0, Machines.count(level, Multiblocks.cell(crc, trigger, f, 0, 1, 1), "minecraft:glass_bottle"));
        assertEquals(1, Machines.count(level, left, "supertech:rock/chunk/chalk"), "no recipe takes chalk");
    }

    @Test
    void anIngredientMissingFromEveryIoKeepsItIdle() {
        Launcher game = Launcher.get();
        ServerLevel level = game.newLevel(141);
        ServerPlayer player = game.login("chemist2", level);
        IMultiblock crc = Multiblocks.named("supertech:CatalyticReactionChamber");
        BlockPos trigger = new BlockPos(0, 70, 0);
        Direction f = Direction.NORTH;
        Multiblocks.build(level, crc, trigger, f, Machines::iron);
        Multiblocks.form(game, player, trigger, f);
        // The catalyst is in place from the start here, so only the shortage of inputs can keep
        // the chamber idle.
        level.m_46597_(Multiblocks.cell(crc, trigger, f, 1, 1, 1), Machines.block("supertech:substance/platinum/storage").m_49966_());
        BlockPos left = Multiblocks.cell(crc, trigger, f, 1, 1, 0), right = Multiblocks.cell(crc, trigger, f, 1, 1, 2);
        Machines.insert(level, Multiblocks.cell(crc, trigger, f, 0, 1, 1), "minecraft:glass_bottle", 2);
        Machines.insert(level, left, "supertech:nitrogen_gas", 1);
        // Hydrogen goes to (1,1,2), and 2 hydrogen with 1 nitrogen is not enough for a batch.
        Machines.insert(level, right, "supertech:hydrogen_gas", 2);
        Machines.fill(level, Multiblocks.cell(crc, trigger, f, 1, 2, 2), "minecraft:water", 250);

        game.tick(level, 70);
        assertEquals(0, Machines.count(level, Multiblocks.cell(crc, trigger, f, 1, 0, 1), "supertech:ammonia"));
        // Nothing is consumed: a batch that cannot start takes no partial inputs.
        assertEquals(1, Machines.count(level, left, "supertech:nitrogen_gas"));
        assertEquals(2, Machines.count(level, right, "supertech:hydrogen_gas"), "3 are needed");
    }

    @Test
    void itsSerializerWantsResultsAndAcceptsFluidOnlyInputs() {
        Launcher.get();
        // Shared tail of both JSON recipes: one water input, a 60-tick time, the platinum catalyst
        // and a bottles field.
        String rest = "\"fluidIn\": [{\"fluid\": \"minecraft:water\", \"amount\": 250}], \"reactionTime\": 60, \"catalyst\": \"supertech:substance/platinum/storage\", \"bottles\": 0}";
        JsonObject fluidOnly = JsonParser.parseString("{\"ingredients\": [], \"results\": [{\"item\": \"supertech:ammonia\"}], " + rest).getAsJsonObject();
        JsonObject noResults = JsonParser.parseString("{\"ingredients\": [{\"item\": \"supertech:nitrogen_gas\"}], \"results\": [], " + rest).getAsJsonObject();
        ResourceLocation id = new ResourceLocation("supertech:react_water");
        // With an empty ingredients array the fluid input alone makes a valid recipe, which is
        // confirmed here by reading back its reaction time.
        assertEquals(60, ModRecipeSerializers.catalytic_reaction_chamber_recipe.get().m_6729_(id, fluidOnly).getReactionTime());
        JsonParseException e = assertThrows(JsonParseException.class, () -> ModRecipeSerializers.catalytic_reaction_chamber_recipe.get().m_6729_(id, noResults));
        assertEquals("No results for reaction chamber recipe", e.getMessage());
        // fluidOnly is changed in place, so the lambda below parses it without bottles.
        fluidOnly.remove("bottles");
        assertThrows(JsonParseException.class, () -> ModRecipeSerializers.catalytic_reaction_chamber_recipe.get().m_6729_(id, fluidOnly), "a recipe without bottles is a parse error");
    }

    /** each message as its translation key with its arguments */
    private static String said(ServerPlayer player) {
        // Each line becomes its key followed by its argument list, for example
        // supertech.catalytic_reaction_chamber.catalyst[block.minecraft.air]. Component arguments
        // are rendered with getString and others with String.valueOf. Contents that are not
        // TranslatableContents make the cast throw.
        return player.messages.stream().map(m -> (TranslatableContents) m.m_214077_())
                .map(t -> t.m_237508_() + java.util.Arrays.stream(t.m_237523_()).map(a -> a instanceof Component c ? c.getString() : String.valueOf(a)).toList()).toList().toString();
    }
}
