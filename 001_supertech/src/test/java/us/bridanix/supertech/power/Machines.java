/*
 * Shared helpers for the power tests. They look up items, blocks and fluids by registry id, and
 * reach a block entity's item or fluid capability from its top face. They push, count or pour
 * through that capability as a hopper or pipe would. iron is handed to Multiblocks.build as a
 * per-cell override. insert, count and fill resolve their handler through items or fluids on every
 * call, so each call sees the block entity now at pos.
 */
package us.bridanix.supertech.power;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.registries.ForgeRegistries;
import us.bridanix.supertech.multiblock.matcher.BlockMatcher;

/** What a hopper or a pipe does to a block: offer items or fluid through its capability. */
final class Machines {
    private Machines() {}

    /**
     * Each lookup builds a ResourceLocation from the full namespaced id, such as supertech:steam.
     */
    static Item item(String id) { return ForgeRegistries.ITEMS.getValue(new ResourceLocation(id)); }
    static Block block(String id) { return ForgeRegistries.BLOCKS.getValue(new ResourceLocation(id)); }
    static Fluid fluid(String id) { return ForgeRegistries.FLUIDS.getValue(new ResourceLocation(id)); }

    /** layout override: builds a basic machine of iron parts, the last iron block a cell's matcher lists */
    static BlockState iron(Vec3i cell, BlockMatcher m) {
        // \w stops at a slash, so each match is one whole id under that prefix. The loop keeps the
        // last match: text naming .../iron/a and then .../iron/b yields b, and no match at all
        // returns null.
        java.util.regex.Matcher found = java.util.regex.Pattern.compile("supertech:multiblock/basic/iron/\\w+").matcher(m.toString());
        String id = null;
        while (found.find()) id = found.group();
        return id == null ? null : block(id).m_49966_();
    }

    static IItemHandler items(ServerLevel level, BlockPos pos) {
        BlockEntity be = level.m_7702_(pos);
        // Because of orElse(null), a block entity without the item capability gives null, and the
        // helpers below use the result without checking it.
        return be.getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.UP).orElse(null);
    }

    static IFluidHandler fluids(ServerLevel level, BlockPos pos) {
        return level.m_7702_(pos).getCapability(ForgeCapabilities.FLUID_HANDLER, Direction.UP).orElse(null);
    }

    /** hopper-style: inserts the stack slot by slot, returns what was refused */
    static ItemStack insert(ServerLevel level, BlockPos pos, String id, int count) {
        IItemHandler h = items(level, pos);
        ItemStack rest = new ItemStack(item(id), count);
        // Slots are tried in order and the loop ends as soon as nothing remains, so an empty stack
        // comes back when everything fits.
        for (int i = 0; i < h.getSlots() && !rest.m_41619_(); i++) rest = h.insertItem(i, rest, false);
        return rest;
    }

    static int count(ServerLevel level, BlockPos pos, String id) {
        IItemHandler h = items(level, pos);
        int n = 0;
        // Slots are matched by item identity and every matching slot is added, so stacks split
        // across slots are summed.
        for (int i = 0; i < h.getSlots(); i++) if (h.getStackInSlot(i).m_41720_() == item(id)) n += h.getStackInSlot(i).m_41613_();
        return n;
    }

    static int fill(ServerLevel level, BlockPos pos, String fluid, int amount) {
        // EXECUTE really fills the tank, and the return value is the amount accepted, which the
        // tests compare with the amount offered.
        return fluids(level, pos).fill(new FluidStack(fluid(fluid), amount), IFluidHandler.FluidAction.EXECUTE);
    }
}
