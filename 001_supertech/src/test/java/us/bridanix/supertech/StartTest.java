/*
 * Checks, through the shared launched game, that the mod's main class is loaded under its id and
 * that its blocks, items, menus, multiblocks and recipes are registered. It also checks that a
 * recipe file its serializer rejects is recorded as skipped and never reaches the recipe manager.
 */
package us.bridanix.supertech;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.stand_in.Launcher;
import org.junit.jupiter.api.Test;
import us.bridanix.supertech.multiblock.MultiblockHandler;

/** The program's start: the mod loads as Forge loads it, and its content and data are there. */
class StartTest {
    private final Launcher game = Launcher.get();

    @Test
    void modLoadsItsContentMultiblocksAndRecipes() {
        assertTrue(game.mods.get("supertech") instanceof Supertech);
        assertTrue(ForgeRegistries.BLOCKS.containsKey(new ResourceLocation("supertech:multiblock/crude/wall")));
        assertTrue(ForgeRegistries.ITEMS.containsKey(new ResourceLocation("supertech:constructor")));
        assertTrue(ForgeRegistries.BLOCK_ENTITY_TYPES.containsKey(new ResourceLocation("supertech:multiblock_wall")));
        // Exactly five menu types have the supertech namespace.
        assertEquals(5, ForgeRegistries.MENU_TYPES.getKeys().stream().filter(k -> k.m_135827_().equals("supertech")).count());

        // the fourteen multiblocks and the empty one
        assertEquals(15, MultiblockHandler.getMultiblocks().size());
        // Multiblocks are keyed by namespace-qualified names.
        assertTrue(MultiblockHandler.getMultiblocks().containsKey("supertech:BasicSmelter"));

        // every recipe type the machines and the cauldron use has its recipe file loaded
        Map<String, Long> byType = new TreeMap<>();
        for (ResourceLocation type : ForgeRegistries.RECIPE_TYPES.getKeys()) {
            // Other namespaces and geology are left out, which leaves the eleven types counted
            // below.
            if (!type.m_135827_().equals("supertech") || type.m_135815_().equals("geology")) continue;
            // Counts loaded recipes whose type is the same registered object as this key's value.
            byType.put(type.m_135815_(), game.recipes.m_44051_().stream().filter(r -> r.m_6671_() == ForgeRegistries.RECIPE_TYPES.getValue(type)).count());
        }
        assertEquals(11, byType.size());
        // A type with no recipe fails with its name.
        byType.forEach((type, n) -> assertTrue(n >= 1, type + " has no recipe"));
    }

    @Test
    void aRecipeFileItsSerializerRejectsIsSkipped() {
        // The list must hold exactly this one file, so any other skipped file also fails.
        assertEquals(List.of(new ResourceLocation("supertech:crush_nothing")), game.skippedRecipes);
        Recipe<?> crush = game.recipes.m_44043_(new ResourceLocation("supertech:crush_hematite")).orElseThrow();
        assertFalse(game.recipes.m_44043_(new ResourceLocation("supertech:crush_nothing")).isPresent());
        // String.valueOf turns a missing key into "null", so the comparison fails instead of
        // throwing.
        assertEquals("supertech:basic_crusher_recipe", String.valueOf(ForgeRegistries.RECIPE_SERIALIZERS.getKey(crush.m_7707_())));
    }
}
