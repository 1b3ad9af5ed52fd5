// Stand-in for Forge's net.minecraftforge.fluids.FluidStack, written from this mod's calls; not the real class.
package net.minecraftforge.fluids;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.registries.ForgeRegistries;

/** An amount (in millibuckets) of one fluid, with an optional tag. Equal when fluid and tag are, whatever the amounts. */
public class FluidStack {
    public static final FluidStack EMPTY = new FluidStack(Fluids.f_76191_, 0);

    private final Fluid fluid;
    private int amount;
    private CompoundTag tag;

    public FluidStack(Fluid fluid, int amount) {
        if (fluid == null) throw new IllegalArgumentException("Cannot create a fluidstack from a null fluid");
        this.fluid = fluid;
        this.amount = amount;
    }

    public FluidStack(Fluid fluid, int amount, CompoundTag tag) {
        this(fluid, amount);
        if (tag != null) this.tag = tag.m_6426_();
    }

    /** the same fluid and tag with another amount */
    public FluidStack(FluidStack stack, int amount) { this(stack.getFluid(), amount, stack.tag); }

    /** the fluid, or EMPTY's fluid for an empty stack */
    public Fluid getFluid() { return isEmpty() ? Fluids.f_76191_ : fluid; }

    public boolean isEmpty() { return fluid == Fluids.f_76191_ || amount <= 0; }

    public int getAmount() { return isEmpty() ? 0 : amount; }

    public void setAmount(int amount) {
        if (this == EMPTY) throw new IllegalStateException("Can't modify the empty stack.");
        this.amount = amount;
    }
    public void grow(int n) { setAmount(amount + n); }
    public void shrink(int n) { setAmount(amount - n); }

    /** same fluid and same tag, whatever the amounts */
    public boolean isFluidEqual(FluidStack other) {
        return getFluid() == other.getFluid() && (tag == null ? other.tag == null : tag.equals(other.tag));
    }

    @Override public boolean equals(Object o) { return o instanceof FluidStack f && isFluidEqual(f); }
    @Override public int hashCode() { return 31 * getFluid().hashCode() + (tag == null ? 0 : tag.hashCode()); }

    public Component getDisplayName() { return getFluid().getFluidType().getDescription(); }

    /** save: "FluidName", "Amount" and, if any, "Tag" in the given compound */
    public CompoundTag writeToNBT(CompoundTag nbt) {
        nbt.m_128359_("FluidName", String.valueOf(ForgeRegistries.FLUIDS.getKey(getFluid())));
        nbt.m_128405_("Amount", amount);
        if (tag != null) nbt.m_128365_("Tag", tag);
        return nbt;
    }

    /** load: EMPTY where the compound names no known fluid */
    public static FluidStack loadFluidStackFromNBT(CompoundTag nbt) {
        if (nbt == null || !nbt.m_128425_("FluidName", Tag.TAG_STRING)) return EMPTY;
        ResourceLocation name = ResourceLocation.m_135820_(nbt.m_128461_("FluidName"));
        if (name == null || !ForgeRegistries.FLUIDS.containsKey(name)) return EMPTY;
        Fluid fluid = ForgeRegistries.FLUIDS.getValue(name);
        if (fluid == Fluids.f_76191_) return EMPTY;
        FluidStack stack = new FluidStack(fluid, nbt.m_128451_("Amount"));
        if (nbt.m_128425_("Tag", Tag.TAG_COMPOUND)) stack.tag = nbt.m_128469_("Tag");
        return stack;
    }

    @Override public String toString() { return getAmount() + " " + ForgeRegistries.FLUIDS.getKey(getFluid()); }
}
