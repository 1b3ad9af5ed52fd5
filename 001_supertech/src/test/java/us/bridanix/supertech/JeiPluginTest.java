/*
 * Checks the JEI runtime recorded after the mod's plugin has run: which category pages exist, that
 * every recipe on a page has something to show on both sides, and what particular recipes put in
 * their slots. Both tests read the same recorded runtime and compare items by their registry
 * names.
 */
package us.bridanix.supertech;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.stand_in.GuiHelper;
import mezz.jei.stand_in.JeiRuntime;
import mezz.jei.stand_in.RecipeLayout;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.stand_in.Launcher;
import org.junit.jupiter.api.Test;

/** JEI runs the mod's plugin: one page per category, each recipe laid out in its slots. */
class JeiPluginTest {
    /**
     * Each test instance reads the one runtime that the shared launcher holds.
     */
    private final JeiRuntime.Recorded jei = Launcher.get().jei;

    /**
     * Puts the registry names of all item stacks in the role's slots into one list, in slot order;
     * slots with no item stacks add nothing.
     */
    private static List<String> items(RecipeLayout layout, RecipeIngredientRole role) {
        return layout.slots(role).stream().flatMap(s -> s.itemStacks().stream())
                .map(s -> ForgeRegistries.ITEMS.getKey(s.m_41720_()).toString()).toList();
    }

    @Test
    void twelveCategoriesLayOutTheLoadedRecipes() {
        // Only the path of each UID is kept and the list is sorted, so the order in which pages
        // were registered does not matter.
        List<String> pages = jei.categories().stream().map(c -> c.type().getUid().m_135815_()).sorted().toList();
        assertEquals(List.of("advanced_foundry", "basic_crusher", "basic_extruder", "basic_packager", "basic_roaster", "basic_smelter",
                "catalytic_reaction_chamber", "chemical_mixer", "chemical_oven", "geology", "unpackager", "washing"), pages);
        for (JeiRuntime.CategoryRecord c : jei.categories()) {
            // The assertion message names the page, so a failure shows which category is empty.
            assertFalse(c.recipes().isEmpty(), c.type().getUid() + " lists no recipe");
            for (RecipeLayout layout : c.recipes()) {
                // the geology page shows its rock as the catalyst
                assertFalse(layout.slots(RecipeIngredientRole.INPUT).isEmpty() && layout.slots(RecipeIngredientRole.CATALYST).isEmpty(), c.type().getUid() + " shows no input");
                assertFalse(layout.slots(RecipeIngredientRole.OUTPUT).isEmpty(), c.type().getUid() + " shows no output");
            }
        }

        // Reads the first crusher recipe, so the test depends on the hematite recipe coming first
        // on that page.
        RecipeLayout crusher = jei.category(new ResourceLocation("supertech:basic_crusher")).recipes().get(0);
        assertEquals(List.of("supertech:rock/chunk/hematite"), items(crusher, RecipeIngredientRole.INPUT));
        assertEquals(List.of("supertech:rock/crushed/hematite"), items(crusher, RecipeIngredientRole.OUTPUT));

        // the washing recipe also shows as a chemical mixer recipe
        assertTrue(jei.category(new ResourceLocation("supertech:chemical_mixer")).recipes().stream()
                .anyMatch(r -> items(r, RecipeIngredientRole.INPUT).contains("supertech:rock/crushed/malachite")
                        && items(r, RecipeIngredientRole.OUTPUT).contains("supertech:substance/copper/dust")));
    }

    @Test
    void pagesShowTheirIconAndEachIngredientInItsRole() {
        // Only icons drawn from an item stack are checked; icons of any other kind pass unchecked.
        for (JeiRuntime.CategoryRecord c : jei.categories())
            if (c.icon() instanceof GuiHelper.ItemStackDrawable icon) assertFalse(icon.stack().m_41619_(), c.type().getUid() + " has no icon");

        // washing on the mixer page takes a water bottle
        RecipeLayout washing = jei.category(new ResourceLocation("supertech:chemical_mixer")).recipes().stream()
                .filter(r -> items(r, RecipeIngredientRole.INPUT).contains("supertech:rock/crushed/malachite")).findFirst().orElseThrow();
        // The bottle is recognised by its item and a Potion tag that reads minecraft:water; the
        // null check keeps a stack with no tag from throwing.
        assertTrue(washing.slots(RecipeIngredientRole.INPUT).stream().flatMap(s -> s.itemStacks().stream())
                .anyMatch(s -> s.m_41720_() == Items.f_42589_ && s.m_41783_() != null && s.m_41783_().m_128461_("Potion").equals("minecraft:water")), washing.toString());

        // the packager takes its fluid in
        RecipeLayout packager = jei.category(new ResourceLocation("supertech:basic_packager")).recipes().get(0);
        // At least one input slot must hold a fluid, while no output slot may hold one.
        assertFalse(packager.slots(RecipeIngredientRole.INPUT).stream().allMatch(s -> s.fluidStacks().isEmpty()), packager.toString());
        assertTrue(packager.slots(RecipeIngredientRole.OUTPUT).stream().allMatch(s -> s.fluidStacks().isEmpty()), packager.toString());
    }
}
