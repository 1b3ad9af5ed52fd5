// Stand-in for Minecraft's net.minecraft.world.item.Items, written from this mod's calls; not the real class.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

/** The vanilla items the mod names; every vanilla block gets its block item here too. */
public class Items {
    static {
        net.minecraft.world.level.block.Blocks.bootstrap();
    }

    /** AIR */
    public static final Item f_41852_ = register("air", new AirItem(new Item.Properties()));
    /** BUCKET */
    public static final Item f_42446_ = register("bucket", new BucketItem(() -> net.minecraft.world.level.material.Fluids.f_76191_, new Item.Properties().m_41487_(16)));
    /** WATER_BUCKET */
    public static final Item f_42447_ = register("water_bucket", new BucketItem(() -> net.minecraft.world.level.material.Fluids.f_76193_, new Item.Properties().m_41495_(f_42446_).m_41487_(1)));
    /** GLASS_BOTTLE */
    public static final Item f_42590_ = register("glass_bottle", new Item(new Item.Properties()));
    /** POTION */
    public static final Item f_42589_ = register("potion", new Item(new Item.Properties().m_41487_(1)));
    /** DIAMOND */
    public static final Item f_42415_ = register("diamond", new Item(new Item.Properties()));
    /** EMERALD */
    public static final Item f_42616_ = register("emerald", new Item(new Item.Properties()));
    /** LAPIS_LAZULI */
    public static final Item f_42534_ = register("lapis_lazuli", new Item(new Item.Properties()));
    /** COAL */
    public static final Item f_42413_ = register("coal", new Item(new Item.Properties()));
    /** CAULDRON */
    public static final Item f_42544_;

    static {
        Item cauldron = null;
        for (var e : ForgeRegistries.BLOCKS.getEntries()) {
            ResourceLocation id = e.getKey().m_135782_();
            Block b = e.getValue();
            // Every minecraft block other than air, a liquid block or water_cauldron that has no
            // item yet gets a plain BlockItem here, unlike Minecraft, where blocks such as wall
            // torches and potted plants have no item of their own.
            if (!id.m_135827_().equals("minecraft") || b.isAir(b.m_49966_()) || b instanceof net.minecraft.world.level.block.LiquidBlock
                    || id.m_135815_().equals("water_cauldron") || ForgeRegistries.ITEMS.containsKey(id)) continue;
            Item it = register(id.m_135815_(), new BlockItem(b, new Item.Properties()));
            if (id.m_135815_().equals("cauldron")) cauldron = it;
        }
        f_42544_ = cauldron;
        Item.f_41373_.put(net.minecraft.world.level.block.Blocks.f_152476_, cauldron);
    }

    private static <T extends Item> T register(String name, T item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation(name), item);
        return item;
    }

    public static void bootstrap() {}

    static class AirItem extends Item {
        AirItem(Properties p) { super(p); }
    }
}
