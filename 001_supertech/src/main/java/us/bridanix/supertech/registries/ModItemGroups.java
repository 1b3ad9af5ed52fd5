/*
 * Defines the mod's item groups as anonymous ItemGroup subclasses, each with a label key. Each one
 * overrides func_78016_d to return a new ItemStack of one item taken from another part of the mod.
 * Because @OnlyIn(Dist.CLIENT) marks those overrides, they exist only on the client. Each lookup
 * inside them needs its item already registered when the method is called.
 */
package us.bridanix.supertech.registries;

import net.minecraft.item.ItemGroup;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.registries.ForgeRegistries;

public class ModItemGroups {

    public static ItemGroup rocks = new ItemGroup("rock.blocks") {
        @OnlyIn(Dist.CLIENT)
        @Override public ItemStack func_78016_d() {
            // Resolves the smooth variant of the SLAG rock through get(), so that block's item
            // must be registered first.
            return new ItemStack(ModRocks.SLAG.smooth.get());
        }
    };

    public static ItemGroup fluid_buckets = new ItemGroup("fluid.buckets") {
        @OnlyIn(Dist.CLIENT)
        @Override public ItemStack func_78016_d() {
            return new ItemStack(ModItems.CRUDE_OIL_BUCKET.get());
        }
    };

    public static ItemGroup ores = new ItemGroup("ore.blocks") {
        @OnlyIn(Dist.CLIENT)
        @Override public ItemStack func_78016_d() {
            // A two-step lookup: the SANDSTONE rock's ores entry keyed by ModOres.NATIVE_COPPER,
            // then get() on that result.
            return new ItemStack(ModRocks.SANDSTONE.ores.get(ModOres.NATIVE_COPPER).get());
        }
    };

    public static ItemGroup ore_items = new ItemGroup("ore.items") {
        @OnlyIn(Dist.CLIENT)
        @Override public ItemStack func_78016_d() {
            return new ItemStack(ModOres.ores.get(ModOres.NATIVE_COPPER).get());
        }
    };

    public static ItemGroup gems = new ItemGroup("gem.blocks") {
        @OnlyIn(Dist.CLIENT)
        @Override public ItemStack func_78016_d() {
            // Same pattern for gems: the BAUXITE rock's entry for RUBY, which ModGems maps to the
            // bauxite group.
            return new ItemStack(ModRocks.BAUXITE.gems.get(ModGems.RUBY).get());
        }
    };

    public static ItemGroup gem_items = new ItemGroup("gem.items") {
        @OnlyIn(Dist.CLIENT)
        @Override
        public ItemStack func_78016_d() {
            // Reads RUBY.item, which ModGems leaves null until other code fills it.
            return new ItemStack(ModGems.RUBY.item.get());
        }
    };

    public static ItemGroup rock_items = new ItemGroup("rock.items") {
        @OnlyIn(Dist.CLIENT)
        @Override public ItemStack func_78016_d() {
            return new ItemStack(ModRocks.BASALT.chunk.get());
        }
    };

    public static ItemGroup substance_tools = new ItemGroup("substance.tools") {
        @OnlyIn(Dist.CLIENT)
        @Override public ItemStack func_78016_d() {
            // Looks the item up by the exact name "supertech:substance/copper/pickaxe" in the
            // Forge item registry. Renaming that substance item breaks this group's stack without
            // any compile error.
            return new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.func_208304_a("supertech:substance/copper/pickaxe")));
        }
    };

    public static ItemGroup substance_items = new ItemGroup("substance.items") {
        @OnlyIn(Dist.CLIENT)
        @Override public ItemStack func_78016_d() {
            return new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.func_208304_a("supertech:substance/copper/gear")));
        }
    };

    public static ItemGroup substance_blocks = new ItemGroup("substance.blocks") {
        @OnlyIn(Dist.CLIENT)
        @Override public ItemStack func_78016_d() {
            return new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.func_208304_a("supertech:substance/copper/storage")));
        }
    };

    public static ItemGroup mechanical_blocks = new ItemGroup("mechanical.blocks") {
        @OnlyIn(Dist.CLIENT)
        @Override public ItemStack func_78016_d() {
            // Unlike the name-based groups, this one uses the ModBlocks.crudeWall field directly.
            return new ItemStack(ModBlocks.crudeWall.get());
        }
    };

    public static ItemGroup metallurgy_items = new ItemGroup("metallurgy.items") {
        @OnlyIn(Dist.CLIENT)
        @Override public ItemStack func_78016_d() {
            // Depends on an item registered under exactly "supertech:flux".
            return new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.func_208304_a("supertech:flux")));
        }
    };

}
