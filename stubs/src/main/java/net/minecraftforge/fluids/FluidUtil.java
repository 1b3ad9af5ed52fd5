// Stand-in for Forge's net.minecraftforge.fluids.FluidUtil, written from this mod's calls; not the real class.
package net.minecraftforge.fluids;

import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;
import net.minecraftforge.items.ItemHandlerHelper;

/** Fluid helpers for items. */
public class FluidUtil {
    /**
     * The fluid handler of a one-item copy of the stack: buckets (empty or full) hold one bucket's
     * worth; other items have none.
     */
    public static LazyOptional<IFluidHandlerItem> getFluidHandler(ItemStack stack) {
        ItemStack copy = ItemHandlerHelper.copyStackWithSize(stack, 1);
        // Only a BucketItem gets a handler here, so every other item gives an empty optional;
        // Forge's FluidUtil instead asks the copy for its fluid-handler item capability, so any
        // item offering one has a handler there.
        if (!(copy.m_41720_() instanceof BucketItem)) return LazyOptional.empty();
        return LazyOptional.of(() -> new BucketHandler(copy));
    }

    /** A bucket as a fluid container: full buckets drain whole into an empty bucket, empty ones fill whole. */
    private static final class BucketHandler implements IFluidHandlerItem {
        private ItemStack container;

        BucketHandler(ItemStack container) { this.container = container; }

        private FluidStack held() {
            if (container.m_41720_() instanceof BucketItem bucket && bucket.getFluid() != Fluids.f_76191_)
                return new FluidStack(bucket.getFluid(), FluidType.BUCKET_VOLUME);
            return FluidStack.EMPTY;
        }

        @Override public ItemStack getContainer() { return container; }
        @Override public int getTanks() { return 1; }
        @Override public FluidStack getFluidInTank(int tank) { return held(); }
        @Override public int getTankCapacity(int tank) { return FluidType.BUCKET_VOLUME; }
        @Override public boolean isFluidValid(int tank, FluidStack stack) { return true; }

        @Override public int fill(FluidStack resource, FluidAction action) {
            if (container.m_41613_() != 1 || resource.getAmount() < FluidType.BUCKET_VOLUME || container.m_41720_() != Items.f_42446_) return 0;
            ItemStack filled = new ItemStack(resource.getFluid().m_6859_());
            if (filled.m_41619_()) return 0;
            if (action.execute()) container = filled;
            return FluidType.BUCKET_VOLUME;
        }

        @Override public FluidStack drain(FluidStack resource, FluidAction action) {
            if (container.m_41613_() != 1 || resource.getAmount() < FluidType.BUCKET_VOLUME) return FluidStack.EMPTY;
            FluidStack held = held();
            if (held.isEmpty() || !held.isFluidEqual(resource)) return FluidStack.EMPTY;
            if (action.execute()) container = new ItemStack(Items.f_42446_);
            return held;
        }

        @Override public FluidStack drain(int maxDrain, FluidAction action) {
            if (container.m_41613_() != 1 || maxDrain < FluidType.BUCKET_VOLUME) return FluidStack.EMPTY;
            FluidStack held = held();
            if (held.isEmpty()) return FluidStack.EMPTY;
            if (action.execute()) container = new ItemStack(Items.f_42446_);
            return held;
        }
    }
}
