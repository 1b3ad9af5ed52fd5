/*
 * Defines a 3×3×3 machine of wall, vent and IO blocks that, once formed, registers itself as the
 * core of its master wall tile and fills an output inventory from received stacks. setupMaster
 * runs first: it links the master tile to this instance, records position and facing, and labels
 * the two IO blocks that later methods find again by the same offsets from that facing. receiveGas
 * takes a stack and works through it one unit at a time against the output and bottles
 * inventories. tick calls pushItems, which drains the output one item at a time into the inventory
 * at offset 3 instead of 2 along the same direction. This class keeps no per-machine state beyond
 * the shared static structure.
 */
package us.bridanix.supertech.multiblock.gascollector;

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
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.IItemHandlerModifiable;

import us.bridanix.supertech.api.multiblock.IMultiblock;
import us.bridanix.supertech.blocks.casing.MultiBlockWallTE;
import us.bridanix.supertech.blocks.itemio.MultiBlockIOTE;
import us.bridanix.supertech.multiblock.matcher.AnyBlockMatcher;
import us.bridanix.supertech.multiblock.matcher.BlockMatcher;
import us.bridanix.supertech.multiblock.matcher.DirectBlockMatcher;
import us.bridanix.supertech.registration.ModSubstances;
import us.bridanix.supertech.util.Helpers;

public class MultiblockGasCollector implements IMultiblock {

    /**
     * Indexed [x][y][z], as getTrigger reads it; DirectBlockMatcher cells need wall, vent or IO
     * blocks from ModSubstances, and the seven AnyBlockMatcher cells accept anything. Being
     * static, one array is shared by every instance, so editing a cell changes every gas
     * collector.
     */
    final static BlockMatcher[][][] structure = new BlockMatcher[][][] {
            {
                    {
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new AnyBlockMatcher(),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls())
                    },
                    {
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls())
                    },
                    {
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls())
                    }
            },
            {
                    {
                            new AnyBlockMatcher(),
                            new AnyBlockMatcher(),
                            new AnyBlockMatcher()
                    },
                    {
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicVents()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls())
                    },
                    {
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicIos()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls())
                    }
            },
            {
                    {
                            new AnyBlockMatcher(),
                            new AnyBlockMatcher(),
                            new AnyBlockMatcher()
                    },
                    {
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicIos()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls())
                    },
                    {
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls())
                    }
            }
    };

    @Override
    public void setupMaster(Level world, Direction facing, BlockPos pos, Player player) {
        // The cast assumes the master position holds a MultiBlockWallTE, and requireNonNull throws
        // a NullPointerException if there is no block entity there.
        MultiBlockWallTE tile = (MultiBlockWallTE)world.m_7702_(pos);
        Objects.requireNonNull(tile).setCore(this);
        tile.setMasterPos(pos, facing);
        // setFacing has to come before the two lookups below, because they derive their offsets
        // from tile.getFacing().
        tile.setFacing(facing);

        ((MultiBlockIOTE) Objects.requireNonNull(world.m_7702_(pos.m_7494_().m_142300_(tile.getFacing().m_122424_()))))
                .setDisplayName("container.gas_collector.bottles");
        ((MultiBlockIOTE) Objects.requireNonNull(world.m_7702_(pos.m_5484_(tile.getFacing().m_122424_(), 2))))
                .setDisplayName("container.gas_collector.output");
    }

    @Override
    public BlockMatcher[][][] getStructureManual() {
        return structure;
    }

    @Override
    public BlockMatcher getTrigger() {
        Vec3i offset = getTriggerOffset();
        // Offset (0, 1, 1) selects structure[0][1][1], a basic wall matcher, so the trigger block
        // is a wall.
        return structure[offset.m_123341_()][offset.m_123342_()][offset.m_123343_()];
    }

    @Override
    public Vec3i getTriggerOffset() {
        return new Vec3i(0, 1, 1);
    }

    @Override
    public String getUniqueName() {
        return "supertech:GasCollector";
    }

    /**
     * Nothing is written, since this class holds no per-machine fields to save.
     */
    @Override
    public void save(MultiBlockWallTE tile, CompoundTag compound) {

    }

    /**
     * Nothing is read, matching save.
     */
    @Override
    public void load(MultiBlockWallTE tile, CompoundTag compound) {

    }

    @Override
    public void tick(MultiBlockWallTE tile) {
        // Returns when the level's f_46443_ flag is true, so pushing happens only when it is
        // false; a tile with no level throws here instead.
        if (Objects.requireNonNull(tile.m_58904_()).f_46443_)
            return;

        // pushItems runs only when m_46467_() is a multiple of 20, for example at 40 and 60 but
        // not at 41.
        if (tile.m_58904_().m_46467_() % 20 == 0) {
            pushItems(tile);
        }
    }

    /**
     * The output handler comes from the position setupMaster labels as output, and the bottles
     * handler from the IO block reached with m_142300_ and m_7494_, the pair setupMaster uses to
     * label the bottles container.
     */
    public void receiveGas(MultiBlockWallTE tile, ItemStack itemStack) {
        IItemHandler primaryHandler = Objects.requireNonNull(Objects.requireNonNull(tile.m_58904_()).m_7702_(
                tile.m_58899_().m_5484_(tile.getFacing().m_122424_(), 2)
        )).getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, tile.getFacing().m_122424_()).orElse(null);

        IItemHandler bottles = Objects.requireNonNull(tile.m_58904_().m_7702_(
                tile.m_58899_().m_142300_(tile.getFacing().m_122424_()).m_7494_()
        )).getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, tile.getFacing().m_122424_()).orElse(null);

        // Each unit of the incoming count is handled separately: a stack of 3 runs the loop three
        // times with a single-unit copy each time, and count reaches 0 whatever happens inside.
        int count = itemStack.m_41613_();
        while (count > 0) {
            ItemStack is = itemStack.m_41777_();
            is.m_41764_(1);
            // A unit is only considered when the output handler has room for it somewhere in slots
            // 0 to getSlots().
            if (Helpers.hasInventorySpace(is, primaryHandler, 0, primaryHandler.getSlots())) {
                // One item matching Items.f_42590_ is requested from the bottles handler, cast to
                // IItemHandlerModifiable; the unit is then placed in the output only when that
                // call reports zero or fewer consumed.
                int consumed = Helpers.consumeFromInventory((IItemHandlerModifiable)bottles, Ingredient.m_43929_(Items.f_42590_), 1, false);
                if (consumed <= 0)
                    Helpers.tryPlaceItemInInventory(is, primaryHandler, 0, primaryHandler.getSlots(), false);
            }
            count--;
        }
    }

    /**
     * Looks up the output block and the block at offset 3 along the same direction, and stops
     * early when that further block is missing or has no item handler on the facing side.
     */
    private void pushItems(MultiBlockWallTE tile) {
        BlockEntity out = Objects.requireNonNull(tile.m_58904_()).m_7702_(
                tile.m_58899_().m_5484_(tile.getFacing().m_122424_(), 2)
        );

        BlockEntity outAdj = Objects.requireNonNull(tile.m_58904_()).m_7702_(
                tile.m_58899_().m_5484_(tile.getFacing().m_122424_(), 3)
        );

        if (outAdj == null || !outAdj.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, tile.getFacing()).isPresent())
            return;

        // The output is read through the side given by m_122427_ of the facing, while the adjacent
        // inventory is read through the facing side itself.
        IItemHandler outH = Objects.requireNonNull(out).getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, tile.getFacing().m_122427_()).orElse(null);

        IItemHandler adjH = outAdj.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, tile.getFacing()).orElse(null);

        // move at most one item per call from the output into the adjacent inventory
        for (int i = 0; i < outH.getSlots(); i++) {
            // This extract only simulates, so the output keeps its item until an insert fully
            // succeeds; the real extract inside the inner loop then removes exactly one.
            ItemStack transfer = outH.extractItem(i, 1, true).m_41777_();
            if (transfer.m_41619_())
                continue;
            for (int j = 0; j < adjH.getSlots(); j++) {
                if (transfer.m_41619_())
                    break;
                // insertItem returns what did not fit, so an empty result means the single item
                // landed in slot j.
                transfer = adjH.insertItem(j, transfer, false);
                if (transfer.m_41619_())
                    outH.extractItem(i, 1, false);
                // m_6596_ is called after every insert attempt, whether or not the item was
                // accepted.
                tile.m_6596_();
            }

            // If no adjacent slot took this slot's item, the loop moves on to the next output
            // slot; a successful move ends the call here.
            if (transfer.m_41619_())
                return;
        }
    }
}
