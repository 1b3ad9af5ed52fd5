// Stand-in for Minecraft's net.minecraft.world.level.material.Fluids, written from this mod's calls; not the real class.
package net.minecraft.world.level.material;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

/** The vanilla fluids the mod names. */
public class Fluids {
    /** EMPTY */
    public static final Fluid f_76191_ = register("empty", new EmptyFluid());
    /** WATER */
    public static final FlowingFluid f_76193_ = register("water", new Water(true));
    /** FLOWING_WATER */
    public static final FlowingFluid f_76192_ = register("flowing_water", new Water(false));

    private static <T extends Fluid> T register(String name, T f) {
        ForgeRegistries.FLUIDS.register(new ResourceLocation(name), f);
        return f;
    }

    public static void bootstrap() {}

    static class Water extends FlowingFluid {
        private final boolean source;
        Water(boolean source) { this.source = source; }
        @Override public Fluid m_5613_() { return f_76192_; }
        @Override public Fluid m_5615_() { return f_76193_; }
        @Override public boolean m_6212_(Fluid f) { return f == f_76193_ || f == f_76192_; }
        @Override public Item m_6859_() { return Items.f_42447_; }
        @Override public boolean m_7444_(FluidState s) { return source; }
        /**
         * Unlike Minecraft, which sets the water block's level from the fluid state, this stub
         * ignores the state and gives the default water block.
         */
        @Override public BlockState m_5804_(FluidState s) { return Blocks.f_49990_.m_49966_(); }
        @Override public net.minecraftforge.fluids.FluidType getFluidType() { return net.minecraftforge.fluids.FluidType.WATER_TYPE; }
    }
}
