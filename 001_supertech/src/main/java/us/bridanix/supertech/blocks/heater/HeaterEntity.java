/*
 * Burns fuel from a single item slot and turns it into heat for an IHeat block entity. Each tick,
 * tick() copies the lit status into the block's LIT property when it changes, adds joules while
 * burning and counts litTime down. Once litTime reaches zero it lights the next fuel item, and
 * then it calls updateHeatCapability. The slot is exposed through this Container wrapped in an
 * InvWrapper capability, and heat through the IHeat capability. An open menu reads litTime,
 * litDuration and heat through dataAccess. BurnTime, the items and heat are saved, while
 * litDuration is recomputed from the slot on load.
 */
package us.bridanix.supertech.blocks.heater;

import java.util.Objects;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.wrapper.InvWrapper;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.Registration;
import us.bridanix.supertech.api.capabilities.IHeat;
import us.bridanix.supertech.api.multiblock.TileMultiBlock;
import us.bridanix.supertech.api.registries.ModCapabilities;
import us.bridanix.supertech.registration.ModSubstances;
import us.bridanix.supertech.substance.Substance;

public class HeaterEntity extends TileMultiBlock implements IHeat, Container {

    /**
     * Each capability is one LazyOptional reused for every side and invalidated in invalidateCaps.
     * The item handler is built on first use.
     */
    private final net.minecraftforge.common.util.LazyOptional<IHeat> heatHandler = LazyOptional.of(() -> this);
    private final LazyOptional<?> itemHandler = LazyOptional.of(this::createUnSidedHandler);
    /**
     * A single slot, index 0, holds the fuel.
     */
    protected NonNullList<ItemStack> items = NonNullList.m_122780_(1, ItemStack.f_41583_);
    /**
     * Ticks of burning left; the entity counts as lit while this is above 0.
     */
    int litTime;
    /**
     * Burn time of the item that began the current burn, exposed to the menu through dataAccess.
     */
    int litDuration;
    /**
     * The lit status last written to the block state, so tick sets the block only when that status
     * changes.
     */
    boolean flag = false;
    /**
     * Temperature in kelvin, per getTemp, starting at 295.
     */
    private double heat = 295;
    /**
     * Exposes three ints in the order litTime, litDuration, heat. Heat is truncated to an int when
     * read, and an index beyond 2 reads as 0 and is ignored when set.
     */
    public final ContainerData dataAccess = new ContainerData() {

        public int m_6413_(int index) {
            return switch (index) {
                case 0 -> HeaterEntity.this.litTime;
                case 1 -> HeaterEntity.this.litDuration;
                case 2 -> (int) HeaterEntity.this.heat;
                default -> 0;
            };
        }

        public void m_8050_(int index, int value) {
            switch (index) {
                case 0 -> HeaterEntity.this.litTime = value;
                case 1 -> HeaterEntity.this.litDuration = value;
                case 2 -> HeaterEntity.this.heat = value;
            }
        }

        public int m_6499_() {
            return 3;
        }
    };
    /**
     * Joules gathered through setJouleChange; tick adds to it on every lit tick.
     */
    private double heatToAbsorb = 0;

    public HeaterEntity(BlockPos pos, BlockState state) {
        // Used when no substance is given, defaulting to ModSubstances.IRON.
        this(pos, state, ModSubstances.IRON);
    }

    public HeaterEntity(BlockPos pos, BlockState state, Substance substance) {
        super(Registration.BlockEntityTypes.multiblock_heater.get(), pos, state, substance);

    }

    /**
     * Any item with a positive burn time for RecipeType.f_44109_ counts as fuel.
     */
    public static boolean isFuel(ItemStack stack) {
        return ForgeHooks.getBurnTime(stack, RecipeType.f_44109_) > 0;
    }

    public static <E extends HeaterEntity> void tick(Level level, BlockPos blockPos, BlockState blockState, E entity) {
        // The third argument, 3, is passed to m_7731_ only on a change, not on every tick.
        if (entity.flag != entity.isLit()) {
            entity.flag = entity.isLit();
            level.m_7731_(blockPos, blockState.m_61124_(HeaterBlock.LIT, entity.isLit()), 3);
        }

        // Heat is added before the refuel step below, so the tick that lights a new item adds
        // nothing, and its first joules come on the next tick. An item with burn time 1600 gives
        // 1600 lit ticks, each adding calcJoules(2327, null).
        if (entity.isLit()) {
            double heatValue = 2327; // placeholder value
            entity.setJouleChange(entity.getJouleChange() + entity.calcJoules(heatValue, null));

            entity.litTime--;
        }

        ItemStack itemstack = entity.items.get(0);
        if (!entity.isLit() && !entity.items.get(0).m_41619_()) {
            // Both counters take the item's burn time. An item with burn time 0 leaves the entity
            // unlit and is not consumed, so it is tried again every tick.
            entity.litDuration = entity.litTime = entity.getBurnDuration(itemstack);
            if (entity.isLit()) {
                // A stack with a crafting remainder is replaced whole by that remainder; otherwise
                // one item is taken from the stack.
                if (itemstack.hasCraftingRemainingItem()) {
                    entity.items.set(0, itemstack.getCraftingRemainingItem());
                } else if (!itemstack.m_41619_()) {
                    itemstack.m_41774_(1);
                }
            }
        }

        // Runs every tick, lit or not.
        entity.updateHeatCapability(level);
        entity.m_6596_();
    }

    @Override
    protected InteractionResult blockActivated(Player player, Direction side) {
        // When player.m_6047_() is true, PASS is returned and no menu opens.
        if (!player.m_6047_()) {
            MenuProvider containerProvider = new MenuProvider() {
                @NotNull
                public Component m_5446_() {
                    return Component.m_237115_("container.multiblockheater");
                }

                public AbstractContainerMenu m_7208_(int windowId, @NotNull Inventory playerInventory, @NotNull Player playerEntity) {
                    return new HeaterContainer(windowId, HeaterEntity.this.m_58899_(), playerInventory, playerEntity);
                }
            };

            // The cast requires the player to be a ServerPlayer.
            NetworkHooks.openScreen((ServerPlayer) player, containerProvider, m_58899_());
            return InteractionResult.SUCCESS;
        }

        return InteractionResult.PASS;
    }

    @Override
    public boolean canConnectHeat(Direction side) {
        return true;
    }

    @Override
    public IHeat getAdjacent(Direction side) {
        // Returns the neighbour's heat capability for side.m_122424_(), or null when there is no
        // block entity there or it lacks the capability. The entity must have a level, or
        // requireNonNull throws.
        BlockEntity adj = Objects.requireNonNull(f_58857_).m_7702_(f_58858_.m_121955_(side.m_122436_()));
        if (adj != null && adj.getCapability(ModCapabilities.ENTITY_HEAT_CAPABILITY, side.m_122424_()).isPresent()) {
            return adj.getCapability(ModCapabilities.ENTITY_HEAT_CAPABILITY, side.m_122424_()).orElse(null);
        }
        return null;
    }

    boolean isLit() {
        return this.litTime > 0;
    }

    @Override
    public void m_142466_(@NotNull CompoundTag compound) {
        super.m_142466_(compound);
        // The list is rebuilt at m_6643_() size, taken from the previous list, before the saved
        // items are read into it.
        this.items = NonNullList.m_122780_(this.m_6643_(), ItemStack.f_41583_);
        ContainerHelper.m_18980_(compound, this.items);
        // litDuration is not saved but recomputed from whatever now sits in the slot, so it can
        // differ from the burn that is running.
        this.litTime = compound.m_128451_("BurnTime");
        this.litDuration = this.getBurnDuration(this.items.get(0));

        heat = compound.m_128459_("heat");
    }

    @Override
    public void m_183515_(@NotNull CompoundTag compound) {
        super.m_183515_(compound);
        compound.m_128405_("BurnTime", this.litTime);
        ContainerHelper.m_18973_(compound, this.items);

        compound.m_128347_("heat", heat);
    }

    @Override
    public double getConductionCoefficient(Direction side) {
        // A null side gives 2.7, ten times the 0.27 returned for any real side.
        if (side == null) {
            return 2.7;
        }

        return 0.27;
    }

    /**
     * @return total joules change/value of stored energy due to incoming heat (watts)
     */
    @Override
    public double getJouleChange() {
        return heatToAbsorb;
    }

    /**
     * Total joules absorbed since last change
     *
     * @param d the total absorbed
     */
    @Override
    public void setJouleChange(double d) {
        heatToAbsorb = d;
    }

    /**
     * @return the specific heat of this block times its mass
     */
    @Override
    public double getSpecHeatMass() {
        return 204.16;
    }

    /**
     * @return the current temperature of this object in kelvin
     */
    @Override
    public double getTemp() {
        return heat;
    }

    @Override
    public void setTemp(Double newTemp) {
        this.heat = newTemp;
    }

    /**
     * Uses RecipeType.f_44108_, and an empty stack gives 0 without asking ForgeHooks.
     */
    protected int getBurnDuration(ItemStack stack) {
        if (stack.m_41619_()) {
            return 0;
        } else {
            return ForgeHooks.getBurnTime(stack, RecipeType.f_44108_);
        }
    }

    /**
     * Returns the number of slots in the inventory.
     */
    @Override
    public int m_6643_() {
        return items.size();
    }

    /**
     * Returns true if this thing is empty
     */
    @Override
    public boolean m_7983_() {
        for (ItemStack itemstack : this.items) {
            if (!itemstack.m_41619_()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns the stack in slot i
     */
    @Override
    @Nonnull
    public ItemStack m_8020_(int index) {
        return this.items.get(index);
    }

    /**
     * Removes up to a specified number of items from an inventory slot and returns them in a new stack.
     */
    @Override
    @Nonnull
    public ItemStack m_7407_(int index, int count) {
        return ContainerHelper.m_18969_(this.items, index, count);
    }

    /**
     * Removes a stack from the given slot and returns it.
     */
    @Override
    @Nonnull
    public ItemStack m_8016_(int index) {
        return ContainerHelper.m_18966_(this.items, index);
    }

    /**
     * Sets the given item stack to the specified slot in the inventory.
     */
    @Override
    public void m_6836_(int slot, ItemStack stack) {
        ItemStack itemstack = items.get(slot);
        boolean flag = !stack.m_41619_() && stack.m_41656_(itemstack) && ItemStack.m_41658_(stack, itemstack);
        items.set(slot, stack);
        // The slot stores this same stack object, so clamping its count to m_6893_() also clamps
        // what the slot holds.
        if (stack.m_41613_() > this.m_6893_()) {
            stack.m_41764_(this.m_6893_());
        }
    }

    @Override
    public boolean m_6542_(@Nonnull Player player) {
        // Fails when the entity at this position is no longer this one. Otherwise player.m_20275_
        // for the block centre must be at most 64.
        if (Objects.requireNonNull(this.f_58857_).m_7702_(this.f_58858_) != this) {
            return false;
        }
        return player.m_20275_(this.f_58858_.m_123341_() + 0.5D, this.f_58858_.m_123342_() + 0.5D, this.f_58858_.m_123343_() + 0.5D) <= 64.0D;
    }

    @Override
    public boolean m_7013_(int index, @NotNull ItemStack stack) {
        // Slot 0 accepts fuel, or Items.f_42446_ only while the slot does not already hold that
        // item. Index 2 is refused and any other index is accepted.
        if (index == 2) {
            return false;
        } else if (index != 0) {
            return true;
        } else {
            ItemStack itemstack = this.items.get(0);
            return isFuel(stack) || stack.m_41720_() == Items.f_42446_ && itemstack.m_41720_() != Items.f_42446_;
        }
    }

    /**
     * Clears the inventory.
     */
    @Override
    public void m_6211_() {
        items.clear();
    }

    @Nonnull
    protected IItemHandler createUnSidedHandler() {
        return new InvWrapper(this);
    }

    @Override
    @Nonnull
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, Direction side) {
        // When f_58859_ is set, neither capability is offered. The side is ignored, so every face
        // gets the same item handler and the same heat handler.
        if (f_58859_) return super.getCapability(cap, side);
        if (cap == ForgeCapabilities.ITEM_HANDLER) {
            return itemHandler.cast();
        }
        if (cap == ModCapabilities.ENTITY_HEAT_CAPABILITY) {
            return heatHandler.cast();
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        // Both cached optionals are invalidated after the superclass, so anyone holding either
        // sees it become empty.
        super.invalidateCaps();
        itemHandler.invalidate();
        heatHandler.invalidate();
    }

}
