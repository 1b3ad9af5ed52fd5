/*
 * Moves single items across a rail block. Each face exposes an insert-only handler that queues one
 * item, up to five, with an entry face, a randomly chosen exit face and a tick count of zero. Each
 * server tick raises the counts until they reach the substance's rail ticks, and then the item is
 * offered to the item handler beyond the exit. If no slot takes it, the exit becomes the new entry
 * and the trip starts over. The client tick repeats this with simulated inserts, while the save,
 * update-tag and data-packet methods carry the list to the client for drawing.
 */
package us.bridanix.supertech.blocks.itemrail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;

import org.apache.commons.lang3.tuple.MutableTriple;
import org.apache.commons.lang3.tuple.Pair;
import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.Registration;
import us.bridanix.supertech.registration.ModSubstances;
import us.bridanix.supertech.substance.Substance;

public class ItemRailEntity extends BlockEntity
{
    /**
     * Limits how many triples the list holds, not the total item count; once five are queued,
     * insertItem hands every stack back untouched.
     */
    private static final int MAX_ITEMS = 5;
    // Stores current items, next spot and ticks passed since start
    public final ArrayList<MutableTriple<ItemStack, Pair<Direction,Direction>, Integer>> stacks = new ArrayList<>();
    /**
     * Holds one handler per face, all created in the constructor, so getSidedHandler never yields
     * null for a non-null direction.
     */
    final HashMap<Direction, SideHandler> handlers = new HashMap<>();
    private final Substance substance;

    public ItemRailEntity(BlockPos pos, BlockState state, Substance substance)
    {
        super(Objects.requireNonNull(Registration.BlockEntityTypes.item_rail.get()), pos, state);
        this.substance = substance;
        for (var side : Direction.values())
        {
            handlers.put(side, new SideHandler(this, side));
        }

    }

    public ItemRailEntity(BlockPos pos, BlockState state)
    {
        // Takes the substance from the block, so this constructor works only when the state's
        // block is an ItemRailBlock; any other block fails the cast.
        this(pos, state, ((ItemRailBlock) state.m_60734_()).getSubstance());
    }

    /**
     * Removals are collected in rem and applied after the loop, because deleting from stacks
     * inside forEach would break the iteration.
     */
    public static <E extends ItemRailEntity> void tick(Level level, BlockPos blockPos, BlockState blockState, E entity)
    {
        var rem = new ArrayList<MutableTriple<ItemStack, Pair<Direction, Direction>, Integer>>();
        entity.stacks.forEach(t -> {
            if (t.right >= entity.getSubstance().getRailTicks())
            {
                // An item that has finished its run stops counting; if no block entity or handler
                // is found beyond the exit, it waits and is retried each tick.
                var adj = level.m_7702_(entity.f_58858_.m_121945_(t.middle.getRight()));
                // TODO: Break item if target missing
                if (adj == null) return;
                //noinspection ConstantConditions,OptionalGetWithoutIsPresent
                IItemHandler cap = adj.getCapability(ForgeCapabilities.ITEM_HANDLER, t.middle.getRight().m_122424_()).orElse(null);
                if (cap == null) return;
                // Slots are tried in order, and the first one that leaves nothing over ends the
                // search; the code after the continue runs only when the last slot also refused.
                // With zero slots the loop never runs and the item waits.
                for (int i=0; i<cap.getSlots(); i++)
                {
                    if (cap.insertItem(i, t.left, false).m_41619_())
                    {
                        rem.add(t);
                        break;
                    }
                    if (i < cap.getSlots() - 1) continue;
                    // When no slot takes the item, the old exit becomes the new entry,
                    // getOutput picks a fresh exit and the count restarts at 0, so the item
                    // crosses the rail again.
                    t.middle = Pair.of(t.middle.getRight(), entity.getOutput(t.middle.getRight()));
                    t.right = 0;
                    // Pushes a block update so clients get the new route and the restarted count.
                    level.markAndNotifyBlock(entity.f_58858_,
                                             level.m_46745_(entity.f_58858_), level.m_8055_(entity.f_58858_),
                                             level.m_8055_(entity.f_58858_), 3, 512);
                }
                return;
            }
            // Example: with 20 rail ticks, an item inserted at 0 counts up to 20 over twenty
            // ticks, and delivery is first tried on the tick after.
            t.right++;
        });
        rem.forEach(entity.stacks::remove);
        entity.m_6596_();
    }

    /**
     * Mirrors tick but simulates inserts, so a success only drops the item from this copy of the
     * list. A locally chosen exit can differ from the server's until the next data packet replaces
     * the list.
     */
    public static <E extends ItemRailEntity> void tickClient(Level level, BlockPos blockPos, BlockState blockState, E entity)
    {
        var rem = new ArrayList<MutableTriple<ItemStack, Pair<Direction, Direction>, Integer>>();
        entity.stacks.forEach(t -> {
            if (t.right >= entity.getSubstance().getRailTicks())
            {
                var adj = level.m_7702_(entity.f_58858_.m_121945_(t.middle.getRight()));
                // TODO: Break item if target missing
                if (adj == null) return;
                //noinspection ConstantConditions,OptionalGetWithoutIsPresent
                IItemHandler cap = adj.getCapability(ForgeCapabilities.ITEM_HANDLER, t.middle.getRight().m_122424_()).orElse(null);
                if (cap == null) return;
                for (int i=0; i<cap.getSlots(); i++)
                {
                    if (cap.insertItem(i, t.left, true).m_41619_())
                    {
                        rem.add(t);
                        break;
                    }
                    if (i < cap.getSlots() - 1) continue;
                    t.middle = Pair.of(t.middle.getRight(), entity.getOutput(t.middle.getRight()));
                    t.right = 0;
                }
                return;
            }
            t.right++;
        });
        rem.forEach(entity.stacks::remove);
    }

    public Substance getSubstance()
    {
        return this.substance;
    }

    @Override
    public void m_142466_(@NotNull CompoundTag compound)
    {
        super.m_142466_(compound);
        // Clears first so the list matches the tag exactly, which matters when a data packet
        // reloads an existing entity.
        this.stacks.clear();
        var triples = compound.m_128437_("triples", 10);
        triples.forEach(c -> {
            var comp = (CompoundTag) c;
            var s = ItemStack.m_41712_(comp);
            // Directions are stored as ordinals, and a value outside the range of
            // Direction.values() throws instead of being skipped.
            var in = Direction.values()[comp.m_128451_("in")];
            var out = Direction.values()[comp.m_128451_("out")];
            var ticks = comp.m_128451_("ticks");
            stacks.add(MutableTriple.of(s, Pair.of(in, out), ticks));
        });
    }

    @Override
    public void m_183515_(@NotNull CompoundTag compound)
    {
        super.m_183515_(compound);

        var list = new ListTag();
        stacks.forEach(t -> {
            var item = new CompoundTag();
            // The item is written into the same compound as its in, out and ticks keys, which is
            // why loading reads the stack straight from each entry.
            t.left.m_41739_(item);
            item.m_128405_("in", t.middle.getLeft().ordinal());
            item.m_128405_("out", t.middle.getRight().ordinal());
            item.m_128405_("ticks", t.right);
            list.add(item);
        });
        compound.m_128365_("triples", list);
    }

    @Override
    @Nonnull
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side)
    {
        // Item-handler requests with a side get that face's SideHandler unless the f_58859_ flag
        // is set; a null side or any other capability goes to the parent.
        if (!f_58859_ && cap == ForgeCapabilities.ITEM_HANDLER && side != null)
            return LazyOptional.of(() -> getSidedHandler(side)).cast();
        return super.getCapability(cap, side);
    }

    @Nonnull
    protected IItemHandler getSidedHandler(Direction side)
    {
        return handlers.get(side);
    }

    @Override
    @NotNull
    public CompoundTag m_5995_()
    {
        // The update tag carries the whole saved list, the same data the data packet below sends.
        var compoundTag = new CompoundTag();
        this.m_183515_(compoundTag);
        return compoundTag;
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_()
    {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket packet)
    {
        // Replaces the client's list with the packet's tag; a packet without a tag throws here.
        this.m_142466_(Objects.requireNonNull(packet.m_131708_()));
    }

    /**
     * Chooses where an item entering from side leaves. A direction is open when a block-state
     * property named like it (its m_122433_, lowercased) is true; a matching non-boolean property
     * fails the cast. The entry side is excluded and one open direction is chosen at random, each
     * with equal chance. If none is open, side itself is returned and the item goes back the way
     * it came.
     */
    Direction getOutput(Direction side)
    {
        var possible = new ArrayList<Direction>();
        Objects.requireNonNull(f_58857_).m_8055_(f_58858_).m_61148_().forEach((property, enabled) -> {
            for (var value : Direction.values())
            {
                if (side == value) continue;
                if (property.m_61708_().equals(value.m_122433_().toLowerCase()) && (Boolean) enabled)
                {
                    possible.add(value);
                }
            }
        });
        if (possible.isEmpty()) return side;
        return possible.get(f_58857_.f_46441_.m_188503_(possible.size()));
    }

    /**
     * Gives one face an insert-only view of the rail: it reports one slot, never shows or releases
     * contents, and accepts any item.
     */
    private static class SideHandler implements IItemHandler
    {
        private final ItemRailEntity itemRailTE;
        private final Direction side;

        public SideHandler(ItemRailEntity itemRailTE, Direction side)
        {
            this.itemRailTE = itemRailTE;
            this.side = side;
        }

        @Override
        public int getSlots()
        {
            return 1;
        }

        @Override
        @Nonnull
        public ItemStack getStackInSlot(int slot)
        {
            return ItemStack.f_41583_;
        }

        @Override
        @Nonnull
        public ItemStack insertItem(int slot, @Nonnull ItemStack stack, boolean simulate)
        {
            if (itemRailTE.stacks.size() < MAX_ITEMS)
            {
                if (! simulate)
                {
                    // The exit is fixed at insert time and differs from this face whenever another
                    // face is open.
                    Direction out = itemRailTE.getOutput(this.side);
                    // Only a single item travels on the rail; the rest is handed back
                    itemRailTE.stacks.add(MutableTriple.of(ItemHandlerHelper.copyStackWithSize(stack, 1), Pair.of(this.side, out), 0));
                    var level = itemRailTE.f_58857_;
                    var worldPosition = itemRailTE.f_58858_;
                    Objects.requireNonNull(level).markAndNotifyBlock(worldPosition,
                                             level.m_46745_(worldPosition), level.m_8055_(worldPosition),
                                             level.m_8055_(worldPosition), 3, 512);
                }
                // One item is taken whether or not the insert is simulated: a stack of 16 gets 15
                // back, and a single item gets empty back.
                if (stack.m_41613_() == 1)
                    return ItemStack.f_41583_;
                else
                {
                    ItemStack ret = stack.m_41777_();
                    ret.m_41774_(1);
                    return ret;
                }
            }
            return stack;
        }

        @Override
        @Nonnull
        public ItemStack extractItem(int slot, int amount, boolean simulate)
        {
            return ItemStack.f_41583_;
        }

        public int getSlotLimit(int slot)
        {
            return 1;
        }

        public boolean isItemValid(int slot, @Nonnull ItemStack stack)
        {
            return true;
        }
    }
}
