/*
 * Looks items and fluids up in the Forge registries by their supertech names and checks what the
 * game reads from them: the translation keys of names and tooltips, burn times, a tool's tier, and
 * how a fluid links to its flowing form, block and bucket. The helpers name and tooltip turn
 * components into plain key strings, so the checks compare text only.
 */
package us.bridanix.supertech.world;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/** The mod's content, as registered under its names: what each item shows, burns, mines with; fluids with their parts. */
class ContentTest {
    static { net.minecraftforge.stand_in.Launcher.get(); }

    /**
     * Paths are looked up under the supertech namespace.
     */
    private static Item item(String path) { return ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech", path)); }

    /** the key of an item's shown name, then the keys of its arguments */
    private static String[] name(String path) {
        // The name must be translatable, or the cast throws; each argument is read the same way.
        TranslatableContents t = (TranslatableContents) item(path).m_7626_(new ItemStack(item(path))).m_214077_();
        // One cell for the key and one for each argument: ore/native_copper/sandstone gives three.
        String[] out = new String[t.m_237523_().length + 1];
        out[0] = t.m_237508_();
        for (int i = 0; i < t.m_237523_().length; i++) out[i + 1] = ((TranslatableContents) ((Component) t.m_237523_()[i]).m_214077_()).m_237508_();
        return out;
    }

    @Test
    void rocksOresGemsAndSubstanceItemsShowTheirNames() {
        // Rock forms use a rocktype key with the rock as argument, other items an itemtype key
        // with their material; an ore set in a rock carries both the rock and the ore.
        assertArrayEquals(new String[]{"supertech.rocktype.smooth", "rock.lignite.name"}, name("rock/smooth/lignite"));
        assertArrayEquals(new String[]{"supertech.rocktype.chunk", "rock.lignite.name"}, name("rock/chunk/lignite"));
        assertArrayEquals(new String[]{"supertech.itemtype.ore", "ore.native_copper.name"}, name("ore/native_copper"));
        assertArrayEquals(new String[]{"supertech.itemtype.gem", "gem.ruby.name"}, name("gem/ruby"));
        assertArrayEquals(new String[]{"supertech.itemtype.block", "gem.ruby.name"}, name("gem/ruby/storage"));
        assertArrayEquals(new String[]{"supertech.itemtype.ingot", "substance.bronze.name"}, name("substance/bronze/ingot"));
        assertArrayEquals(new String[]{"supertech.itemtype.pickaxe", "substance.bronze.name"}, name("substance/bronze/pickaxe"));
        assertArrayEquals(new String[]{"supertech.rocktype.ore", "rock.sandstone.name", "ore.native_copper.name"}, name("ore/native_copper/sandstone"));

        // tooltips: the item's own line, then its material's (the test's language file has both for lignite)
        assertEquals(List.of("item.supertech.rock.chunk.lignite.tooltip", "rock.lignite.tooltip"), tooltip("rock/chunk/lignite"));
        assertEquals(List.of(), tooltip("rock/chunk/granite"));
        assertEquals(List.of("block.supertech.gem.ruby.storage.tooltip"), tooltip("gem/ruby/storage"));
    }

    private static List<String> tooltip(String path) {
        List<Component> lines = new ArrayList<>();
        // The level is passed as null, so these tooltips are built without one.
        item(path).m_7373_(new ItemStack(item(path)), null, lines, TooltipFlag.Default.NORMAL);
        return lines.stream().map(c -> ((TranslatableContents) c.m_214077_()).m_237508_()).toList();
    }

    @Test
    void onlyTheCoalRocksBurn() {
        // Lignite, bitumin and anthracite burn for 800, 1600 and 2400 ticks; granite gives 0, so
        // it is no fuel.
        assertEquals(800, ForgeHooks.getBurnTime(new ItemStack(item("rock/chunk/lignite")), RecipeType.f_44108_));
        assertEquals(1600, ForgeHooks.getBurnTime(new ItemStack(item("rock/crushed/bitumin")), RecipeType.f_44108_));
        assertEquals(2400, ForgeHooks.getBurnTime(new ItemStack(item("rock/chunk/anthracite")), RecipeType.f_44108_));
        assertEquals(0, ForgeHooks.getBurnTime(new ItemStack(item("rock/chunk/granite")), RecipeType.f_44108_));
    }

    @Test
    void aSubstanceToolHasItsMetalsTier() {
        // The pickaxe's tier is the bronze Substance itself, as the cast shows.
        Tier tier = ((TieredItem) item("substance/bronze/pickaxe")).m_43314_();
        assertEquals("bronze", ((us.bridanix.supertech.substance.Substance) tier).name());
        // The tier's predicate accepts a bronze ingot and rejects a tin one.
        assertTrue(tier.m_6282_().test(new ItemStack(item("substance/bronze/ingot"))));
        assertFalse(tier.m_6282_().test(new ItemStack(item("substance/tin/ingot"))));
    }

    @Test
    void fluidsComeWithTheirFlowingFormBlockAndBucket() {
        FlowingFluid oil = (FlowingFluid) ForgeRegistries.FLUIDS.getValue(new ResourceLocation("supertech:crude_oil"));
        // The still and flowing forms point at each other.
        assertSame(ForgeRegistries.FLUIDS.getValue(new ResourceLocation("supertech:crude_oil_flowing")), oil.m_5613_());
        assertSame(oil, ((FlowingFluid) oil.m_5613_()).m_5615_());
        assertSame(item("buckets/crude_oil"), oil.m_6859_());
        // The fluid's block is registered as fluid/crude_oil.
        assertEquals(new ResourceLocation("supertech:fluid/crude_oil"), ForgeRegistries.BLOCKS.getKey(oil.m_76145_().m_76188_().m_60734_()));
        Fluid steam = ForgeRegistries.FLUIDS.getValue(new ResourceLocation("supertech:steam"));
        // Steam's bucket is the Items.f_41852_ constant, not a mod bucket item.
        assertSame(Items.f_41852_, steam.m_6859_());
    }
}
