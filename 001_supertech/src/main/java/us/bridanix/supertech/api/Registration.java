/*
 * Holds shared, globally reachable handles to the mod's registered game content, grouped into
 * static nested classes by kind: blocks, fluids, fluid types, bucket items, block matchers,
 * worldgen features, creative tabs, menu types and block entity types. Apart from the creative
 * tabs, no field is assigned here, so every holder stays null until something sets it. Code that
 * reads a holder must run after it has been set, or `get()` will throw a NullPointerException. The
 * creative tabs are built when `CreativeTabs` is first initialized, but each one resolves its icon
 * only when its icon method is called.
 */
package us.bridanix.supertech.api;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.blocks.axle.AxleEntity;
import us.bridanix.supertech.blocks.casing.BasicInfoContainer;
import us.bridanix.supertech.blocks.casing.CasingBlock;
import us.bridanix.supertech.blocks.casing.MultiBlockWallTE;
import us.bridanix.supertech.blocks.coupling.CouplingBlock;
import us.bridanix.supertech.blocks.coupling.CouplingContainer;
import us.bridanix.supertech.blocks.coupling.CouplingEntity;
import us.bridanix.supertech.blocks.crate.CrateEntity;
import us.bridanix.supertech.blocks.creativemechanicalio.CreativeMechanicalIO;
import us.bridanix.supertech.blocks.creativemechanicalio.CreativeMechanicalIOTE;
import us.bridanix.supertech.blocks.fluidextractor.FluidExtractorBlock;
import us.bridanix.supertech.blocks.fluidextractor.FluidExtractorEntity;
import us.bridanix.supertech.blocks.fluidio.FluidIOBlock;
import us.bridanix.supertech.blocks.fluidio.FluidIOEntity;
import us.bridanix.supertech.blocks.fluidtransport.PipeEntity;
import us.bridanix.supertech.blocks.heater.HeaterBlock;
import us.bridanix.supertech.blocks.heater.HeaterContainer;
import us.bridanix.supertech.blocks.heater.HeaterEntity;
import us.bridanix.supertech.blocks.itemio.IOBlock;
import us.bridanix.supertech.blocks.itemio.IOContainer;
import us.bridanix.supertech.blocks.itemio.IOEntity;
import us.bridanix.supertech.blocks.itemrail.ItemRailEntity;
import us.bridanix.supertech.blocks.manualcrank.ManualCrankBlock;
import us.bridanix.supertech.blocks.manualcrank.ManualCrankEntity;
import us.bridanix.supertech.blocks.mechanicalio.MultiBlockMechanicalIO;
import us.bridanix.supertech.blocks.mechanicalio.MultiBlockMechanicalIOTE;
import us.bridanix.supertech.blocks.poweredheater.PoweredHeaterEntity;
import us.bridanix.supertech.blocks.powerio.PowerIOEntity;
import us.bridanix.supertech.blocks.wireinsulator.WireInsulatorBlock;
import us.bridanix.supertech.blocks.wireinsulator.WireInsulatorEntity;
import us.bridanix.supertech.multiblock.advancedfoundry.AdvancedFoundryContainer;
import us.bridanix.supertech.multiblock.matcher.DirectBlockMatcher;
import us.bridanix.supertech.registration.ModGems;
import us.bridanix.supertech.registration.ModOres;
import us.bridanix.supertech.registration.ModRocks;

/**
 * Only a namespace: the outer class declares no fields or methods of its own, and all state lives
 * in the static nested classes below.
 */
public class Registration {
  /**
   * Block holders, typed by their concrete block class so callers get the subtype from `get()`
   * without a cast. An explicit `= null` is the same as leaving the field uninitialized, because
   * static reference fields default to null.
   */
  public static class Blocks {
    public static RegistryObject<CasingBlock> crude_squeezer = null;
    public static RegistryObject<CasingBlock> crude_vent = null;
    public static RegistryObject<CasingBlock> glass_tank = null;
    /**
     * One liquid block per petroleum fluid; these seven names match the seven bucket items in
     * `Items` and the first seven fluid types in `FluidTypes`.
     */
    public static RegistryObject<LiquidBlock> crude_oil = null;
    public static RegistryObject<LiquidBlock> fuel_oil = null;
    public static RegistryObject<LiquidBlock> diesel = null;
    public static RegistryObject<LiquidBlock> kerosene = null;
    public static RegistryObject<LiquidBlock> lubricant = null;
    public static RegistryObject<LiquidBlock> lpg = null;
    public static RegistryObject<LiquidBlock> gasoline = null;
    /**
     * Standalone machine blocks, as opposed to the multiblock parts such as `crude_io` and
     * `crude_heater` further down.
     */
    public static RegistryObject<FluidExtractorBlock> fluid_extractor = null;
    public static RegistryObject<WireInsulatorBlock> wire_insulator = null;
    public static RegistryObject<CreativeMechanicalIO> creative_mechanical_io = null;
    public static RegistryObject<ManualCrankBlock> manual_crank = null;


    /**
     * No initializer, but it still starts null like its neighbours; the `mechanical_blocks` tab
     * dereferences it for its icon.
     */
    public static RegistryObject<CasingBlock> crude_wall;
    public static RegistryObject<IOBlock> crude_io = null;
    public static RegistryObject<FluidIOBlock> crude_fluid_io = null;
    public static RegistryObject<MultiBlockMechanicalIO> crude_mechanical_io = null;
    public static RegistryObject<CouplingBlock> crude_coupling = null;
    public static RegistryObject<HeaterBlock> crude_heater = null;
  }

  /**
   * Each fluid has two holders, a still form and a `_flowing` form, so any new fluid needs both
   * fields added as a pair.
   */
  public static class Fluids {
    public static RegistryObject<FlowingFluid> crude_oil;
    public static RegistryObject<FlowingFluid> crude_oil_flowing;
    public static RegistryObject<FlowingFluid> fuel_oil;
    public static RegistryObject<FlowingFluid> fuel_oil_flowing;
    public static RegistryObject<FlowingFluid> diesel;
    public static RegistryObject<FlowingFluid> diesel_flowing;
    public static RegistryObject<FlowingFluid> kerosene;
    public static RegistryObject<FlowingFluid> kerosene_flowing;
    public static RegistryObject<FlowingFluid> lubricant;
    public static RegistryObject<FlowingFluid> lubricant_flowing;
    public static RegistryObject<FlowingFluid> lpg;
    public static RegistryObject<FlowingFluid> lpg_flowing;
    public static RegistryObject<FlowingFluid> gasoline;
    public static RegistryObject<FlowingFluid> gasoline_flowing;
    /**
     * Steam and the acids have fluid holders and fluid types, but this class gives them no liquid
     * block or bucket item field.
     */
    public static RegistryObject<FlowingFluid> steam;
    public static RegistryObject<FlowingFluid> steam_flowing;
    public static RegistryObject<FlowingFluid> sulfuric_acid;
    public static RegistryObject<FlowingFluid> sulfuric_acid_flowing;
    public static RegistryObject<FlowingFluid> phosphoric_acid;
    public static RegistryObject<FlowingFluid> phosphoric_acid_flowing;
    public static RegistryObject<FlowingFluid> hydrofluoric_acid;
    public static RegistryObject<FlowingFluid> hydrofluoric_acid_flowing;
    public static RegistryObject<FlowingFluid> hydrochloric_acid;
    public static RegistryObject<FlowingFluid> hydrochloric_acid_flowing;
    public static RegistryObject<FlowingFluid> acetic_acid;
    public static RegistryObject<FlowingFluid> acetic_acid_flowing;
    public static RegistryObject<FlowingFluid> citric_acid;
    public static RegistryObject<FlowingFluid> citric_acid_flowing;
    public static RegistryObject<FlowingFluid> carbonic_acid;
    public static RegistryObject<FlowingFluid> carbonic_acid_flowing;
    public static RegistryObject<FlowingFluid> chloric_acid;
    public static RegistryObject<FlowingFluid> chloric_acid_flowing;
    public static RegistryObject<FlowingFluid> hypochlorous_acid;
    public static RegistryObject<FlowingFluid> hypochlorous_acid_flowing;
    public static RegistryObject<FlowingFluid> nitric_acid;
    public static RegistryObject<FlowingFluid> nitric_acid_flowing;
    public static RegistryObject<FlowingFluid> perchloric_acid;
    public static RegistryObject<FlowingFluid> perchloric_acid_flowing;
  }

  /**
   * One fluid type per fluid in `Fluids`, nineteen in all, shared by each still and flowing pair
   * of the same name.
   */
  public static class FluidTypes {
    public static RegistryObject<FluidType> crude_oil_type;
    public static RegistryObject<FluidType> fuel_oil_type;
    public static RegistryObject<FluidType> diesel_type;
    public static RegistryObject<FluidType> kerosene_type;
    public static RegistryObject<FluidType> lubricant_type;
    public static RegistryObject<FluidType> lpg_type;
    public static RegistryObject<FluidType> gasoline_type;

    public static RegistryObject<FluidType> steam_type;

    public static RegistryObject<FluidType> sulfuric_acid_type;
    public static RegistryObject<FluidType> phosphoric_acid_type;
    public static RegistryObject<FluidType> acetic_acid_type;
    public static RegistryObject<FluidType> citric_acid_type;
    public static RegistryObject<FluidType> hydrochloric_acid_type;
    public static RegistryObject<FluidType> hydrofluoric_acid_type;
    public static RegistryObject<FluidType> carbonic_acid_type;
    public static RegistryObject<FluidType> chloric_acid_type;
    public static RegistryObject<FluidType> hypochlorous_acid_type;
    public static RegistryObject<FluidType> nitric_acid_type;
    public static RegistryObject<FluidType> perchloric_acid_type;
  }

  /**
   * Bucket items exist here only for the seven petroleum fluids; `crude_oil_bucket` also supplies
   * the icon of the `fluid_buckets` tab.
   */
  public static class Items {
    public static RegistryObject<Item> crude_oil_bucket;
    public static RegistryObject<Item> fuel_oil_bucket;
    public static RegistryObject<Item> diesel_bucket;
    public static RegistryObject<Item> kerosene_bucket;
    public static RegistryObject<Item> lubricant_bucket;
    public static RegistryObject<Item> lpg_bucket;
    public static RegistryObject<Item> gasoline_bucket;
  }

  /**
   * Plain `DirectBlockMatcher` references rather than registry holders, so nothing here defers
   * their creation; each is null until set. Crude-tier and basic-tier parts each get their own
   * matcher, plus `glassTank`.
   */
  public static class BlockMatchers {
    public static DirectBlockMatcher wallMatcher;
    public static DirectBlockMatcher crudeHeater;
    public static DirectBlockMatcher crudeIO;
    public static DirectBlockMatcher crudeSqueezer;
    public static DirectBlockMatcher crudeCoupling;
    public static DirectBlockMatcher crudeMechanicalIO;
    public static DirectBlockMatcher basicWall;
    public static DirectBlockMatcher basicFluidIO;
    public static DirectBlockMatcher basicMechanicalIO;
    public static DirectBlockMatcher basicIO;
    public static DirectBlockMatcher basicSqueezer;
    public static DirectBlockMatcher glassTank;
  }

  public static class Features {
    // Worldgen
    public static RegistryObject<ConfiguredFeature<?, ?>> GEOLOGY_CONFIGURED;
    /**
     * A placed feature pairs a configured feature with its placement rules, so this holder and
     * `GEOLOGY_CONFIGURED` belong together.
     */
    public static RegistryObject<PlacedFeature> GEOLOGY_PLACED;
  }

  /**
   * Unlike the other groups, these tabs are created eagerly in static initializers. They are
   * constructed in declaration order the first time `CreativeTabs` is initialized. Each one is an
   * anonymous `CreativeModeTab` subclass that takes a label string and overrides `m_6976_` to
   * return the tab's icon stack.
   */
  public static class CreativeTabs {
    /**
     * The icon is built inside the method, not stored in a field, so `ModRocks.SLAG` and its
     * smooth variant only need to exist by the time the icon is first asked for, not when the tab
     * object is created.
     */
    public static CreativeModeTab rocks = new CreativeModeTab("rock.blocks") {
      // Limited to the client distribution, so on a dedicated server this icon method and the
      // lookups inside it are absent.
      @OnlyIn(Dist.CLIENT)
      @Override
      @NotNull
      public ItemStack m_6976_() {
        return new ItemStack(ModRocks.SLAG.getSmooth());
      }
    };

    public static CreativeModeTab fluid_buckets = new CreativeModeTab("fluid.buckets") {
      @OnlyIn(Dist.CLIENT)
      @Override
      @NotNull
      public ItemStack m_6976_() {
        // Reads the `Items.crude_oil_bucket` holder; if that field is still null when the icon is
        // requested, this line throws.
        return new ItemStack(Items.crude_oil_bucket.get());
      }
    };
    public static CreativeModeTab ores = new CreativeModeTab("ore.blocks") {
      @OnlyIn(Dist.CLIENT)
      @Override
      @NotNull
      public ItemStack m_6976_() {
        // Picks the ore block that `ModRocks.SANDSTONE.ores` maps to `ModOres.NATIVE_COPPER`, so
        // the icon depends on that rock and ore pair being present in the map.
        return new ItemStack(ModRocks.SANDSTONE.ores.get(ModOres.NATIVE_COPPER));
      }
    };
    public static CreativeModeTab ore_items = new CreativeModeTab("ore.items") {
      @OnlyIn(Dist.CLIENT)
      @Override
      @NotNull
      public ItemStack m_6976_() {
        // The item counterpart of the `ores` tab icon: the same native copper ore, as an item
        // rather than as a block set in stone.
        return new ItemStack(ModOres.NATIVE_COPPER.getItem());
        
      }
    };
    public static CreativeModeTab gems = new CreativeModeTab("gem.blocks") {
      @OnlyIn(Dist.CLIENT)
      @Override
      @NotNull
      public ItemStack m_6976_() {
        // Same pattern as `ores`: the gem block that `ModRocks.BAUXITE.gems` maps to
        // `ModGems.RUBY`.
        return new ItemStack(ModRocks.BAUXITE.gems.get(ModGems.RUBY));
      }
    };
    public static CreativeModeTab gem_items = new CreativeModeTab("gem.items") {
      @OnlyIn(Dist.CLIENT)
      @Override
      @NotNull
      public ItemStack m_6976_() {
        return new ItemStack(ModGems.RUBY.getItem());
      }
    };
    public static CreativeModeTab rock_items = new CreativeModeTab("rock.items") {
      @OnlyIn(Dist.CLIENT)
      @Override
      @NotNull
      public ItemStack m_6976_() {
        // Uses the basalt chunk item, while `rocks` above uses the smooth slag block.
        return new ItemStack(ModRocks.BASALT.getChunk());
      }
    };
    public static CreativeModeTab substance_tools = new CreativeModeTab("substance.tools") {
      @OnlyIn(Dist.CLIENT)
      @Override
      @NotNull
      public ItemStack m_6976_() {
        // This tab and the ones below find their icon by namespaced id through
        // `ForgeRegistries.ITEMS`, not through a typed holder. The text before the colon is the
        // `supertech` namespace and the rest is the registry path, so renaming that item's
        // registry path requires updating this string as well.
        return new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_("supertech:substance/nickel/pickaxe")));
      }
    };
    public static CreativeModeTab tools = new CreativeModeTab("tools") {
      @OnlyIn(Dist.CLIENT)
      @Override
      @NotNull
      public ItemStack m_6976_() {
        // Looked up by id on every call to the icon method; the result is not cached.
        return new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_("supertech:constructor")));
      }
    };
    public static CreativeModeTab substance_items = new CreativeModeTab("substance.items") {
      @OnlyIn(Dist.CLIENT)
      @Override
      @NotNull
      public ItemStack m_6976_() {
        // Shares the nickel substance prefix with `substance_tools` and `substance_blocks`, ending
        // in `gear` instead of `pickaxe` or `storage`.
        return new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_("supertech:substance/nickel/gear")));
      }
    };
    public static CreativeModeTab substance_blocks = new CreativeModeTab("substance.blocks") {
      @OnlyIn(Dist.CLIENT)
      @Override
      @NotNull
      public ItemStack m_6976_() {
        // The storage item under the same nickel prefix used by the two other substance tabs.
        return new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_("supertech:substance/nickel/storage")));
      }
    };
    public static CreativeModeTab mechanical_blocks = new CreativeModeTab("mechanical.blocks") {
      @OnlyIn(Dist.CLIENT)
      @Override
      @NotNull
      public ItemStack m_6976_() {
        // The only tab whose icon comes from a `Registration.Blocks` holder instead of an item;
        // the stack is built from the block itself.
        return new ItemStack(Blocks.crude_wall.get());
      }
    };
    public static CreativeModeTab metallurgy_items = new CreativeModeTab("metallurgy.items") {
      @OnlyIn(Dist.CLIENT)
      @Override
      @NotNull
      public ItemStack m_6976_() {
        // A single-segment path (`flux`) with no `substance/` prefix, looked up the same way as
        // the substance icons.
        return new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_("supertech:flux")));
      }
    };
    public static CreativeModeTab electronics_items = new CreativeModeTab("electronics.items") {
      @OnlyIn(Dist.CLIENT)
      @Override
      @NotNull
      public ItemStack m_6976_() {
        // Resolves the `battery` item id each time the icon is requested.
        return new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_("supertech:battery")));
      }
    };
    public static CreativeModeTab chemical_liquids = new CreativeModeTab("chemistry.liquids") {
      @OnlyIn(Dist.CLIENT)
      @Override
      @NotNull
      public ItemStack m_6976_() {
        // The liquids tab uses the `nitric_acid` item id, not the `Fluids.nitric_acid` holder.
        return new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_("supertech:nitric_acid")));
      }
    };
    public static CreativeModeTab chemical_solids = new CreativeModeTab("chemistry.solids") {
      @OnlyIn(Dist.CLIENT)
      @Override
      @NotNull
      public ItemStack m_6976_() {
        // The solids tab uses the `copper_nitrate` item id.
        return new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_("supertech:copper_nitrate")));
      }
    };
    public static CreativeModeTab chemical_gasses = new CreativeModeTab("chemistry.gasses") {
      @OnlyIn(Dist.CLIENT)
      @Override
      @NotNull
      public ItemStack m_6976_() {
        // The gasses tab uses the `dinitrogen_tetroxide` item id.
        return new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_("supertech:dinitrogen_tetroxide")));
      }
    };
  }

  /**
   * Menu type holders, one per container class. The generic parameter ties each holder to the
   * container class its menus create.
   */
  public static class MenuTypes {
    public static RegistryObject<MenuType<IOContainer>> io_container;
    public static RegistryObject<MenuType<CouplingContainer>> coupling_container;
    public static RegistryObject<MenuType<HeaterContainer>> heater_container;
    public static RegistryObject<MenuType<BasicInfoContainer>> basic_info_container;
    public static RegistryObject<MenuType<AdvancedFoundryContainer>> advanced_foundry_container;
  }

  /**
   * Block entity type holders for both multiblock parts and standalone machines. As with `Blocks`,
   * the explicit nulls do not differ from the defaults.
   */
  public static class BlockEntityTypes {
    public static RegistryObject<BlockEntityType<MultiBlockWallTE>> multiblock_wall = null;
    public static RegistryObject<BlockEntityType<IOEntity>> multiblock_io = null;
    public static RegistryObject<BlockEntityType<MultiBlockMechanicalIOTE>> multiblock_mechanical_io = null;
    public static RegistryObject<BlockEntityType<PowerIOEntity>> multiblock_power_io = null;
    public static RegistryObject<BlockEntityType<FluidIOEntity>> multiblock_fluid_io = null;
    public static RegistryObject<BlockEntityType<CouplingEntity>> multiblock_coupling = null;
    public static RegistryObject<BlockEntityType<HeaterEntity>> multiblock_heater = null;
    public static RegistryObject<BlockEntityType<PoweredHeaterEntity>> multiblock_powered_heater = null;
    /**
     * Despite the pipe name, this type is bound to `AxleEntity`; unlike its neighbours it has no
     * explicit initializer, but it is still null by default.
     */
    public static RegistryObject<BlockEntityType<AxleEntity>> mechanical_pipe;
    public static RegistryObject<BlockEntityType<PipeEntity>> fluid_pipe = null;
    public static RegistryObject<BlockEntityType<ItemRailEntity>> item_rail = null;
    public static RegistryObject<BlockEntityType<FluidExtractorEntity>> fluid_extractor = null;
    /**
     * The `basic_storage` name holds the `CrateEntity` type.
     */
    public static RegistryObject<BlockEntityType<CrateEntity>> basic_storage = null;
    public static RegistryObject<BlockEntityType<CreativeMechanicalIOTE>> creative_mechanical_io = null;
    public static RegistryObject<BlockEntityType<WireInsulatorEntity>> wire_insulator = null;
    public static RegistryObject<BlockEntityType<ManualCrankEntity>> manual_crank = null;
  }

}
