// Stand-in for Forge's net.minecraftforge.fluids.ForgeFlowingFluid, written from this mod's calls; not the real class.
package net.minecraftforge.fluids;

import java.util.function.Supplier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

/** A mod fluid made from Properties: its type, its source and flowing forms, its bucket and its block. */
public abstract class ForgeFlowingFluid extends FlowingFluid {
    private final Supplier<? extends FluidType> fluidType;
    private final Supplier<? extends Fluid> still;
    private final Supplier<? extends Fluid> flowing;
    private final Supplier<? extends Item> bucket;
    private final Supplier<? extends LiquidBlock> block;

    protected ForgeFlowingFluid(Properties properties) {
        this.fluidType = properties.fluidType;
        this.still = properties.still;
        this.flowing = properties.flowing;
        this.bucket = properties.bucket;
        this.block = properties.block;
    }

    @Override public FluidType getFluidType() { return fluidType.get(); }
    /** getFlowing */
    @Override public Fluid m_5613_() { return flowing.get(); }
    /** getSource */
    @Override public Fluid m_5615_() { return still.get(); }
    /** getBucket */
    @Override public Item m_6859_() { return bucket != null ? bucket.get() : Items.f_41852_; }
    /** createLegacyBlock */
    @Override public BlockState m_5804_(FluidState state) { return block != null ? block.get().m_49966_() : Blocks.f_50016_.m_49966_(); }
    /** isSame */
    @Override public boolean m_6212_(Fluid other) { return other == still.get() || other == flowing.get(); }

    /** the source form: always a full block of fluid */
    public static class Source extends ForgeFlowingFluid {
        public Source(Properties properties) { super(properties); }

        @Override public boolean m_7444_(FluidState state) { return true; }
        @Override public int m_7430_(FluidState state) { return 8; }
    }

    /** the flowing form: a level below a full block */
    public static class Flowing extends ForgeFlowingFluid {
        public Flowing(Properties properties) {
            super(properties);
            m_76142_(new FluidState(this, 7, false));
        }

        @Override public boolean m_7444_(FluidState state) { return false; }
        @Override public int m_7430_(FluidState state) { return state.m_61143_(f_75948_); }
    }

    /**
     * Only bucket and block can be set here; Forge's Properties also sets tick rate, slope find
     * distance, level decrease per block, explosion resistance and whether sources multiply, and
     * its fluid uses those values.
     */
    public static class Properties {
        private final Supplier<? extends FluidType> fluidType;
        private final Supplier<? extends Fluid> still;
        private final Supplier<? extends Fluid> flowing;
        private Supplier<? extends Item> bucket;
        private Supplier<? extends LiquidBlock> block;

        public Properties(Supplier<? extends FluidType> fluidType, Supplier<? extends Fluid> still, Supplier<? extends Fluid> flowing) {
            this.fluidType = fluidType;
            this.still = still;
            this.flowing = flowing;
        }

        public Properties bucket(Supplier<? extends Item> bucket) { this.bucket = bucket; return this; }
        public Properties block(Supplier<? extends LiquidBlock> block) { this.block = block; return this; }
    }
}
