/*
 * Holds a nine-slot item inventory for a TileMultiBlock and exposes it both through the Container
 * interface and, via an InvWrapper over this same object, through the Forge ITEM_HANDLER
 * capability. Every route reads and writes the single items list, so a change made through one is
 * seen by the others, and that list is what gets saved and loaded. Activation by a player whose
 * m_6047_ is false opens an IOContainer menu with NetworkHooks.openScreen. A display-name string
 * is stored under "supertech_display" and turned into a translatable Component when asked.
 */
package us.bridanix.supertech.blocks.itemio;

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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.wrapper.InvWrapper;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.Registration;
import us.bridanix.supertech.api.multiblock.TileMultiBlock;
import us.bridanix.supertech.registration.ModSubstances;
import us.bridanix.supertech.substance.Substance;

public class IOEntity extends TileMultiBlock implements Container {


    /**
     * Built on first capability request; the wrapper delegates to this entity's Container methods
     * and keeps no item list of its own.
     */
    private final LazyOptional<?> itemHandler = LazyOptional.of(this::createUnSidedHandler);

    /**
     * Nine slots, each starting as ItemStack.f_41583_; m_6643_ reports this list's size, so the
     * slot count follows whatever list is held here.
     */
    private NonNullList<ItemStack> items = NonNullList.m_122780_(9, ItemStack.f_41583_);
    /**
     * A translation key, not literal text; getDisplayName wraps it with Component.m_237115_.
     */
    private String displayName = "container.multiblockio";

    public IOEntity(BlockPos pos, BlockState state, Substance substance) {
        super(Registration.BlockEntityTypes.multiblock_io.get(), pos, state, substance);
    }

    public IOEntity(BlockPos pos, BlockState state){
        // Falls back to ModSubstances.IRON when no substance is supplied.
        this(pos, state, ModSubstances.IRON);
    }

    @Override
    protected InteractionResult blockActivated(Player player, Direction side) {
        if(!player.m_6047_()) {
            MenuProvider containerProvider = new MenuProvider() {
                @NotNull
                @Override
                public Component m_5446_() {
                    // The menu title uses the fixed key rather than displayName, so setDisplayName
                    // does not change the title of the screen opened here.
                    return Component.m_237115_("container.multiblockio");
                }

                @Override
                public AbstractContainerMenu m_7208_(int windowId, @NotNull Inventory playerInventory, @NotNull Player playerEntity) {
                    return new IOContainer(windowId, m_58899_(), playerInventory, playerEntity);
                }
            };
            // The cast requires a ServerPlayer; any other Player type throws ClassCastException.
            NetworkHooks.openScreen((ServerPlayer)player, containerProvider, m_58899_());
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    @Override
    public void m_142466_(@NotNull CompoundTag compound) {
        super.m_142466_(compound);
        // The list is rebuilt empty at the current size before loading, so slots missing from the
        // tag end up empty instead of keeping old stacks.
        this.items = NonNullList.m_122780_(m_6643_(), ItemStack.f_41583_);
        // A tag without this key leaves the current displayName in place.
        if(compound.m_128441_("supertech_display")) this.displayName = compound.m_128461_("supertech_display");
        ContainerHelper.m_18980_(compound, this.items);
    }

    @Override
    public void m_183515_(@NotNull CompoundTag tag) {
        super.m_183515_(tag);
        ContainerHelper.m_18973_(tag, this.items);
        tag.m_128359_("supertech_display", this.displayName);
    }

    //Container stuff

    @Override
    public int m_6643_(){
        return this.items.size();
    }

    @Nonnull
    public Component getDisplayName(){
        return Component.m_237115_(displayName);
    }

    public void setDisplayName(String name){
        this.displayName = name;
    }

    public boolean m_7983_(){
        // Also true when the list has no elements, since allMatch over nothing is true.
        return this.getItems().stream().allMatch(ItemStack::m_41619_);
    }

    @Nonnull
    @Override
    public ItemStack m_8020_(int index){
        return getItems().get(index);
    }

    @Nonnull
    @Override
    public ItemStack m_7407_(int index, int count){
        // Marks the entity changed only when something was actually taken; taking from an empty
        // slot returns an empty stack and skips m_6596_.
        ItemStack stack = ContainerHelper.m_18969_(getItems(), index, count);
        if(!stack.m_41619_()){
            m_6596_();
        }
        return stack;
    }

    @Nonnull
    @Override
    public ItemStack m_8016_(int index){
        return ContainerHelper.m_18966_(getItems(), index);
    }

    @Override
    public void m_6836_(int index, @Nonnull ItemStack stack){
        getItems().set(index, stack);
        // The stack is stored first and then trimmed in place, so the stored object ends up
        // capped; with a limit of 64, a stack of 80 is shrunk to 64.
        if(stack.m_41613_() > this.m_6893_()){
            stack.m_41764_(this.m_6893_());
        }
        m_6596_();
    }

    @Override
    public boolean m_6542_(@Nonnull Player player){
        // Fails once the block entity at f_58858_ is some other object, for example after the
        // block was replaced; a null f_58857_ throws from requireNonNull.
        if(Objects.requireNonNull(f_58857_).m_7702_(f_58858_) != this){
            return false;
        } else{
            // The point measured is f_58858_ shifted by 0.5 on each axis, and the player passes
            // while the result is at most 64.0.
            return !(player.m_20275_((double)f_58858_.m_123341_() + 0.5D, (double)f_58858_.m_123342_() + 0.5D, (double)f_58858_.m_123343_() + 0.5D) > 64.0D);
        }
    }

    @Override
    public void m_6211_(){
        getItems().clear();
    }

    protected NonNullList<ItemStack> getItems(){
        return items;
    }

    protected void setItems(NonNullList<ItemStack> newItems){
        this.items = newItems;
    }

    @Nonnull
    protected IItemHandler createUnSidedHandler(){
        return new InvWrapper(this);
    }

    @Nonnull
    @Override
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, Direction side){
        // Once f_58859_ is set, the handler is withheld and the superclass decides; side is
        // ignored, so every face gets the same unsided handler.
        if(!this.f_58859_ && cap == ForgeCapabilities.ITEM_HANDLER){
            return itemHandler.cast();
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps(){
        super.invalidateCaps();
        // The field is never rebuilt, so once invalidated this entity offers no live item handler
        // again.
        itemHandler.invalidate();
    }
}
