/*
 * Connector item that links two WireInsulatorEntity blocks, keeping its state in the stack's
 * "supertech" tag: an "item" subtag holds the loaded wire's "substance" name and "count", and
 * "pos1" holds the packed position of a pending first endpoint. m_7203_ opens a menu over
 * WireConnectorContainer, which reads and writes that same "item" subtag. In m_6225_, a first
 * click on an insulator stores "pos1". A second click on another insulator checks the substance,
 * any existing link and the wire supply, then merges the nets, records the link on both ends,
 * clears "pos1" and deducts the wires used.
 */
package us.bridanix.supertech.items.wireconnector;

import java.util.List;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import us.bridanix.supertech.api.Registration;
import us.bridanix.supertech.blocks.wireinsulator.WireInsulatorEntity;
import us.bridanix.supertech.items.SubstanceItem;
import us.bridanix.supertech.items.SuperTechItem;
import us.bridanix.supertech.network.packets.ClientboundItemScreenOpenPacket;
import us.bridanix.supertech.power.NetSavedData;
import us.bridanix.supertech.util.ItemContainerMenu;

public class WireConnectorItem extends SuperTechItem {
    /**
     * Divisor in getWires: each wire item spans up to this many units of the value derived from
     * m_123331_.
     */
    private static final int BLOCKS_PER_WIRE = 4;

    public WireConnectorItem() {
        super(new Item.Properties()
                .setNoRepair()
                .m_41487_(1)
                .m_41491_(Registration.CreativeTabs.tools));
    }

    /**
     *
     * @param of start
     * @param clickedPos end
     * @return number of wires needed to cover difference
     */
    public static int getWires(final BlockPos of, final BlockPos clickedPos) {
        // Takes the square root of m_123331_, divides by 4 and rounds up, so a partial span costs
        // a whole wire; for example 100 gives sqrt 10, then 2.5, then 3 wires, and 0 gives 0.
        return (int) Math.ceil(Math.sqrt(of.m_123331_(clickedPos)) / BLOCKS_PER_WIRE);
    }

    @NotNull
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, @NotNull InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // The menu opens only when f_46443_ is false, the player is a ServerPlayer and m_6047_
        // holds; the main hand passes f_35977_ as the slot and the off hand passes -1.
        if (!level.f_46443_ && player instanceof ServerPlayer sPlayer && player.m_6047_()) {
            this.open(sPlayer, stack, hand == InteractionHand.MAIN_HAND
                    ? player.m_150109_().f_35977_
                    : -1
            );
        }

        // Returned on every call, whether or not a menu was opened.
        return InteractionResultHolder.m_19090_(stack);
    }

    private void open(ServerPlayer sPlayer, ItemStack stack, int slot) {
        // The container wraps the held stack itself, so loading or unloading wire in the menu
        // edits this stack's tag.
        Container inventory = new WireConnectorContainer(stack);

        sPlayer.m_9217_();
        // The packet carries the same f_8940_ and slot count (1) as the menu built next, so client
        // and server describe the same window.
        sPlayer.f_8906_.m_9829_(new ClientboundItemScreenOpenPacket(sPlayer.f_8940_, inventory.m_6643_(),
                Component.m_237115_("item.supertech.wire_connector")));
        sPlayer.f_36096_ = new ItemContainerMenu(sPlayer.f_8940_, sPlayer.m_150109_(),
                inventory, Component.m_237115_("item.supertech.wire_connector"),
                itemStack -> {
                    Item item = itemStack.m_41720_();
                    // Only SubstanceItem stacks whose getType is "wire", ignoring case, pass this
                    // filter; WireConnectorContainer.m_6836_ casts any non-empty stack's item to
                    // SubstanceItem.
                    return ((item instanceof SubstanceItem sub) && sub.getType().equalsIgnoreCase("wire"));
                }
        );
        sPlayer.m_143399_(sPlayer.f_36096_);
    }

    @Override
    public @NotNull InteractionResult m_6225_(UseOnContext pContext) {
        final BlockPos clickedPos = pContext.m_8083_();
        // Only a ServerLevel with a WireInsulatorEntity at the clicked position is handled; any
        // other click goes straight to super.
        if (pContext.m_43725_() instanceof ServerLevel level && level.m_7702_(clickedPos) instanceof WireInsulatorEntity insulator) {
            ItemStack itemStack = pContext.m_43722_();
            CompoundTag modTag = itemStack.m_41698_("supertech");

            int count = modTag.m_128469_("item").m_128451_("count");

            // The substance check runs before the count check, and an insulator with no network
            // skips it.
            if (insulator.getNetwork() != null && !insulator.getNetwork().getSubstance().name().equalsIgnoreCase(
                    modTag.m_128469_("item").m_128461_("substance"))) {
                pContext.m_43723_().m_5661_(Component.m_237115_("item.supertech.wire_connector.wrong_type"), false);
                return super.m_6225_(pContext);
            }
            if (count > 0) {
                long pos1 = modTag.m_128454_("pos1");
                // Clicking the stored start again sends self_wire and leaves "pos1" set.
                if(pos1 == clickedPos.m_121878_()){
                    pContext.m_43723_().m_5661_(Component.m_237115_("item.supertech.wire_connector.self_wire"), false);
                    return super.m_6225_(pContext);
                }
                // A "pos1" of 0, or a start position that no longer holds an insulator, falls to
                // the else branch, which restarts the wire at the clicked block.
                if (pos1 != 0 && level.m_7702_(BlockPos.m_122022_(pos1)) instanceof WireInsulatorEntity first) {
                    if (insulator.getConnections().contains(pos1)) {
                        pContext.m_43723_().m_5661_(Component.m_237115_("item.supertech.wire_connector.already_linked"), false);
                    } else if (first.getNetwork() != null && !first.getNetwork().getSubstance().name().equalsIgnoreCase(
                            modTag.m_128469_("item").m_128461_("substance"))) {
                        pContext.m_43723_().m_5661_(Component.m_237115_("item.supertech.wire_connector.wrong_type"), false);
                    } else {
                        // Cost is measured from the stored start to this block.
                        final int wires = getWires(BlockPos.m_122022_(pos1), clickedPos);

                        // With too few wires, short_wire is sent and the tag is left unchanged, so
                        // "pos1" stays pending for another try.
                        if (count >= wires) {
                            NetSavedData.getNets(level).mergeNets(insulator, first,
                                    modTag.m_128469_("item").m_128461_("substance"));
                            // Each end records the other's packed position, so the link is stored
                            // symmetrically.
                            first.addConnection(clickedPos.m_121878_());
                            insulator.addConnection(pos1);

                            first.m_6596_();
                            insulator.m_6596_();

                            // Both ends get markAndNotifyBlock with the same state as old and new
                            // and flags 3 and 512.
                            Objects.requireNonNull(level).markAndNotifyBlock(clickedPos, level.m_46745_(clickedPos),
                                    level.m_8055_(clickedPos), level.m_8055_(clickedPos),
                                    3, 512);
                            BlockPos of = BlockPos.m_122022_(pos1);
                            Objects.requireNonNull(level).markAndNotifyBlock(of, level.m_46745_(of),
                                    level.m_8055_(of), level.m_8055_(of),
                                    3, 512);

                            // Clearing "pos1" makes the next click start a new wire; count then
                            // drops by the cost, for example 5 loaded and 3 used leaves 2.
                            modTag.m_128356_("pos1", 0);
                            modTag.m_128469_("item").m_128405_("count", count - wires);
                            pContext.m_43723_().m_5661_(
                                    Component.m_237115_("item.supertech.wire_connector.end_wire"), false);
                        } else {
                            pContext.m_43723_().m_5661_(Component.m_237115_(
                                    "item.supertech.wire_connector.short_wire"), false);
                        }
                    }
                } else {
                    // First endpoint: the packed position is stored and echoed back through
                    // m_123344_.
                    modTag.m_128356_("pos1", clickedPos.m_121878_());
                    pContext.m_43723_().m_5661_(Component.m_237110_("item.supertech.wire_connector.start_wire",
                            clickedPos.m_123344_()), false);
                }
            } else {
                pContext.m_43723_().m_5661_(
                        Component.m_237115_("item.supertech.wire_connector.no_wire"), false);
            }
        }

        // Every path through this method ends by returning super's result.
        return super.m_6225_(pContext);
    }

    @Override
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level level,
                                @NotNull List<Component> lines, @NotNull TooltipFlag flag) {
        super.m_7373_(stack, level, lines, flag);
        final CompoundTag item = stack.m_41698_("supertech").m_128469_("item");

        // A count of zero or less, or an empty substance name, shows "unloaded"; otherwise the
        // substance's "substance.<name>.name" key is shown.
        if (item.m_128451_("count") <= 0 || item.m_128461_("substance").equalsIgnoreCase("")) {
            lines.add(Component.m_237115_("item.supertech.wire_connector.unloaded"));
        }else{
            lines.add(Component.m_237110_("item.supertech.wire_connector.loaded",
                    Component.m_237115_("substance." + item.m_128461_("substance") + ".name")));
        }
    }
}
