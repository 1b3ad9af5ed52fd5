// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks, written from this mod's calls; not the real class.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.Material;
import net.minecraftforge.registries.ForgeRegistries;

/** The vanilla blocks the mod names, by field or by id. */
public class Blocks {
    /** AIR */
    public static final Block f_50016_ = register("air", new AirBlock(BlockBehaviour.Properties.m_60939_(Material.f_76296_).m_60910_()));
    /** VOID_AIR */
    public static final Block f_50626_ = register("void_air", new AirBlock(BlockBehaviour.Properties.m_60939_(Material.f_76296_).m_60910_()));
    /** STONE */
    public static final Block f_50069_ = register("stone", stone());
    /** WATER */
    public static final Block f_49990_ = register("water", new LiquidBlock(() -> Fluids.f_76193_, BlockBehaviour.Properties.m_60939_(Material.f_76305_).m_60910_()));
    /** CAULDRON */
    public static final Block f_50256_ = register("cauldron", new Block(BlockBehaviour.Properties.m_60939_(Material.f_76279_)));
    /** WATER_CAULDRON */
    public static final Block f_152476_ = register("water_cauldron", new LayeredCauldronBlock(BlockBehaviour.Properties.m_60939_(Material.f_76279_)));

    /** the stone-like vanilla blocks the mod's rocks stand in for, by id */
    static {
        for (String name : new String[]{"granite", "diorite", "andesite", "deepslate", "cobbled_deepslate", "deepslate_bricks", "tuff",
                "calcite", "smooth_basalt", "smooth_sandstone", "sandstone", "cobblestone", "gravel", "sand", "dirt"}) register(name, stone());
        // the shapes are named after "deepslate_brick", the block they are cut from is "deepslate_bricks"; plain deepslate has none
        for (String base : new String[]{"granite", "diorite", "andesite", "cobbled_deepslate", "deepslate_brick", "smooth_sandstone"}) {
            String full = base.equals("deepslate_brick") ? "deepslate_bricks" : base;
            register(base + "_slab", new SlabBlock(BlockBehaviour.Properties.m_60939_(Material.f_76278_)));
            register(base + "_stairs", new StairBlock(() -> ForgeRegistries.BLOCKS.getValue(new ResourceLocation(full)).m_49966_(), BlockBehaviour.Properties.m_60939_(Material.f_76278_)));
            if (!base.equals("smooth_sandstone")) register(base + "_wall", new WallBlock(BlockBehaviour.Properties.m_60939_(Material.f_76278_)));
        }
        // Each ore is registered as a plain 1.5-hardness block; vanilla ores are harder, and
        // redstone ore has its own class with a lit state.
        for (String ore : new String[]{"coal_ore", "iron_ore", "copper_ore", "gold_ore", "redstone_ore", "lapis_ore", "diamond_ore", "emerald_ore",
                "deepslate_coal_ore", "deepslate_iron_ore", "deepslate_copper_ore", "deepslate_gold_ore", "deepslate_redstone_ore",
                "deepslate_lapis_ore", "deepslate_diamond_ore", "deepslate_emerald_ore"}) register(ore, stone());
    }

    /**
     * Every block made here gets hardness 1.5, which differs from vanilla for several ids above,
     * such as dirt, sand and gravel, which are softer, and deepslate, which is harder.
     */
    private static Block stone() { return new Block(BlockBehaviour.Properties.m_60939_(Material.f_76278_).m_60978_(1.5F)); }

    private static <T extends Block> T register(String name, T block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation(name), block);
        return block;
    }

    public static void bootstrap() {}
}
