package us.bridanix.supertech.fluids;

import javax.annotation.Nonnull;

import net.minecraft.block.BlockState;
import net.minecraft.fluid.FlowingFluid;
import net.minecraft.fluid.Fluid;
import net.minecraft.fluid.FluidState;
import net.minecraft.item.Item;
import net.minecraft.item.Items;
import net.minecraft.state.StateContainer;
import net.minecraft.util.Direction;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.IWorld;
import net.minecraft.world.IWorldReader;
import net.minecraftforge.fluids.FluidAttributes;

import us.bridanix.supertech.registries.ModFluids;

/**
 * Base for the steam source and flowing variants. Both share this fluid pair and behaviour and
 * differ only in the source flag, the level and the attributes each subclass builds.
 */
public abstract class SteamFluid extends FlowingFluid {

    @Nonnull
    @Override
    public Fluid func_210197_e()
    {
        // Resolved through the registry on every call, so the steam fluids must already be
        // registered when this runs.
        return ModFluids.STEAM_FLOWING.get();
    }

    @Nonnull
    @Override
    public Fluid func_210198_f()
    {
        return ModFluids.STEAM.get();
    }

    @Override
    protected boolean func_205579_d() {
        return false;
    }

    @Override
    protected void func_205580_a(@Nonnull IWorld p_205580_1_, @Nonnull BlockPos p_205580_2_, @Nonnull BlockState p_205580_3_) {

    }

    @Override
    protected int func_185698_b(@Nonnull IWorldReader p_185698_1_) {
        return 0;
    }

    @Override
    protected int func_204528_b(@Nonnull IWorldReader p_204528_1_) {
        return 1;
    }

    @Nonnull
    @Override
    public Item func_204524_b() {
        return Items.field_190931_a;
    }

    @Override
    protected boolean func_215665_a(@Nonnull FluidState p_215665_1_, @Nonnull IBlockReader p_215665_2_, @Nonnull BlockPos p_215665_3_, @Nonnull Fluid p_215665_4_, @Nonnull Direction p_215665_5_) {
        return false;
    }

    @Override
    public int func_205569_a(@Nonnull IWorldReader p_205569_1_) {
        return 0;
    }

    @Override
    protected float func_210195_d() {
        return 100;
    }

    @Nonnull
    @Override
    protected BlockState func_204527_a(@Nonnull FluidState p_204527_1_) {
        return null;
    }

    public static class Source extends SteamFluid {

        public Source(){
            createAttributes();
        }

        @Nonnull
        @Override
        protected FluidAttributes createAttributes() {
            // Negative density plus gaseous marks the fluid as lighter than air. 373 is the
            // temperature in kelvin, viscosity 500 is half the Forge default of 1000, and the
            // colour is ARGB with full alpha.
            return FluidAttributes.builder(new ResourceLocation("block/water_still"), new ResourceLocation("block/water_flow")).overlay(new ResourceLocation("block/water_overlay")).translationKey("block.supertech.steam_source").color(0xFFD6EBEB).density(-5).temperature(373).gaseous().viscosity(500).build(this);
        }

        /**
         * Checks if this fluid is a "source" block. A source block usually
         * generates more fluid and propagates to other blocks.
         *
         * @param state The fluid state.
         * @return <code>true</code> if this fluid is a source block,
         * <code>false</code> otherwise.
         */
        @Override
        public boolean func_207193_c(@Nonnull FluidState state) {
            return true;
        }

        /**
         * Gets the level of this fluid from its current state.
         * @param state The fluid state.
         * @return The level of the fluid.
         */
        @Override
        public int func_207192_d(@Nonnull FluidState state) {
            // Always reports 8, the full level, whatever the state holds.
            return 8;
        }

    }

    public static class Flowing extends SteamFluid {

        public Flowing(){
            createAttributes();
        }

        @Nonnull
        @Override
        protected FluidAttributes createAttributes() {
            // Same attributes as the source variant, so changes to one should be made to both.
            return FluidAttributes.builder(new ResourceLocation("block/water_still"), new ResourceLocation("block/water_flow")).overlay(new ResourceLocation("block/water_overlay")).translationKey("block.supertech.steam_source").color(0xFFD6EBEB).density(-5).temperature(373).gaseous().viscosity(500).build(this);
        }

        /**
         * Checks if this fluid is a "source" block. A source block usually
         * generates more fluid and propagates to other blocks.
         *
         * @param state The fluid state.
         * @return <code>true</code> if this fluid is a source block,
         * <code>false</code> otherwise.
         */
        @Override
        public boolean func_207193_c(@Nonnull FluidState state) {
            return false;
        }

        /**
         * Gets the level of this fluid from its current state.
         * @param state The fluid state.
         * @return The level of the fluid.
         */
        @Override
        public int func_207192_d(FluidState state) {
            // Reads the level from the state's field_207210_b property, so it varies per block,
            // unlike the source's fixed 8.
            return state.func_177229_b(field_207210_b);
        }

        @Override
        protected void func_207184_a(@Nonnull StateContainer.Builder<Fluid, FluidState> builder) {
            super.func_207184_a(builder);
            builder.func_206894_a(field_207210_b);
        }

    }

}
