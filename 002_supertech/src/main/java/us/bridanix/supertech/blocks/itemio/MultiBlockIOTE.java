/*
 * Multiblock tile holding nine item slots that can be reached three ways: through the overridden
 * Container slot methods, through a Forge item handler that wraps this same object in InvWrapper,
 * and through an IOContainer menu opened on activation. Every slot method goes through getItems,
 * so overriding getItems or setItems redirects all three paths at once. The slot list and a
 * translation-key display name are saved and loaded together in the tag overrides.
 */
package us.bridanix.supertech.blocks.itemio;

import java.util.Objects;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.BaseComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.wrapper.InvWrapper;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.multiblock.TileMultiBlock;
import us.bridanix.supertech.api.registries.ModBlockEntityTypes;
import us.bridanix.supertech.registration.ModSubstances;
import us.bridanix.supertech.substance.Substance;

public class MultiBlockIOTE extends TileMultiBlock implements Container {
    private NonNullList<ItemStack> items = NonNullList.m_122780_(9, ItemStack.f_41583_);
    /**
     * Created lazily on the first capability request and invalidated in invalidateCaps; this one
     * handler serves every side.
     */
    private final net.minecraftforge.common.util.LazyOptional<?> itemHandler = LazyOptional.of(this::createUnSidedHandler);
    /**
     * Holds a translation key, not display text; getDisplayName wraps it in a
     * TranslatableComponent, and the tag stores it under supertech_display.
     */
    private String displayName = "container.multiblockio";

    public MultiBlockIOTE(BlockPos pWorldPosition, BlockState pBlockState, Substance substance) {
        super(ModBlockEntityTypes.multiblock_io, pWorldPosition, pBlockState, substance);
    }
    public MultiBlockIOTE(BlockPos pWorldPosition, BlockState pBlockState) {
        this(pWorldPosition, pBlockState, ModSubstances.IRON);
    }

    @Override
    protected InteractionResult blockActivated(Player player, Direction side) {
        // The menu opens only when player.m_6047_() is false; otherwise PASS leaves the
        // interaction to other handlers.
        if (!player.m_6047_()) {
            var containerProvider = new MenuProvider() {
                @NotNull
                @Override
                public Component m_5446_() {
                    return new TranslatableComponent("container.multiblockio");
                }

                @NotNull
                @Override
                public AbstractContainerMenu m_7208_(int i, @NotNull Inventory playerInventory, @NotNull Player playerEntity) {
                    // IOContainer receives this entity's position rather than the entity itself,
                    // so it has to find the entity again by that position.
                    return new IOContainer(i, MultiBlockIOTE.this.m_58899_(), playerInventory, playerEntity);
                }
            };
            NetworkHooks.openGui((ServerPlayer) player, containerProvider, m_58899_());
            return InteractionResult.SUCCESS;
        } else {
            return InteractionResult.PASS;
        }
    }

    @Override
    public void m_142466_(@NotNull CompoundTag tag) {
        super.m_142466_(tag);
        // The list is rebuilt at the current slot count (9 by default) and filled with f_41583_
        // before reading, so slots absent from the tag are reset instead of keeping stale stacks.
        this.items = NonNullList.m_122780_(m_6643_(), ItemStack.f_41583_);
        // Tags without the key leave displayName at its current value.
        if (tag.m_128441_("supertech_display")) {
            this.displayName = tag.m_128461_("supertech_display");
        }
        ContainerHelper.m_18980_(tag, items);
    }

    @Override
    public void m_183515_(@NotNull CompoundTag tag) {
        super.m_183515_(tag);
        ContainerHelper.m_18973_(tag, items);
        tag.m_128359_("supertech_display", displayName);
    }

    @Override
    public int m_6643_() {
        return items.size();
    }

    @Nonnull
    public BaseComponent getDisplayName() {
        return new TranslatableComponent(displayName);
    }

    public void setDisplayName(String name) {
        displayName = name;
    }

    @Override
    public boolean m_7983_() {
        // True when every slot passes m_41619_; an empty list also yields true.
        return getItems().stream().allMatch(ItemStack::m_41619_);
    }

    @Override
    @Nonnull
    public ItemStack m_8020_(int slot) {
        return getItems().get(slot);
    }

    @Override
    @Nonnull
    public ItemStack m_7407_(int index, int amount) {
        ItemStack stack = ContainerHelper.m_18969_(getItems(), index, amount);
        // m_6596_ runs only when the returned stack fails m_41619_, so a call that took nothing
        // marks nothing.
        if (!stack.m_41619_()) {
            m_6596_();
        }
        return stack;
    }

    @Override
    @Nonnull
    public ItemStack m_8016_(int slot) {
        return ContainerHelper.m_18966_(getItems(), slot);
    }

    @Override
    public void m_6836_(int slot, @Nonnull ItemStack stack) {
        getItems().set(slot, stack);
        // The trim happens after storing and acts on the same instance, so both the slot and the
        // caller's stack change; e.g. with m_41613_ at 100 and m_6893_ at 64, m_41764_(64) is
        // applied.
        if (stack.m_41613_() > m_6893_()) {
            stack.m_41764_(m_6893_());
        }
        m_6596_();
    }

    @Override
    public boolean m_6542_(@Nonnull Player player) {
        // Fails when the level no longer holds this entity at its position; a null f_58857_ throws
        // NullPointerException.
        if (Objects.requireNonNull(this.f_58857_).m_7702_(this.f_58858_) != this) {
            return false;
        } else {
            // player.m_20275_ is taken at the block centre, each coordinate plus 0.5; a result of
            // exactly 64 still passes because the test is strictly greater.
            return !(player.m_20275_((double)f_58858_.m_123341_() + 0.5D, (double)f_58858_.m_123342_() + 0.5D, (double)f_58858_.m_123343_() + 0.5D) > 64D);
        }
    }

    @Override
    public void m_6211_() {
        getItems().clear();
    }

    protected NonNullList<ItemStack> getItems() {
        return this.items;
    }
    protected void setItems(NonNullList<ItemStack> newItems) {
        this.items = newItems;
    }

    @Nonnull
    protected IItemHandler createUnSidedHandler() { return new InvWrapper(this); }
    @Nonnull
    @Override
    public <T> LazyOptional<T> getCapability(@Nonnull final net.minecraftforge.common.capabilities.Capability<T> cap, Direction side)
    {
        // Applies only while f_58859_ is false; the side argument is ignored, so every face gets
        // the same handler.
        if (!f_58859_ && cap == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY)
            return itemHandler.cast();
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        itemHandler.invalidate();
    }
}
