// Stand-in for Minecraft's net.minecraft.world.level.material.Fluid, written from this mod's calls; not the real class.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagManager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

/** A fluid type (water, lava, the mod's fluids, EMPTY). */
public abstract class Fluid {
    private FluidState defaultState;

    protected Fluid() {}

    /** registerDefaultState */
    protected void m_76142_(FluidState s) { defaultState = s; }

    /** defaultFluidState */
    public final FluidState m_76145_() {
        // Unlike Minecraft, where the default state comes from the fluid's state definition, this
        // stub makes an amount-8 source state on first call when none was registered.
        if (defaultState == null) defaultState = new FluidState(this, 8, true);
        return defaultState;
    }

    /** isSame */
    public boolean m_6212_(Fluid other) { return other == this; }

    /** is(TagKey) */
    public boolean m_205067_(TagKey<Fluid> tag) {
        var id = ForgeRegistries.FLUIDS.getKey(this);
        return id != null && TagManager.tagsOf(Registry.f_122899_.m_135782_(), id).contains(tag);
    }

    /** getBucket */
    public Item m_6859_() { return Items.f_41852_; }

    /** isSource(state) */
    public boolean m_7444_(FluidState state) { return state.isSourceFlag(); }

    /** getAmount(state) */
    public int m_7430_(FluidState state) { return state.amount(); }

    /** createLegacyBlock */
    public BlockState m_5804_(FluidState state) { return Blocks.f_50016_.m_49966_(); }

    /** Forge: the fluid type */
    public net.minecraftforge.fluids.FluidType getFluidType() { return net.minecraftforge.fluids.FluidType.EMPTY_TYPE; }

    @Override public String toString() { return "Fluid{" + ForgeRegistries.FLUIDS.getKey(this) + "}"; }
}
