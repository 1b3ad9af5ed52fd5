// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockState, written from this mod's calls; not the real class.
package net.minecraft.world.level.block.state;

import com.google.common.collect.ImmutableMap;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Material;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.registries.ForgeRegistries;

/** One state of a block: the block and a value for each of its properties. */
public class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;
    private final Map<Map<Property<?>, Comparable<?>>, BlockState> table;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values, Map<Map<Property<?>, Comparable<?>>, BlockState> table) {
        this.owner = owner;
        this.values = values;
        this.table = table;
    }

    /** getBlock */
    public Block m_60734_() { return owner; }
    /** is(Block) */
    public boolean m_60713_(Block b) { return owner == b; }
    /** is(TagKey) */
    public boolean m_204336_(TagKey<Block> tag) { return m_204343_().anyMatch(tag::equals); }
    /** getTags */
    public Stream<TagKey<Block>> m_204343_() {
        var id = ForgeRegistries.BLOCKS.getKey(owner);
        return id == null ? Stream.empty() : TagManager.<Block>tagsOf(Registry.f_122901_.m_135782_(), id).stream();
    }

    /** getValue */
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> p) {
        Comparable<?> v = values.get(p);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + owner);
        return (T) v;
    }
    /** setValue */
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> p, V value) {
        if (!values.containsKey(p)) throw new IllegalArgumentException("Cannot set property " + p + " as it does not exist in " + owner);
        if (!p.m_6908_().contains(value)) throw new IllegalArgumentException("Cannot set property " + p + " to " + value + " on " + owner + ", it is not an allowed value");
        Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(values);
        m.put(p, value);
        return table.get(m);
    }
    /** hasProperty */
    public boolean m_61138_(Property<?> p) { return values.containsKey(p); }
    /** getProperties */
    public Collection<Property<?>> m_61147_() { return values.keySet(); }
    /** getValues */
    public ImmutableMap<Property<?>, Comparable<?>> m_61148_() { return ImmutableMap.copyOf(values); }

    /** getFluidState */
    public FluidState m_60819_() { return owner.m_5888_(this); }
    /** isAir */
    public boolean m_60795_() { return owner.isAir(this); }
    /** getMaterial */
    public Material m_60767_() { return owner.material(); }
    /** canSurvive(level, pos) */
    public boolean m_60710_(LevelReader level, BlockPos pos) { return owner.m_7898_(this, level, pos); }
    /** isFaceSturdy-like check the mod makes with (level, pos): a full solid block */
    public boolean m_60838_(net.minecraft.world.level.BlockGetter level, BlockPos pos) { return !m_60795_() && owner.material().isSolid(); }
    /** hasBlockEntity */
    public boolean m_155947_() { return owner instanceof net.minecraft.world.level.block.EntityBlock; }

    @Override public String toString() {
        StringBuilder b = new StringBuilder("Block{").append(ForgeRegistries.BLOCKS.getKey(owner)).append('}');
        if (!values.isEmpty()) {
            b.append('[');
            values.forEach((k, v) -> b.append(b.charAt(b.length() - 1) == '[' ? "" : ",").append(k.m_61708_()).append('=').append(v));
            b.append(']');
        }
        return b.toString();
    }
}
