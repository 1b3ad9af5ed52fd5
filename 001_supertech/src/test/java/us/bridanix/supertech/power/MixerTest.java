/*
 * Builds a chemical mixer from iron parts, forms it, powers it with a creative mechanical IO and
 * feeds its input IO. It then checks when the output appears and that an unused item is left
 * behind. A second test checks that the mixer's JSON serializer refuses a recipe that has no
 * results.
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
import net.minecraftforge.stand_in.Launcher;
import org.junit.jupiter.api.Test;
import us.bridanix.supertech.Multiblocks;
import us.bridanix.supertech.api.multiblock.IMultiblock;
import us.bridanix.supertech.api.registries.ModRecipeSerializers;

class MixerTest {
    @Test
    void mixesOverTheReactionTime() {
        Launcher game = Launcher.get();
        ServerLevel level = game.newLevel(39);
        ServerPlayer player = game.login("mixer", level);
        IMultiblock mixer = Multiblocks.named("supertech:ChemicalMixer");
        BlockPos trigger = new BlockPos(0, 70, 0);
        Direction f = Direction.NORTH;
        Multiblocks.build(level, mixer, trigger, f, Machines::iron);
        Multiblocks.form(game, player, trigger, f);
        assertTrue(player.messages.stream().anyMatch(m -> m.getString().equals("Multiblock formed: supertech:ChemicalMixer")), player.messages.toString());
        // Both IOs are cells of the built structure, placed relative to the trigger and facing:
        // (1,1,0) takes ingredients and (1,1,2) receives products.
        BlockPos in = Multiblocks.cell(mixer, trigger, f, 1, 1, 0), out = Multiblocks.cell(mixer, trigger, f, 1, 1, 2);
        level.m_46597_(Multiblocks.cell(mixer, trigger, f, 3, 1, 1), Machines.block("supertech:creative_mechanical_io").m_49966_());
        // Chalk goes in as an item no recipe uses, and it must still be in the input at the end.
        Machines.insert(level, in, "supertech:rock/chunk/chalk", 1);
        Machines.insert(level, in, "supertech:sodium_chloride", 2);
        Machines.insert(level, in, "supertech:calcium_oxide", 2);

        // With a 40-tick reaction, 30 ticks is too soon for any output. 45 ticks covers one
        // finished batch, and a further 45 (90 in all) covers a second.
        game.tick(level, 30);
        assertEquals(0, Machines.count(level, out, "supertech:sodium_hydroxide"), "reactionTime 40 not yet over");
        game.tick(level, 15);
        assertEquals(1, Machines.count(level, out, "supertech:sodium_hydroxide"));
        game.tick(level, 45);
        assertEquals(2, Machines.count(level, out, "supertech:sodium_hydroxide"));
        // Once two batches are out, neither sodium chloride nor calcium oxide is left in the
        // input.
        assertEquals(0, Machines.count(level, in, "supertech:sodium_chloride") + Machines.count(level, in, "supertech:calcium_oxide"));
        assertEquals(1, Machines.count(level, in, "supertech:rock/chunk/chalk"), "no recipe takes chalk");
    }

    @Test
    void aRecipeWithoutResultsIsRejected() {
        Launcher.get();
        JsonObject json = JsonParser.parseString("{\"ingredients\": [{\"item\": \"supertech:sodium_chloride\"}], \"results\": [], \"reactionTime\": 40}").getAsJsonObject();
        // The serializer is handed JSON with an empty results array and must throw, with the exact
        // message checked below.
        JsonParseException e = assertThrows(JsonParseException.class, () -> ModRecipeSerializers.chemical_mixer_recipe.get().m_6729_(new ResourceLocation("supertech:mix_nothing"), json));
        assertEquals("No results for chemical mixer recipe", e.getMessage());
    }
}
