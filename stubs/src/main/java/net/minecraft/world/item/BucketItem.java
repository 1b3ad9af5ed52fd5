// Stand-in for Minecraft's net.minecraft.world.item.BucketItem, written from this mod's calls; not the real class.
package net.minecraft.world.item;

import java.util.function.Supplier;
import net.minecraft.world.level.material.Fluid;

/** A bucket holding one fluid (or none). */
public class BucketItem extends Item {
    private final Supplier<? extends Fluid> fluid;

    public BucketItem(Supplier<? extends Fluid> fluid, Properties p) {
        super(p);
        this.fluid = fluid;
    }

    /** Forge: getFluid */
    public Fluid getFluid() { return fluid.get(); }
}
