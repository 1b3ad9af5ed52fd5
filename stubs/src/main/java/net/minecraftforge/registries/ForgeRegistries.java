// Stand-in for Forge's net.minecraftforge.registries.ForgeRegistries, written from this mod's calls; not the real class.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.fluids.FluidType;

/** The game's registries, in the order their RegisterEvents fire. */
public class ForgeRegistries {
    /** every registry by key, in firing order: Forge's own fluid types, then the vanilla ones in the game's order */
    private static final Map<ResourceKey<?>, Object> ALL = new LinkedHashMap<>();

    public static final class Keys {
        public static final ResourceKey<Registry<FluidType>> FLUID_TYPES = ResourceKey.m_135788_(new ResourceLocation("forge", "fluid_type"));
        public static final ResourceKey<Registry<Fluid>> FLUIDS = ResourceKey.m_135788_(new ResourceLocation("fluid"));
        public static final ResourceKey<Registry<Block>> BLOCKS = ResourceKey.m_135788_(new ResourceLocation("block"));
        public static final ResourceKey<Registry<Item>> ITEMS = ResourceKey.m_135788_(new ResourceLocation("item"));
        public static final ResourceKey<Registry<BlockEntityType<?>>> BLOCK_ENTITY_TYPES = ResourceKey.m_135788_(new ResourceLocation("block_entity_type"));
        public static final ResourceKey<Registry<MenuType<?>>> MENU_TYPES = ResourceKey.m_135788_(new ResourceLocation("menu"));
        public static final ResourceKey<Registry<RecipeType<?>>> RECIPE_TYPES = ResourceKey.m_135788_(new ResourceLocation("recipe_type"));
        public static final ResourceKey<Registry<RecipeSerializer<?>>> RECIPE_SERIALIZERS = ResourceKey.m_135788_(new ResourceLocation("recipe_serializer"));
        public static final ResourceKey<Registry<Feature<?>>> FEATURES = ResourceKey.m_135788_(new ResourceLocation("worldgen/feature"));
        public static final ResourceKey<Registry<Biome>> BIOMES = ResourceKey.m_135788_(new ResourceLocation("worldgen/biome"));
    }

    /**
     * Hands back one registry that already exists when this class loads, while Forge's FLUID_TYPES
     * supplier gives its registry only once that registry has been created during startup.
     */
    private static final ForgeRegistry<FluidType> FLUID_TYPE_REGISTRY = make(Keys.FLUID_TYPES, null, null);
    public static final Supplier<IForgeRegistry<FluidType>> FLUID_TYPES = () -> FLUID_TYPE_REGISTRY;
    public static final IForgeRegistry<Fluid> FLUIDS = make(Keys.FLUIDS, new ResourceLocation("empty"), () -> Fluids.f_76191_);
    public static final IForgeRegistry<Block> BLOCKS = make(Keys.BLOCKS, new ResourceLocation("air"), () -> Blocks.f_50016_);
    public static final IForgeRegistry<Item> ITEMS = make(Keys.ITEMS, new ResourceLocation("air"), () -> Items.f_41852_);
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = make(Keys.BLOCK_ENTITY_TYPES, null, null);
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = make(Keys.MENU_TYPES, null, null);
    public static final IForgeRegistry<RecipeType<?>> RECIPE_TYPES = make(Keys.RECIPE_TYPES, null, null);
    public static final IForgeRegistry<RecipeSerializer<?>> RECIPE_SERIALIZERS = make(Keys.RECIPE_SERIALIZERS, null, null);
    public static final IForgeRegistry<Feature<?>> FEATURES = make(Keys.FEATURES, null, null);
    public static final IForgeRegistry<Biome> BIOMES = make(Keys.BIOMES, null, null);

    static {
        // the vanilla worldgen registries that Forge does not wrap, after the wrapped ones
        ALL.put(Registry.f_122881_, new Registry<>(Registry.f_122881_));
        ALL.put(Registry.f_194567_, new Registry<>(Registry.f_194567_));
    }

    private static <V> ForgeRegistry<V> make(ResourceKey<Registry<V>> key, ResourceLocation defaultKey, Supplier<V> defaultValue) {
        ForgeRegistry<V> r = new ForgeRegistry<>(key, defaultKey, defaultValue);
        ALL.put(key, r);
        return r;
    }

    /** the registry (Forge or vanilla) under a key, or null */
    public static Object byKey(ResourceKey<?> key) { return ALL.get(key); }

    /** the registry keys in the order the launcher fires their RegisterEvents */
    public static List<ResourceKey<?>> order() { return new ArrayList<>(ALL.keySet()); }

    /** the vanilla registry behind a key: a Forge registry's own store or a plain vanilla one */
    @SuppressWarnings("unchecked")
    public static <T> Registry<T> vanilla(ResourceKey<? extends Registry<T>> key) {
        Object r = ALL.get(key);
        if (r instanceof ForgeRegistry<?> f) return (Registry<T>) f.vanilla();
        return (Registry<T>) r;
    }
}
