/*
 * Moves single items through a block: each face's item handler accepts one item at a time into a
 * shared list of in-transit entries, each with an entry face, a chosen exit face and a tick
 * counter. The server tick counts each entry up to the substance's rail time. It then pushes the
 * entry into the item handler of the block on its exit face, or sends it back across the rail when
 * every slot refuses. The whole list is written to NBT and sent to clients, where the nested
 * renderer draws each item sliding from the entry face to the centre and on to the exit face.
 */
package us.bridanix.supertech.tileentities;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.ItemRenderer;
import net.minecraft.client.renderer.model.ItemCameraTransforms;
import net.minecraft.client.renderer.tileentity.TileEntityRenderer;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SUpdateTileEntityPacket;
import net.minecraft.tileentity.ITickableTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;

import org.apache.commons.lang3.tuple.MutableTriple;
import org.apache.commons.lang3.tuple.Pair;

import us.bridanix.supertech.registries.ModSubstances;
import us.bridanix.supertech.registries.ModTileEntityTypes;
import us.bridanix.supertech.substance.Substance;

public class ItemRailTE extends TileEntity implements ITickableTileEntity {
    /**
     * Cap on in-transit entries across all six faces together; every SideHandler refuses insertion
     * once the shared list holds this many.
     */
    private static final int MAX_ITEMS = 5;

    /**
     * Entries in transit, shared by the ticker, the six side handlers, the NBT code and the
     * renderer; the counter runs from 0 up to the substance's rail ticks and then stays there
     * until the entry leaves.
     */
    public ArrayList<MutableTriple<ItemStack /*item to send somewhere*/,
            Pair<Direction, Direction> /*in direction, out direction*/,
            Integer> /*ticks elapsed*/> stacks = new ArrayList<MutableTriple<ItemStack, Pair<Direction, Direction>, Integer>>();
    /**
     * One handler per face, built in both constructors, so getSidedHandler finds an entry for any
     * non-null side.
     */
    HashMap<Direction, SideHandler> handlers = new HashMap<>();
    /**
     * Sets the travel time through getRailTicks; the no-argument constructor leaves it null until
     * load reads it from NBT.
     */
    private Substance substance;


    public ItemRailTE(Substance substance) {
        super(ModTileEntityTypes.itemRail.get());
        this.substance = substance;
        for (Direction side : Direction.values()) {
            handlers.put(side, new SideHandler(this, side));
        }
    }

    public ItemRailTE() {
        super(ModTileEntityTypes.itemRail.get());
        for (Direction side : Direction.values()) {
            handlers.put(side, new SideHandler(this, side));
        }
    }

    @Override
    public void func_73660_a() {
        ArrayList<MutableTriple<ItemStack, Pair<Direction, Direction>, Integer>> rem = new ArrayList<>();
        stacks.forEach(t -> {
            // An entry that has reached the rail time stops counting; the else branch advances the
            // counter on both sides, so the client keeps animating while delivery and bouncing
            // happen only on the server.
            if (t.right >= substance.getRailTicks()) {
                TileEntity adj = field_145850_b.func_175625_s(this.field_174879_c.func_177972_a(t.middle.getRight()));
                // With no tile entity on the exit face, or on the client, the entry just waits at
                // its exit with its counter unchanged.
                if (adj != null && !field_145850_b.field_72995_K) {
                    // The neighbour is asked for the handler on its face that touches this block,
                    // hence the opposite of the exit direction.
                    IItemHandler cap = adj.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY,
                            t.middle.getRight().func_176734_d()).orElse(null);
                    if (cap != null) {
                        for (int i = 0; i < cap.getSlots(); i++) {
                            // Each entry holds one item, so an empty remainder means the slot took
                            // it; only the first accepting slot is used.
                            if (cap.insertItem(i, t.left, false).func_190926_b()) {
                                rem.add(t);
                                break;
                            }
                            // The bounce below runs only after the last slot refuses; a neighbour
                            // reporting zero slots leaves the entry waiting.
                            if (i < cap.getSlots() - 1) continue;
                            // When every slot refuses the item, it is sent back across the block. Its
                            // old exit face becomes its entry face, a new exit is chosen from the
                            // other connected faces, and the counter is reset.
                            t.middle = Pair.of(t.middle.getRight(), this.getOutput(t.middle.getRight()));
                            t.right = 0;
                            // The same state is passed as both old and new, so the world does not
                            // change and the call only triggers the block notification.
                            this.field_145850_b.markAndNotifyBlock(this.field_174879_c,
                                    this.field_145850_b.func_175726_f(this.field_174879_c),
                                    this.field_145850_b.func_180495_p(this.field_174879_c),
                                    this.field_145850_b.func_180495_p(this.field_174879_c),
                                    11, 512);
                        }
                    }
                    // This return only leaves the lambda, ending work on this entry for this tick.
                    return;
                }
            } else t.right++;
        });
        // Delivered entries are removed after the iteration, because removing them inside
        // ArrayList.forEach would throw ConcurrentModificationException.
        rem.forEach(stacks::remove);
        // One notification covers every delivery made in this tick.
        if (!rem.isEmpty()) this.field_145850_b.markAndNotifyBlock(this.field_174879_c,
                this.field_145850_b.func_175726_f(this.field_174879_c),
                this.field_145850_b.func_180495_p(this.field_174879_c),
                this.field_145850_b.func_180495_p(this.field_174879_c),
                11, 512);
    }

    public Substance getSubstance() {
        return substance;
    }

    @Override
    public void func_230337_a_(BlockState state, CompoundNBT compound) {
        super.func_230337_a_(state, compound);
        // The substance is looked up by the registry name that save writes.
        this.substance = ModSubstances.findSubstance(compound.func_74779_i("substance"));
        // Clearing first makes an incoming client update replace the list rather than add to it.
        this.stacks.clear();
        // Each entry is a compound tag holding the item's own fields plus in, out and ticks;
        // directions are stored as Direction ordinals and indexed back through Direction.values().
        ListNBT triples = compound.func_150295_c("triples", 10);
        triples.forEach(t -> {
            CompoundNBT comp = (CompoundNBT) t;
            ItemStack s = ItemStack.func_199557_a(comp);
            Direction in = Direction.values()[comp.func_74762_e("in")];
            Direction out = Direction.values()[comp.func_74762_e("out")];
            int ticks = comp.func_74762_e("ticks");
            this.stacks.add(MutableTriple.of(s, Pair.of(in, out), ticks));
        });
    }

    @Nonnull
    @Override
    public CompoundNBT func_189515_b(CompoundNBT compound) {
        super.func_189515_b(compound);
        compound.func_74778_a("substance", substance.getRegistryName());
        ListNBT list = new ListNBT();
        stacks.forEach(t -> {
            CompoundNBT item = new CompoundNBT();
            // The item is written into the same compound as the in, out and ticks keys, and load
            // reads it back with ItemStack's own reader.
            t.left.func_77955_b(item);
            item.func_74768_a("in", t.middle.getLeft().ordinal());
            item.func_74768_a("out", t.middle.getRight().ordinal());
            item.func_74768_a("ticks", t.right);

            list.add(item);
        });
        compound.func_218657_a("triples", list);
        return compound;
    }

    @Nonnull
    @Override
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        // A removed rail exposes no item handler; a null side also falls through to the default,
        // since each handler is tied to one face.
        if (!this.field_145846_f) {
            if (cap == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY) {
                if (side != null) {
                    // Each query creates a fresh LazyOptional wrapping the per-face handler built
                    // in the constructor.
                    return LazyOptional.of(() -> this.getSidedHandler(side)).cast();
                }
            }
        }

        return super.getCapability(cap, side);
    }


    @Nonnull
    protected IItemHandler getSidedHandler(Direction side) {
        return handlers.get(side);
    }

    @Override
    public CompoundNBT func_189517_E_() {
        // Clients get the full saved state, including every in-transit item.
        return func_189515_b(new CompoundNBT());
    }

    public SUpdateTileEntityPacket func_189518_D_() {
        CompoundNBT nbt = new CompoundNBT();
        func_189515_b(nbt);
        // The packet carries the complete save; onDataPacket feeds it straight to load, which
        // replaces the client's list.
        return new SUpdateTileEntityPacket(this.field_174879_c, 0, nbt);
    }

    @Override
    public void onDataPacket(NetworkManager net, SUpdateTileEntityPacket packet) {
        func_230337_a_(null, packet.func_148857_g());
    }

    /**
     * Picks a random exit among the faces whose boolean block-state property, named after the
     * lowercase direction, is true, leaving out the entry face. For example, an item entering from
     * north with north, south and east set true gives the candidates {south, east}, and the world
     * random picks one. With no other face connected it returns the entry face, so the item heads
     * back the way it came.
     */
    private Direction getOutput(Direction side) {
        ArrayList<Direction> possible = new ArrayList<>();
        Objects.requireNonNull(this.field_145850_b).func_180495_p(this.field_174879_c).func_206871_b().forEach((property, connected) -> {
            for (Direction value : Direction.values()) {
                if (side != value)
                    if (property.func_177701_a().equals(value.func_176742_j().toLowerCase()))
                        if ((Boolean) connected)
                            possible.add(value);
            }
        });
        if (possible.isEmpty()) return side;
        return possible.get(field_145850_b.field_73012_v.nextInt(possible.size()));
    }

    /**
     * Per-face insertion view: one slot that always reads empty, accepts one item at a time and
     * yields nothing on extraction.
     */
    private static class SideHandler implements IItemHandler {
        private ItemRailTE itemRailTE;
        private Direction side;


        public SideHandler(ItemRailTE itemRailTE, Direction side) {

            this.itemRailTE = itemRailTE;
            this.side = side;
        }

        @Override
        public int getSlots() {
            return 1;
        }

        @Override
        @Nonnull
        public ItemStack getStackInSlot(int slot) {
            return ItemStack.field_190927_a;
        }

        @Override
        @Nonnull
        public ItemStack insertItem(int slot, @Nonnull ItemStack stack, boolean simulate) {
            // The slot index is ignored; the cap counts entries from every face.
            if (this.itemRailTE.stacks.size() < MAX_ITEMS) {
                if (!simulate) {
                    // The exit is drawn only on a real insert, so a simulated insert never draws
                    // from the world random.
                    Direction out = this.itemRailTE.getOutput(this.side);
                    // the rail carries a single item of the inserted stack
                    ItemStack single = stack.func_77946_l();
                    if (single.func_190916_E() > 1) {
                        single.func_190918_g(single.func_190916_E() - 1);
                    }
                    this.itemRailTE.stacks.add(MutableTriple.of(single, Pair.of(this.side, out), 0));
                    World level = this.itemRailTE.field_145850_b;
                    BlockPos worldPosition = this.itemRailTE.field_174879_c;
                    level.markAndNotifyBlock(worldPosition,
                            level.func_175726_f(worldPosition),
                            level.func_180495_p(worldPosition),
                            level.func_180495_p(worldPosition),
                            11, 512);
                }
                // The return value is the remainder: offering 16 returns a copy holding 15, and
                // offering 1 returns empty; the caller's stack itself is not shrunk here.
                if (stack.func_190916_E() == 1) return ItemStack.field_190927_a;
                ItemStack ret = stack.func_77946_l();
                ret.func_190918_g(1);
                return ret;
            }
            // When the list is full, the whole stack comes back, telling the caller nothing was
            // taken.
            return stack;
        }

        @Override
        @Nonnull
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            return ItemStack.field_190927_a;
        }

        @Override
        public int getSlotLimit(int slot) {
            return 1;
        }

        @Override
        public boolean isItemValid(int slot, @Nonnull ItemStack stack) {
            return true;
        }
    }

    public static class ItemRailRenderer extends TileEntityRenderer<ItemRailTE> {

        public ItemRailRenderer(TileEntityRendererDispatcher dispatcher) {
            super(dispatcher);
        }

        @Override
        public void func_225616_a_(ItemRailTE rail, float partialTicks, MatrixStack matrix, IRenderTypeBuffer renderBuffer, int combinedLight, int combinedOverlay) {
            matrix.func_227860_a_();
            // The origin moves to the block's horizontal centre at a quarter of its height; every
            // item offset below is relative to this point.
            matrix.func_227861_a_(0.5, 0.25f, 0.5);

            rail.stacks.forEach(s -> {
                drawPlatformQuads(rail, matrix, renderBuffer, combinedLight, combinedOverlay, s);
            });

            matrix.func_227865_b_();
        }

        private void drawPlatformQuads(ItemRailTE rail, MatrixStack matrix, IRenderTypeBuffer renderBuffer, int combinedLight, int combinedOverlay, MutableTriple<ItemStack, Pair<Direction, Direction>, Integer> s) {
            matrix.func_227860_a_();
            // Travel is split at half the rail time: the first half slides from the entry face's
            // edge (half a block along the entry direction) to the centre, and the second from the
            // centre to the exit face's edge. With 20 rail ticks and entry north, 5 ticks gives a
            // factor of 0.5 and z = lerp(-0.5, 0, 0.5) = -0.25; 15 ticks with exit east gives x =
            // 0.25.
            if (s.right < rail.substance.getRailTicks() / 2f) {
                matrix.func_227861_a_(
                        lerp(s.middle.getLeft().func_82601_c() / 2f, 0, s.right / (rail.substance.getRailTicks() / 2f)),
                        lerp(s.middle.getLeft().func_96559_d() / 2f, 0, s.right / (rail.substance.getRailTicks() / 2f)),
                        lerp(s.middle.getLeft().func_82599_e() / 2f, 0, s.right / (rail.substance.getRailTicks() / 2f))
                );
            } else {
                // An entry waiting at its exit keeps its counter at the rail time, so the factor
                // stays 1 and the item sits at the exit face's edge.
                matrix.func_227861_a_(lerp(0, s.middle.getRight().func_82601_c() / 2f, (s.right - rail.substance.getRailTicks() / 2f) / (rail.substance.getRailTicks() / 2f)),
                        lerp(0, s.middle.getRight().func_96559_d() / 2f, (s.right - rail.substance.getRailTicks() / 2f) / (rail.substance.getRailTicks() / 2f)),
                        lerp(0, s.middle.getRight().func_82599_e() / 2f, (s.right - rail.substance.getRailTicks() / 2f) / (rail.substance.getRailTicks() / 2f)));
            }
            ItemRenderer itemRenderer = Minecraft.func_71410_x().func_175599_af();
            itemRenderer.func_229110_a_(s.left,
                    ItemCameraTransforms.TransformType.GROUND, combinedLight, combinedOverlay, matrix, renderBuffer);

            matrix.func_227865_b_();
        }


        //lerp between a and b by f
        float lerp(float a, float b, float f) {
            // f of 0 gives a and 1 gives b; f is not clamped.
            return (a + f * (b - a));
        }
    }
}
