/*
 * Holds one item slot for a multiblock coupling block and exposes it three ways: as a vanilla
 * Container, through a Forge item-handler capability that wraps this same object, and through a
 * CouplingContainer menu opened on activation. All three read and write the one items list, so a
 * stack changed through the capability is the stack saved to NBT and shown in the menu. The
 * handler is built lazily and is invalidated together with the block entity's other capabilities.
 */
package us.bridanix.supertech.blocks.coupling;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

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
import net.minecraftforge.common.capabilities.Capability;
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

public class MultiBlockCouplingTE extends TileMultiBlock implements Container
{
    /**
     * One slot, filled with the empty stack so no entry is null; loading replaces the whole list,
     * so callers should fetch it through getItems rather than keep the old reference.
     */
    private NonNullList<ItemStack> items = NonNullList.m_122780_(1, ItemStack.f_41583_);
    /**
     * Built on first request from createUnSidedHandler, and the same wrapper is returned for every
     * side.
     */
    private final LazyOptional<?> itemHandler = LazyOptional.of(this::createUnSidedHandler);
    /**
     * Translation key read by getDisplayName; the menu title below uses its own literal key rather
     * than this field.
     */
    private String displayName = "container.multiblockcoupling";

    public MultiBlockCouplingTE(BlockPos pos, BlockState state) {
        // Entities created without a substance default to iron.
        this(pos, state, ModSubstances.IRON);
    }

    public MultiBlockCouplingTE(BlockPos pos, BlockState state, Substance substance) {
        super(ModBlockEntityTypes.multiblock_coupling, pos, state, substance);
    }

    @Override
    protected InteractionResult blockActivated(Player player, Direction side) {
        // A menu opens only when this player check is false; otherwise PASS lets other handling
        // proceed. The cast to ServerPlayer requires this to run on the server.
        if(!player.m_6047_()) {
            MenuProvider containerProvider = new MenuProvider() {
                @NotNull
                @Override
                public Component m_5446_() {
                    return new TranslatableComponent("container.multiblockcoupling");
                }

                @Override
                public AbstractContainerMenu m_7208_(int windowId, @NotNull Inventory playerInventory, @NotNull Player playerEntity) {
                    // The menu receives this block's position rather than the entity, so it has to
                    // look the entity up again.
                    return new CouplingContainer(windowId, MultiBlockCouplingTE.this.m_58899_(), playerInventory, playerEntity);
                }
            };
            // The position is written into the open request so the client can build a matching
            // menu for the same block.
            NetworkHooks.openGui((ServerPlayer) player, containerProvider, m_58899_());

            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    @Override
    public void m_142466_(@NotNull CompoundTag tag)
    {
        super.m_142466_(tag);
        // Reallocates at the current size, which is one because the size reads the list, so slots
        // missing from the tag end up empty instead of keeping earlier stacks.
        this.items = NonNullList.m_122780_(m_6643_(), ItemStack.f_41583_);
        ContainerHelper.m_18980_(tag, this.items);
    }

    @Override
    public void m_183515_(@NotNull CompoundTag tag)
    {
        super.m_183515_(tag);
        ContainerHelper.m_18973_(tag, this.items);
    }

    @Override
    public int m_6643_() {
        return this.items.size();
    }

    @Nonnull
    public BaseComponent getDisplayName() {
        return new TranslatableComponent(this.displayName);
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public boolean m_7983_() {
        // An empty list also counts as empty, since allMatch over no elements is true.
        return this.getItems().stream().allMatch(ItemStack::m_41619_);
    }

    @Override
    @Nonnull
    public ItemStack m_8020_(int index) {
        return this.getItems().get(index);
    }

    @Override
    @Nonnull
    public ItemStack m_7407_(int index, int count) {
        // Splits up to count items off the slot; the block is marked changed only when something
        // was actually taken.
        ItemStack itemstack = ContainerHelper.m_18969_(getItems(), index, count);
        if (!itemstack.m_41619_()) {
            this.m_6596_();
        }

        return itemstack;
    }

    @Override
    @Nonnull
    public ItemStack m_8016_(int index) {
        // Takes the whole stack out without marking the block changed.
        return ContainerHelper.m_18966_(getItems(), index);
    }

    @Override
    public void m_6836_(int index, @Nonnull ItemStack stack) {
        this.getItems().set(index, stack);
        // The stack is stored first and trimmed in place afterwards, so the stored stack is the
        // trimmed one; with a limit of 64, a stack of 100 ends as 64.
        if (stack.m_41613_() > this.m_6893_()) {
            stack.m_41764_(this.m_6893_());
        }

        this.m_6596_();
    }

    @Override
    public boolean m_6542_(@Nonnull Player player) {
        // Use ends once the level no longer holds this entity at its position, for example after
        // the block is replaced.
        if (Objects.requireNonNull(this.f_58857_).m_7702_(this.f_58858_) != this) {
            return false;
        }
        else {
            // 64 is a squared distance, so the player must stay within 8 blocks of the block
            // centre, which is the position plus 0.5 on each axis.
            return !(player.m_20275_((double)this.f_58858_.m_123341_() + 0.5D, (double)this.f_58858_.m_123342_() + 0.5D, (double)this.f_58858_.m_123343_() + 0.5D) > 64.0D);
        }
    }

    @Override
    public void m_6211_() {
        this.getItems().clear();
    }

    protected NonNullList<ItemStack> getItems() {
        return items;
    }

    protected void setItems(NonNullList<ItemStack> items) {
        this.items = items;
    }

    @Nonnull
    protected IItemHandler createUnSidedHandler() {
        // Wraps this Container, so handler calls go through the slot methods above, including the
        // trim in setItem.
        return new InvWrapper(this);
    }

    @Override
    @Nonnull
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        // A removed entity no longer offers the handler and falls through to the parent.
        if (!this.f_58859_ && cap == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY) {
            return this.itemHandler.cast();
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // Invalidating the LazyOptional lets holders such as neighbours drop their cached handler.
        this.itemHandler.invalidate();
    }
}
