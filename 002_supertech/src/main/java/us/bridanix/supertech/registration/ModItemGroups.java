/*
 * Defines the creative-menu tabs for rocks, ores, gems, fluid buckets, substance parts, machines,
 * metallurgy, electronics and chemicals, each as an anonymous ItemGroup whose label string becomes
 * part of its translation key. Constructing an ItemGroup adds it to the game's tab list, so these
 * tabs exist as soon as the class is loaded, in field order. Each tab overrides only its icon
 * method, which picks one representative item either from a mod registry field or by looking up a
 * registry id string.
 */
package us.bridanix.supertech.registration;

import net.minecraft.item.ItemGroup;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.registries.ForgeRegistries;

import us.bridanix.supertech.api.registries.ModBlocks;

public class ModItemGroups {

    public static ItemGroup rocks = new ItemGroup("rock.blocks") {

        // Client-only icon factory: the tab caches the stack after its first call, so the item
        // named here only has to be registered by the time the creative screen first draws the
        // tab.
        @OnlyIn(Dist.CLIENT)
        public ItemStack func_78016_d() {
            // createIcon
            return new ItemStack(ModRocks.SLAG.getSmooth());
        }
    };

    public static ItemGroup fluid_buckets = new ItemGroup("fluid.buckets") {
        @OnlyIn(Dist.CLIENT)
        public ItemStack func_78016_d() {
            return new ItemStack(ModItems.CRUDE_OIL_BUCKET.get());
        }
    };

    public static ItemGroup ores = new ItemGroup("ore.blocks") {
        @OnlyIn(Dist.CLIENT)
        public ItemStack func_78016_d() {
            // Uses the block stored under NATIVE_COPPER in the sandstone rock's ores lookup, so
            // the icon is that ore as it appears in sandstone.
            return new ItemStack(ModRocks.SANDSTONE.ores.get(ModOres.NATIVE_COPPER));
        }
    };

    public static ItemGroup ore_items = new ItemGroup("ore.items") {
        @OnlyIn(Dist.CLIENT)
        public ItemStack func_78016_d() {
            return new ItemStack(ModOres.NATIVE_COPPER.getItem());
        }
    };

    public static ItemGroup gems = new ItemGroup("gem.blocks") {
        @OnlyIn(Dist.CLIENT)
        public ItemStack func_78016_d() {
            // Same pattern as the ore tab: the ruby entry of the bauxite rock's gems lookup.
            return new ItemStack(ModRocks.BAUXITE.gems.get(ModGems.RUBY));
        }
    };

    public static ItemGroup gem_items = new ItemGroup("gem.items") {
        @OnlyIn(Dist.CLIENT)
        public ItemStack func_78016_d() {
            return new ItemStack(ModGems.RUBY.getItem());
        }
    };

    public static ItemGroup rock_items = new ItemGroup("rock.items") {

        @OnlyIn(Dist.CLIENT)
        public ItemStack func_78016_d() {
            //createIcon
            return new ItemStack(ModRocks.BASALT.getChunk());
        }
    };

    /**
     * This tab and the next two find their icon by id, following the
     * supertech:substance/<material>/<part> pattern with copper as the material, so renaming a
     * part changes the icon without any compile error.
     */
    public static ItemGroup substance_tools = new ItemGroup("substance.tools") {

        @OnlyIn(Dist.CLIENT)
        public ItemStack func_78016_d() {
            //createIcon
            return new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.func_208304_a("supertech:substance/copper/pickaxe")));
        }
    };

    public static ItemGroup substance_items = new ItemGroup("substance.items") {

        @OnlyIn(Dist.CLIENT)
        public ItemStack func_78016_d() {
            //createIcon
            return new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.func_208304_a("supertech:substance/copper/gear")));
        }
    };

    public static ItemGroup substance_blocks = new ItemGroup("substance.blocks") {

        @OnlyIn(Dist.CLIENT)
        public ItemStack func_78016_d() {
            //createIcon
            return new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.func_208304_a("supertech:substance/copper/storage")));
        }
    };

    /**
     * Unlike the id-based tabs, this one reads the crude_wall block field directly, so that field
     * must already hold the block when the icon is first built.
     */
    public static ItemGroup mechanical_blocks = new ItemGroup("mechanical.blocks") {

        @OnlyIn(Dist.CLIENT)
        public ItemStack func_78016_d() {
            //createIcon
            return new ItemStack(ModBlocks.crude_wall);
        }
    };

    /**
     * The remaining tabs look up plain top-level ids such as supertech:flux rather than substance
     * paths.
     */
    public static ItemGroup metallurgy_items = new ItemGroup("metallurgy.items") {
        @OnlyIn(Dist.CLIENT)
        public ItemStack func_78016_d() {
            return new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.func_208304_a("supertech:flux")));
        }
    };

    public static ItemGroup electronics_items = new ItemGroup("electronics.items") {
        @OnlyIn(Dist.CLIENT)
        public ItemStack func_78016_d() {
            return new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.func_208304_a("supertech:battery")));
        }
    };

    public static ItemGroup chemical_liquids = new ItemGroup("chemistry.liquids") {
        @OnlyIn(Dist.CLIENT)
        public ItemStack func_78016_d() {
            return new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.func_208304_a("supertech:nitric_acid")));
        }
    };

    public static ItemGroup chemical_solids = new ItemGroup("chemistry.solids") {
        @OnlyIn(Dist.CLIENT)
        public ItemStack func_78016_d() {
            return new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.func_208304_a("supertech:copper_nitrate")));
        }
    };

    public static ItemGroup chemical_gasses = new ItemGroup("chemistry.gasses") {
        @OnlyIn(Dist.CLIENT)
        public ItemStack func_78016_d() {
            return new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.func_208304_a("supertech:dinitrogen_tetroxide")));
        }
    };
}
