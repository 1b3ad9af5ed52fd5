/*
 * Registers every item of the "supertech" namespace through one Forge DeferredRegister, ITEMS,
 * which all of this class's code shares. The fluid buckets are kept as public RegistryObject
 * fields. Everything else is registered from static initializers, which run in source order when
 * the class first initializes: fixed items, then ore and gem items, then per-rock block items,
 * then per-substance items through registerItems. Each registration takes a supplier that Forge
 * calls only during item registration, after blocks are registered. So the block lookups inside
 * the suppliers (ModBlocks fields, ForgeRegistries.BLOCKS.getValue, rt.ores, sub.getBlock()) are
 * deferred until then, and the register only takes effect once ITEMS is registered on a mod event
 * bus.
 */
package us.bridanix.supertech.registration;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.BaseComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.RockOverride;
import us.bridanix.supertech.api.registries.ModBlocks;
import us.bridanix.supertech.api.registries.ModFluids;
import us.bridanix.supertech.items.ConstructorItem;
import us.bridanix.supertech.items.NamedBlockItem;
import us.bridanix.supertech.items.NamedItem;
import us.bridanix.supertech.items.ProspectingPanItem;
import us.bridanix.supertech.items.StarterItem;
import us.bridanix.supertech.items.SubstanceBlockItem;
import us.bridanix.supertech.items.SubstanceItem;
import us.bridanix.supertech.substance.Substance;
import us.bridanix.supertech.substance.SubstanceItemType;

/**
 * Holds only static state. Every static block below adds entries to ITEMS during class
 * initialization, so a registry name that appears twice fails when the class loads, not when the
 * game runs.
 */
public class ModItems {
    /**
     * Every name passed to register below is a path inside the "supertech" namespace.
     * registerItems takes its register as a parameter, and the static block near the end passes
     * this one.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "supertech");

    /**
     * The fluid is handed over as a supplier, so ModFluids.crude_oil is read when the bucket asks
     * for it rather than while this field initializes. Each bucket below repeats the same
     * properties chain and differs only in its registry name and fluid field.
     */
    public static final RegistryObject<Item> CRUDE_OIL_BUCKET = ITEMS.register("buckets/crude_oil",
            () -> new BucketItem(
                    () -> ModFluids.crude_oil,
                    new Item.Properties().m_41495_(Items.f_42446_).m_41487_(1).m_41491_(ModCreativeModeTabs.fluid_buckets)));
    public static final RegistryObject<Item> FUEL_OIL_BUCKET = ITEMS.register("buckets/fuel_oil",
            () -> new BucketItem(
                    () -> ModFluids.fuel_oil,
                    new Item.Properties().m_41495_(Items.f_42446_).m_41487_(1).m_41491_(ModCreativeModeTabs.fluid_buckets)));
    public static final RegistryObject<Item> DIESEL_OIL_BUCKET = ITEMS.register("buckets/diesel_oil",
            () -> new BucketItem(
                    () -> ModFluids.diesel_oil,
                    new Item.Properties().m_41495_(Items.f_42446_).m_41487_(1).m_41491_(ModCreativeModeTabs.fluid_buckets)));

    public static final RegistryObject<Item> KEROSENE_BUCKET = ITEMS.register("buckets/kerosene",
            () -> new BucketItem(
                    () -> ModFluids.kerosene,
                    new Item.Properties().m_41495_(Items.f_42446_).m_41487_(1).m_41491_(ModCreativeModeTabs.fluid_buckets)));
    public static final RegistryObject<Item> LUBRICANT_BUCKET = ITEMS.register("buckets/lubricant",
            () -> new BucketItem(
                    () -> ModFluids.lubricant,
                    new Item.Properties().m_41495_(Items.f_42446_).m_41487_(1).m_41491_(ModCreativeModeTabs.fluid_buckets)));
    public static final RegistryObject<Item> LPG_BUCKET = ITEMS.register("buckets/lpg",
            () -> new BucketItem(
                    () -> ModFluids.lpg,
                    new Item.Properties().m_41495_(Items.f_42446_).m_41487_(1).m_41491_(ModCreativeModeTabs.fluid_buckets)));
    public static final RegistryObject<Item> GASOLINE_BUCKET = ITEMS.register("buckets/gasoline",
            () -> new BucketItem(
                    () -> ModFluids.gasoline,
                    new Item.Properties().m_41495_(Items.f_42446_).m_41487_(1).m_41491_(ModCreativeModeTabs.fluid_buckets)));


    static {
        // Passes a constructor reference rather than a lambda, so StarterItem builds its own
        // properties. ProspectingPanItem further down does the same.
        ITEMS.register("starter_map", StarterItem::new);

        ITEMS.register("constructor", () -> new ConstructorItem(new Item.Properties().m_41491_(ModCreativeModeTabs.substance_tools)));

        // The ModBlocks field is read only when the supplier runs. If it is still null at item
        // registration, requireNonNull throws a NullPointerException here instead of building a
        // BlockItem around a null block.
        ITEMS.register("multiblock/crude/mechanicalio", () -> new BlockItem(Objects.requireNonNull(ModBlocks.crude_mechanical_io), new Item.Properties().m_41491_(ModCreativeModeTabs.mechanical_blocks)));
        ITEMS.register("multiblock/crude/coupling", () -> new BlockItem(Objects.requireNonNull(ModBlocks.crude_coupling), new Item.Properties().m_41491_(ModCreativeModeTabs.mechanical_blocks)));
        ITEMS.register("multiblock/crude/fluidio", () -> new BlockItem(Objects.requireNonNull(ModBlocks.crude_fluid_io), new Item.Properties().m_41491_(ModCreativeModeTabs.mechanical_blocks)));
        ITEMS.register("multiblock/crude/heater", () -> new BlockItem(Objects.requireNonNull(ModBlocks.crude_heater), new Item.Properties().m_41491_(ModCreativeModeTabs.mechanical_blocks)));
        ITEMS.register("multiblock/crude/io", () -> new BlockItem(Objects.requireNonNull(ModBlocks.crude_io), new Item.Properties().m_41491_(ModCreativeModeTabs.mechanical_blocks)));
        ITEMS.register("multiblock/crude/squeezer", () -> new BlockItem(Objects.requireNonNull(ModBlocks.crude_squeezer), new Item.Properties().m_41491_(ModCreativeModeTabs.mechanical_blocks)));
        ITEMS.register("multiblock/crude/wall", () -> new BlockItem(Objects.requireNonNull(ModBlocks.crude_wall), new Item.Properties().m_41491_(ModCreativeModeTabs.mechanical_blocks)));
        ITEMS.register("multiblock/glass/tank", () -> new BlockItem(Objects.requireNonNull(ModBlocks.glass_tank), new Item.Properties().m_41491_(ModCreativeModeTabs.mechanical_blocks)));
        ITEMS.register("multiblock/crude/vent", () -> new BlockItem(Objects.requireNonNull(ModBlocks.crude_vent), new Item.Properties().m_41491_(ModCreativeModeTabs.mechanical_blocks)));
        ITEMS.register("fluid_extractor", () -> new BlockItem(Objects.requireNonNull(ModBlocks.fluid_extractor), new Item.Properties().m_41491_(ModCreativeModeTabs.mechanical_blocks)));
        ITEMS.register("creative_mechanical_io", () -> new BlockItem(Objects.requireNonNull(ModBlocks.creative_mechanical_io), new Item.Properties().m_41491_(ModCreativeModeTabs.mechanical_blocks)));



        // These plain items have no behaviour beyond their properties. Their RegistryObjects are
        // discarded, so other code can reach them only through the registry by name.
        ITEMS.register("pipe_die", () -> new Item(new Item.Properties().m_41491_(ModCreativeModeTabs.metallurgy_items)));
        ITEMS.register("plate_die", () -> new Item(new Item.Properties().m_41491_(ModCreativeModeTabs.metallurgy_items)));
        ITEMS.register("rod_die", () -> new Item(new Item.Properties().m_41491_(ModCreativeModeTabs.metallurgy_items)));
        ITEMS.register("gear_die", () -> new Item(new Item.Properties().m_41491_(ModCreativeModeTabs.metallurgy_items)));

        ITEMS.register("unfired_pipe_die", () -> new Item(new Item.Properties().m_41491_(ModCreativeModeTabs.metallurgy_items)));
        ITEMS.register("unfired_plate_die", () -> new Item(new Item.Properties().m_41491_(ModCreativeModeTabs.metallurgy_items)));
        ITEMS.register("unfired_rod_die", () -> new Item(new Item.Properties().m_41491_(ModCreativeModeTabs.metallurgy_items)));
        ITEMS.register("unfired_gear_die", () -> new Item(new Item.Properties().m_41491_(ModCreativeModeTabs.metallurgy_items)));

        ITEMS.register("firebrick", () -> new Item(new Item.Properties().m_41491_(ModCreativeModeTabs.metallurgy_items)));
        ITEMS.register("fireclay", () -> new Item(new Item.Properties().m_41491_(ModCreativeModeTabs.metallurgy_items)));
        ITEMS.register("flux", () -> new Item(new Item.Properties().m_41491_(ModCreativeModeTabs.metallurgy_items)));
        ITEMS.register("roasted/antimony", () -> new Item(new Item.Properties().m_41491_(ModCreativeModeTabs.ore_items)));
        ITEMS.register("roasted/arsenic", () -> new Item(new Item.Properties().m_41491_(ModCreativeModeTabs.ore_items)));
        ITEMS.register("roasted/copper", () -> new Item(new Item.Properties().m_41491_(ModCreativeModeTabs.ore_items)));
        ITEMS.register("roasted/cobalt", () -> new Item(new Item.Properties().m_41491_(ModCreativeModeTabs.ore_items)));
        ITEMS.register("roasted/gold", () -> new Item(new Item.Properties().m_41491_(ModCreativeModeTabs.ore_items)));
        ITEMS.register("roasted/iron", () -> new Item(new Item.Properties().m_41491_(ModCreativeModeTabs.ore_items)));
        ITEMS.register("roasted/lead", () -> new Item(new Item.Properties().m_41491_(ModCreativeModeTabs.ore_items)));
        ITEMS.register("roasted/mercury", () -> new Item(new Item.Properties().m_41491_(ModCreativeModeTabs.ore_items)));
        ITEMS.register("roasted/molybdenum", () -> new Item(new Item.Properties().m_41491_(ModCreativeModeTabs.ore_items)));
        ITEMS.register("roasted/nickel", () -> new Item(new Item.Properties().m_41491_(ModCreativeModeTabs.ore_items)));
        ITEMS.register("roasted/silver", () -> new Item(new Item.Properties().m_41491_(ModCreativeModeTabs.ore_items)));
        ITEMS.register("roasted/tin", () -> new Item(new Item.Properties().m_41491_(ModCreativeModeTabs.ore_items)));
        ITEMS.register("roasted/zinc", () -> new Item(new Item.Properties().m_41491_(ModCreativeModeTabs.ore_items)));

        ITEMS.register("nitric_acid", () -> new Item(new Item.Properties().m_41491_(ModCreativeModeTabs.chemical_liquids)));
        ITEMS.register("aqueous_copper_nitrate", () -> new Item(new Item.Properties().m_41491_(ModCreativeModeTabs.chemical_liquids)));
        ITEMS.register("ammonia", () -> new Item(new Item.Properties().m_41491_(ModCreativeModeTabs.chemical_liquids)));

        ITEMS.register("dinitrogen_tetroxide", () -> new Item(new Item.Properties().m_41491_(ModCreativeModeTabs.chemical_gasses)));
        ITEMS.register("nitric_oxide", () -> new Item(new Item.Properties().m_41491_(ModCreativeModeTabs.chemical_gasses)));
        ITEMS.register("oxygen_gas", () -> new Item(new Item.Properties().m_41491_(ModCreativeModeTabs.chemical_gasses)));
        ITEMS.register("nitrogen_dioxide", () -> new Item(new Item.Properties().m_41491_(ModCreativeModeTabs.chemical_gasses)));
        ITEMS.register("carbon_dioxide", () -> new Item(new Item.Properties().m_41491_(ModCreativeModeTabs.chemical_gasses)));
        ITEMS.register("carbon_monoxide", () -> new Item(new Item.Properties().m_41491_(ModCreativeModeTabs.chemical_gasses)));
        ITEMS.register("sulfur_dioxide", () -> new Item(new Item.Properties().m_41491_(ModCreativeModeTabs.chemical_gasses)));

        ITEMS.register("silicon_dioxide", () -> new Item(new Item.Properties().m_41491_(ModCreativeModeTabs.chemical_solids)));
        ITEMS.register("copper_nitrate", () -> new Item(new Item.Properties().m_41491_(ModCreativeModeTabs.chemical_solids)));
        ITEMS.register("copper_oxide", () -> new Item(new Item.Properties().m_41491_(ModCreativeModeTabs.chemical_solids)));

        // carbon_dust is an anonymous Item subclass so that it can override Forge's getBurnTime.
        // It returns 1600 for every stack and recipe type, the same number vanilla furnaces use
        // for coal.
        ITEMS.register("carbon_dust", () -> new Item(new Item.Properties().m_41491_(ModCreativeModeTabs.chemical_solids)){
            @Override
            public int getBurnTime(ItemStack itemStack, @Nullable RecipeType<?> p_204972_) {
                return 1600;
            }
        });

        ITEMS.register("copper_sulfate", () -> new Item(new Item.Properties().m_41491_(ModCreativeModeTabs.chemical_liquids)));
        ITEMS.register("iron_sulfate", () -> new Item(new Item.Properties().m_41491_(ModCreativeModeTabs.chemical_liquids)));
        ITEMS.register("anhydrous_copper_sulfate", () -> new Item(new Item.Properties().m_41491_(ModCreativeModeTabs.chemical_solids)));
        ITEMS.register("anhydrous_iron_sulfate", () -> new Item(new Item.Properties().m_41491_(ModCreativeModeTabs.chemical_solids)));

        ITEMS.register("battery_acid", () -> new Item(new Item.Properties().m_41491_(ModCreativeModeTabs.chemical_liquids)));
        ITEMS.register("battery", () -> new Item(new Item.Properties().m_41491_(ModCreativeModeTabs.electronics_items)));
        ITEMS.register("battery_casing", () -> new Item(new Item.Properties().m_41491_(ModCreativeModeTabs.electronics_items)));

        // Registered last in this block. Like starter_map, the item class supplies its own
        // properties.
        ITEMS.register("prospecting_pan", ProspectingPanItem::new);
    }

    //standard list of ores available in all things
    static {
        // Registers one item per ModOres constant, named "ore/" plus the lowercased constant name.
        // The enhanced-for variable is a fresh effectively final value on each pass, so each
        // supplier captures its own constant.
        for (ModOres ore : ModOres.values()) {
            ITEMS.register("ore/" + ore.name().toLowerCase(), () -> new NamedItem(new Item.Properties().m_41491_(ModCreativeModeTabs.ore_items), ore));
        }
        for (ModGems gem : ModGems.values()) {
            // Only gems whose drop is null get the storage block item and the plain gem item. A
            // gem with a non-null drop gets neither from this loop, though it can still get
            // rock-specific block items in the rock loop below. getStorageBlock() is called only
            // when the supplier runs.
            if (gem.drop == null) {
                ITEMS.register("gem/" + gem.name().toLowerCase() + "/storage", () -> new NamedBlockItem(gem.getStorageBlock(), new Item.Properties().m_41491_(ModCreativeModeTabs.gems), gem));
                ITEMS.register("gem/" + gem.name().toLowerCase(), () -> new NamedItem(new Item.Properties().m_41491_(ModCreativeModeTabs.gem_items), gem));
            }
        }
    }

    static {

        // For each rock and each texture, registers the shaped variants, then the plain textured
        // block, then, after the texture loop, one chunk item per rock. After that come the ore
        // and gem blocks that this rock hosts.
        for (ModRocks rt : ModRocks.values()) {
            for (RockOverride.RockTextures type : RockOverride.RockTextures.values()) {
                //chiseled rocks only get the plain block, no shaped variants
                if (type != RockOverride.RockTextures.CHISELED) {
                    for (RockOverride.RockShapes subtype : RockOverride.RockShapes.values()) {
                        // Buttons and pressure plates pass only for SMOOTH. Every other
                        // non-chiseled texture gets every shape except those two. For example,
                        // texture SMOOTH with shape BUTTON passes, while any other texture with
                        // BUTTON is skipped.
                        if (type == RockOverride.RockTextures.SMOOTH || (subtype != RockOverride.RockShapes.BUTTON && subtype != RockOverride.RockShapes.PRESSURE_PLATE)) {

                            // When the rock reports an override for this texture and shape, this
                            // loop registers nothing for that pair.
                            if (rt.hasOverride(type, subtype))
                                continue;

                            // The item path and the block lookup use the same string. With texture
                            // SMOOTH, rock BITUMIN and shape BUTTON, both are
                            // "rock/smooth/bitumin_button", and NamedBlockItem receives
                            // "smooth.button" together with the rock. The block must already be in
                            // the block registry under that exact path when the supplier runs.
                            ITEMS.register("rock/" + type.name().toLowerCase() + "/" + rt.name().toLowerCase() + "_" + subtype.name().toLowerCase(), () -> new NamedBlockItem(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech", "rock/" + type.name().toLowerCase() + "/" + rt.name().toLowerCase() + "_" + subtype.name().toLowerCase())), new Item.Properties().m_41491_(ModCreativeModeTabs.rocks), type.name().toLowerCase() + "." + subtype.name().toLowerCase(), rt) {
                                @Override
                                public void m_7373_(@NotNull ItemStack stack, @Nullable Level world, @NotNull List<Component> lines, @NotNull TooltipFlag flag) {
                                    super.m_7373_(stack, world, lines, flag);

                                    // The condition tests the key built from m_5671_(stack) plus
                                    // ".tooltip", but the line it adds uses the rock-wide key
                                    // "rock.<rock>.tooltip". All shapes of one rock therefore
                                    // share the same tooltip text.
                                    if (I18n.m_118936_(m_5671_(stack) + ".tooltip"))
                                        lines.add(new TranslatableComponent("rock." + rt.name().toLowerCase() + ".tooltip"));
                                }
                            });
                        }
                    }
                }
                // Passing null as the shape asks whether the unshaped block is overridden. This
                // runs for every texture, CHISELED included, and gives paths such as
                // "rock/smooth/bitumin", with only the texture name as the key part.
                if (!rt.hasOverride(type, null))
                    ITEMS.register("rock/" + type.name().toLowerCase() + "/" + rt.name().toLowerCase(), () -> new NamedBlockItem(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech", "rock/" + type.name().toLowerCase() + "/" + rt.name().toLowerCase())), new Item.Properties().m_41491_(ModCreativeModeTabs.rocks), type.name().toLowerCase(), rt));
            }
            // Each rock gets exactly one chunk item, "rock/chunk/<rock>", outside the texture
            // loop.
            ITEMS.register("rock/chunk/" + rt.name().toLowerCase(), () -> new NamedItem(new Item.Properties().m_41491_(ModCreativeModeTabs.rock_items), rt) {
                @Override
                public int getBurnTime(ItemStack itemStack, @Nullable RecipeType<?> p_204972_) {
                    // The switch runs on the captured rock constant, not on the stack. BITUMIN
                    // gives 1600, LIGNITE 800 and ANTHRACITE 2400, and every other rock returns 0
                    // whatever the recipe type.
                    switch (rt) {
                        case BITUMIN:
                            return 1600;
                        case LIGNITE:
                            return 800;
                        case ANTHRACITE:
                            return 2400;
                        default:
                            return 0;
                    }
                }
            });

            //register ore/gem block items
            for (ModOres ore : ModOres.values()) {
                // An ore appears in this rock if any of its groups has a type equal to the rock's
                // name, ignoring case, or equal to any entry of the rock's own groups. For
                // example, a group whose type is "lignite" matches the rock LIGNITE by name alone.
                if (Arrays.stream(ore.groups).anyMatch(s -> s.type().equalsIgnoreCase(rt.name())) || Arrays.stream(ore.groups).anyMatch(s -> Arrays.stream(rt.groups).anyMatch(g -> g.equalsIgnoreCase(s.type())))) {
                    // The block comes from rt.ores at supplier time, keyed by the same ore, and
                    // the path is "ore/<ore>/<rock>".
                    ITEMS.register("ore/" + ore.name().toLowerCase() + "/" + rt.name().toLowerCase(), () -> new BlockItem(rt.ores.get(ore), new Item.Properties().m_41491_(ModCreativeModeTabs.ores)) {
                        @NotNull
                        public BaseComponent getName(@NotNull ItemStack itemStack) {
                            // Builds the name from one shared format key with two arguments, the
                            // rock name key first and the ore name key second. The gem loop below
                            // uses the same format key.
                            return new TranslatableComponent("supertech.rocktype.ore", new TranslatableComponent("rock." + rt.name().toLowerCase() + ".name"), new TranslatableComponent("ore." + ore.name().toLowerCase() + ".name"));
                        }

                        @NotNull
                        public Component m_7626_(@NotNull ItemStack stack) {
                            return getName(stack);
                        }

                    });
                }
            }

            //register ore/gem block items
            for (ModGems gem : ModGems.values()) {
                // Uses the same matching rule as the ore loop, applied to gem groups. It does not
                // check gem.drop, so gems excluded earlier can still get block items here.
                if (Arrays.stream(gem.groups).anyMatch(s -> s.type().equalsIgnoreCase(rt.name())) || Arrays.stream(gem.groups).anyMatch(s -> Arrays.stream(rt.groups).anyMatch(g -> g.equalsIgnoreCase(s.type())))) {
                    // The block comes from rt.gems at supplier time, under the path
                    // "gem/<gem>/<rock>" and the gems tab.
                    ITEMS.register("gem/" + gem.name().toLowerCase() + "/" + rt.name().toLowerCase(), () -> new BlockItem(rt.gems.get(gem), new Item.Properties().m_41491_(ModCreativeModeTabs.gems)) {
                        @NotNull
                        public BaseComponent getName(@NotNull ItemStack itemStack) {
                            // Uses the same "supertech.rocktype.ore" format as ores, with the gem
                            // name key as the second argument.
                            return new TranslatableComponent("supertech.rocktype.ore", new TranslatableComponent("rock." + rt.name().toLowerCase() + ".name"), new TranslatableComponent("gem." + gem.name().toLowerCase() + ".name"));
                        }

                        @NotNull
                        public Component m_7626_(@NotNull ItemStack stack) {
                            // Returns the same component as getName, as in the ore block items.
                            return getName(stack);
                        }

                    });
                }
            }
        }
    }

    static {
        // FIRE_BRICK is skipped before the call. registerItems would only drop its blocks and
        // tools and would still add accessories and an ingot, so this skip leaves FIRE_BRICK with
        // no substance items at all from this class.
        for (Substance sub : ModSubstances.substances) {
            if (sub.equals(ModSubstances.FIRE_BRICK))
                continue;

            // Registers every item for one substance. Calling it twice with the same register and
            // substance would repeat every name.
            registerItems(sub, ITEMS);
        }
    }

    /**
     * The ITEMS parameter hides the class field, so every register call in this method goes to the
     * register the caller passes in. Unlike enum names elsewhere, sub.name() is used without
     * lowercasing.
     */
    public static void registerItems(Substance sub, DeferredRegister<Item> ITEMS) {
        // FIRE_BRICK and GLASS get no multiblock parts, storage blocks or tools. GLASS still
        // reaches the accessory loop and, when it is not an extension, the ingot.
        if (!sub.equals(ModSubstances.FIRE_BRICK) && !sub.equals(ModSubstances.GLASS)) {
            // Each of the eight multiblock parts looks up its block at "supertech:" plus the same
            // path as the item. The single-string ResourceLocation splits at the colon, so both
            // names point at one registry entry. The third argument names the part.
            ITEMS.register("multiblock/basic/" + sub.name() + "/wall", () -> new SubstanceBlockItem(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech" + ":" + "multiblock/basic/" + sub.name() + "/wall")), new Item.Properties().m_41491_(ModCreativeModeTabs.mechanical_blocks), "wall", sub));
            ITEMS.register("multiblock/basic/" + sub.name() + "/io", () -> new SubstanceBlockItem(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech" + ":" + "multiblock/basic/" + sub.name() + "/io")), new Item.Properties().m_41491_(ModCreativeModeTabs.mechanical_blocks), "io", sub));
            ITEMS.register("multiblock/basic/" + sub.name() + "/fluidio", () -> new SubstanceBlockItem(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech" + ":" + "multiblock/basic/" + sub.name() + "/fluidio")), new Item.Properties().m_41491_(ModCreativeModeTabs.mechanical_blocks), "fluidio", sub));
            ITEMS.register("multiblock/basic/" + sub.name() + "/mechanicalio", () -> new SubstanceBlockItem(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech" + ":" + "multiblock/basic/" + sub.name() + "/mechanicalio")), new Item.Properties().m_41491_(ModCreativeModeTabs.mechanical_blocks), "mechanicalio", sub));
            ITEMS.register("multiblock/basic/" + sub.name() + "/squeezer", () -> new SubstanceBlockItem(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech" + ":" + "multiblock/basic/" + sub.name() + "/squeezer")), new Item.Properties().m_41491_(ModCreativeModeTabs.mechanical_blocks), "squeezer", sub));
            ITEMS.register("multiblock/basic/" + sub.name() + "/vent", () -> new SubstanceBlockItem(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech" + ":" + "multiblock/basic/" + sub.name() + "/vent")), new Item.Properties().m_41491_(ModCreativeModeTabs.mechanical_blocks), "vent", sub));
            ITEMS.register("multiblock/basic/" + sub.name() + "/heater", () -> new SubstanceBlockItem(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech" + ":" + "multiblock/basic/" + sub.name() + "/heater")), new Item.Properties().m_41491_(ModCreativeModeTabs.mechanical_blocks), "heater", sub));
            ITEMS.register("multiblock/basic/" + sub.name() + "/coupling", () -> new SubstanceBlockItem(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech" + ":" + "multiblock/basic/" + sub.name() + "/coupling")), new Item.Properties().m_41491_(ModCreativeModeTabs.mechanical_blocks), "coupling", sub));

            // Six substance blocks for the substance tab. The third argument is not always the
            // last path segment: storage_pane passes "pane" and storage_bars passes "bars".
            ITEMS.register("substance/" + sub.name() + "/crate", () -> new SubstanceBlockItem(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech" + ":" + "substance/" + sub.name() + "/crate")), new Item.Properties().m_41491_(ModCreativeModeTabs.substance_blocks), "crate", sub));
            ITEMS.register("substance/" + sub.name() + "/storage_pane", () -> new SubstanceBlockItem(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech" + ":" + "substance/" + sub.name() + "/storage_pane")), new Item.Properties().m_41491_(ModCreativeModeTabs.substance_blocks), "pane", sub));
            ITEMS.register("substance/" + sub.name() + "/storage_bars", () -> new SubstanceBlockItem(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech" + ":" + "substance/" + sub.name() + "/storage_bars")), new Item.Properties().m_41491_(ModCreativeModeTabs.substance_blocks), "bars", sub));
            ITEMS.register("substance/" + sub.name() + "/pipe", () -> new SubstanceBlockItem(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech" + ":" + "substance/" + sub.name() + "/pipe")), new Item.Properties().m_41491_(ModCreativeModeTabs.substance_blocks), "pipe", sub));
            ITEMS.register("substance/" + sub.name() + "/axle", () -> new SubstanceBlockItem(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech" + ":" + "substance/" + sub.name() + "/axle")), new Item.Properties().m_41491_(ModCreativeModeTabs.substance_blocks), "axle", sub));
            ITEMS.register("substance/" + sub.name() + "/rail", () -> new SubstanceBlockItem(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech" + ":" + "substance/" + sub.name() + "/rail")), new Item.Properties().m_41491_(ModCreativeModeTabs.substance_blocks), "rail", sub));

            //register the storage block and tools
            if (!sub.extension()) {
                // Only non-extension substances get the storage block and the four tools. The
                // storage block comes from sub.getBlock() instead of a registry lookup by path.
                ITEMS.register("substance/" + sub.name() + "/storage", () -> new SubstanceBlockItem(sub.getBlock(), new Item.Properties().m_41491_(ModCreativeModeTabs.substance_blocks), "block", sub));
                // The substance itself is passed as the tool tier, with attack modifier 1.0 and
                // speed -2.8. Shovel, pickaxe and hoe follow the same pattern, and pickaxe and hoe
                // take an int damage of 1.
                ITEMS.register("substance/" + sub.name() + "/axe", () -> new AxeItem(sub, 1.0F, -2.8F, new Item.Properties().m_41491_(ModCreativeModeTabs.substance_tools)) {
                    @NotNull
                    public BaseComponent getName(@NotNull ItemStack itemStack) {
                        // Builds the displayed name from the "supertech.itemtype.axe" format, with
                        // the substance's name key as its only argument.
                        return new TranslatableComponent("supertech.itemtype.axe", new TranslatableComponent("substance." + sub.name() + ".name"));
                    }

                    @NotNull
                    public Component m_7626_(@NotNull ItemStack stack) {
                        // Returns what getName builds, so every tool's displayed name comes from
                        // the format key and the substance name. The shovel, pickaxe and hoe
                        // repeat this pairing.
                        return getName(stack);
                    }
                });
                ITEMS.register("substance/" + sub.name() + "/shovel", () -> new ShovelItem(sub, 1.0F, -2.8F, new Item.Properties().m_41491_(ModCreativeModeTabs.substance_tools)) {
                    @NotNull
                    public BaseComponent getName(@NotNull ItemStack itemStack) {
                        // Same naming pattern as the axe, using the shovel format key.
                        return new TranslatableComponent("supertech.itemtype.shovel", new TranslatableComponent("substance." + sub.name() + ".name"));
                    }

                    @NotNull
                    public Component m_7626_(@NotNull ItemStack stack) {
                        return getName(stack);
                    }
                });
                ITEMS.register("substance/" + sub.name() + "/pickaxe", () -> new PickaxeItem(sub, 1, -2.8F, new Item.Properties().m_41491_(ModCreativeModeTabs.substance_tools)) {
                    @NotNull
                    public BaseComponent getName(@NotNull ItemStack itemStack) {
                        // Same naming pattern, using the pickaxe format key.
                        return new TranslatableComponent("supertech.itemtype.pickaxe", new TranslatableComponent("substance." + sub.name() + ".name"));
                    }

                    @NotNull
                    public Component m_7626_(@NotNull ItemStack stack) {
                        return getName(stack);
                    }
                });
                ITEMS.register("substance/" + sub.name() + "/hoe", () -> new HoeItem(sub, 1, -2.8F, new Item.Properties().m_41491_(ModCreativeModeTabs.substance_tools)) {
                    @NotNull
                    public BaseComponent getName(@NotNull ItemStack itemStack) {
                        // Same naming pattern, using the hoe format key.
                        return new TranslatableComponent("supertech.itemtype.hoe", new TranslatableComponent("substance." + sub.name() + ".name"));
                    }

                    @NotNull
                    public Component m_7626_(@NotNull ItemStack stack) {
                        return getName(stack);
                    }
                });
            }
        }
        //register accessories
        for (SubstanceItemType t : SubstanceItemType.values()) {
            // Runs for every substance passed in, FIRE_BRICK and GLASS included, and ignores the
            // extension flag. It adds one item per SubstanceItemType constant, named
            // "substance/<sub>/<lowercased constant>", with the lowercased name also passed as the
            // item kind.
            ITEMS.register("substance/" + sub.name() + "/" + t.name().toLowerCase(), () -> new SubstanceItem(new Item.Properties().m_41491_(ModCreativeModeTabs.substance_items), sub, t.name().toLowerCase()));
        }
        //register generic substance item
        if (!sub.extension()) {
            // Extension substances get no ingot. The item kind "ingot" is passed directly instead
            // of coming from SubstanceItemType.
            ITEMS.register("substance/" + sub.name() + "/ingot", () -> new SubstanceItem(new Item.Properties().m_41491_(ModCreativeModeTabs.substance_items), sub, "ingot"));
        }
    }
}
