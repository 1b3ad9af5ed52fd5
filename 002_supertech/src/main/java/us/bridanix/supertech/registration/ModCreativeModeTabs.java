/*
 * Defines the mod's creative-mode tabs as anonymous CreativeModeTab subclasses. Each tab is
 * created once, when the class loads, with a label string and an override of m_6976_ that returns
 * one ItemStack. Those overrides are client-only and build their stack on each call, so the blocks
 * and items they name need to exist only when the client calls them, not at class load. The stacks
 * come from three sources: enum helpers in ModRocks, ModOres and ModGems; direct ModItems and
 * ModBlocks fields; and lookups in the Forge item registry by id string.
 */
package us.bridanix.supertech.registration;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.registries.ModBlocks;

public class ModCreativeModeTabs {
    public static final CreativeModeTab rocks = new CreativeModeTab("rock.blocks") {
        @OnlyIn(Dist.CLIENT)
        @NotNull
        @Override
        public ItemStack m_6976_() {
            // getSmooth() is read again on every call, and each call returns a new ItemStack of
            // count one.
            return new ItemStack(ModRocks.SLAG.getSmooth());
        }
    };
    public static final CreativeModeTab fluid_buckets = new CreativeModeTab("fluid.buckets") {
        @OnlyIn(Dist.CLIENT)
        @NotNull
        @Override
        public ItemStack m_6976_() {
            // CRUDE_OIL_BUCKET is read with get(), so this tab depends on the bucket item already
            // being registered when the client calls it.
            return new ItemStack(ModItems.CRUDE_OIL_BUCKET.get());
        }
    };
    public static final CreativeModeTab ores = new CreativeModeTab("ore.blocks") {
        @OnlyIn(Dist.CLIENT)
        @NotNull
        @Override
        public ItemStack m_6976_() {
            // Takes the sandstone ore block for NATIVE_COPPER from ModRocks.SANDSTONE.ores, which
            // is keyed by ModOres constant. This matches ModOres, where NATIVE_COPPER lists a
            // sandstone vein.
            return new ItemStack(ModRocks.SANDSTONE.ores.get(ModOres.NATIVE_COPPER));
        }
    };
    public static final CreativeModeTab ore_items = new CreativeModeTab("ore.items") {
        @OnlyIn(Dist.CLIENT)
        @NotNull
        @Override
        public ItemStack m_6976_() {
            // ModOres.getItem resolves this to the item registered as supertech:ore/native_copper.
            return new ItemStack(ModOres.NATIVE_COPPER.getItem());
        }
    };
    public static final CreativeModeTab gems = new CreativeModeTab("gem.blocks") {
        @OnlyIn(Dist.CLIENT)
        @NotNull
        @Override
        public ItemStack m_6976_() {
            // RUBY lists a bauxite vein in ModGems, which matches taking its block from
            // ModRocks.BAUXITE.gems.
            return new ItemStack(ModRocks.BAUXITE.gems.get(ModGems.RUBY));
        }
    };
    public static final CreativeModeTab gem_items = new CreativeModeTab("gem.items") {
        @OnlyIn(Dist.CLIENT)
        @NotNull
        @Override
        public ItemStack m_6976_() {
            // ModGems.getItem resolves this to supertech:gem/ruby.
            return new ItemStack(ModGems.RUBY.getItem());
        }
    };
    public static final CreativeModeTab rock_items = new CreativeModeTab("rock.items") {
        @OnlyIn(Dist.CLIENT)
        @NotNull
        @Override
        public ItemStack m_6976_() {
            return new ItemStack(ModRocks.BASALT.getChunk());
        }
    };
    public static final CreativeModeTab substance_tools = new CreativeModeTab("substance.tools") {
        @OnlyIn(Dist.CLIENT)
        @NotNull
        @Override
        public ItemStack m_6976_() {
            // This and the later registry lookups use ids known only as strings here, so the
            // compiler does not check them. Renaming the nickel pickaxe or any other named item
            // elsewhere breaks the lookup without a compile error.
            return new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_("supertech:substance/nickel/pickaxe")));
        }
    };
    public static final CreativeModeTab substance_items = new CreativeModeTab("substance.items") {
        @OnlyIn(Dist.CLIENT)
        @NotNull
        @Override
        public ItemStack m_6976_() {
            return new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_("supertech:substance/nickel/gear")));
        }
    };
    public static final CreativeModeTab substance_blocks = new CreativeModeTab("substance.blocks") {
        @OnlyIn(Dist.CLIENT)
        @NotNull
        @Override
        public ItemStack m_6976_() {
            return new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_("supertech:substance/nickel/storage")));
        }
    };
    public static final CreativeModeTab mechanical_blocks = new CreativeModeTab("mechanical.blocks") {
        @OnlyIn(Dist.CLIENT)
        @NotNull
        @Override
        public ItemStack m_6976_() {
            // ModBlocks.crude_wall is a plain field read, so unlike the registry lookups it must
            // already hold the block when this runs.
            return new ItemStack(ModBlocks.crude_wall);
        }
    };
    public static final CreativeModeTab metallurgy_items = new CreativeModeTab("metallurgy.items") {
        @OnlyIn(Dist.CLIENT)
        @NotNull
        @Override
        public ItemStack m_6976_() {
            return new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_("supertech:flux")));
        }
    };
    public static final CreativeModeTab electronics_items = new CreativeModeTab("electronics.items") {
        @OnlyIn(Dist.CLIENT)
        @NotNull
        @Override
        public ItemStack m_6976_() {
            return new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_("supertech:battery")));
        }
    };
    public static final CreativeModeTab chemical_liquids = new CreativeModeTab("chemistry.liquids") {
        @OnlyIn(Dist.CLIENT)
        @NotNull
        @Override
        public ItemStack m_6976_() {
            return new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_("supertech:nitric_acid")));
        }
    };
    public static final CreativeModeTab chemical_solids = new CreativeModeTab("chemistry.solids") {
        @OnlyIn(Dist.CLIENT)
        @NotNull
        @Override
        public ItemStack m_6976_() {
            return new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_("supertech:copper_nitrate")));
        }
    };
    public static final CreativeModeTab chemical_gasses = new CreativeModeTab("chemistry.gasses") {
        @OnlyIn(Dist.CLIENT)
        @NotNull
        @Override
        public ItemStack m_6976_() {
            return new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_("supertech:dinitrogen_tetroxide")));
        }
    };
}
