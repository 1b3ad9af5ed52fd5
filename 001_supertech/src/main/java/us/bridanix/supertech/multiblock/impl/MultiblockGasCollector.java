/*
 * Runs a gas collector machine that takes gas items sent by a roaster and fills them into an
 * output inventory. For each unit of gas, receiveGas checks for room in the output IO, two blocks
 * behind the master. It then takes one matching item from the bottles IO, one block behind and one
 * up, and places a single gas item. tick runs only on the server and every 20 game ticks moves one
 * item from the output IO to the block beyond it. The collector keeps no data on the tile, so save
 * and load do nothing.
 */
package us.bridanix.supertech.multiblock.impl;

import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.IItemHandlerModifiable;

import us.bridanix.supertech.api.multiblock.IMultiblock;
import us.bridanix.supertech.blocks.casing.MultiBlockWallTE;
import us.bridanix.supertech.blocks.itemio.IOEntity;
import us.bridanix.supertech.multiblock.matcher.AnyBlockMatcher;
import us.bridanix.supertech.multiblock.matcher.BlockMatcher;
import us.bridanix.supertech.multiblock.matcher.DirectBlockMatcher;
import us.bridanix.supertech.registration.ModSubstances;
import us.bridanix.supertech.util.Helpers;

public class MultiblockGasCollector implements IMultiblock {
    /**
     * Three layers of 3×3 matchers built from the basic wall, vent and IO block sets. getTrigger,
     * using the offset (0, 1, 1), returns structure[0][1][1], a basic-wall matcher in the first
     * layer.
     */
    static final BlockMatcher[][][] structure = {
            {
                    {new DirectBlockMatcher(ModSubstances.getBasicWalls()), AnyBlockMatcher.INSTANCE, new DirectBlockMatcher(ModSubstances.getBasicWalls())},
                    {new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls())},
                    {new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls())},
            }, {
            {AnyBlockMatcher.INSTANCE, AnyBlockMatcher.INSTANCE, AnyBlockMatcher.INSTANCE},
            {new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicVents()), new DirectBlockMatcher(ModSubstances.getBasicWalls())},
            {new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicIos()), new DirectBlockMatcher(ModSubstances.getBasicWalls())},
    }, {
            {AnyBlockMatcher.INSTANCE, AnyBlockMatcher.INSTANCE, AnyBlockMatcher.INSTANCE},
            {new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicIos()), new DirectBlockMatcher(ModSubstances.getBasicWalls())},
            {new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls())},
    }
    };

    @Override
    public void setupMaster(Level level, Direction side, BlockPos pos, Player player) {

        MultiBlockWallTE tile = ((MultiBlockWallTE) level.m_7702_(pos));
        // The master must be a MultiBlockWallTE, and facing is set before the IO positions, which
        // are derived from the side opposite it, are labelled.
        Objects.requireNonNull(tile).setCore(this);
        tile.setMasterPos(pos, side);
        tile.setFacing(side);

        ((IOEntity)Objects.requireNonNull(level.m_7702_(pos.m_7494_().m_121945_(tile.getFacing().m_122424_())))).setDisplayName("container.gas_collector.bottles");
        ((IOEntity)Objects.requireNonNull(level.m_7702_(pos.m_5484_(tile.getFacing().m_122424_(), 2)))).setDisplayName("container.gas_collector.output");


    }

    @Override
    public BlockMatcher[][][] getStructureManual() {
        return structure;
    }

    @Override
    public BlockMatcher getTrigger() {
        Vec3i offset = getTriggerOffset();
        return structure[offset.m_123341_()][offset.m_123342_()][offset.m_123343_()];
    }

    @Override
    public Vec3i getTriggerOffset() {
        // Indexes structure as x, y, z, which selects structure[0][1][1].
        return new Vec3i(0, 1, 1);
    }

    @Override
    public String getUniqueName() {
        return "supertech:GasCollector";
    }

    @Override
    public void save(MultiBlockWallTE tile, CompoundTag compound) {

    }

    @Override
    public void load(MultiBlockWallTE tile, CompoundTag compound) {

    }

    @Override
    public void tick(MultiBlockWallTE tile) {
        // Server only, and throttled to one push every 20 game ticks.
        if (!Objects.requireNonNull(tile.m_58904_()).f_46443_) {
            if (tile.m_58904_().m_46467_() % 20 == 0) {
                pushItems(tile);
            }
        }
    }

    /**
     * Handles one single-item copy per unit of the stack's count, so a stack of 3 makes up to
     * three attempts. Each unit is placed only if the output has space and consuming one
     * ingredient item from the bottles returns zero or less. Units that fail are lost, because
     * nothing is returned to the caller.
     */
    public void receiveGas(MultiBlockWallTE tile, ItemStack item) {
        IItemHandler primaryHandler = Objects.requireNonNull(Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_()
                .m_5484_(tile.getFacing().m_122424_(), 2)))
                .getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing().m_122424_()).orElse(null);
        IItemHandler bottles = Objects.requireNonNull(tile.m_58904_()
                .m_7702_(tile.m_58899_().m_121945_(tile.getFacing().m_122424_()).m_7494_()))
                .getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing().m_122424_()).orElse(null);

        for (int count = item.m_41613_(); count > 0; count--) {
            ItemStack copy = item.m_41777_();
            copy.m_41764_(1);
            // The space check comes first, and && short-circuits, so no bottle is taken while the
            // output is full.
            if (Helpers.hasInventorySpace(copy, primaryHandler, 0, primaryHandler.getSlots()) &&
                    Helpers.consumeFromInventory((IItemHandlerModifiable) bottles, Ingredient.m_43929_(Items.f_42590_), 1, false) <= 0) {
                Helpers.tryPlaceItemInInventory(copy, primaryHandler, 0, primaryHandler.getSlots(), false);
            }
        }
    }

    /**
     * Moves at most one item per call from the output IO, two blocks behind, into the block three
     * blocks behind. It simulates a one-item extract per slot, offers it to each target slot, and
     * extracts for real and returns after the first full insert.
     */
    private void pushItems(MultiBlockWallTE tile) {
        BlockEntity out = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_5484_(tile.getFacing().m_122424_(), 2));
        BlockEntity outAdj = tile.m_58904_().m_7702_(tile.m_58899_().m_5484_(tile.getFacing().m_122424_(), 3));
        if (outAdj != null && outAdj.getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing()).isPresent()) {
            // The output handler is read from the side clockwise of the facing, while the target
            // is queried on the facing side itself.
            IItemHandler outH = Objects.requireNonNull(out).getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing().m_122427_()).orElse(null);
            IItemHandler adjH = outAdj.getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing()).orElse(null);

            for (int i = 0; i < outH.getSlots(); i++) {
                ItemStack transfer = outH.extractItem(i, 1, true).m_41777_();
                if (!transfer.m_41619_()) {
                    for (int j = 0; j < adjH.getSlots(); j++) {
                        if (transfer.m_41619_()) {
                            break;
                        }
                        transfer = adjH.insertItem(j, transfer, false);
                        if (transfer.m_41619_()) {
                            outH.extractItem(i, 1, false);
                        }
                        // Marks the master changed after every insert attempt, including ones that
                        // moved nothing.
                        tile.m_6596_();
                    }
                    if (transfer.m_41619_()) {
                        return;
                    }
                }
            }
        }
    }
}
