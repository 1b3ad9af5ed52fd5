/*
 * Keeps a static registry of IMultiblock implementations keyed by getUniqueName, with helpers that
 * save and restore which multiblock a MultiBlockWallTE belongs to. It also holds a cancelable
 * Forge event posted for a formation attempt. save writes the name under "supertech_multiblock"
 * and lets the multiblock add its own data to the same compound. load reads the name back, looks
 * it up and hands the compound over. Because the map is shared static state, a multiblock must be
 * registered before saved tiles naming it are loaded.
 */
package us.bridanix.supertech.multiblock;

import java.util.HashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Cancelable;

import us.bridanix.supertech.api.multiblock.IMultiblock;
import us.bridanix.supertech.blocks.casing.MultiBlockWallTE;
import us.bridanix.supertech.multiblock.matcher.BlockMatcher;

public class MultiblockHandler {

    /**
     * Do-nothing multiblock: never a trigger, never matches, with an empty manual and null trigger
     * data. Its name "supertech:empty" resolves through load or getMultiblock only after it is
     * passed to registerMultiblock.
     */
    public final static IMultiblock EMPTY = new IMultiblock() {
        public boolean isBlockTrigger(Level world, BlockPos pos) {
            return false;
        }

        public boolean checkStructure(Level world, BlockPos pos, Direction side, Player player) {
            return false;
        }

        public void setupMaster(Level world, Direction facing, BlockPos offset, Player player) {
        }

        public BlockMatcher[][][] getStructureManual() {
            return new BlockMatcher[][][]{};
        }

        public BlockMatcher getTrigger() {
            return null;
        }

        public Vec3i getTriggerOffset() {
            return null;
        }

        public String getUniqueName() {
            return "supertech:empty";
        }

        public void save(MultiBlockWallTE tile,CompoundTag compound) {
        }

        public void load(MultiBlockWallTE tile,CompoundTag compound) {
        }

        public void tick(MultiBlockWallTE data) {
        }

        public void activated(MultiBlockWallTE tile,Player player, Direction side) {

        }
    };
    private final static HashMap<String, IMultiblock> multiblocks = new HashMap<>();

    /**
     * Returns the live map, so changes made through it alter what load and getMultiblock see.
     */
    public static HashMap<String, IMultiblock> getMultiblocks() {
        return multiblocks;
    }

    /**
     * The Forge bus delivers the event to listeners before post returns, and the same event comes
     * back so the caller can check whether a listener cancelled it.
     */
    public static MultiblockFormEvent postMultiblockFormationEvent(Player player, IMultiblock multiblock, BlockPos clickedBlock) {
        MultiblockFormEvent event = new MultiblockFormEvent(player, multiblock, clickedBlock);
        MinecraftForge.EVENT_BUS.post(event);
        return event;
    }

    /**
     * A second registration under the same unique name replaces the first.
     */
    public static void registerMultiblock(IMultiblock multiblock) {
        multiblocks.put(multiblock.getUniqueName(), multiblock);
    }

    /**
     * The name goes into the same compound before core.save runs, so an implementation writing
     * "supertech_multiblock" itself would overwrite the lookup key.
     */
    public static void save(IMultiblock core,MultiBlockWallTE tile, CompoundTag compound) {
        compound.m_128359_("supertech_multiblock", core.getUniqueName());
        core.save(tile, compound);
    }

    /**
     * Gives null, leaving the tile untouched, when nothing is registered under the stored string;
     * it does not fall back to EMPTY, so callers must handle null.
     */
    public static IMultiblock load(MultiBlockWallTE tile, CompoundTag compound) {
        IMultiblock ret = multiblocks.get(compound.m_128461_("supertech_multiblock"));
        if (ret != null)
            ret.load(tile, compound);
        return ret;
    }

    public static IMultiblock getMultiblock(String s) {
        return multiblocks.get(s);
    }

    /**
     * Cancelable player event carrying the multiblock and the clicked position, both fixed at
     * construction.
     */
    @Cancelable
    public static class MultiblockFormEvent extends PlayerEvent {
        private final IMultiblock multiblock;
        private final BlockPos clickedBlock;

        public MultiblockFormEvent(Player player, IMultiblock multiblock, BlockPos clickedBlock) {
            super(player);
            this.multiblock = multiblock;
            this.clickedBlock = clickedBlock;
        }

        public BlockPos getClickedBlock() {
            return clickedBlock;
        }

        public IMultiblock getMultiblock() {
            return multiblock;
        }
    }
}
