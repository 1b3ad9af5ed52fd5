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
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Material;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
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
    /** the check the mod makes with (level, pos) for a supporting block: a solid block whose shape is the full cube */
    public boolean m_60838_(BlockGetter level, BlockPos pos) {
        if (m_60795_() || !owner.material().isSolid()) return false;
        for (AABB b : getShape(level, pos).m_83299_()) {
            if (b.f_82288_ <= 0 && b.f_82289_ <= 0 && b.f_82290_ <= 0 && b.f_82291_ >= 1 && b.f_82292_ >= 1 && b.f_82293_ >= 1) return true;
        }
        return false;
    }

    /** the block's shapes for this state (outline, collision, occlusion, visual, interaction, support) */
    public VoxelShape getShape(BlockGetter level, BlockPos pos) { return owner.m_5940_(this, level, pos, CollisionContext.m_82749_()); }
    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) { return owner.m_5939_(this, level, pos, CollisionContext.m_82749_()); }
    public VoxelShape getOcclusionShape(BlockGetter level, BlockPos pos) { return owner.m_7952_(this, level, pos); }
    public VoxelShape getVisualShape(BlockGetter level, BlockPos pos) { return owner.m_7947_(this, level, pos); }
    public VoxelShape getInteractionShape(BlockGetter level, BlockPos pos) { return owner.m_6079_(this, level, pos); }
    public VoxelShape getSupportShape(BlockGetter level, BlockPos pos) { return owner.m_5909_(this, level, pos, CollisionContext.m_82749_()); }
    /** propagatesSkylightDown */
    public boolean propagatesSkylightDown(BlockGetter level, BlockPos pos) { return owner.m_7420_(this, level, pos); }
    /** getRenderShape */
    public net.minecraft.world.level.block.RenderShape getRenderShape() { return owner.m_7514_(this); }
    /** the light the block gives in this state */
    public int lightEmission() { return owner.properties().lightEmission.applyAsInt(this); }
    /** hasBlockEntity */
    public boolean m_155947_() { return owner instanceof net.minecraft.world.level.block.EntityBlock; }

    @Override public String toString() {
        StringBuilder b = new StringBuilder("Block{").append(ForgeRegistries.BLOCKS.getKey(owner)).append('}');
        if (!values.isEmpty()) {
            b.append('[');
            // Each value is printed with its own toString, whereas the real state prints the
            // property's name for the value, so an enum value may print differently here.
            values.forEach((k, v) -> b.append(b.charAt(b.length() - 1) == '[' ? "" : ",").append(k.m_61708_()).append('=').append(v));
            b.append(']');
        }
        return b.toString();
    }
}
