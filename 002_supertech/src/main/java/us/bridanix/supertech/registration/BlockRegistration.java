/*
 * Registers the mod's blocks into one deferred Forge block register, from three static initializer
 * blocks that run in textual order. The first adds fixed entries: seven fluid blocks backed by
 * ModFluids entries, the crude and glass multiblock parts, and two standalone machines. The second
 * walks every rock kind. It registers shaped and base rock blocks per texture, and ore and gem
 * blocks for matching groups, recording the matches on the rock. The third generates multiblock
 * parts and storage and transport blocks per substance, then storage blocks for gems with no drop.
 */
package us.bridanix.supertech.registration;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.PressurePlateBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.StoneButtonBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Material;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import us.bridanix.supertech.api.RockOverride;
import us.bridanix.supertech.api.registries.ModFluids;
import us.bridanix.supertech.blocks.GemBlock;
import us.bridanix.supertech.blocks.OreBlock;
import us.bridanix.supertech.blocks.SmoothRockBlock;
import us.bridanix.supertech.blocks.SubstanceBlock;
import us.bridanix.supertech.blocks.SubstancePaneBlock;
import us.bridanix.supertech.blocks.casing.MultiBlockWall;
import us.bridanix.supertech.blocks.coupling.MultiBlockCoupling;
import us.bridanix.supertech.blocks.creativemechanicalio.CreativeMechanicalIO;
import us.bridanix.supertech.blocks.fluidextractor.FluidExtractorBlock;
import us.bridanix.supertech.blocks.fluidio.MultiBlockFluidIO;
import us.bridanix.supertech.blocks.fluidtransport.FluidPipeBlock;
import us.bridanix.supertech.blocks.heater.HeaterBlock;
import us.bridanix.supertech.blocks.itemio.MultiBlockIO;
import us.bridanix.supertech.blocks.itemstorage.BasicStorageBlock;
import us.bridanix.supertech.blocks.itemtransport.ItemRailBlock;
import us.bridanix.supertech.blocks.mechanicalio.MultiBlockMechanicalIO;
import us.bridanix.supertech.blocks.mechanicaltransport.MechanicalPipeBlock;
import us.bridanix.supertech.substance.Substance;

public class BlockRegistration {

    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS,
            "supertech");

    // EXPLICITLY DECLARED BLOCKS
    static {
        // All seven fluid blocks share the same property chain and differ only in name and fluid.
        // The fluid is passed through a supplier, so the ModFluids field is read when the block
        // needs it, not when the block is constructed.
        BLOCKS.register("fluid/crude_oil",
                () -> new LiquidBlock(() -> ModFluids.crude_oil,
                        BlockBehaviour.Properties
                                .m_60939_(Material.f_76305_)
                                .m_60977_()
                                .m_60978_(100.0F)
                                .m_60993_()));

        BLOCKS.register("fluid/fuel_oil",
                () -> new LiquidBlock(() -> ModFluids.fuel_oil,
                        BlockBehaviour.Properties
                                .m_60939_(Material.f_76305_)
                                .m_60977_()
                                .m_60978_(100.0F)
                                .m_60993_()));

        BLOCKS.register("fluid/diesel_oil",
                () -> new LiquidBlock(() -> ModFluids.diesel_oil,
                        BlockBehaviour.Properties
                                .m_60939_(Material.f_76305_)
                                .m_60977_()
                                .m_60978_(100.0F)
                                .m_60993_()));

        BLOCKS.register("fluid/kerosene",
                () -> new LiquidBlock(() -> ModFluids.kerosene,
                        BlockBehaviour.Properties
                                .m_60939_(Material.f_76305_)
                                .m_60977_()
                                .m_60978_(100.0F)
                                .m_60993_()));

        BLOCKS.register("fluid/lubricant",
                () -> new LiquidBlock(() -> ModFluids.lubricant,
                        BlockBehaviour.Properties
                                .m_60939_(Material.f_76305_)
                                .m_60977_()
                                .m_60978_(100.0F)
                                .m_60993_()));

        BLOCKS.register("fluid/lpg",
                () -> new LiquidBlock(() -> ModFluids.lpg,
                        BlockBehaviour.Properties
                                .m_60939_(Material.f_76305_)
                                .m_60977_()
                                .m_60978_(100.0F)
                                .m_60993_()));

        BLOCKS.register("fluid/gasoline",
                () -> new LiquidBlock(() -> ModFluids.gasoline,
                        BlockBehaviour.Properties
                                .m_60939_(Material.f_76305_)
                                .m_60977_()
                                .m_60978_(100.0F)
                                .m_60993_()));


        // The crude wall uses a different material constant from the other crude parts below. All
        // of these are built with the FIRE_BRICK substance.
        BLOCKS.register("multiblock/crude/wall",
                () -> new MultiBlockWall(BlockBehaviour.Properties
                        .m_60939_(Material.f_76279_)
                        .m_60913_(2.0F, 6.0F),
                        ModSubstances.FIRE_BRICK));

        BLOCKS.register("multiblock/crude/io",
                () -> new MultiBlockIO(BlockBehaviour.Properties
                        .m_60939_(Material.f_76278_)
                        .m_60913_(2.0F, 6.0F),
                        ModSubstances.FIRE_BRICK));

        BLOCKS.register("multiblock/crude/fluidio",
                () -> new MultiBlockFluidIO(BlockBehaviour.Properties
                        .m_60939_(Material.f_76278_)
                        .m_60913_(2.0F, 6.0F),
                        ModSubstances.FIRE_BRICK));

        BLOCKS.register("multiblock/crude/mechanicalio",
                () -> new MultiBlockMechanicalIO(BlockBehaviour.Properties
                        .m_60939_(Material.f_76278_)
                        .m_60913_(2.0F, 6.0F),
                        ModSubstances.FIRE_BRICK));

        BLOCKS.register("multiblock/crude/coupling",
                () -> new MultiBlockCoupling(BlockBehaviour.Properties
                        .m_60939_(Material.f_76278_)
                        .m_60913_(2.0F, 6.0F),
                        ModSubstances.FIRE_BRICK));

        // The squeezer and the vent below are plain MultiBlockWall instances with the same
        // arguments as the crude io parts. Only their registry names tell them apart.
        BLOCKS.register("multiblock/crude/squeezer",
                () -> new MultiBlockWall(BlockBehaviour.Properties
                        .m_60939_(Material.f_76278_)
                        .m_60913_(2.0F, 6.0F),
                        ModSubstances.FIRE_BRICK));

        BLOCKS.register("multiblock/crude/heater",
                () -> new HeaterBlock(BlockBehaviour.Properties
                        .m_60939_(Material.f_76278_)
                        .m_60913_(2.0F, 6.0F),
                        ModSubstances.FIRE_BRICK));

        BLOCKS.register("multiblock/crude/vent",
                () -> new MultiBlockWall(BlockBehaviour.Properties
                        .m_60939_(Material.f_76278_)
                        .m_60913_(2.0F, 6.0F),
                        ModSubstances.FIRE_BRICK));

        // The glass tank is a MultiBlockWall built with the GLASS substance. GLASS and FIRE_BRICK
        // are skipped by the generated loop further down.
        BLOCKS.register("multiblock/glass/tank",
                () -> new MultiBlockWall(BlockBehaviour.Properties
                        .m_60939_(Material.f_76275_)
                        .m_60913_(2.0F, 6.0F),
                        ModSubstances.GLASS));

        BLOCKS.register("creative_mechanical_io",
                () -> new CreativeMechanicalIO(BlockBehaviour.Properties
                        .m_60939_(Material.f_76279_)
                        .m_60913_(2.0F, 6.0F)));

        // The last property call is given a predicate that returns false for every state, level
        // and position.
        BLOCKS.register("fluid_extractor",
                () -> new FluidExtractorBlock(BlockBehaviour.Properties
                        .m_60939_(Material.f_76279_)
                        .m_60913_(2.0F, 6.0F)
                        .m_60955_()
                        .m_60971_((state, level, pos) -> false)));
    }

    // ROCK BLOCKS
    static {
        // Shapes are considered for each texture except CHISELED. The base rock block is still
        // registered for every texture, CHISELED included.
        for (ModRocks rt : ModRocks.values()) {
            for (RockOverride.RockTextures type : RockOverride.RockTextures.values()) {
                if (type != RockOverride.RockTextures.CHISELED) {
                    for (RockOverride.RockShapes subtype : RockOverride.RockShapes.values()) {
                        // Buttons and pressure plates are made only for the SMOOTH texture. Slabs,
                        // stairs and walls are made for any non-chiseled texture. Any texture and
                        // shape pair the rock overrides is skipped. For example, a rock FOO with
                        // texture SMOOTH and no overrides gets rock/smooth/foo_slab through
                        // rock/smooth/foo_pressure_plate.
                        if ((type == RockOverride.RockTextures.SMOOTH || (subtype != RockOverride.RockShapes.BUTTON && subtype != RockOverride.RockShapes.PRESSURE_PLATE)) && !rt.hasOverride(type, subtype)) {
                            // Shape values other than the five cases listed fall through the
                            // switch and register nothing.
                            switch (subtype) {
                                case SLAB -> BLOCKS.register("rock/" + type.name().toLowerCase() + "/" + rt.name().toLowerCase() + "_slab",
                                        () -> new SlabBlock(BlockBehaviour.Properties
                                                .m_60939_(Material.f_76278_)
                                                .m_60913_(2.0F, 6.0F)));
                                // The stair's base state comes from rt.getSmooth() inside a
                                // supplier. It is evaluated when the supplier is called, not when
                                // the loop runs.
                                case STAIRS -> BLOCKS.register("rock/" + type.name().toLowerCase() + "/" + rt.name().toLowerCase() + "_stairs",
                                        () -> new StairBlock(() -> rt.getSmooth().m_49966_(),
                                                BlockBehaviour.Properties
                                                        .m_60939_(Material.f_76278_)
                                                        .m_60913_(2.0F, 6.0F)));
                                case WALL -> BLOCKS.register("rock/" + type.name().toLowerCase() + "/" + rt.name().toLowerCase() + "_wall",
                                        () -> new WallBlock(BlockBehaviour.Properties
                                                .m_60939_(Material.f_76278_)
                                                .m_60913_(2.0F, 6.0F)));
                                case BUTTON -> BLOCKS.register("rock/" + type.name().toLowerCase() + "/" + rt.name().toLowerCase() + "_button",
                                        () -> new StoneButtonBlock(BlockBehaviour.Properties
                                                .m_60939_(Material.f_76278_)
                                                .m_60913_(2.0F, 6.0F)));
                                case PRESSURE_PLATE -> BLOCKS.register("rock/" + type.name().toLowerCase() + "/" + rt.name().toLowerCase() + "_pressure_plate",
                                        () -> new PressurePlateBlock(PressurePlateBlock.Sensitivity.MOBS,
                                                BlockBehaviour.Properties
                                                        .m_60939_(Material.f_76278_)
                                                        .m_60913_(2.0F, 6.0F)));
                            }
                        }
                    }
                }
                // The whole-block override is checked with a null shape. A rock overriding it gets
                // no rock/<texture>/<rock> entry for that texture.
                if (!rt.hasOverride(type, null)) {
                    BLOCKS.register("rock/" + type.name().toLowerCase() + "/" + rt.name().toLowerCase(),
                            () -> new SmoothRockBlock(BlockBehaviour.Properties
                                    .m_60939_(Material.f_76278_)
                                    .m_60913_(2.0F, 6.0F), rt));
                }
            }
            // An ore matches a rock when any of its group types equals the rock's name, or equals
            // any of the rock's own groups, ignoring case both times. For example, an ore group of
            // type "stone" matches a rock whose groups contain "Stone", whatever the rock is
            // named.
            for (ModOres ore : ModOres.values()) {
                if (Arrays.stream(ore.groups).anyMatch(group -> group.type().equalsIgnoreCase(rt.name())) ||
                        Arrays.stream(ore.groups).anyMatch(group -> Arrays.stream(rt.groups).anyMatch(rockGroup -> rockGroup.equalsIgnoreCase(group.type())))) {
                    // The match is recorded on the rock constant itself as well as registered.
                    // rt.ores gains each ore given an ore/<ore>/<rock> block here.
                    rt.ores.add(ore);
                    BLOCKS.register("ore/" + ore.name().toLowerCase() + "/" + rt.name().toLowerCase(),
                            () -> new OreBlock(BlockBehaviour.Properties
                                    .m_60939_(Material.f_76278_)
                                    .m_60913_(2.0F, 6.0F)));
                }
            }
            // Gems use the same two matching rules as ores, and the match is added to rt.gems. The
            // block is named gem/<gem>/<rock>.
            for (ModGems gem : ModGems.values()) {
                if (Arrays.stream(gem.groups).anyMatch(group -> group.type().equalsIgnoreCase(rt.name())) ||
                        Arrays.stream(gem.groups).anyMatch(group -> Arrays.stream(rt.groups).anyMatch(rockGroup -> rockGroup.equalsIgnoreCase(group.type())))) {
                    rt.gems.add(gem);
                    BLOCKS.register("gem/" + gem.name().toLowerCase() + "/" + rt.name().toLowerCase(),
                            () -> new GemBlock(BlockBehaviour.Properties
                                    .m_60939_(Material.f_76278_)
                                    .m_60913_(2.0F, 6.0F)));
                }
            }
        }
    }

    // AUTO-GENERATING BLOCKS
    static {
        // Substance names are used as given, while the enum names above are lowercased. A
        // substance named bar yields multiblock/basic/bar/wall and the other parts under the same
        // prefix.
        for (Substance sub : ModSubstances.substances) {
            // GLASS and FIRE_BRICK are left out because the first block already gives them their
            // multiblock parts. They also get no crates, storage or transport blocks from this
            // loop.
            if (!sub.equals(ModSubstances.GLASS) && !sub.equals(ModSubstances.FIRE_BRICK)) {
                BLOCKS.register("multiblock/basic/" + sub.name() + "/wall",
                        () -> new MultiBlockWall(BlockBehaviour.Properties
                                .m_60939_(Material.f_76278_)
                                .m_60913_(2.0F, 6.0F),
                                sub));

                BLOCKS.register("multiblock/basic/" + sub.name() + "/squeezer",
                        () -> new MultiBlockWall(BlockBehaviour.Properties
                                .m_60939_(Material.f_76278_)
                                .m_60913_(2.0F, 6.0F),
                                sub));

                BLOCKS.register("multiblock/basic/" + sub.name() + "/vent",
                        () -> new MultiBlockWall(BlockBehaviour.Properties
                                .m_60939_(Material.f_76278_)
                                .m_60913_(2.0F, 6.0F),
                                sub));

                BLOCKS.register("multiblock/basic/" + sub.name() + "/io",
                        () -> new MultiBlockIO(BlockBehaviour.Properties
                                .m_60939_(Material.f_76278_)
                                .m_60913_(2.0F, 6.0F),
                                sub));

                BLOCKS.register("multiblock/basic/" + sub.name() + "/fluidio",
                        () -> new MultiBlockFluidIO(BlockBehaviour.Properties
                                .m_60939_(Material.f_76278_)
                                .m_60913_(2.0F, 6.0F),
                                sub));

                BLOCKS.register("multiblock/basic/" + sub.name() + "/mechanicalio",
                        () -> new MultiBlockMechanicalIO(BlockBehaviour.Properties
                                .m_60939_(Material.f_76278_)
                                .m_60913_(2.0F, 6.0F),
                                sub));

                BLOCKS.register("multiblock/basic/" + sub.name() + "/heater",
                        () -> new HeaterBlock(BlockBehaviour.Properties
                                .m_60939_(Material.f_76278_)
                                .m_60913_(2.0F, 6.0F),
                                sub));

                BLOCKS.register("multiblock/basic/" + sub.name() + "/coupling",
                        () -> new MultiBlockCoupling(BlockBehaviour.Properties
                                .m_60939_(Material.f_76278_)
                                .m_60913_(2.0F, 6.0F),
                                sub));

                BLOCKS.register("substance/" + sub.name() + "/crate",
                        () -> new BasicStorageBlock(sub));

                // The full storage block is registered only for substances whose extension() is
                // false. This anonymous SubstanceBlock subclass overrides m_142194_ to return null
                // for any position and state.
                if (!sub.extension()) {
                    BLOCKS.register("substance/" + sub.name() + "/storage", () -> new SubstanceBlock(sub) {
                        @Nullable
                        @Override
                        public BlockEntity m_142194_(@NotNull BlockPos pos, @NotNull BlockState state) {
                            return null;
                        }
                    });
                }

                // The pane and the bars are both SubstancePaneBlock instances for the same
                // substance, told apart only by name.
                BLOCKS.register("substance/" + sub.name() + "/storage_pane",
                        () -> new SubstancePaneBlock(sub));

                BLOCKS.register("substance/" + sub.name() + "/storage_bars",
                        () -> new SubstancePaneBlock(sub));

                BLOCKS.register("substance/" + sub.name() + "/pipe",
                        () -> new FluidPipeBlock(sub));

                BLOCKS.register("substance/" + sub.name() + "/axle",
                        () -> new MechanicalPipeBlock(sub));

                BLOCKS.register("substance/" + sub.name() + "/rail",
                        () -> new ItemRailBlock(sub));
            }
        }
        // Only gems whose drop is null get a plain gem/<gem>/storage block with stone-style
        // properties. Other gems get none here.
        for (ModGems gem : ModGems.values()) {
            if (gem.drop == null) {
                BLOCKS.register("gem/" + gem.name().toLowerCase() + "/storage",
                        () -> new Block(BlockBehaviour.Properties
                                .m_60939_(Material.f_76278_)
                                .m_60913_(2.0F, 6.0F)));
            }
        }
    }
}
