/*
 * Runs the combustion heater part of a multiblock. It holds one fuel slot and exposes itself as a
 * heat capability on every side. On each server tick it first pushes any change in the lit flag to
 * the block state. While lit, it adds the joules of a 2327 K flame to the pending heat change and
 * counts down litTime. When the fuel runs out it starts the next fuel item, and after that it
 * calls updateHeatCapability on both sides. The dataAccess array gives HeaterContainer the burn
 * progress and the heat, and save/load keeps BurnTime, the slot and the heat.
 */
package us.bridanix.supertech.tileentities;

import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.ItemStackHelper;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.INamedContainerProvider;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.tileentity.ITickableTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityType;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraft.util.IIntArray;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.wrapper.InvWrapper;

import us.bridanix.supertech.blocks.MultiBlockHeater;
import us.bridanix.supertech.capabilities.heat.CapabilityHeat;
import us.bridanix.supertech.capabilities.heat.IHeat;
import us.bridanix.supertech.containers.HeaterContainer;
import us.bridanix.supertech.multiblock.TileMultiBlock;
import us.bridanix.supertech.registries.ModTileEntityTypes;

public class MultiBlockCombustionHeaterTE extends TileMultiBlock
        implements IHeat, ITickableTileEntity, IInventory, INamedContainerProvider {
    private final Object2IntOpenHashMap<ResourceLocation> recipesUsed = new Object2IntOpenHashMap<>();
    /**
     * Wraps this object itself; getCapability returns it for the heat capability and
     * invalidateCaps ends it, so neighbours reach getTemp and setJouleChange directly.
     */
    private final LazyOptional<IHeat> heatHandler = LazyOptional.of(() -> this);
    protected NonNullList<ItemStack> items = NonNullList.func_191197_a(1, ItemStack.field_190927_a); // only a fuel slot
    private double heat = 273.00; // Kelvin of heater 273K
    /**
     * Grows by calcJoules on every lit tick in the tick method; it is only read back and replaced
     * through getJouleChange and setJouleChange.
     */
    private double heatToAbsorb = 0.0; // Joules to absorb (along with specific heat capacity)
    /**
     * Ticks left on the current fuel; any value above zero means lit. litDuration holds the full
     * burn time of the fuel last started, for progress display.
     */
    private int litTime;
    private int litDuration;
    /**
     * Index 0 is litTime, 1 is litDuration and 2 is the heat cut to whole kelvin, for example
     * 299.8 K gives 299. The setter writes those ints back, so a heat value set through it has no
     * fraction.
     */
    public final IIntArray dataAccess = new IIntArray() {
        @Override
        public int func_221476_a(int index) {
            switch (index) {
            case 0:
                return MultiBlockCombustionHeaterTE.this.litTime;
            case 1:
                return MultiBlockCombustionHeaterTE.this.litDuration;
            case 2:
                return (int) MultiBlockCombustionHeaterTE.this.heat;
            default:
                return 0;
            }
        }

        @Override
        public void func_221477_a(int index, int value) {
            switch (index) {
            case 0:
                MultiBlockCombustionHeaterTE.this.litTime = value;
                break;
            case 1:
                MultiBlockCombustionHeaterTE.this.litDuration = value;
                break;
            case 2:
                MultiBlockCombustionHeaterTE.this.heat = (double) value;
            }
        }

        @Override
        public int func_221478_a() {
            // Must match the three indices handled in both switches above.
            return 3;
        }
    };
    /**
     * Lazily wraps this inventory in an InvWrapper, so the item capability goes through the
     * methods below.
     */
    private LazyOptional<?> itemHandler = LazyOptional.of(this::createUnSidedHandler);

    /**
     * The lit state last written to the block, so the block state is only set again when that
     * state flips.
     */
    private boolean wasLit = false;

    protected MultiBlockCombustionHeaterTE(TileEntityType<?> type) {
        super(type);

    }

    public MultiBlockCombustionHeaterTE() {
        super(ModTileEntityTypes.multiblock_heater.get());
    }

    public static boolean isFuel(ItemStack stack) {
        return ForgeHooks.getBurnTime(stack) > 0;
    }

    @Override
    protected ActionResultType blockActivated(PlayerEntity player, Direction side) {
        // Opens this tile's menu and reports SUCCESS unless func_213453_ef is true; PASS leaves
        // the click to other handling.
        if (!player.func_213453_ef()) {
            player.func_213829_a(this);

            return ActionResultType.SUCCESS;
        }

        return ActionResultType.PASS;
    }

    @Override
    public boolean canConnectHeat(Direction side) {
        return true; // we can connect on any side
    }

    @Override
    public IHeat getAdjacent(Direction side) {
        // Finds the tile one step toward side and asks for its heat capability on the face
        // pointing back here. It returns null when there is no tile or the capability is absent.
        TileEntity adj = Objects.requireNonNull(field_145850_b)
                .func_175625_s(field_174879_c.func_177971_a(side.func_176730_m()));
        if (adj != null && adj.getCapability(CapabilityHeat.ENTITY_HEAT_CAPABILITY, side.func_176734_d()).isPresent()) {
            return adj.getCapability(CapabilityHeat.ENTITY_HEAT_CAPABILITY, side.func_176734_d()).orElse(null);
        }
        return null;
    }

    private boolean isLit() {
        return litTime > 0;
    }

    @Override
    public void func_230337_a_(BlockState state, CompoundNBT nbt) {
        super.func_230337_a_(state, nbt);

        // A fresh list the size of the slot count means slots missing from the NBT load as empty.
        items = NonNullList.func_191197_a(this.func_70302_i_(), ItemStack.field_190927_a);
        ItemStackHelper.func_191283_b(nbt, items);
        litTime = nbt.func_74762_e("BurnTime");
        // litDuration is not saved; it is rebuilt from the stack now in the slot, so after a load
        // it shows that stack's burn time, or 0 when the slot is empty.
        litDuration = getBurnDuration(items.get(0));
        this.heat = nbt.func_74769_h("heat");
    }

    @Nonnull
    @Override
    public CompoundNBT func_189515_b(CompoundNBT nbt) {
        super.func_189515_b(nbt);
        nbt.func_74768_a("BurnTime", litTime);
        ItemStackHelper.func_191282_a(nbt, items);
        nbt.func_74780_a("heat", heat);
        return nbt;
    }

    /**
     * Thermal conductance in W/(m^2*K); a null side means the surface to air.
     */
    @Override
    public double getConductionCoefficient(Direction side) {
        // Toward air the coefficient is ten times the value used toward a neighbouring side.
        if (side == null) {
            return 2.7;
        }
        return 0.27;
    } // <-- thermal conductance joules per second * K

    /**
     * @return amount of heat in Joules to change in the medium.
     */
    @Override
    public double getJouleChange() {
        return heatToAbsorb;
    }

    /**
     *
     * @param d the amount of heat in Joules to change in the medium.
     */
    @Override
    public void setJouleChange(double d) {
        this.heatToAbsorb = d;
    }

    /**
     * get's the amount of heat (in Joules) to raise the medium by 1 Kelvin
     *
     * @return specific heat capacity
     */
    @Override
    public double getSpecHeatMass() {
        // By the definition above, 2041.6 J of pending change is what a 10 K rise needs.
        return 204.16;
    }

    /**
     * @return heat value in Kelvin of the entity or block
     */
    @Override
    public double getTemp() {
        return heat;
    }

    /**
     * @param newTemp new temperature of the tile
     */
    @Override
    public void setTemp(Double newTemp) {
        heat = newTemp;
    }

    @Override
    public void func_73660_a() {
        // State changes and fuel use happen only on the server side.
        if (!Objects.requireNonNull(field_145850_b).field_72995_K) {
            if (wasLit != isLit()) {
                wasLit = this.isLit();
                // Flag 2 sends the new LIT state to clients without a block update to neighbours.
                field_145850_b.func_180501_a(field_174879_c, field_145850_b.func_180495_p(field_174879_c)
                        .func_206870_a(MultiBlockHeater.LIT, this.isLit()), 2);
            }

            if (isLit()) {

                double heatValue = 2327; // flame temperature
                // The joules add up from tick to tick instead of being applied here.
                this.setJouleChange(this.getJouleChange() + this.calcJoules(heatValue, null));
                --this.litTime;
            }
        }
        // Runs after the countdown, so on the tick litTime reaches 0 the next item is lit at once.
        // The lit flag never drops, so no block-state flip occurs between two fuels.
        if (!field_145850_b.field_72995_K) {
            ItemStack stack = items.get(0);

            // burn the next fuel item once the current one has run out
            if (isLit() || !items.get(0).func_190926_b()) {
                if (!isLit()) {
                    // A stack with no burn time gives 0, leaves the heater unlit and is not used
                    // up, so it is tried again on every tick. Three coal give litTime =
                    // litDuration = 1600 and two coal stay in the slot.
                    litTime = getBurnDuration(stack);
                    litDuration = litTime;
                    if (this.isLit()) {
                        // An item with a container item, such as a lava bucket, is replaced by
                        // that container as a whole.
                        if (stack.hasContainerItem()) {
                            items.set(0, stack.getContainerItem());
                        } else if (!stack.func_190926_b()) {
                            stack.func_190918_g(1);
                            if (stack.func_190926_b()) {
                                items.set(0, stack.getContainerItem());
                            }
                        }
                    }
                }
            }
        }

        // Runs on both sides every tick, after burning and refuelling.
        this.updateHeatCapability(Objects.requireNonNull(field_145850_b));
    }

    protected int getBurnDuration(ItemStack stack) {

        // An empty stack burns for 0 ticks, which keeps isLit false after refuelling.
        if (stack.func_190926_b()) {
            return 0;
        } else {
            return ForgeHooks.getBurnTime(stack);
        }

    }

    @Override
    public int func_70302_i_() {
        return items.size();
    }

    @Override
    public boolean func_191420_l() {

        // Empty only when every slot holds an empty stack.
        for (ItemStack itemstack : items) {
            if (!itemstack.func_190926_b()) {
                return false;
            }
        }

        return true;
    }

    @Override
    @Nonnull
    public ItemStack func_70301_a(int index) {
        return items.get(index);
    }

    @Override
    @Nonnull
    public ItemStack func_70298_a(int index, int count) {

        // Takes up to count items from the slot and returns what was removed.
        return ItemStackHelper.func_188382_a(this.items, index, count);

    }

    @Override
    @Nonnull
    public ItemStack func_70304_b(int index) {
        return ItemStackHelper.func_188383_a(this.items, index);

    }

    @Override
    public void func_70299_a(int index, ItemStack stack) {
        ItemStack itemstack = this.items.get(index);
        boolean flag = !stack.func_190926_b() && stack.func_77969_a(itemstack)
                && ItemStack.func_77970_a(stack, itemstack);
        this.items.set(index, stack);

        // The same stack object is stored and then cut to the inventory's stack limit.
        if (stack.func_190916_E() > this.func_70297_j_()) {
            stack.func_190920_e(this.func_70297_j_());
        }
    }

    @Override
    public boolean func_70300_a(@Nonnull PlayerEntity player) {
        // Usable only while this tile is still at its own position and the player is within 8
        // blocks of the block centre; 64 is that distance squared.
        if (Objects.requireNonNull(this.field_145850_b).func_175625_s(this.field_174879_c) != this) {
            return false;
        } else {
            return player.func_70092_e((double) this.field_174879_c.func_177958_n() + 0.5D,
                    (double) this.field_174879_c.func_177956_o() + 0.5D,
                    (double) this.field_174879_c.func_177952_p() + 0.5D) <= 64.0D;
        }
    }

    // If passed an item from a hopper, check if we want to accept it
    @Override
    public boolean func_94041_b(int index, ItemStack stack) {
        // The only slot has index 0, so it takes the final branch and any item is accepted there.
        if (index == 2) {
            return false;
        } else if (index != 1) {
            return true;
        } else {
            ItemStack itemstack = this.items.get(1);
            return isFuel(stack) || stack.func_77973_b() == Items.field_151133_ar
                    && itemstack.func_77973_b() != Items.field_151133_ar;
        }
    }

    @Override
    public void func_174888_l() {
        items.clear();
    }

    @Nonnull
    protected IItemHandler createUnSidedHandler() {
        return new InvWrapper(this);
    }

    @Override
    @Nonnull
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        // Both capabilities are handed out for any side, null included, until field_145846_f is
        // set.
        if (!field_145846_f && cap == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY) {
            return itemHandler.cast();
        }
        if (!field_145846_f && cap == CapabilityHeat.ENTITY_HEAT_CAPABILITY) {
            return heatHandler.cast();
        }
        return super.getCapability(cap, side);
    }

    /**
     * invalidate capabilities when block is removed
     */
    @Override
    protected void invalidateCaps() {
        super.invalidateCaps();
        // The lazy handlers are ended so holders drop their reference to this tile.
        itemHandler.invalidate();
        heatHandler.invalidate();
    }

    @Nullable
    @Override
    public Container createMenu(int id, @Nonnull PlayerInventory playerInventory, @Nonnull PlayerEntity player) {
        // Sends both menu paths to one overload and passes dataAccess so the container can sync
        // burn time and heat.
        return this.createMenu(id, playerInventory);
    }

    protected Container createMenu(int id, PlayerInventory playerInventory) {
        return new HeaterContainer(id, playerInventory, this, this.dataAccess);
    }

    @Nonnull
    @Override
    public ITextComponent func_145748_c_() {
        return new TranslationTextComponent("container.multiblockheater");
    }

}
