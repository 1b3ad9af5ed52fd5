/*
 * Defines a fluid base whose source and flowing forms are linked through suppliers, and whose
 * remaining behaviour comes from overrides returning fixed values. The Source and Flowing
 * subclasses differ in how they answer m_7444_ and m_7430_, and Flowing adds a state property.
 * Both subclasses build the same gaseous FluidAttributes with water textures tinted by a colour;
 * only the translation key differs.
 */
package us.bridanix.supertech.fluids;

import java.util.function.Supplier;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraftforge.fluids.FluidAttributes;

/**
 * Base for a source/flowing fluid pair. The caller supplies both members of the pair through the
 * constructor, and every instance asks for them when it needs them, after registration.
 */
public abstract class SimpleFluid extends FlowingFluid {

    /**
     * Becomes the last segment of the translation keys built in the subclasses' createAttributes.
     */
    protected final String name;
    /**
     * Neither supplier is called in the constructor. m_5613_ resolves source and m_5615_ resolves
     * flowing each time they run, so nothing is cached here.
     */
    private final Supplier<? extends FlowingFluid> source;
    private final Supplier<? extends FlowingFluid> flowing;

    public SimpleFluid(String name, Supplier<? extends FlowingFluid> source, Supplier<? extends FlowingFluid> flowing) {
        this.name = name;
        this.source = source;
        this.flowing = flowing;
    }

    @Nonnull
    @Override
    public Fluid m_5615_() {
        return flowing.get();
    }

    @Nonnull
    @Override
    public Fluid m_5613_() {
        return source.get();
    }

    /**
     * The overrides from here through m_6752_ return constants that ignore their arguments, so
     * every fluid on this base behaves alike in these respects. m_7456_ takes no action for any
     * level, position or state.
     */
    @Override
    protected boolean m_6760_() {
        return false;
    }

    @Override
    protected void m_7456_(@Nonnull LevelAccessor pLevel, @Nonnull BlockPos pPos, @Nonnull BlockState pState) {
    }

    @Override
    protected int m_6719_(@Nonnull LevelReader pLevel) {
        return 0;
    }

    @Override
    protected int m_6713_(@Nonnull LevelReader pLevel) {
        return 1;
    }

    @Nonnull
    @Override
    public Item m_6859_() {
        return Items.f_41852_;
    }

    @Override
    protected boolean m_5486_(@Nonnull FluidState pFluidState, @Nonnull BlockGetter pBlockReader, @Nonnull BlockPos pPos, @Nonnull Fluid pFluid, @Nonnull Direction pDirection) {
        return false;
    }

    @Override
    public int m_6718_(@Nonnull LevelReader pLevel) {
        return 0;
    }

    @Override
    protected float m_6752_() {
        return 100;
    }

    @Nonnull
    @Override
    protected BlockState m_5804_(@Nonnull FluidState fluid) {
        return null;
    }

    /**
     * A Source answers true from m_7444_ and a constant 8 from m_7430_, whatever state is passed
     * in.
     */
    public static class Source extends SimpleFluid {

        private final int color;

        public Source(String name, Supplier<? extends FlowingFluid> source, Supplier<? extends FlowingFluid> flowing, int color) {
            super(name, source, flowing);
            this.color = color;
            // Runs after color is assigned because the builder reads that field.
            createAttributes();
        }

        @Nonnull
        @Override
        protected FluidAttributes createAttributes() {
            // For a name such as "steam" the key is "block.supertech.steam". Density -5,
            // temperature 373, viscosity 500 and the gaseous flag are the same for every fluid
            // built here, and the still, flow and overlay water textures are tinted by color.
            return FluidAttributes.builder(new ResourceLocation("block/water_still"),
                            new ResourceLocation("block/water_flow"))
                    .overlay(new ResourceLocation("block/water_overlay"))
                    .translationKey("block.supertech." + name)
                    .color(color)
                    .density(-5)
                    .temperature(373)
                    .gaseous()
                    .viscosity(500)
                    .build(this);
        }

        @Override
        public boolean m_7444_(@Nonnull FluidState state) {
            return true;
        }

        @Override
        public int m_7430_(@Nonnull FluidState state) {
            return 8;
        }
    }

    public static class Flowing extends SimpleFluid {

        private final int color;

        public Flowing(String name, Supplier<? extends FlowingFluid> source, Supplier<? extends FlowingFluid> flowing, int color) {
            super(name, source, flowing);
            this.color = color;
            createAttributes();
        }

        @Nonnull
        @Override
        protected FluidAttributes createAttributes() {
            // Matches Source's attributes except that "_flowing" is appended to the key, e.g.
            // "block.supertech.steam_flowing", so the two forms can carry separate names.
            return FluidAttributes.builder(new ResourceLocation("block/water_still"),
                            new ResourceLocation("block/water_flow"))
                    .overlay(new ResourceLocation("block/water_overlay"))
                    .translationKey("block.supertech." + name + "_flowing")
                    .color(color)
                    .density(-5)
                    .temperature(373)
                    .gaseous()
                    .viscosity(500)
                    .build(this);
        }

        @Override
        protected void m_7180_(@Nonnull StateDefinition.Builder<Fluid, FluidState> builder) {
            // Calling super first keeps the superclass's properties in the state definition;
            // f_75948_ is added after them and read back by m_7430_ below.
            super.m_7180_(builder);
            builder.m_61104_(f_75948_);
        }

        @Override
        public int m_7430_(FluidState state) {
            // Unlike Source's constant 8, the value comes from the f_75948_ property of the given
            // state, so it varies from state to state.
            return state.m_61143_(f_75948_);
        }

        @Override
        public boolean m_7444_(@Nonnull FluidState state) {
            // Flowing states answer false, the opposite of Source.
            return false;
        }
    }
}
