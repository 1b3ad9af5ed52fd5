/*
 * Queues the fluids, items, blocks, block entity types, menu types, recipe serializers, recipe
 * types and world-generation features of the supertech namespace on Forge DeferredRegisters held
 * in static fields. Four static blocks run in textual order when the class initializes, but they
 * only hand suppliers to the registers. Each supplier runs later, when its register fires, which
 * lets fluids, buckets and liquid blocks refer to each other through RegistryObject handles stored
 * in Registration and ModRecipeSerializers. Rock, ore, gem and substance items come from the same
 * enum and list loops that create the matching blocks, so those loops and registerItems must
 * produce the same paths.
 */
package us.bridanix.supertech.registration;

import java.awt.Color;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.client.resources.language.I18n;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.PressurePlateBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.StoneButtonBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.placement.BiomeFilter;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Material;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.fluids.ForgeFlowingFluid;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.Registration;
import us.bridanix.supertech.api.Registration.CreativeTabs;
import us.bridanix.supertech.api.RockOverride;
import us.bridanix.supertech.api.registries.ModCraftingRecipeTypes;
import us.bridanix.supertech.api.registries.ModRecipeSerializers;
import us.bridanix.supertech.blocks.GemBlock;
import us.bridanix.supertech.blocks.OreBlock;
import us.bridanix.supertech.blocks.SmoothRockBlock;
import us.bridanix.supertech.blocks.SubstanceBlock;
import us.bridanix.supertech.blocks.SubstancePaneBlock;
import us.bridanix.supertech.blocks.axle.AxleBlock;
import us.bridanix.supertech.blocks.axle.AxleEntity;
import us.bridanix.supertech.blocks.casing.BasicInfoContainer;
import us.bridanix.supertech.blocks.casing.CasingBlock;
import us.bridanix.supertech.blocks.casing.MultiBlockWallTE;
import us.bridanix.supertech.blocks.coupling.CouplingBlock;
import us.bridanix.supertech.blocks.coupling.CouplingContainer;
import us.bridanix.supertech.blocks.coupling.CouplingEntity;
import us.bridanix.supertech.blocks.crate.CrateBlock;
import us.bridanix.supertech.blocks.crate.CrateEntity;
import us.bridanix.supertech.blocks.creativemechanicalio.CreativeMechanicalIO;
import us.bridanix.supertech.blocks.creativemechanicalio.CreativeMechanicalIOTE;
import us.bridanix.supertech.blocks.fluidextractor.FluidExtractorBlock;
import us.bridanix.supertech.blocks.fluidextractor.FluidExtractorEntity;
import us.bridanix.supertech.blocks.fluidio.FluidIOBlock;
import us.bridanix.supertech.blocks.fluidio.FluidIOEntity;
import us.bridanix.supertech.blocks.fluidtransport.PipeBlock;
import us.bridanix.supertech.blocks.fluidtransport.PipeEntity;
import us.bridanix.supertech.blocks.heater.HeaterBlock;
import us.bridanix.supertech.blocks.heater.HeaterContainer;
import us.bridanix.supertech.blocks.heater.HeaterEntity;
import us.bridanix.supertech.blocks.itemio.IOBlock;
import us.bridanix.supertech.blocks.itemio.IOContainer;
import us.bridanix.supertech.blocks.itemio.IOEntity;
import us.bridanix.supertech.blocks.itemrail.ItemRailBlock;
import us.bridanix.supertech.blocks.itemrail.ItemRailEntity;
import us.bridanix.supertech.blocks.manualcrank.ManualCrankBlock;
import us.bridanix.supertech.blocks.manualcrank.ManualCrankEntity;
import us.bridanix.supertech.blocks.mechanicalio.MultiBlockMechanicalIO;
import us.bridanix.supertech.blocks.mechanicalio.MultiBlockMechanicalIOTE;
import us.bridanix.supertech.blocks.poweredheater.PoweredHeaterBlock;
import us.bridanix.supertech.blocks.poweredheater.PoweredHeaterEntity;
import us.bridanix.supertech.blocks.powerio.PowerIOBlock;
import us.bridanix.supertech.blocks.powerio.PowerIOEntity;
import us.bridanix.supertech.blocks.wireinsulator.WireInsulatorBlock;
import us.bridanix.supertech.blocks.wireinsulator.WireInsulatorEntity;
import us.bridanix.supertech.items.ConstructorItem;
import us.bridanix.supertech.items.NamedBlockItem;
import us.bridanix.supertech.items.NamedItem;
import us.bridanix.supertech.items.ProspectingPanItem;
import us.bridanix.supertech.items.StarterItem;
import us.bridanix.supertech.items.SubstanceBlockItem;
import us.bridanix.supertech.items.SubstanceItem;
import us.bridanix.supertech.items.wireconnector.WireConnectorItem;
import us.bridanix.supertech.multiblock.advancedfoundry.AdvancedFoundryContainer;
import us.bridanix.supertech.recipe.AdvancedFoundryRecipe;
import us.bridanix.supertech.recipe.BasicCrusherRecipe;
import us.bridanix.supertech.recipe.BasicExtruderRecipe;
import us.bridanix.supertech.recipe.BasicPackagerRecipe;
import us.bridanix.supertech.recipe.BasicRoasterRecipe;
import us.bridanix.supertech.recipe.BasicSmelterRecipe;
import us.bridanix.supertech.recipe.CatalyticReactionChamberRecipe;
import us.bridanix.supertech.recipe.ChemicalMixerRecipe;
import us.bridanix.supertech.recipe.ChemicalOvenRecipe;
import us.bridanix.supertech.recipe.GeologyRecipe;
import us.bridanix.supertech.recipe.UnpackagerRecipe;
import us.bridanix.supertech.recipe.WashingRecipe;
import us.bridanix.supertech.substance.Substance;
import us.bridanix.supertech.substance.SubstanceItemType;
import us.bridanix.supertech.world.features.WorldFeature;

/**
 * Holds only static state and is never instantiated. Loading the class is what queues every entry,
 * so it has to be initialized before any of these registers fires its registration event. A
 * DeferredRegister refuses new entries once its event has fired.
 */
public class DeferredRegisration {

    /**
     * Fluid types carry the client rendering hooks. Each source and flowing fluid below reaches
     * its type through the RegistryObject passed into its Properties, so each fluid pair needs a
     * type entry here.
     */
    public static final DeferredRegister<FluidType> FLUID_TYPES = DeferredRegister.create(ForgeRegistries.Keys.FLUID_TYPES, "supertech");
    /**
     * Gets two entries per liquid, a source named '<name>' and a flowing form named
     * '<name>_flowing', in the same register.
     */
    public static final DeferredRegister<Fluid> FLUIDS = DeferredRegister.create(ForgeRegistries.FLUIDS, "supertech");
    /**
     * Vanilla water textures are reused by every fluid type in the first static block. The types
     * differ on the client only in the tint each returns, which is applied over these shared
     * textures.
     */
    public static final ResourceLocation FLUID_STILL = new ResourceLocation("minecraft:block/water_still");
    public static final ResourceLocation FLUID_FLOWING = new ResourceLocation("minecraft:block/water_flow");
    public static final ResourceLocation FLUID_OVERLAY = new ResourceLocation("minecraft:block/water_overlay");

    /**
     * Filled by the first and second static blocks and passed into registerItems. Names must be
     * unique within this one register. Item paths such as 'rock/...' or 'substance/<sub>/crate'
     * must equal a block path wherever the item resolves its block by ResourceLocation.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "supertech");

    /**
     * Placed features, keyed on the vanilla registry constant Registry.f_194567_. The geology
     * placed feature here wraps the configured feature of the same name from the register below.
     */
    public static final DeferredRegister<PlacedFeature> PLACED_FEATURES = DeferredRegister.create(Registry.f_194567_, "supertech");
    /**
     * Configured features, keyed on Registry.f_122881_. The geology entry must already have a
     * holder when the placed geology supplier runs, because that supplier calls get() on the
     * holder's Optional.
     */
    public static final DeferredRegister<ConfiguredFeature<?, ?>> CONFIGURED_FEATURES = DeferredRegister.create(Registry.f_122881_, "supertech");

    /**
     * Menu types built with IForgeMenuType, so each client factory receives the extra buffer that
     * is sent when the menu opens.
     */
    public static final DeferredRegister<MenuType<?>> CONTAINERS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "supertech");

    /**
     * Recipe serializers. Their names mostly end in '_recipe'; the geology serializer is
     * registered as just 'geology'.
     */
    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS = DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "supertech");
    /**
     * Recipe types, one per processing kind. Each entry is an empty anonymous RecipeType, so its
     * registry name and identity are the only things that tell entries apart.
     */
    public static final DeferredRegister<RecipeType<?>> RECIPE_TYPES = DeferredRegister.create(ForgeRegistries.RECIPE_TYPES, "supertech");

    /**
     * Blocks are queued in the last static block, after the items that refer to them. That order
     * does no harm, because item suppliers only read blocks when the item register fires, and
     * Forge fires the block registry before the item registry.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "supertech");
    /**
     * Block entity types. Each builder lists the blocks allowed to host it, read from
     * Registration.Blocks or ModSubstances inside the supplier, once the blocks exist.
     */
    public static final DeferredRegister<BlockEntityType<?>> TTEs = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "supertech");

    static {
        // Each liquid repeats one pattern. First comes a FluidType whose client hook returns the
        // shared water textures and a per-fluid tint. Then come a source and a flowing fluid, and
        // for fuels a bucket item and a liquid block. The type is built from
        // FluidType.Properties.create() with nothing further set, so values such as density and
        // temperature stay at that builder's defaults.
        Registration.FluidTypes.crude_oil_type = FLUID_TYPES.register("crude_oil", () -> new FluidType(FluidType.Properties.create()) {
            @Override
            public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
                consumer.accept(new IClientFluidTypeExtensions() {

                    // The still, flowing and overlay textures are the same three constants for
                    // every fluid type in this file.
                    @Override
                    public ResourceLocation getStillTexture() {
                        return FLUID_STILL;
                    }

                    @Override
                    public ResourceLocation getFlowingTexture() {
                        return FLUID_FLOWING;
                    }

                    // Marked Nullable to match the interface signature, though here it returns the
                    // shared overlay path each time.
                    @Nullable
                    @Override
                    public ResourceLocation getOverlayTexture() {
                        return FLUID_OVERLAY;
                    }

                    @Override
                    public int getTintColor() {
                        // Color.getRGB() returns a packed ARGB int with the alpha byte at 255, the
                        // same layout as the 0xFF-prefixed literals the other fluid types return.
                        return Color.DARK_GRAY.getRGB();
                    }
                });
            }
        });

        // The source fluid's Properties take the type, the source, the flowing form, the bucket
        // and the block as RegistryObject handles. All of them are read inside this supplier, when
        // the fluid register fires. So fields assigned on later lines, such as crude_oil_flowing
        // and crude_oil_bucket, are already set, even though this line runs first in the static
        // block.
        Registration.Fluids.crude_oil = FLUIDS.register("crude_oil", () -> new ForgeFlowingFluid.Source(new ForgeFlowingFluid.Properties(Registration.FluidTypes.crude_oil_type, Registration.Fluids.crude_oil, Registration.Fluids.crude_oil_flowing)
                .bucket(Registration.Items.crude_oil_bucket).block(Registration.Blocks.crude_oil)));
        // Built from the same five handles as the source, but as the Flowing variant. Both forms
        // therefore point at one pair, one bucket and one block, and either form can reach the
        // other.
        Registration.Fluids.crude_oil_flowing = FLUIDS.register("crude_oil_flowing", () -> new ForgeFlowingFluid.Flowing(new ForgeFlowingFluid.Properties(Registration.FluidTypes.crude_oil_type, Registration.Fluids.crude_oil, Registration.Fluids.crude_oil_flowing)
                .bucket(Registration.Items.crude_oil_bucket).block(Registration.Blocks.crude_oil)));
        // The bucket wraps the source handle, not the flowing one. The Item.Properties chain here
        // is repeated verbatim for every bucket below, and each bucket goes into
        // CreativeTabs.fluid_buckets.
        Registration.Items.crude_oil_bucket = DeferredRegisration.ITEMS.register("buckets/crude_oil", () -> new BucketItem(Registration.Fluids.crude_oil, (new Item.Properties()).m_41495_(Items.f_42446_).m_41487_(1).m_41491_(Registration.CreativeTabs.fluid_buckets)));
        // The world block is a LiquidBlock on the source fluid. Its path carries a 'fluid/' prefix
        // that the fluid names lack, so 'fluid/crude_oil' is the block and 'crude_oil' is the
        // fluid.
        Registration.Blocks.crude_oil = DeferredRegisration.BLOCKS.register("fluid/crude_oil", () -> new LiquidBlock(Registration.Fluids.crude_oil, BlockBehaviour.Properties.m_60939_(Material.f_76305_).m_60910_().m_60978_(100.0F).m_222994_()));

        // Fuel oil repeats the crude oil registrations one for one; only the name, the paths and
        // the tint change.
        Registration.FluidTypes.fuel_oil_type = FLUID_TYPES.register("fuel_oil", () -> new FluidType(FluidType.Properties.create()) {
            @Override
            public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
                consumer.accept(new IClientFluidTypeExtensions() {

                    @Override
                    public ResourceLocation getStillTexture() {
                        return FLUID_STILL;
                    }

                    @Override
                    public ResourceLocation getFlowingTexture() {
                        return FLUID_FLOWING;
                    }

                    @Nullable
                    @Override
                    public ResourceLocation getOverlayTexture() {
                        return FLUID_OVERLAY;
                    }

                    @Override
                    public int getTintColor() {
                        // A literal ARGB tint whose leading 0xFF is the full alpha byte, matching
                        // what Color.getRGB() produced for crude oil.
                        return 0xFFEA5D5D;
                    }
                });
            }
        });
        // As with crude oil, the fuel oil source and flowing suppliers read fuel_oil_flowing,
        // fuel_oil_bucket and Blocks.fuel_oil only when they run, after this static block has
        // assigned them.
        Registration.Fluids.fuel_oil = FLUIDS.register("fuel_oil", () -> new ForgeFlowingFluid.Source(new ForgeFlowingFluid.Properties(Registration.FluidTypes.fuel_oil_type, Registration.Fluids.fuel_oil, Registration.Fluids.fuel_oil_flowing)
                .bucket(Registration.Items.fuel_oil_bucket).block(Registration.Blocks.fuel_oil)));
        Registration.Fluids.fuel_oil_flowing = FLUIDS.register("fuel_oil_flowing", () -> new ForgeFlowingFluid.Flowing(new ForgeFlowingFluid.Properties(Registration.FluidTypes.fuel_oil_type, Registration.Fluids.fuel_oil, Registration.Fluids.fuel_oil_flowing)
                .bucket(Registration.Items.fuel_oil_bucket).block(Registration.Blocks.fuel_oil)));
        // Bucket registered under 'buckets/fuel_oil'. Its RegistryObject goes into
        // Registration.Items, where the fluid Properties above read it.
        Registration.Items.fuel_oil_bucket = DeferredRegisration.ITEMS.register("buckets/fuel_oil", () -> new BucketItem(Registration.Fluids.fuel_oil, (new Item.Properties()).m_41495_(Items.f_42446_).m_41487_(1).m_41491_(Registration.CreativeTabs.fluid_buckets)));
        Registration.Blocks.fuel_oil = DeferredRegisration.BLOCKS.register("fluid/fuel_oil", () -> new LiquidBlock(Registration.Fluids.fuel_oil, BlockBehaviour.Properties.m_60939_(Material.f_76305_).m_60910_().m_60978_(100.0F).m_222994_()));

        // Diesel follows the same five-registration pattern with its own tint.
        Registration.FluidTypes.diesel_type = FLUID_TYPES.register("diesel", () -> new FluidType(FluidType.Properties.create()) {
            @Override
            public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
                consumer.accept(new IClientFluidTypeExtensions() {

                    @Override
                    public ResourceLocation getStillTexture() {
                        return FLUID_STILL;
                    }

                    @Override
                    public ResourceLocation getFlowingTexture() {
                        return FLUID_FLOWING;
                    }

                    @Nullable
                    @Override
                    public ResourceLocation getOverlayTexture() {
                        return FLUID_OVERLAY;
                    }

                    @Override
                    public int getTintColor() {
                        return 0xFF4E2828;
                    }
                });
            }
        });
        // Source and flowing diesel share the diesel_type handle, so both render with the tint
        // defined just above.
        Registration.Fluids.diesel = FLUIDS.register("diesel", () -> new ForgeFlowingFluid.Source(new ForgeFlowingFluid.Properties(Registration.FluidTypes.diesel_type, Registration.Fluids.diesel, Registration.Fluids.diesel_flowing)
                .bucket(Registration.Items.diesel_bucket).block(Registration.Blocks.diesel)));
        Registration.Fluids.diesel_flowing = FLUIDS.register("diesel_flowing", () -> new ForgeFlowingFluid.Flowing(new ForgeFlowingFluid.Properties(Registration.FluidTypes.diesel_type, Registration.Fluids.diesel, Registration.Fluids.diesel_flowing)
                .bucket(Registration.Items.diesel_bucket).block(Registration.Blocks.diesel)));
        Registration.Items.diesel_bucket = DeferredRegisration.ITEMS.register("buckets/diesel", () -> new BucketItem(Registration.Fluids.diesel, (new Item.Properties()).m_41495_(Items.f_42446_).m_41487_(1).m_41491_(Registration.CreativeTabs.fluid_buckets)));
        Registration.Blocks.diesel = DeferredRegisration.BLOCKS.register("fluid/diesel", () -> new LiquidBlock(Registration.Fluids.diesel, BlockBehaviour.Properties.m_60939_(Material.f_76305_).m_60910_().m_60978_(100.0F).m_222994_()));

        // Kerosene uses the same pattern, with its bucket under 'buckets/kerosene' and its block
        // under 'fluid/kerosene'.
        Registration.FluidTypes.kerosene_type = FLUID_TYPES.register("kerosene", () -> new FluidType(FluidType.Properties.create()) {
            @Override
            public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
                consumer.accept(new IClientFluidTypeExtensions() {

                    @Override
                    public ResourceLocation getStillTexture() {
                        return FLUID_STILL;
                    }

                    @Override
                    public ResourceLocation getFlowingTexture() {
                        return FLUID_FLOWING;
                    }

                    @Nullable
                    @Override
                    public ResourceLocation getOverlayTexture() {
                        return FLUID_OVERLAY;
                    }

                    @Override
                    public int getTintColor() {
                        return 0xFFD9D297;
                    }
                });
            }
        });
        Registration.Fluids.kerosene = FLUIDS.register("kerosene", () -> new ForgeFlowingFluid.Source(new ForgeFlowingFluid.Properties(Registration.FluidTypes.kerosene_type, Registration.Fluids.kerosene, Registration.Fluids.kerosene_flowing)
                .bucket(Registration.Items.kerosene_bucket).block(Registration.Blocks.kerosene)));
        Registration.Fluids.kerosene_flowing = FLUIDS.register("kerosene_flowing", () -> new ForgeFlowingFluid.Flowing(new ForgeFlowingFluid.Properties(Registration.FluidTypes.kerosene_type, Registration.Fluids.kerosene, Registration.Fluids.kerosene_flowing)
                .bucket(Registration.Items.kerosene_bucket).block(Registration.Blocks.kerosene)));
        Registration.Items.kerosene_bucket = DeferredRegisration.ITEMS.register("buckets/kerosene", () -> new BucketItem(Registration.Fluids.kerosene, (new Item.Properties()).m_41495_(Items.f_42446_).m_41487_(1).m_41491_(Registration.CreativeTabs.fluid_buckets)));
        Registration.Blocks.kerosene = DeferredRegisration.BLOCKS.register("fluid/kerosene", () -> new LiquidBlock(Registration.Fluids.kerosene, BlockBehaviour.Properties.m_60939_(Material.f_76305_).m_60910_().m_60978_(100.0F).m_222994_()));

        // Lubricant repeats the fuel pattern: a type with its own tint, two fluid forms, a bucket
        // and a liquid block.
        Registration.FluidTypes.lubricant_type = FLUID_TYPES.register("lubricant", () -> new FluidType(FluidType.Properties.create()) {
            @Override
            public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
                consumer.accept(new IClientFluidTypeExtensions() {

                    @Override
                    public ResourceLocation getStillTexture() {
                        return FLUID_STILL;
                    }

                    @Override
                    public ResourceLocation getFlowingTexture() {
                        return FLUID_FLOWING;
                    }

                    @Nullable
                    @Override
                    public ResourceLocation getOverlayTexture() {
                        return FLUID_OVERLAY;
                    }

                    @Override
                    public int getTintColor() {
                        return 0xFFA2D997;
                    }
                });
            }
        });
        Registration.Fluids.lubricant = FLUIDS.register("lubricant", () -> new ForgeFlowingFluid.Source(new ForgeFlowingFluid.Properties(Registration.FluidTypes.lubricant_type, Registration.Fluids.lubricant, Registration.Fluids.lubricant_flowing)
                .bucket(Registration.Items.lubricant_bucket).block(Registration.Blocks.lubricant)));
        Registration.Fluids.lubricant_flowing = FLUIDS.register("lubricant_flowing", () -> new ForgeFlowingFluid.Flowing(new ForgeFlowingFluid.Properties(Registration.FluidTypes.lubricant_type, Registration.Fluids.lubricant, Registration.Fluids.lubricant_flowing)
                .bucket(Registration.Items.lubricant_bucket).block(Registration.Blocks.lubricant)));
        Registration.Items.lubricant_bucket = DeferredRegisration.ITEMS.register("buckets/lubricant", () -> new BucketItem(Registration.Fluids.lubricant, (new Item.Properties()).m_41495_(Items.f_42446_).m_41487_(1).m_41491_(Registration.CreativeTabs.fluid_buckets)));
        Registration.Blocks.lubricant = DeferredRegisration.BLOCKS.register("fluid/lubricant", () -> new LiquidBlock(Registration.Fluids.lubricant, BlockBehaviour.Properties.m_60939_(Material.f_76305_).m_60910_().m_60978_(100.0F).m_222994_()));

        // LPG follows the same pattern. Every fuel bucket lands in the same creative tab,
        // fluid_buckets.
        Registration.FluidTypes.lpg_type = FLUID_TYPES.register("lpg", () -> new FluidType(FluidType.Properties.create()) {
            @Override
            public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
                consumer.accept(new IClientFluidTypeExtensions() {

                    @Override
                    public ResourceLocation getStillTexture() {
                        return FLUID_STILL;
                    }

                    @Override
                    public ResourceLocation getFlowingTexture() {
                        return FLUID_FLOWING;
                    }

                    @Nullable
                    @Override
                    public ResourceLocation getOverlayTexture() {
                        return FLUID_OVERLAY;
                    }

                    @Override
                    public int getTintColor() {
                        return 0xFFDAD3D8;
                    }
                });
            }
        });
        Registration.Fluids.lpg = FLUIDS.register("lpg", () -> new ForgeFlowingFluid.Source(new ForgeFlowingFluid.Properties(Registration.FluidTypes.lpg_type, Registration.Fluids.lpg, Registration.Fluids.lpg_flowing)
                .bucket(Registration.Items.lpg_bucket).block(Registration.Blocks.lpg)));
        Registration.Fluids.lpg_flowing = FLUIDS.register("lpg_flowing", () -> new ForgeFlowingFluid.Flowing(new ForgeFlowingFluid.Properties(Registration.FluidTypes.lpg_type, Registration.Fluids.lpg, Registration.Fluids.lpg_flowing)
                .bucket(Registration.Items.lpg_bucket).block(Registration.Blocks.lpg)));
        Registration.Items.lpg_bucket = DeferredRegisration.ITEMS.register("buckets/lpg", () -> new BucketItem(Registration.Fluids.lpg, (new Item.Properties()).m_41495_(Items.f_42446_).m_41487_(1).m_41491_(Registration.CreativeTabs.fluid_buckets)));
        Registration.Blocks.lpg = DeferredRegisration.BLOCKS.register("fluid/lpg", () -> new LiquidBlock(Registration.Fluids.lpg, BlockBehaviour.Properties.m_60939_(Material.f_76305_).m_60910_().m_60978_(100.0F).m_222994_()));

        // Gasoline is the last liquid registered with a bucket and a liquid block; the liquids
        // after it omit both.
        Registration.FluidTypes.gasoline_type = FLUID_TYPES.register("gasoline", () -> new FluidType(FluidType.Properties.create()) {
            @Override
            public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
                consumer.accept(new IClientFluidTypeExtensions() {

                    @Override
                    public ResourceLocation getStillTexture() {
                        return FLUID_STILL;
                    }

                    @Override
                    public ResourceLocation getFlowingTexture() {
                        return FLUID_FLOWING;
                    }

                    @Nullable
                    @Override
                    public ResourceLocation getOverlayTexture() {
                        return FLUID_OVERLAY;
                    }

                    @Override
                    public int getTintColor() {
                        return 0xFF916F51;
                    }
                });
            }
        });
        // The gasoline handles are resolved when the fluid register fires, so their order within
        // this block does not matter to the fluid Properties.
        Registration.Fluids.gasoline = FLUIDS.register("gasoline", () -> new ForgeFlowingFluid.Source(new ForgeFlowingFluid.Properties(Registration.FluidTypes.gasoline_type, Registration.Fluids.gasoline, Registration.Fluids.gasoline_flowing)
                .bucket(Registration.Items.gasoline_bucket).block(Registration.Blocks.gasoline)));
        Registration.Fluids.gasoline_flowing = FLUIDS.register("gasoline_flowing", () -> new ForgeFlowingFluid.Flowing(new ForgeFlowingFluid.Properties(Registration.FluidTypes.gasoline_type, Registration.Fluids.gasoline, Registration.Fluids.gasoline_flowing)
                .bucket(Registration.Items.gasoline_bucket).block(Registration.Blocks.gasoline)));
        Registration.Items.gasoline_bucket = DeferredRegisration.ITEMS.register("buckets/gasoline", () -> new BucketItem(Registration.Fluids.gasoline, (new Item.Properties()).m_41495_(Items.f_42446_).m_41487_(1).m_41491_(Registration.CreativeTabs.fluid_buckets)));
        Registration.Blocks.gasoline = DeferredRegisration.BLOCKS.register("fluid/gasoline", () -> new LiquidBlock(Registration.Fluids.gasoline, BlockBehaviour.Properties.m_60939_(Material.f_76305_).m_60910_().m_60978_(100.0F).m_222994_()));

        // Steam gets a type and both fluid forms, but no bucket, no liquid block and no item of
        // its own.
        Registration.FluidTypes.steam_type = FLUID_TYPES.register("steam", () -> new FluidType(FluidType.Properties.create()) {
            @Override
            public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
                consumer.accept(new IClientFluidTypeExtensions() {

                    @Override
                    public ResourceLocation getStillTexture() {
                        return FLUID_STILL;
                    }

                    @Override
                    public ResourceLocation getFlowingTexture() {
                        return FLUID_FLOWING;
                    }

                    @Nullable
                    @Override
                    public ResourceLocation getOverlayTexture() {
                        return FLUID_OVERLAY;
                    }

                    @Override
                    public int getTintColor() {
                        return 0xFFD6EBEB;
                    }
                });
            }
        });
        // No bucket() or block() is set on these Properties, so the steam fluids have no bucket
        // item to carry them and no block form to place in the world.
        Registration.Fluids.steam = FLUIDS.register("steam", () -> new ForgeFlowingFluid.Source(new ForgeFlowingFluid.Properties(Registration.FluidTypes.steam_type, Registration.Fluids.steam, Registration.Fluids.steam_flowing)));
        Registration.Fluids.steam_flowing = FLUIDS.register("steam_flowing", () -> new ForgeFlowingFluid.Flowing(new ForgeFlowingFluid.Properties(Registration.FluidTypes.steam_type, Registration.Fluids.steam, Registration.Fluids.steam_flowing)));

        // The acids from here on follow the steam shape: a type and two fluid forms. Instead of a
        // bucket, each gets a plain Item of the same name in the chemical_liquids tab.
        Registration.FluidTypes.sulfuric_acid_type = FLUID_TYPES.register("sulfuric_acid", () -> new FluidType(FluidType.Properties.create()) {
            @Override
            public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
                consumer.accept(new IClientFluidTypeExtensions() {

                    @Override
                    public ResourceLocation getStillTexture() {
                        return FLUID_STILL;
                    }

                    @Override
                    public ResourceLocation getFlowingTexture() {
                        return FLUID_FLOWING;
                    }

                    @Nullable
                    @Override
                    public ResourceLocation getOverlayTexture() {
                        return FLUID_OVERLAY;
                    }

                    @Override
                    public int getTintColor() {
                        return 0xFFCDD28F;
                    }
                });
            }
        });
        // The item shares the name 'sulfuric_acid' with the fluid, but the two sit in different
        // registers, so they don't clash. The item's RegistryObject is not kept, so code that
        // needs the item must look it up by name.
        ITEMS.register("sulfuric_acid", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.chemical_liquids)));
        Registration.Fluids.sulfuric_acid = FLUIDS.register("sulfuric_acid", () -> new ForgeFlowingFluid.Source(new ForgeFlowingFluid.Properties(Registration.FluidTypes.sulfuric_acid_type, Registration.Fluids.sulfuric_acid, Registration.Fluids.sulfuric_acid_flowing)));
        Registration.Fluids.sulfuric_acid_flowing = FLUIDS.register("sulfuric_acid_flowing", () -> new ForgeFlowingFluid.Flowing(new ForgeFlowingFluid.Properties(Registration.FluidTypes.sulfuric_acid_type, Registration.Fluids.sulfuric_acid, Registration.Fluids.sulfuric_acid_flowing)));

        // Nitric acid returns the same tint literal as sulfuric and hydrochloric acid, so those
        // three render with one colour.
        Registration.FluidTypes.nitric_acid_type = FLUID_TYPES.register("nitric_acid", () -> new FluidType(FluidType.Properties.create()) {
            @Override
            public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
                consumer.accept(new IClientFluidTypeExtensions() {

                    @Override
                    public ResourceLocation getStillTexture() {
                        return FLUID_STILL;
                    }

                    @Override
                    public ResourceLocation getFlowingTexture() {
                        return FLUID_FLOWING;
                    }

                    @Nullable
                    @Override
                    public ResourceLocation getOverlayTexture() {
                        return FLUID_OVERLAY;
                    }

                    @Override
                    public int getTintColor() {
                        return 0xFFCDD28F;
                    }
                });
            }
        });
        ITEMS.register("nitric_acid", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.chemical_liquids)));
        Registration.Fluids.nitric_acid = FLUIDS.register("nitric_acid", () -> new ForgeFlowingFluid.Source(new ForgeFlowingFluid.Properties(Registration.FluidTypes.nitric_acid_type, Registration.Fluids.nitric_acid, Registration.Fluids.nitric_acid_flowing)));
        Registration.Fluids.nitric_acid_flowing = FLUIDS.register("nitric_acid_flowing", () -> new ForgeFlowingFluid.Flowing(new ForgeFlowingFluid.Properties(Registration.FluidTypes.nitric_acid_type, Registration.Fluids.nitric_acid, Registration.Fluids.nitric_acid_flowing)));

        // Phosphoric acid uses its own tint and registers the same three entries: item, source and
        // flowing fluid.
        Registration.FluidTypes.phosphoric_acid_type = FLUID_TYPES.register("phosphoric_acid", () -> new FluidType(FluidType.Properties.create()) {
            @Override
            public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
                consumer.accept(new IClientFluidTypeExtensions() {

                    @Override
                    public ResourceLocation getStillTexture() {
                        return FLUID_STILL;
                    }

                    @Override
                    public ResourceLocation getFlowingTexture() {
                        return FLUID_FLOWING;
                    }

                    @Nullable
                    @Override
                    public ResourceLocation getOverlayTexture() {
                        return FLUID_OVERLAY;
                    }

                    @Override
                    public int getTintColor() {
                        return 0xFFA46DA9;
                    }
                });
            }
        });
        ITEMS.register("phosphoric_acid", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.chemical_liquids)));
        Registration.Fluids.phosphoric_acid = FLUIDS.register("phosphoric_acid", () -> new ForgeFlowingFluid.Source(new ForgeFlowingFluid.Properties(Registration.FluidTypes.phosphoric_acid_type, Registration.Fluids.phosphoric_acid, Registration.Fluids.phosphoric_acid_flowing)));
        Registration.Fluids.phosphoric_acid_flowing = FLUIDS.register("phosphoric_acid_flowing", () -> new ForgeFlowingFluid.Flowing(new ForgeFlowingFluid.Properties(Registration.FluidTypes.phosphoric_acid_type, Registration.Fluids.phosphoric_acid, Registration.Fluids.phosphoric_acid_flowing)));

        // Hydrofluoric acid follows the acid shape with its own tint value.
        Registration.FluidTypes.hydrofluoric_acid_type = FLUID_TYPES.register("hydrofluoric_acid", () -> new FluidType(FluidType.Properties.create()) {
            @Override
            public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
                consumer.accept(new IClientFluidTypeExtensions() {

                    @Override
                    public ResourceLocation getStillTexture() {
                        return FLUID_STILL;
                    }

                    @Override
                    public ResourceLocation getFlowingTexture() {
                        return FLUID_FLOWING;
                    }

                    @Nullable
                    @Override
                    public ResourceLocation getOverlayTexture() {
                        return FLUID_OVERLAY;
                    }

                    @Override
                    public int getTintColor() {
                        return 0xFFC2C94D;
                    }
                });
            }
        });
        ITEMS.register("hydrofluoric_acid", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.chemical_liquids)));
        Registration.Fluids.hydrofluoric_acid = FLUIDS.register("hydrofluoric_acid", () -> new ForgeFlowingFluid.Source(new ForgeFlowingFluid.Properties(Registration.FluidTypes.hydrofluoric_acid_type, Registration.Fluids.hydrofluoric_acid, Registration.Fluids.hydrofluoric_acid_flowing)));
        Registration.Fluids.hydrofluoric_acid_flowing = FLUIDS.register("hydrofluoric_acid_flowing", () -> new ForgeFlowingFluid.Flowing(new ForgeFlowingFluid.Properties(Registration.FluidTypes.hydrofluoric_acid_type, Registration.Fluids.hydrofluoric_acid, Registration.Fluids.hydrofluoric_acid_flowing)));

        Registration.FluidTypes.hydrochloric_acid_type = FLUID_TYPES.register("hydrochloric_acid", () -> new FluidType(FluidType.Properties.create()) {
            @Override
            public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
                consumer.accept(new IClientFluidTypeExtensions() {

                    @Override
                    public ResourceLocation getStillTexture() {
                        return FLUID_STILL;
                    }

                    @Override
                    public ResourceLocation getFlowingTexture() {
                        return FLUID_FLOWING;
                    }

                    @Nullable
                    @Override
                    public ResourceLocation getOverlayTexture() {
                        return FLUID_OVERLAY;
                    }

                    @Override
                    public int getTintColor() {
                        return 0xFFCDD28F;
                    }
                });
            }
        });
        ITEMS.register("hydrochloric_acid", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.chemical_liquids)));
        Registration.Fluids.hydrochloric_acid = FLUIDS.register("hydrochloric_acid", () -> new ForgeFlowingFluid.Source(new ForgeFlowingFluid.Properties(Registration.FluidTypes.hydrochloric_acid_type, Registration.Fluids.hydrochloric_acid, Registration.Fluids.hydrochloric_acid_flowing)));
        Registration.Fluids.hydrochloric_acid_flowing = FLUIDS.register("hydrochloric_acid_flowing", () -> new ForgeFlowingFluid.Flowing(new ForgeFlowingFluid.Properties(Registration.FluidTypes.hydrochloric_acid_type, Registration.Fluids.hydrochloric_acid, Registration.Fluids.hydrochloric_acid_flowing)));

        // Acetic acid gets the acid shape. Its item goes to chemical_liquids like the other acids.
        Registration.FluidTypes.acetic_acid_type = FLUID_TYPES.register("acetic_acid", () -> new FluidType(FluidType.Properties.create()) {
            @Override
            public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
                consumer.accept(new IClientFluidTypeExtensions() {

                    @Override
                    public ResourceLocation getStillTexture() {
                        return FLUID_STILL;
                    }

                    @Override
                    public ResourceLocation getFlowingTexture() {
                        return FLUID_FLOWING;
                    }

                    @Nullable
                    @Override
                    public ResourceLocation getOverlayTexture() {
                        return FLUID_OVERLAY;
                    }

                    @Override
                    public int getTintColor() {
                        return 0xFF6DA972;
                    }
                });
            }
        });
        ITEMS.register("acetic_acid", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.chemical_liquids)));
        Registration.Fluids.acetic_acid = FLUIDS.register("acetic_acid", () -> new ForgeFlowingFluid.Source(new ForgeFlowingFluid.Properties(Registration.FluidTypes.acetic_acid_type, Registration.Fluids.acetic_acid, Registration.Fluids.acetic_acid_flowing)));
        Registration.Fluids.acetic_acid_flowing = FLUIDS.register("acetic_acid_flowing", () -> new ForgeFlowingFluid.Flowing(new ForgeFlowingFluid.Properties(Registration.FluidTypes.acetic_acid_type, Registration.Fluids.acetic_acid, Registration.Fluids.acetic_acid_flowing)));

        // Citric acid follows the acid shape with its own tint value.
        Registration.FluidTypes.citric_acid_type = FLUID_TYPES.register("citric_acid", () -> new FluidType(FluidType.Properties.create()) {
            @Override
            public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
                consumer.accept(new IClientFluidTypeExtensions() {

                    @Override
                    public ResourceLocation getStillTexture() {
                        return FLUID_STILL;
                    }

                    @Override
                    public ResourceLocation getFlowingTexture() {
                        return FLUID_FLOWING;
                    }

                    @Nullable
                    @Override
                    public ResourceLocation getOverlayTexture() {
                        return FLUID_OVERLAY;
                    }

                    @Override
                    public int getTintColor() {
                        return 0xFFBF6639;
                    }
                });
            }
        });
        ITEMS.register("citric_acid", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.chemical_liquids)));
        Registration.Fluids.citric_acid = FLUIDS.register("citric_acid", () -> new ForgeFlowingFluid.Source(new ForgeFlowingFluid.Properties(Registration.FluidTypes.citric_acid_type, Registration.Fluids.citric_acid, Registration.Fluids.citric_acid_flowing)));
        Registration.Fluids.citric_acid_flowing = FLUIDS.register("citric_acid_flowing", () -> new ForgeFlowingFluid.Flowing(new ForgeFlowingFluid.Properties(Registration.FluidTypes.citric_acid_type, Registration.Fluids.citric_acid, Registration.Fluids.citric_acid_flowing)));

        // Carbonic acid follows the acid shape with its own tint value.
        Registration.FluidTypes.carbonic_acid_type = FLUID_TYPES.register("carbonic_acid", () -> new FluidType(FluidType.Properties.create()) {
            @Override
            public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
                consumer.accept(new IClientFluidTypeExtensions() {

                    @Override
                    public ResourceLocation getStillTexture() {
                        return FLUID_STILL;
                    }

                    @Override
                    public ResourceLocation getFlowingTexture() {
                        return FLUID_FLOWING;
                    }

                    @Nullable
                    @Override
                    public ResourceLocation getOverlayTexture() {
                        return FLUID_OVERLAY;
                    }

                    @Override
                    public int getTintColor() {
                        return 0xFF9FCCB1;
                    }
                });
            }
        });
        ITEMS.register("carbonic_acid", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.chemical_liquids)));
        Registration.Fluids.carbonic_acid = FLUIDS.register("carbonic_acid", () -> new ForgeFlowingFluid.Source(new ForgeFlowingFluid.Properties(Registration.FluidTypes.carbonic_acid_type, Registration.Fluids.carbonic_acid, Registration.Fluids.carbonic_acid_flowing)));
        Registration.Fluids.carbonic_acid_flowing = FLUIDS.register("carbonic_acid_flowing", () -> new ForgeFlowingFluid.Flowing(new ForgeFlowingFluid.Properties(Registration.FluidTypes.carbonic_acid_type, Registration.Fluids.carbonic_acid, Registration.Fluids.carbonic_acid_flowing)));

        // Chloric acid has a tint of its own; the next two acids share a different one.
        Registration.FluidTypes.chloric_acid_type = FLUID_TYPES.register("chloric_acid", () -> new FluidType(FluidType.Properties.create()) {
            @Override
            public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
                consumer.accept(new IClientFluidTypeExtensions() {

                    @Override
                    public ResourceLocation getStillTexture() {
                        return FLUID_STILL;
                    }

                    @Override
                    public ResourceLocation getFlowingTexture() {
                        return FLUID_FLOWING;
                    }

                    @Nullable
                    @Override
                    public ResourceLocation getOverlayTexture() {
                        return FLUID_OVERLAY;
                    }

                    @Override
                    public int getTintColor() {
                        return 0xFFCFCFCF;
                    }
                });
            }
        });
        ITEMS.register("chloric_acid", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.chemical_liquids)));
        Registration.Fluids.chloric_acid = FLUIDS.register("chloric_acid", () -> new ForgeFlowingFluid.Source(new ForgeFlowingFluid.Properties(Registration.FluidTypes.chloric_acid_type, Registration.Fluids.chloric_acid, Registration.Fluids.chloric_acid_flowing)));
        Registration.Fluids.chloric_acid_flowing = FLUIDS.register("chloric_acid_flowing", () -> new ForgeFlowingFluid.Flowing(new ForgeFlowingFluid.Properties(Registration.FluidTypes.chloric_acid_type, Registration.Fluids.chloric_acid, Registration.Fluids.chloric_acid_flowing)));

        Registration.FluidTypes.perchloric_acid_type = FLUID_TYPES.register("perchloric_acid", () -> new FluidType(FluidType.Properties.create()) {
            @Override
            public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
                consumer.accept(new IClientFluidTypeExtensions() {

                    @Override
                    public ResourceLocation getStillTexture() {
                        return FLUID_STILL;
                    }

                    @Override
                    public ResourceLocation getFlowingTexture() {
                        return FLUID_FLOWING;
                    }

                    @Nullable
                    @Override
                    public ResourceLocation getOverlayTexture() {
                        return FLUID_OVERLAY;
                    }

                    @Override
                    public int getTintColor() {
                        return 0xFFA7A4A4;
                    }
                });
            }
        });
        ITEMS.register("perchloric_acid", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.chemical_liquids)));
        Registration.Fluids.perchloric_acid = FLUIDS.register("perchloric_acid", () -> new ForgeFlowingFluid.Source(new ForgeFlowingFluid.Properties(Registration.FluidTypes.perchloric_acid_type, Registration.Fluids.perchloric_acid, Registration.Fluids.perchloric_acid_flowing)));
        Registration.Fluids.perchloric_acid_flowing = FLUIDS.register("perchloric_acid_flowing", () -> new ForgeFlowingFluid.Flowing(new ForgeFlowingFluid.Properties(Registration.FluidTypes.perchloric_acid_type, Registration.Fluids.perchloric_acid, Registration.Fluids.perchloric_acid_flowing)));

        // Hypochlorous acid returns the same tint literal as perchloric acid. It is the last fluid
        // queued in this static block.
        Registration.FluidTypes.hypochlorous_acid_type = FLUID_TYPES.register("hypochlorous_acid", () -> new FluidType(FluidType.Properties.create()) {
            @Override
            public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
                consumer.accept(new IClientFluidTypeExtensions() {

                    @Override
                    public ResourceLocation getStillTexture() {
                        return FLUID_STILL;
                    }

                    @Override
                    public ResourceLocation getFlowingTexture() {
                        return FLUID_FLOWING;
                    }

                    @Nullable
                    @Override
                    public ResourceLocation getOverlayTexture() {
                        return FLUID_OVERLAY;
                    }

                    @Override
                    public int getTintColor() {
                        return 0xFFA7A4A4;
                    }
                });
            }
        });
        ITEMS.register("hypochlorous_acid", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.chemical_liquids)));
        Registration.Fluids.hypochlorous_acid = FLUIDS.register("hypochlorous_acid", () -> new ForgeFlowingFluid.Source(new ForgeFlowingFluid.Properties(Registration.FluidTypes.hypochlorous_acid_type, Registration.Fluids.hypochlorous_acid, Registration.Fluids.hypochlorous_acid_flowing)));
        Registration.Fluids.hypochlorous_acid_flowing = FLUIDS.register("hypochlorous_acid_flowing", () -> new ForgeFlowingFluid.Flowing(new ForgeFlowingFluid.Properties(Registration.FluidTypes.hypochlorous_acid_type, Registration.Fluids.hypochlorous_acid, Registration.Fluids.hypochlorous_acid_flowing)));
    }

    static {
        // These three items pass constructors by reference, so their Item.Properties, creative tab
        // included, are set inside those classes rather than here.
        ITEMS.register("starter_map", StarterItem::new);
        ITEMS.register("wire_connector", WireConnectorItem::new);
        ITEMS.register("constructor", ConstructorItem::new);

        // Block items for the single blocks queued in the last static block. get() runs inside the
        // supplier, after the block registry has fired. requireNonNull turns a null into an
        // immediate NullPointerException during item registration instead of an item with no
        // block.
        ITEMS.register("manual_crank", () -> new BlockItem(Objects.requireNonNull(Registration.Blocks.manual_crank.get()), new Item.Properties().m_41491_(CreativeTabs.mechanical_blocks)));
        // The crude multiblock parts are built on ModSubstances.FIRE_BRICK. Because the substance
        // loops skip FIRE_BRICK, these crude blocks are its only multiblock parts.
        ITEMS.register("multiblock/crude/mechanicalio", () -> new BlockItem(Objects.requireNonNull(Registration.Blocks.crude_mechanical_io.get()), new Item.Properties().m_41491_(CreativeTabs.mechanical_blocks)));
        ITEMS.register("multiblock/crude/coupling", () -> new BlockItem(Objects.requireNonNull(Registration.Blocks.crude_coupling.get()), new Item.Properties().m_41491_(CreativeTabs.mechanical_blocks)));
        ITEMS.register("multiblock/crude/fluidio", () -> new BlockItem(Objects.requireNonNull(Registration.Blocks.crude_fluid_io.get()), new Item.Properties().m_41491_(CreativeTabs.mechanical_blocks)));
        ITEMS.register("multiblock/crude/heater", () -> new BlockItem(Objects.requireNonNull(Registration.Blocks.crude_heater.get()), new Item.Properties().m_41491_(CreativeTabs.mechanical_blocks)));
        ITEMS.register("multiblock/crude/io", () -> new BlockItem(Objects.requireNonNull(Registration.Blocks.crude_io.get()), new Item.Properties().m_41491_(CreativeTabs.mechanical_blocks)));
        ITEMS.register("multiblock/crude/squeezer", () -> new BlockItem(Objects.requireNonNull(Registration.Blocks.crude_squeezer.get()), new Item.Properties().m_41491_(CreativeTabs.mechanical_blocks)));
        ITEMS.register("multiblock/crude/wall", () -> new BlockItem(Objects.requireNonNull(Registration.Blocks.crude_wall.get()), new Item.Properties().m_41491_(CreativeTabs.mechanical_blocks)));
        // The glass tank is grouped with the crude parts and also uses FIRE_BRICK, but its block
        // is built with a different Material constant.
        ITEMS.register("multiblock/glass/tank", () -> new BlockItem(Objects.requireNonNull(Registration.Blocks.glass_tank.get()), new Item.Properties().m_41491_(CreativeTabs.mechanical_blocks)));
        ITEMS.register("multiblock/crude/vent", () -> new BlockItem(Objects.requireNonNull(Registration.Blocks.crude_vent.get()), new Item.Properties().m_41491_(CreativeTabs.mechanical_blocks)));
        // The fluid extractor, wire insulator and creative mechanical IO are block items for
        // blocks that have no substance variants.
        ITEMS.register("fluid_extractor", () -> new BlockItem(Objects.requireNonNull(Registration.Blocks.fluid_extractor.get()), new Item.Properties().m_41491_(CreativeTabs.mechanical_blocks)));
        ITEMS.register("wire_insulator", () -> new BlockItem(Objects.requireNonNull(Registration.Blocks.wire_insulator.get()), new Item.Properties().m_41491_(CreativeTabs.mechanical_blocks)));
        ITEMS.register("creative_mechanical_io", () -> new BlockItem(Objects.requireNonNull(Registration.Blocks.creative_mechanical_io.get()), new Item.Properties().m_41491_(CreativeTabs.mechanical_blocks)));

        // Extrusion dies as plain items with no behaviour of their own; only the creative tab is
        // set.
        ITEMS.register("pipe_die", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.metallurgy_items)));
        ITEMS.register("plate_die", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.metallurgy_items)));
        ITEMS.register("rod_die", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.metallurgy_items)));
        ITEMS.register("gear_die", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.metallurgy_items)));
        ITEMS.register("wire_die", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.metallurgy_items)));

        // Unfired dies share the metallurgy_items tab with the fired ones.
        ITEMS.register("unfired_pipe_die", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.metallurgy_items)));
        ITEMS.register("unfired_plate_die", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.metallurgy_items)));
        ITEMS.register("unfired_rod_die", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.metallurgy_items)));
        ITEMS.register("unfired_gear_die", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.metallurgy_items)));

        // Firebrick, fireclay and flux are plain metallurgy items. The 'firebrick' item path is
        // separate from the FIRE_BRICK substance, which gets no items from registerItems.
        ITEMS.register("firebrick", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.metallurgy_items)));
        ITEMS.register("fireclay", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.metallurgy_items)));
        ITEMS.register("flux", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.metallurgy_items)));

        // Roasted ore products, one plain item per listed metal, filed under ore_items.
        ITEMS.register("roasted/antimony", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.ore_items)));
        ITEMS.register("roasted/arsenic", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.ore_items)));
        ITEMS.register("roasted/copper", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.ore_items)));
        ITEMS.register("roasted/cobalt", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.ore_items)));
        ITEMS.register("roasted/gold", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.ore_items)));
        ITEMS.register("roasted/iron", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.ore_items)));
        ITEMS.register("roasted/lead", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.ore_items)));
        ITEMS.register("roasted/mercury", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.ore_items)));
        ITEMS.register("roasted/molybdenum", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.ore_items)));
        ITEMS.register("roasted/nickel", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.ore_items)));
        ITEMS.register("roasted/silver", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.ore_items)));
        ITEMS.register("roasted/tin", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.ore_items)));
        ITEMS.register("roasted/zinc", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.ore_items)));
        ITEMS.register("roasted/bismuth", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.ore_items)));

        // Chemical intermediates. The creative tab, chosen from solids, liquids or gasses, is the
        // only property set, so each of these is a plain Item.
        ITEMS.register("tungstic_acid", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.chemical_solids)));
        ITEMS.register("ammonia", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.chemical_liquids)));

        // Gases are plain items in the chemical_gasses tab.
        ITEMS.register("dinitrogen_tetroxide", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.chemical_gasses)));
        ITEMS.register("nitric_oxide", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.chemical_gasses)));
        ITEMS.register("oxygen_gas", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.chemical_gasses)));
        ITEMS.register("nitrogen_gas", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.chemical_gasses)));
        ITEMS.register("hydrogen_gas", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.chemical_gasses)));
        ITEMS.register("nitrogen_dioxide", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.chemical_gasses)));
        ITEMS.register("carbon_dioxide", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.chemical_gasses)));
        ITEMS.register("carbon_monoxide", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.chemical_gasses)));
        ITEMS.register("sulfur_dioxide", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.chemical_gasses)));
        ITEMS.register("chlorine", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.chemical_gasses)));

        ITEMS.register("silicon_dioxide", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.chemical_solids)));
        ITEMS.register("titanium_dioxide", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.chemical_solids)));

        ITEMS.register("titanium_tetrachloride", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.chemical_liquids)));
        ITEMS.register("silicon", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.chemical_solids)));

        ITEMS.register("ferric_chloride", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.chemical_solids)));
        ITEMS.register("ferrous_chloride", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.chemical_solids)));

        ITEMS.register("fluorapatite", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.chemical_solids)));

        ITEMS.register("tungsten_trioxide", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.chemical_solids)));
        ITEMS.register("sodium_tungstate", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.chemical_solids)));
        ITEMS.register("aqueous_sodium_tungstate", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.chemical_liquids)));

        // Element dusts under 'substance/<element>/dust'. They share the 'substance/<name>/<type>'
        // space that registerItems fills, so a ModSubstances entry that produced one of these
        // paths would repeat a name on this register, and that registration fails.
        ITEMS.register("substance/barium/dust", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.chemical_solids)));
        ITEMS.register("substance/beryllium/dust", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.chemical_solids)));
        ITEMS.register("substance/caesium/dust", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.chemical_solids)));
        ITEMS.register("substance/calcium/dust", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.chemical_solids)));
        ITEMS.register("substance/mercury/dust", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.chemical_solids)));
        ITEMS.register("substance/potassium/dust", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.chemical_solids)));
        ITEMS.register("substance/rubidium/dust", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.chemical_solids)));
        ITEMS.register("substance/sodium/dust", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.chemical_solids)));
        ITEMS.register("substance/strontium/dust", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.chemical_solids)));
        // An anonymous subclass so the dust counts as fuel. It burns for 1600 ticks, which at the
        // vanilla furnace's 200 ticks per item smelts 8 items. The value ignores the stack and the
        // recipe type.
        ITEMS.register("carbon_dust", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.chemical_solids)) {
            @Override
            public int getBurnTime(ItemStack itemStack, @Nullable RecipeType<?> recipeType) {
                return 1600;
            }
        });

        // Anions. Each one is combined with every cation of the series below to name salt items.
        final String[] saltIons = {
                "sulfate",
                "nitrate",
                "citrate",
                "phosphate",
                "oxide",
                "fluoride",
                "acetate",
                "chlorate",
                "hydroxide",
                "chloride",
                "hypochlorite",
                "carbonate",
                "perchlorate"
        };

        // Cations, 31 in all. With the 13 anions above that makes 403 pairs. The loop registers
        // 402 solid items, because the hydrogen and hydroxide pair is skipped. The list order
        // fixes the order in which items are queued.
        final String[] reactivitySeries = {
                "caesium",
                "rubidium",
                "potassium",
                "sodium",
                "lithium",
                "barium",
                "strontium",
                "calcium",
                "magnesium",
                "beryllium",
                "aluminum",
                "titanium",
                "ammonium",
                "manganese",
                "zinc",
                "chromium",
                "iron",
                "cadmium",
                "cobalt",
                "nickel",
                "tin",
                "lead",
                "hydrogen",
                "antimony",
                "bismuth",
                "copper",
                "tungsten",
                "mercury",
                "silver",
                "gold",
                "platinum"
        };

        // Rule 1: a salt with any of these cations gets an aqueous item, whatever its anion, e.g.
        // every sodium and potassium salt.
        final String[] saltRule1 = {
                "lithium",
                "ammonium",
                "sodium",
                "potassium",
                "rubidium",
                "caesium",
                "francium"
        };

        // Rule 2: acetate, chlorate and nitrate salts get an aqueous item, whatever their cation.
        final String[] saltRule2 = {
                "acetate",
                "chlorate",
                "nitrate",
        };

        // Rule 3 uses this list together with saltRule3b. A chloride, bromide or iodide is aqueous
        // unless its cation is silver, mercury or lead.
        final String[] saltRule3a = {
                "chloride",
                "bromide",
                "iodide",
        };

        // The cations that exclude a salt from rule 3. With the current series, silver, mercury
        // and lead chloride get no aqueous item from that rule.
        final String[] saltRule3b = {
                "silver",
                "mercury",
                "lead",
        };

        // Rule 4 applies only when the cation is silver, and then matches acetate and nitrate.
        final String[] saltRule4 = {
                "acetate",
                "nitrate",
        };

        // Rule 5: a sulfate is aqueous unless its cation is listed here. Copper sulfate passes, so
        // 'aqueous_copper_sulfate' is made; barium sulfate does not.
        final String[] saltRule5 = {
                "calcium",
                "barium",
                "lead",
                "silver",
                "strontium",
        };

        // Rule 6: a hydroxide is aqueous only when its cation is listed here. Calcium hydroxide
        // qualifies; iron hydroxide does not and stays solid only.
        final String[] saltRule6 = {
                "lithium",
                "beryllium",
                "sodium",
                "magnesium",
                "potassium",
                "calcium",
                "rubidium",
                "strontium",
                "caesium",
                "barium",
                "francium",
                "radium",
                "gallium",
                "indium",
                "tin",
                "thallium",
                "lead",
                "bismuth",
                "polonium",
                "astatine",
                "boron",
                "silicon",
                "germanium",
                "arsenic",
                "antimony",
                "tellurium",
                "selenium",
        };

        // Rule 7 lists the cations whose salt with the anion named exactly 'sulfide' is aqueous.
        final String[] saltRule7 = {
                "lithium",
                "beryllium",
                "sodium",
                "magnesium",
                "potassium",
                "calcium",
                "rubidium",
                "strontium",
                "caesium",
                "barium",
                "francium",
                "radium",
                "aluminum",
                "gallium",
                "indium",
                "tin",
                "thallium",
                "polonium",
                "astatine",
                "boron",
                "silicon",
                "germanium",
                "tellurium",
                "selenium",
        };

        // Every cation and anion pair gets a solid item named '<cation>_<anion>'. Pairs that pass
        // any of the seven rules also get 'aqueous_<cation>_<anion>'. The outer loop runs over
        // cations, so all of caesium's anions are queued first, then rubidium's, and so on.
        for (final String cation : reactivitySeries) {
            for (final String anion : saltIons) {
                // The only excluded pair; neither a solid nor an aqueous item is registered for
                // it.
                if (cation.equalsIgnoreCase("hydrogen") && anion.equals("hydroxide")) continue;

                // && binds tighter than ||, so the unparenthesized rule 3 line groups as (anion in
                // 3a && cation not in 3b), and the seven rules combine as one OR. Trace for
                // silver_chloride: rule 1 fails, rule 2 fails, rule 3 is false because silver is
                // in 3b, rule 4 needs acetate or nitrate, and rules 5 to 7 need other anions, so
                // only the solid item is made. For sodium_carbonate, rule 1 matches at once.
                if (Arrays.stream(saltRule1).anyMatch(s -> s.equalsIgnoreCase(cation)) ||  // rule 1
                        Arrays.stream(saltRule2).anyMatch(s -> s.equalsIgnoreCase(anion)) || // rule 2
                        Arrays.stream(saltRule3a).anyMatch(s -> s.equalsIgnoreCase(anion)) && Arrays.stream(saltRule3b).noneMatch(s -> s.equalsIgnoreCase(cation)) || // rule 3
                        (cation.equalsIgnoreCase("silver") && Arrays.stream(saltRule4).anyMatch(s -> s.equalsIgnoreCase(anion))) || // rule 4
                        (anion.equalsIgnoreCase("sulfate") && Arrays.stream(saltRule5).noneMatch(s -> s.equalsIgnoreCase(cation))) || // rule 5
                        (anion.equalsIgnoreCase("hydroxide") && Arrays.stream(saltRule6).anyMatch(s -> s.equalsIgnoreCase(cation))) || // rule 6
                        (anion.equalsIgnoreCase("sulfide") && Arrays.stream(saltRule7).anyMatch(s -> s.equalsIgnoreCase(cation))) // rule 7
                ) {
                    // Aqueous forms go to chemical_liquids. Each lambda builds a fresh Item, so a
                    // single instance is never shared between entries.
                    ITEMS.register("aqueous_" + cation + "_" + anion, () -> new Item(new Item.Properties().m_41491_(CreativeTabs.chemical_liquids)));
                }

                // Registered unconditionally, so a pair that gets an aqueous item still has a
                // solid one beside it.
                ITEMS.register(cation + "_" + anion, () -> new Item(new Item.Properties().m_41491_(CreativeTabs.chemical_solids)));
            }
        }

        // Electrical components as plain items in the electronics tab.
        ITEMS.register("battery", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.electronics_items)));
        ITEMS.register("battery_casing", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.electronics_items)));
        ITEMS.register("motor", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.electronics_items)));
        ITEMS.register("stator", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.electronics_items)));
        ITEMS.register("rotor", () -> new Item(new Item.Properties().m_41491_(CreativeTabs.electronics_items)));

        // The prospecting pan sets its own properties through its constructor.
        ITEMS.register("prospecting_pan", ProspectingPanItem::new);

        // One raw ore item per ModOres value, named from the lower-cased enum constant. The item
        // takes the enum value so it can name itself.
        for (ModOres ore : ModOres.values()) {
            ITEMS.register("ore/" + ore.name().toLowerCase(), () -> new NamedItem(new Item.Properties().m_41491_(CreativeTabs.ore_items), ore));
        }

        // Only gems whose drop is null get a storage block item and a gem item here. The storage
        // block is queued in the last static block under the same test, which keeps item and block
        // paired.
        for (ModGems gem : ModGems.values()) {
            if (gem.drop == null) {
                // The storage item takes its block from gem.getStorageBlock(), called inside the
                // supplier at item registration time.
                ITEMS.register("gem/" + gem.name().toLowerCase() + "/storage", () -> new NamedBlockItem(gem.getStorageBlock(), new Item.Properties().m_41491_(CreativeTabs.gems), gem));
                ITEMS.register("gem/" + gem.name().toLowerCase(), () -> new NamedItem(new Item.Properties().m_41491_(CreativeTabs.gem_items), gem));
            }
        }

        // Rock items mirror the rock block loop in the last static block, test for test. Each item
        // resolves its block by the same 'rock/<texture>/<rock>' or
        // 'rock/<texture>/<rock>_<shape>' path, so a change to one loop's conditions must be made
        // in the other.
        for (ModRocks rt : ModRocks.values()) {
            for (RockOverride.RockTextures type : RockOverride.RockTextures.values()) {
                // CHISELED textures get no shaped variants, only the full block handled after this
                // branch.
                if (type != RockOverride.RockTextures.CHISELED) {
                    for (RockOverride.RockShapes subtype : RockOverride.RockShapes.values()) {
                        // Button and pressure plate shapes are made only for the SMOOTH texture;
                        // the other shapes are made for every texture except CHISELED. For
                        // example, a non-SMOOTH texture with BUTTON fails this test and is
                        // skipped.
                        if (type == RockOverride.RockTextures.SMOOTH || !(subtype == RockOverride.RockShapes.BUTTON || subtype == RockOverride.RockShapes.PRESSURE_PLATE)) {
                            // When hasOverride reports true for this rock, texture and shape, no
                            // item is queued. The block loop calls the same method with the same
                            // arguments, so block and item are skipped together.
                            if (!rt.hasOverride(type, subtype)) {
                                // The block is resolved by ResourceLocation from the Forge block
                                // registry when the supplier runs. The name argument is
                                // '<texture>.<shape>', for example 'smooth.slab' for a SMOOTH
                                // slab.
                                ITEMS.register("rock/" + type.name().toLowerCase() + "/" + rt.name().toLowerCase() + "_" + subtype.name().toLowerCase(), () -> new NamedBlockItem(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech", "rock/" + type.name().toLowerCase() + "/" + rt.name().toLowerCase() + "_" + subtype.name().toLowerCase())), new Item.Properties().m_41491_(CreativeTabs.rocks), type.name().toLowerCase() + "." + subtype.name().toLowerCase(), rt) {
                                    @Override
                                    public void m_7373_(@NotNull ItemStack stack, @Nullable Level level, @NotNull List<Component> lines, @NotNull TooltipFlag flag) {
                                        // The inherited tooltip lines are added first; the
                                        // optional rock line goes after them.
                                        super.m_7373_(stack, level, lines, flag);

                                        // The check uses the key from m_5671_(stack) plus
                                        // '.tooltip'. The line added, though, uses the rock-wide
                                        // key 'rock.<rock>.tooltip', so one rock-level translation
                                        // serves every shape whose per-item key passes the check.
                                        if (I18n.m_118936_(m_5671_(stack) + ".tooltip")) {
                                            lines.add(Component.m_237115_("rock." + rt.name().toLowerCase() + ".tooltip"));
                                        }
                                    }
                                });
                            }
                        }
                    }
                }

                // Passing null as the shape asks about the full block of this texture, CHISELED
                // included. Its item path has no shape suffix, and its name argument is the
                // texture alone.
                if (!rt.hasOverride(type, null)) {
                    ITEMS.register("rock/" + type.name().toLowerCase() + "/" + rt.name().toLowerCase(), () -> new NamedBlockItem(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech", "rock/" + type.name().toLowerCase() + "/" + rt.name().toLowerCase())), new Item.Properties().m_41491_(CreativeTabs.rocks), type.name().toLowerCase(), rt));
                }
            }

            // Chunks are fuel only for the three rocks named in the switch. Every other rock
            // returns 0, so its chunks give no burn time.
            ITEMS.register("rock/chunk/" + rt.name().toLowerCase(), () -> new NamedItem(new Item.Properties().m_41491_(CreativeTabs.rock_items), rt, "chunk"){
                @Override
                public int getBurnTime(ItemStack itemStack, @Nullable RecipeType<?> recipeType) {
                    // rt is captured from the enclosing loop, so each chunk item answers for its
                    // own rock. ANTHRACITE's 2400 ticks smelts 12 items at 200 ticks each, and
                    // LIGNITE's 800 smelts 4.
                    return switch (rt) {
                        case BITUMIN -> 1600;
                        case LIGNITE -> 800;
                        case ANTHRACITE -> 2400;
                        default -> 0;
                    };
                }
            });

            // Crushed rock repeats the chunk's burn values case for case.
            ITEMS.register("rock/crushed/" + rt.name().toLowerCase(), () -> new NamedItem(new Item.Properties().m_41491_(CreativeTabs.rock_items), rt, "crushed"){
                @Override
                public int getBurnTime(ItemStack itemStack, @Nullable RecipeType<?> recipeType) {
                    return switch (rt) {
                        case BITUMIN -> 1600;
                        case LIGNITE -> 800;
                        case ANTHRACITE -> 2400;
                        default -> 0;
                    };
                }
            });

            // An ore belongs to a rock when one of its groups has a type() equal to the rock's
            // enum name, ignoring case, or equal to any entry of rt.groups. The ore block loop
            // applies the identical test.
            for (ModOres ore : ModOres.values()) {
                if (Arrays.stream(ore.groups).anyMatch(s -> s.type().equalsIgnoreCase(rt.name())) || Arrays.stream(ore.groups).anyMatch(s -> Arrays.stream(rt.groups).anyMatch(g -> g.equalsIgnoreCase(s.type())))) {
                    // rt.ores is filled by the block loop, which runs later during class
                    // initialization. This read sits inside the supplier and happens at item
                    // registration, and by then every rt.ores.add(ore) call has run.
                    ITEMS.register("ore/" + ore.name().toLowerCase() + "/" + rt.name().toLowerCase(), () -> new BlockItem(rt.ores.get(ore), new Item.Properties().m_41491_(CreativeTabs.ores)) {
                        @NotNull
                        @Override
                        public Component m_7626_(@NotNull ItemStack stack) {
                            // The display name comes from the 'supertech.rocktype.ore' key, with
                            // the rock and ore name keys as its two arguments, so one template
                            // covers every rock and ore combination.
                            return Component.m_237110_("supertech.rocktype.ore", Component.m_237115_("rock." + rt.name().toLowerCase() + ".name"), Component.m_237115_("ore." + ore.name().toLowerCase() + ".name"));
                        }
                    });
                }
            }
            // Gems use the same membership test and name template as ores, reading rt.gems, which
            // the gem block loop fills.
            for (ModGems gem : ModGems.values()) {
                if (Arrays.stream(gem.groups).anyMatch(s -> s.type().equalsIgnoreCase(rt.name())) || Arrays.stream(gem.groups).anyMatch(s -> Arrays.stream(rt.groups).anyMatch(g -> g.equalsIgnoreCase(s.type())))) {
                    // Registered under 'gem/<gem>/<rock>', the same path as the GemBlock queued
                    // for this pair.
                    ITEMS.register("gem/" + gem.name().toLowerCase() + "/" + rt.name().toLowerCase(), () -> new BlockItem(rt.gems.get(gem), new Item.Properties().m_41491_(CreativeTabs.gems)) {
                        @NotNull
                        @Override
                        public Component m_7626_(@NotNull ItemStack stack) {
                            return Component.m_237110_("supertech.rocktype.ore", Component.m_237115_("rock." + rt.name().toLowerCase() + ".name"), Component.m_237115_("gem." + gem.name().toLowerCase() + ".name"));
                        }
                    });
                }
            }
        }

        // Substance items are delegated to registerItems. FIRE_BRICK is skipped, as in the block
        // loop, because it has no substance blocks.
        for (Substance sub : ModSubstances.substances) {
            if (sub.equals(ModSubstances.FIRE_BRICK))
                continue;
            registerItems(sub, ITEMS);
        }
    }

    /**
     * Queues every item of one substance on the given register. The multiblock, storage and tool
     * items are built only for substances other than FIRE_BRICK. The SubstanceItemType loop at the
     * end runs for any substance, so a call with FIRE_BRICK queues only those. sub.name() goes
     * into paths unchanged, so it must already be a valid lowercase path segment, since
     * ResourceLocation rejects uppercase.
     */
    public static void registerItems(Substance sub, DeferredRegister<Item> items) {
        if (!sub.equals(ModSubstances.FIRE_BRICK)) {
            // Eleven multiblock part items, one for each block the substance block loop queues
            // under 'multiblock/basic/<sub>/...'. The string argument names the part, e.g. 'wall'.
            items.register("multiblock/basic/" + sub.name() + "/wall", () -> new SubstanceBlockItem(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech:multiblock/basic/" + sub.name() + "/wall")), new Item.Properties().m_41491_(CreativeTabs.mechanical_blocks), "wall", sub));
            items.register("multiblock/basic/" + sub.name() + "/io", () -> new SubstanceBlockItem(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech:multiblock/basic/" + sub.name() + "/io")), new Item.Properties().m_41491_(CreativeTabs.mechanical_blocks), "io", sub));
            items.register("multiblock/basic/" + sub.name() + "/fluidio", () -> new SubstanceBlockItem(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech:multiblock/basic/" + sub.name() + "/fluidio")), new Item.Properties().m_41491_(CreativeTabs.mechanical_blocks), "fluidio", sub));
            // The power IO and powered heater items have no crude counterparts; only the substance
            // variants exist.
            items.register("multiblock/basic/" + sub.name() + "/powerio", () -> new SubstanceBlockItem(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech:multiblock/basic/" + sub.name() + "/powerio")), new Item.Properties().m_41491_(CreativeTabs.mechanical_blocks), "powerio", sub));
            items.register("multiblock/basic/" + sub.name() + "/mechanicalio", () -> new SubstanceBlockItem(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech:multiblock/basic/" + sub.name() + "/mechanicalio")), new Item.Properties().m_41491_(CreativeTabs.mechanical_blocks), "mechanicalio", sub));
            items.register("multiblock/basic/" + sub.name() + "/motor_housing", () -> new SubstanceBlockItem(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech:multiblock/basic/" + sub.name() + "/motor_housing")), new Item.Properties().m_41491_(CreativeTabs.mechanical_blocks), "motor_housing", sub));
            items.register("multiblock/basic/" + sub.name() + "/squeezer", () -> new SubstanceBlockItem(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech:multiblock/basic/" + sub.name() + "/squeezer")), new Item.Properties().m_41491_(CreativeTabs.mechanical_blocks), "squeezer", sub));
            items.register("multiblock/basic/" + sub.name() + "/vent", () -> new SubstanceBlockItem(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech:multiblock/basic/" + sub.name() + "/vent")), new Item.Properties().m_41491_(CreativeTabs.mechanical_blocks), "vent", sub));
            items.register("multiblock/basic/" + sub.name() + "/heater", () -> new SubstanceBlockItem(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech:multiblock/basic/" + sub.name() + "/heater")), new Item.Properties().m_41491_(CreativeTabs.mechanical_blocks), "heater", sub));
            items.register("multiblock/basic/" + sub.name() + "/powered_heater", () -> new SubstanceBlockItem(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech:multiblock/basic/" + sub.name() + "/powered_heater")), new Item.Properties().m_41491_(CreativeTabs.mechanical_blocks), "powered_heater", sub));
            items.register("multiblock/basic/" + sub.name() + "/coupling", () -> new SubstanceBlockItem(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech:multiblock/basic/" + sub.name() + "/coupling")), new Item.Properties().m_41491_(CreativeTabs.mechanical_blocks), "coupling", sub));

            // Substance blocks. The storage pane and storage bars items pass 'pane' and 'bars',
            // which are shorter than their path segments.
            items.register("substance/" + sub.name() + "/crate", () -> new SubstanceBlockItem(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech:substance/" + sub.name() + "/crate")), new Item.Properties().m_41491_(CreativeTabs.substance_blocks), "crate", sub));
            items.register("substance/" + sub.name() + "/storage_pane", () -> new SubstanceBlockItem(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech:substance/" + sub.name() + "/storage_pane")), new Item.Properties().m_41491_(CreativeTabs.substance_blocks), "pane", sub));
            items.register("substance/" + sub.name() + "/storage_bars", () -> new SubstanceBlockItem(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech:substance/" + sub.name() + "/storage_bars")), new Item.Properties().m_41491_(CreativeTabs.substance_blocks), "bars", sub));
            items.register("substance/" + sub.name() + "/pipe", () -> new SubstanceBlockItem(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech:substance/" + sub.name() + "/pipe")), new Item.Properties().m_41491_(CreativeTabs.substance_blocks), "pipe", sub));
            items.register("substance/" + sub.name() + "/axle", () -> new SubstanceBlockItem(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech:substance/" + sub.name() + "/axle")), new Item.Properties().m_41491_(CreativeTabs.substance_blocks), "axle", sub));
            items.register("substance/" + sub.name() + "/rail", () -> new SubstanceBlockItem(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech:substance/" + sub.name() + "/rail")), new Item.Properties().m_41491_(CreativeTabs.substance_blocks), "rail", sub));

            // The spear is a SwordItem with sub as its tier, damage 2 and speed -0.4F. Every
            // substance reaching this branch gets one, IRON included.
            items.register("substance/" + sub.name() + "/spear", () -> new SwordItem(sub, 2, -0.4F, new Item.Properties().m_41491_(CreativeTabs.substance_tools)) {
                @NotNull
                @Override
                public Component m_7626_(@NotNull ItemStack stack) {
                    // Named through the 'supertech.itemtype.spear' template with the substance
                    // name key as its argument, so no per-substance spear key is needed.
                    return Component.m_237110_("supertech.itemtype.spear", Component.m_237115_("substance." + sub.name() + ".name"));
                }
            });

            // Extension substances get no storage block item and no ingot; the block loop applies
            // the same extension() test to the storage block.
            if (!sub.extension()) {
                // sub.getBlock() is called inside the supplier, at item registration time, after
                // the storage block has been registered.
                items.register("substance/" + sub.name() + "/storage", () -> new SubstanceBlockItem(sub.getBlock(), new Item.Properties().m_41491_(CreativeTabs.substance_blocks), "block", sub));
                items.register("substance/" + sub.name() + "/ingot", () -> new SubstanceItem(new Item.Properties().m_41491_(CreativeTabs.substance_items), sub, "ingot"));
            }

            // IRON is left out of the five tool items below; every other substance reaching this
            // point gets an axe, shovel, pickaxe, hoe and sword.
            if (sub != ModSubstances.IRON) {
                // Tool speeds are a fixed base plus sub.m_6624_(). If that call returns 2.0, the
                // axe gets -3.0, the shovel, hoe and sword -1.0, and the pickaxe -2.0.
                items.register("substance/" + sub.name() + "/axe", () -> new AxeItem(sub, 5, -5F + sub.m_6624_(), new Item.Properties().m_41491_(CreativeTabs.substance_tools)) {
                    @NotNull
                    @Override
                    public Component m_7626_(@NotNull ItemStack stack) {
                        return Component.m_237110_("supertech.itemtype.axe", Component.m_237115_("substance." + sub.name() + ".name"));
                    }
                });
                // The shovel's damage argument is the float 1.5F; the other tools here take whole
                // numbers.
                items.register("substance/" + sub.name() + "/shovel", () -> new ShovelItem(sub, 1.5F, -3F + sub.m_6624_(), new Item.Properties().m_41491_(CreativeTabs.substance_tools)) {
                    @NotNull
                    @Override
                    public Component m_7626_(@NotNull ItemStack stack) {
                        return Component.m_237110_("supertech.itemtype.shovel", Component.m_237115_("substance." + sub.name() + ".name"));
                    }
                });
                // The pickaxe has the lowest speed base, -4F, before the substance offset.
                items.register("substance/" + sub.name() + "/pickaxe", () -> new PickaxeItem(sub, 1, -4F + sub.m_6624_(), new Item.Properties().m_41491_(CreativeTabs.substance_tools)) {
                    @NotNull
                    @Override
                    public Component m_7626_(@NotNull ItemStack stack) {
                        return Component.m_237110_("supertech.itemtype.pickaxe", Component.m_237115_("substance." + sub.name() + ".name"));
                    }
                });
                // The hoe's damage argument is negative, -2. Each tool still uses the same
                // 'supertech.itemtype.<tool>' naming pattern.
                items.register("substance/" + sub.name() + "/hoe", () -> new HoeItem(sub, -2, -3F + sub.m_6624_(), new Item.Properties().m_41491_(CreativeTabs.substance_tools)) {
                    @NotNull
                    @Override
                    public Component m_7626_(@NotNull ItemStack stack) {
                        return Component.m_237110_("supertech.itemtype.hoe", Component.m_237115_("substance." + sub.name() + ".name"));
                    }
                });
                // The sword takes damage 3 and the -3F base, unlike the spear's fixed -0.4F speed.
                items.register("substance/" + sub.name() + "/sword", () -> new SwordItem(sub, 3, -3F + sub.m_6624_(), new Item.Properties().m_41491_(CreativeTabs.substance_tools)) {
                    @NotNull
                    @Override
                    public Component m_7626_(@NotNull ItemStack stack) {
                        return Component.m_237110_("supertech.itemtype.sword", Component.m_237115_("substance." + sub.name() + ".name"));
                    }
                });
            }
        }

        // Runs for every substance passed in, outside the FIRE_BRICK guard, registering
        // 'substance/<sub>/<type>' for each SubstanceItemType value. Those type names must differ
        // from 'ingot', 'storage' and the other segments used above for the same substance,
        // because a repeated name on one register fails.
        for (SubstanceItemType t : SubstanceItemType.values())
            items.register("substance/" + sub.name() + "/" + t.name().toLowerCase(), () -> new SubstanceItem(new Item.Properties().m_41491_(CreativeTabs.substance_items), sub, t.name().toLowerCase()));
    }

    static {
        // Each factory runs on the client when a menu of that type opens. It builds the container
        // from the window id, data.m_130135_() taken from the extra buffer, the player's inventory
        // and inv.f_35978_. Whatever opens these menus has to write the value that m_130135_
        // reads.
        Registration.MenuTypes.io_container = CONTAINERS.register("item_io", () -> IForgeMenuType.create((windowId, inv, data) -> new IOContainer(windowId, data.m_130135_(), inv, inv.f_35978_)));
        // The coupling menu is registered as 'item_coupling' and builds a CouplingContainer.
        Registration.MenuTypes.coupling_container = CONTAINERS.register("item_coupling", () -> IForgeMenuType.create((windowId, inv, data) -> new CouplingContainer(windowId, data.m_130135_(), inv, inv.f_35978_)));
        Registration.MenuTypes.heater_container = CONTAINERS.register("heater", () -> IForgeMenuType.create((windowId, inv, data) -> new HeaterContainer(windowId, data.m_130135_(), inv, inv.f_35978_)));
        Registration.MenuTypes.basic_info_container = CONTAINERS.register("basic_info", () -> IForgeMenuType.create((windowId, inv, data) -> new BasicInfoContainer(windowId, data.m_130135_(), inv, inv.f_35978_)));
        Registration.MenuTypes.advanced_foundry_container = CONTAINERS.register("advanced_foundry", () -> IForgeMenuType.create((windowId, inv, data) -> new AdvancedFoundryContainer(windowId, data.m_130135_(), inv, inv.f_35978_)));
    }

    static {
        // WorldFeature.stoneGen.get() is read when the configured feature register fires, so that
        // feature must be registered before then.
        Registration.Features.GEOLOGY_CONFIGURED = CONFIGURED_FEATURES.register("geology", () -> new ConfiguredFeature<>(WorldFeature.stoneGen.get(), new NoneFeatureConfiguration()));
        // getHolder() returns an Optional, so get() throws if the configured geology feature has
        // no holder yet. The placement list holds a single modifier from BiomeFilter.m_191561_().
        Registration.Features.GEOLOGY_PLACED = PLACED_FEATURES.register("geology", () -> new PlacedFeature(Registration.Features.GEOLOGY_CONFIGURED.getHolder().get(), List.of(BiomeFilter.m_191561_())));

        // Serializer handles go into ModRecipeSerializers. Each constructor reference builds one
        // serializer instance for its registry entry.
        ModRecipeSerializers.basic_smelter_recipe = RECIPE_SERIALIZERS.register("basic_smelter_recipe", BasicSmelterRecipe.Serializer::new);
        ModRecipeSerializers.basic_extruder_recipe = RECIPE_SERIALIZERS.register("basic_extruder_recipe", BasicExtruderRecipe.Serializer::new);
        ModRecipeSerializers.basic_roaster_recipe = RECIPE_SERIALIZERS.register("basic_roaster_recipe", BasicRoasterRecipe.Serializer::new);
        ModRecipeSerializers.basic_crusher_recipe = RECIPE_SERIALIZERS.register("basic_crusher_recipe", BasicCrusherRecipe.Serializer::new);
        ModRecipeSerializers.basic_packager_recipe = RECIPE_SERIALIZERS.register("basic_packager_recipe", BasicPackagerRecipe.Serializer::new);
        ModRecipeSerializers.unpackager_recipe = RECIPE_SERIALIZERS.register("unpackager_recipe", UnpackagerRecipe.Serializer::new);
        ModRecipeSerializers.chemical_mixer_recipe = RECIPE_SERIALIZERS.register("chemical_mixer_recipe", ChemicalMixerRecipe.Serializer::new);
        ModRecipeSerializers.chemical_oven_recipe = RECIPE_SERIALIZERS.register("chemical_oven_recipe", ChemicalOvenRecipe.Serializer::new);
        ModRecipeSerializers.catalytic_reaction_chamber_recipe = RECIPE_SERIALIZERS.register("catalytic_reaction_chamber_recipe", CatalyticReactionChamberRecipe.Serializer::new);
        ModRecipeSerializers.advanced_foundry_recipe = RECIPE_SERIALIZERS.register("advanced_foundry_recipe", AdvancedFoundryRecipe.Serializer::new);
        ModRecipeSerializers.washing_recipe = RECIPE_SERIALIZERS.register("washing_recipe", WashingRecipe.Serializer::new);
        // The geology serializer and the geology recipe type both use the bare name 'geology'.
        // They sit in different registers, so they don't clash.
        ModRecipeSerializers.geology_recipe = RECIPE_SERIALIZERS.register("geology", GeologyRecipe.Serializer::new);

        // Each RecipeType is an empty anonymous class, so instances are told apart only by
        // identity and registry name. The type argument ties it to its recipe class at compile
        // time only.
        ModCraftingRecipeTypes.CHEMICAL_MIXER = RECIPE_TYPES.register("chemical_mixer", () -> new RecipeType<ChemicalMixerRecipe>() {
        });
        ModCraftingRecipeTypes.ADVANCED_FOUNDRY = RECIPE_TYPES.register("advanced_foundry", () -> new RecipeType<AdvancedFoundryRecipe>() {
        });
        ModCraftingRecipeTypes.BASIC_CRUSHER = RECIPE_TYPES.register("basic_crusher", () -> new RecipeType<BasicCrusherRecipe>() {
        });
        ModCraftingRecipeTypes.BASIC_EXTRUDER = RECIPE_TYPES.register("basic_extruder", () -> new RecipeType<BasicExtruderRecipe>() {
        });
        ModCraftingRecipeTypes.BASIC_PACKAGER = RECIPE_TYPES.register("basic_packager", () -> new RecipeType<BasicPackagerRecipe>() {
        });
        ModCraftingRecipeTypes.BASIC_SMELTER = RECIPE_TYPES.register("basic_smelter", () -> new RecipeType<BasicSmelterRecipe>() {
        });
        ModCraftingRecipeTypes.BASIC_ROASTER = RECIPE_TYPES.register("basic_roaster", () -> new RecipeType<BasicRoasterRecipe>() {
        });
        ModCraftingRecipeTypes.UNPACKAGER = RECIPE_TYPES.register("unpackager", () -> new RecipeType<UnpackagerRecipe>() {
        });
        ModCraftingRecipeTypes.WASHING = RECIPE_TYPES.register("washing", () -> new RecipeType<WashingRecipe>() {
        });
        ModCraftingRecipeTypes.GEOLOGY = RECIPE_TYPES.register("geology", () -> new RecipeType<GeologyRecipe>() {
        });
        ModCraftingRecipeTypes.CHEMICAL_OVEN = RECIPE_TYPES.register("chemical_oven", () -> new RecipeType<ChemicalOvenRecipe>() {
        });
        ModCraftingRecipeTypes.CATALYTIC_REACTION_CHAMBER = RECIPE_TYPES.register("catalytic_reaction_chamber", () -> new RecipeType<CatalyticReactionChamberRecipe>() {
        });

        // Crude multiblock parts built with ModSubstances.FIRE_BRICK and the strength values 2.0F
        // and 6.0F. The crude wall uses Material.f_76279_, while the other crude parts use
        // f_76278_.
        Registration.Blocks.crude_wall = DeferredRegisration.BLOCKS.register("multiblock/crude/wall", () -> new CasingBlock(BlockBehaviour.Properties.m_60939_(Material.f_76279_).m_60913_(2.0F, 6.0F), ModSubstances.FIRE_BRICK));
        Registration.Blocks.crude_io = DeferredRegisration.BLOCKS.register("multiblock/crude/io", () -> new IOBlock(BlockBehaviour.Properties.m_60939_(Material.f_76278_).m_60913_(2.0F, 6.0F), ModSubstances.FIRE_BRICK));
        Registration.Blocks.crude_fluid_io = DeferredRegisration.BLOCKS.register("multiblock/crude/fluidio", () -> new FluidIOBlock(BlockBehaviour.Properties.m_60939_(Material.f_76278_).m_60913_(2.0F, 6.0F), ModSubstances.FIRE_BRICK));
        Registration.Blocks.crude_mechanical_io = DeferredRegisration.BLOCKS.register("multiblock/crude/mechanicalio", () -> new MultiBlockMechanicalIO(BlockBehaviour.Properties.m_60939_(Material.f_76278_).m_60913_(2.0F, 6.0F), ModSubstances.FIRE_BRICK));
        Registration.Blocks.crude_coupling = DeferredRegisration.BLOCKS.register("multiblock/crude/coupling", () -> new CouplingBlock(BlockBehaviour.Properties.m_60939_(Material.f_76278_).m_60913_(2.0F, 6.0F), ModSubstances.FIRE_BRICK));
        // The crude squeezer and vent are plain CasingBlocks like the wall; only their paths and
        // items tell them apart.
        Registration.Blocks.crude_squeezer = DeferredRegisration.BLOCKS.register("multiblock/crude/squeezer", () -> new CasingBlock(BlockBehaviour.Properties.m_60939_(Material.f_76278_).m_60913_(2.0F, 6.0F), ModSubstances.FIRE_BRICK));
        Registration.Blocks.crude_heater = DeferredRegisration.BLOCKS.register("multiblock/crude/heater", () -> new HeaterBlock(BlockBehaviour.Properties.m_60939_(Material.f_76278_).m_60913_(2.0F, 6.0F), ModSubstances.FIRE_BRICK));
        Registration.Blocks.crude_vent = DeferredRegisration.BLOCKS.register("multiblock/crude/vent", () -> new CasingBlock(BlockBehaviour.Properties.m_60939_(Material.f_76278_).m_60913_(2.0F, 6.0F), ModSubstances.FIRE_BRICK));
        Registration.Blocks.glass_tank = DeferredRegisration.BLOCKS.register("multiblock/glass/tank", () -> new CasingBlock(BlockBehaviour.Properties.m_60939_(Material.f_76275_).m_60913_(2.0F, 6.0F), ModSubstances.FIRE_BRICK));
        // The creative mechanical IO takes no substance, unlike the crude and basic mechanical IO
        // blocks.
        Registration.Blocks.creative_mechanical_io = DeferredRegisration.BLOCKS.register("creative_mechanical_io", () -> new CreativeMechanicalIO(BlockBehaviour.Properties.m_60939_(Material.f_76279_).m_60913_(2.0F, 6.0F)));

        // The fluid extractor and wire insulator add m_60955_() and a predicate lambda that
        // returns false for every state, getter and position.
        Registration.Blocks.fluid_extractor = DeferredRegisration.BLOCKS.register("fluid_extractor", () -> new FluidExtractorBlock(BlockBehaviour.Properties.m_60939_(Material.f_76279_).m_60913_(2.0F, 6.0F).m_60955_().m_60971_((state, getter, pos) -> false)));
        Registration.Blocks.wire_insulator = DeferredRegisration.BLOCKS.register("wire_insulator", () -> new WireInsulatorBlock(BlockBehaviour.Properties.m_60939_(Material.f_76278_).m_60913_(2.0F, 6.0F).m_60955_().m_60971_((state, getter, pos) -> false)));
        // The manual crank block is the one its block entity type below names directly.
        Registration.Blocks.manual_crank = DeferredRegisration.BLOCKS.register("manual_crank", () -> new ManualCrankBlock(BlockBehaviour.Properties.m_60939_(Material.f_76279_).m_60913_(2.0F, 6.0F)));

        // Rock blocks use the same nested loops and tests as the rock items. Each switch case
        // appends the shape suffix to '<rock>' and builds the matching vanilla block class.
        for (ModRocks rt : ModRocks.values()) {
            for (RockOverride.RockTextures type : RockOverride.RockTextures.values()) {
                if (type != RockOverride.RockTextures.CHISELED) {
                    for (RockOverride.RockShapes subtype : RockOverride.RockShapes.values()) {
                        if (type == RockOverride.RockTextures.SMOOTH || !(subtype == RockOverride.RockShapes.BUTTON || subtype == RockOverride.RockShapes.PRESSURE_PLATE)) {
                            if (!rt.hasOverride(type, subtype)) {
                                // An arrow-form switch statement with no default, so a shape value
                                // without a case queues no block.
                                switch (subtype) {
                                    case SLAB -> BLOCKS.register("rock/" + type.name().toLowerCase() + "/" + rt.name().toLowerCase() + "_slab", () -> new SlabBlock(BlockBehaviour.Properties.m_60939_(Material.f_76278_).m_60913_(2.0F, 6.0F)));
                                    // Stairs take a supplier for their base state, so
                                    // rt.getSmooth() is called lazily, after the smooth block
                                    // exists, not while this block is queued.
                                    case STAIRS -> BLOCKS.register("rock/" + type.name().toLowerCase() + "/" + rt.name().toLowerCase() + "_stairs", () -> new StairBlock(() -> rt.getSmooth().m_49966_(), BlockBehaviour.Properties.m_60939_(Material.f_76278_).m_60913_(2.0F, 6.0F)));
                                    case WALL -> BLOCKS.register("rock/" + type.name().toLowerCase() + "/" + rt.name().toLowerCase() + "_wall", () -> new WallBlock(BlockBehaviour.Properties.m_60939_(Material.f_76278_).m_60913_(2.0F, 6.0F)));
                                    case BUTTON -> BLOCKS.register("rock/" + type.name().toLowerCase() + "/" + rt.name().toLowerCase() + "_button", () -> new StoneButtonBlock(BlockBehaviour.Properties.m_60939_(Material.f_76278_).m_60913_(2.0F, 6.0F)));
                                    // Pressure plates use Sensitivity.MOBS, so only living
                                    // entities press them, not dropped items.
                                    case PRESSURE_PLATE -> BLOCKS.register("rock/" + type.name().toLowerCase() + "/" + rt.name().toLowerCase() + "_pressure_plate", () -> new PressurePlateBlock(PressurePlateBlock.Sensitivity.MOBS, BlockBehaviour.Properties.m_60939_(Material.f_76278_).m_60913_(2.0F, 6.0F)));
                                }
                            }
                        }
                    }
                }

                if (!rt.hasOverride(type, null)) {
                    // The full rock block for each texture, CHISELED included, is a
                    // SmoothRockBlock carrying rt.
                    BLOCKS.register("rock/" + type.name().toLowerCase() + "/" + rt.name().toLowerCase(), () -> new SmoothRockBlock(BlockBehaviour.Properties.m_60939_(Material.f_76278_).m_60913_(2.0F, 6.0F), rt));
                }
            }

            for (ModOres ore : ModOres.values()) {
                if (Arrays.stream(ore.groups).anyMatch(s -> s.type().equalsIgnoreCase(rt.name())) || Arrays.stream(ore.groups).anyMatch(s -> Arrays.stream(rt.groups).anyMatch(g -> g.equalsIgnoreCase(s.type())))) {
                    // This add is where rt.ores gains the ore that the item supplier later reads
                    // with get(ore). It runs at class initialization, before any supplier, and the
                    // block path matches the item path.
                    rt.ores.add(ore);
                    BLOCKS.register("ore/" + ore.name().toLowerCase() + "/" + rt.name().toLowerCase(), () -> new OreBlock(BlockBehaviour.Properties.m_60939_(Material.f_76278_).m_60913_(2.0F, 6.0F)));
                }
            }
            for (ModGems gem : ModGems.values()) {
                if (Arrays.stream(gem.groups).anyMatch(s -> s.type().equalsIgnoreCase(rt.name())) || Arrays.stream(gem.groups).anyMatch(s -> Arrays.stream(rt.groups).anyMatch(g -> g.equalsIgnoreCase(s.type())))) {
                    // rt.gems gains the gem before the GemBlock for the same path is queued,
                    // mirroring the ore case.
                    rt.gems.add(gem);
                    BLOCKS.register("gem/" + gem.name().toLowerCase() + "/" + rt.name().toLowerCase(), () -> new GemBlock(BlockBehaviour.Properties.m_60939_(Material.f_76278_).m_60913_(2.0F, 6.0F)));
                }
            }
        }

        // Each substance other than FIRE_BRICK gets 11 multiblock blocks, a crate, pane, bars,
        // pipe, axle and rail, plus a storage block unless it is an extension.
        for (Substance sub : ModSubstances.substances) {
            if (sub.equals(ModSubstances.FIRE_BRICK))
                continue;

            // Wall, squeezer, motor housing and vent are all plain CasingBlock instances built the
            // same way; only their paths distinguish them.
            BLOCKS.register("multiblock/basic/" + sub.name() + "/wall", () -> new CasingBlock(BlockBehaviour.Properties.m_60939_(Material.f_76278_).m_60913_(2.0F, 6.0F), sub));
            BLOCKS.register("multiblock/basic/" + sub.name() + "/squeezer", () -> new CasingBlock(BlockBehaviour.Properties.m_60939_(Material.f_76278_).m_60913_(2.0F, 6.0F), sub));
            BLOCKS.register("multiblock/basic/" + sub.name() + "/motor_housing", () -> new CasingBlock(BlockBehaviour.Properties.m_60939_(Material.f_76278_).m_60913_(2.0F, 6.0F), sub));
            BLOCKS.register("multiblock/basic/" + sub.name() + "/vent", () -> new CasingBlock(BlockBehaviour.Properties.m_60939_(Material.f_76278_).m_60913_(2.0F, 6.0F), sub));

            // The machine parts each have their own block class. The block entity types below
            // gather these blocks through ModSubstances getters.
            BLOCKS.register("multiblock/basic/" + sub.name() + "/io", () -> new IOBlock(BlockBehaviour.Properties.m_60939_(Material.f_76278_).m_60913_(2.0F, 6.0F), sub));
            BLOCKS.register("multiblock/basic/" + sub.name() + "/fluidio", () -> new FluidIOBlock(BlockBehaviour.Properties.m_60939_(Material.f_76278_).m_60913_(2.0F, 6.0F), sub));
            BLOCKS.register("multiblock/basic/" + sub.name() + "/mechanicalio", () -> new MultiBlockMechanicalIO(BlockBehaviour.Properties.m_60939_(Material.f_76278_).m_60913_(2.0F, 6.0F), sub));
            BLOCKS.register("multiblock/basic/" + sub.name() + "/powerio", () -> new PowerIOBlock(BlockBehaviour.Properties.m_60939_(Material.f_76278_).m_60913_(2.0F, 6.0F), sub));
            BLOCKS.register("multiblock/basic/" + sub.name() + "/heater", () -> new HeaterBlock(BlockBehaviour.Properties.m_60939_(Material.f_76278_).m_60913_(2.0F, 6.0F), sub));
            BLOCKS.register("multiblock/basic/" + sub.name() + "/powered_heater", () -> new PoweredHeaterBlock(BlockBehaviour.Properties.m_60939_(Material.f_76278_).m_60913_(2.0F, 6.0F), sub));
            BLOCKS.register("multiblock/basic/" + sub.name() + "/coupling", () -> new CouplingBlock(BlockBehaviour.Properties.m_60939_(Material.f_76278_).m_60913_(2.0F, 6.0F), sub));

            // Crates and the pane, bars, pipe, axle and rail blocks take only the substance; their
            // block properties come from their own classes.
            BLOCKS.register("substance/" + sub.name() + "/crate", () -> new CrateBlock(sub));

            // The storage block exists only when extension() is false, matching the guarded
            // storage item in registerItems.
            if (!sub.extension())
                BLOCKS.register("substance/" + sub.name() + "/storage", () -> new SubstanceBlock(sub) {
                    @Nullable
                    @Override
                    public BlockEntity m_142194_(@NotNull BlockPos pos, @NotNull BlockState state) {
                        // Overriding m_142194_ to return null means the storage block creates no
                        // block entity, whatever the position or state.
                        return null;
                    }
                });

            // Pane and bars use the same block class; their paths and the 'pane' and 'bars' item
            // arguments tell them apart.
            BLOCKS.register("substance/" + sub.name() + "/storage_pane", () -> new SubstancePaneBlock(sub));
            BLOCKS.register("substance/" + sub.name() + "/storage_bars", () -> new SubstancePaneBlock(sub));
            BLOCKS.register("substance/" + sub.name() + "/pipe", () -> new PipeBlock(sub));
            BLOCKS.register("substance/" + sub.name() + "/axle", () -> new AxleBlock(sub));
            BLOCKS.register("substance/" + sub.name() + "/rail", () -> new ItemRailBlock(sub));
        }

        // Gem storage blocks are plain Blocks, made under the same drop == null test as their
        // items.
        for (ModGems gem : ModGems.values()) {
            if (gem.drop == null) {
                BLOCKS.register("gem/" + gem.name().toLowerCase() + "/storage", () -> new Block(BlockBehaviour.Properties.m_60939_(Material.f_76278_).m_60913_(2.0F, 6.0F)));
            }
        }

        // Each block entity type binds a factory to the blocks allowed to host it. For the wall
        // type, the glass tank and crude wall, squeezer and vent go through getBasicVents, then
        // getBasicSqueezers, then getBasicWalls, and the final result is the accepted block list.
        // Every get() here runs inside the supplier, after the block register has fired.
        Registration.BlockEntityTypes.multiblock_wall = TTEs.register("multiblock_wall", () -> BlockEntityType.Builder.m_155273_(MultiBlockWallTE::new, ModSubstances.getBasicWalls(ModSubstances.getBasicSqueezers(ModSubstances.getBasicVents(Registration.Blocks.glass_tank.get(), Registration.Blocks.crude_wall.get(), Registration.Blocks.crude_squeezer.get(), Registration.Blocks.crude_vent.get())))).m_58966_(null));
        // The IO type starts from its crude block. Power IO and powered heater have no crude
        // version, so their getters take no argument.
        Registration.BlockEntityTypes.multiblock_io = TTEs.register("multiblock_io", () -> BlockEntityType.Builder.m_155273_(IOEntity::new, ModSubstances.getBasicIos(Registration.Blocks.crude_io.get())).m_58966_(null));
        Registration.BlockEntityTypes.multiblock_power_io = TTEs.register("multiblock_power_io", () -> BlockEntityType.Builder.m_155273_(PowerIOEntity::new, ModSubstances.getBasicPowerIos()).m_58966_(null));
        Registration.BlockEntityTypes.multiblock_powered_heater = TTEs.register("multiblock_powered_heater", () -> BlockEntityType.Builder.m_155273_(PoweredHeaterEntity::new, ModSubstances.getBasicPoweredHeaters()).m_58966_(null));

        // The mechanical IO, fluid IO, coupling and heater types each seed their getter with the
        // matching crude block.
        Registration.BlockEntityTypes.multiblock_mechanical_io = TTEs.register("multiblock_mechanical_io", () -> BlockEntityType.Builder.m_155273_(MultiBlockMechanicalIOTE::new, ModSubstances.getBasicMechanicalIos(Registration.Blocks.crude_mechanical_io.get())).m_58966_(null));
        // Single-block entity types name their one block directly through its RegistryObject.
        Registration.BlockEntityTypes.manual_crank = TTEs.register("manual_crank", () -> BlockEntityType.Builder.m_155273_(ManualCrankEntity::new, Registration.Blocks.manual_crank.get()).m_58966_(null));
        Registration.BlockEntityTypes.multiblock_fluid_io = TTEs.register("multiblock_fluid_io", () -> BlockEntityType.Builder.m_155273_(FluidIOEntity::new, ModSubstances.getBasicFluidIos(Registration.Blocks.crude_fluid_io.get())).m_58966_(null));
        Registration.BlockEntityTypes.multiblock_coupling = TTEs.register("multiblock_coupling", () -> BlockEntityType.Builder.m_155273_(CouplingEntity::new, ModSubstances.getBasicCouplings(Registration.Blocks.crude_coupling.get())).m_58966_(null));
        Registration.BlockEntityTypes.multiblock_heater = TTEs.register("multiblock_heater", () -> BlockEntityType.Builder.m_155273_(HeaterEntity::new, ModSubstances.getBasicHeaters(Registration.Blocks.crude_heater.get())).m_58966_(null));

        // The axle, pipe and rail entity types accept every substance axle, pipe and rail from
        // ModSubstances. The axle type is registered as 'mechanical_pipe'.
        Registration.BlockEntityTypes.mechanical_pipe = TTEs.register("mechanical_pipe", () -> BlockEntityType.Builder.m_155273_(AxleEntity::new, ModSubstances.getAxles()).m_58966_(null));
        Registration.BlockEntityTypes.fluid_pipe = TTEs.register("fluid_pipe", () -> BlockEntityType.Builder.m_155273_(PipeEntity::new, ModSubstances.getFluidPipes()).m_58966_(null));
        Registration.BlockEntityTypes.item_rail = TTEs.register("item_rail", () -> BlockEntityType.Builder.m_155273_(ItemRailEntity::new, ModSubstances.getItemRails()).m_58966_(null));

        // The fluid extractor and wire insulator entity types each accept only their own block.
        Registration.BlockEntityTypes.fluid_extractor = TTEs.register("fluid_extractor", () -> BlockEntityType.Builder.m_155273_(FluidExtractorEntity::new, Registration.Blocks.fluid_extractor.get()).m_58966_(null));
        Registration.BlockEntityTypes.wire_insulator = TTEs.register("wire_insulator", () -> BlockEntityType.Builder.m_155273_(WireInsulatorEntity::new, Registration.Blocks.wire_insulator.get()).m_58966_(null));

        // The crate entity type is registered as 'basic_storage' and accepts the crates returned
        // by ModSubstances.getCrates().
        Registration.BlockEntityTypes.basic_storage = TTEs.register("basic_storage", () -> BlockEntityType.Builder.m_155273_(CrateEntity::new, ModSubstances.getCrates()).m_58966_(null));
        // The last entry queued: the creative IO entity type accepts only the
        // creative_mechanical_io block.
        Registration.BlockEntityTypes.creative_mechanical_io = TTEs.register("creative_mechanical_io", () -> BlockEntityType.Builder.m_155273_(CreativeMechanicalIOTE::new, Registration.Blocks.creative_mechanical_io.get()).m_58966_(null));
    }
}
