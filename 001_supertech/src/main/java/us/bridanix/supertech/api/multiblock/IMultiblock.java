/*
 * Describes a multiblock as a 3D grid of BlockMatcher cells plus a trigger matcher and offset,
 * with default logic to validate and form it in a level. checkStructure and createStructure derive
 * the same base corner and cell positions from the clicked position, side and player. The first
 * tests each cell; the second links each TileMultiBlock it finds to the clicked position as
 * master, then calls setupMaster.
 */
package us.bridanix.supertech.api.multiblock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.blocks.casing.BasicInfoContainer;
import us.bridanix.supertech.blocks.casing.MultiBlockWallTE;
import us.bridanix.supertech.multiblock.matcher.AnyBlockMatcher;
import us.bridanix.supertech.multiblock.matcher.BlockMatcher;

public interface IMultiblock {

    default boolean checkStructure(Level world, BlockPos pos, Direction side, Player player) {
        // Origin corner of the structure, derived from the trigger position and its offset
        BlockPos base = pos.m_5484_(Direction.UP, getTriggerOffset().m_123342_() * -1).m_5484_(side, getTriggerOffset().m_123341_()).m_5484_(side.m_122427_(), getTriggerOffset().m_123343_());
        // The grid is indexed [x][y][z] and must be rectangular, since the y and z bounds come
        // from entries [0] and [0][0]. An empty outer array skips the loops and returns true. A
        // 3×2×3 grid tests 18 cells.
        for (int x = 0; x < getStructureManual().length; x++) {
            for (int y = 0; y < getStructureManual()[0].length; y++) {
                for (int z = 0; z < getStructureManual()[0][0].length; z++) {
                    // Each cell lies y steps up from base, x steps along the player's m_6350_
                    // direction and z steps along that direction's m_122427_.
                    BlockPos checkPos = base.m_5484_(Direction.UP, y).m_5484_(player.m_6350_(), x).m_5484_(player.m_6350_().m_122427_(), z);
                    if (!getStructureManual()[x][y][z].apply(world, checkPos)) {
                        if (!FMLEnvironment.production) {
                            System.out.println("Check fail {" + getUniqueName() + "} at " + checkPos + ", expected " + getStructureManual()[x][y][z] + " but found " + world.m_8055_(checkPos));
                        }
                        return false;
                    }
                    // AnyBlockMatcher cells are never claimed. Any other cell fails if its
                    // TileMultiBlock already has a master other than BlockPos.f_121853_.
                    if (!(getStructureManual()[x][y][z] instanceof AnyBlockMatcher)) {
                        BlockEntity tileAtPos = world.m_7702_(checkPos);
                        if (tileAtPos instanceof TileMultiBlock multiTile) {
                            // Already part of another structure
                            if (!multiTile.getMasterPos().equals(BlockPos.f_121853_)) {
                                return false;
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Does not re-test the matchers: every TileMultiBlock at a non-AnyBlockMatcher cell is linked
     * whatever block it is, and the result is always true.
     */
    default boolean createStructure(Level world, BlockPos pos, Direction side, Player player) {
        BlockPos base = pos.m_5484_(Direction.UP, getTriggerOffset().m_123342_() * -1).m_5484_(side, getTriggerOffset().m_123341_()).m_5484_(side.m_122427_(), getTriggerOffset().m_123343_());
        for (int x = 0; x < getStructureManual().length; x++) {
            for (int y = 0; y < getStructureManual()[0].length; y++) {
                for (int z = 0; z < getStructureManual()[0][0].length; z++) {
                    BlockPos checkPos = base.m_5484_(Direction.UP, y).m_5484_(player.m_6350_(), x).m_5484_(player.m_6350_().m_122427_(), z);
                    BlockEntity tileAtPos = world.m_7702_(checkPos);
                    if (tileAtPos instanceof TileMultiBlock multiTile) {
                        if (!(getStructureManual()[x][y][z] instanceof AnyBlockMatcher)) {
                            // setMasterPos registers the cell with the tile at pos, which must be
                            // a MultiBlockWallTE if it is a TileMultiBlock. If pos is itself such
                            // a cell, the master lists its own position as an agent.
                            multiTile.setMasterPos(pos, side);
                        }
                    }
                }
            }
        }
        // setupMaster runs only after all cells are linked. The block at pos is then re-marked
        // with arguments 3 and 512, its current state passed as both old and new.
        setupMaster(world, side, pos, player);
        world.markAndNotifyBlock(pos, world.m_46745_(pos), world.m_8055_(pos), world.m_8055_(pos), 3, 512);
        return true;
    }

    void setupMaster(Level world, Direction side, BlockPos pos, Player player);

    BlockMatcher[][][] getStructureManual();

    BlockMatcher getTrigger();

    Vec3i getTriggerOffset();

    String getUniqueName();

    default boolean isBlockTrigger(Level world, BlockPos pos) {
        return getTrigger().apply(world, pos);
    }

    void save(MultiBlockWallTE tile, CompoundTag compound);

    void load(MultiBlockWallTE tile, CompoundTag compound);

    void tick(MultiBlockWallTE tile);

    /**
     * Casting to ServerPlayer means this must run on the server. The BasicInfoContainer and the
     * open request both carry the tile's m_58899_ position, and the title uses the key
     * container.multiblock.<uniqueName>.
     */
    default void activated(MultiBlockWallTE tile, Player player, Direction side) {
        MenuProvider containerProvider = new MenuProvider() {
            @NotNull
            @Override
            public Component m_5446_() {
                return Component.m_237115_("container.multiblock." + getUniqueName());
            }

            @Override
            public AbstractContainerMenu m_7208_(int windowId, @NotNull Inventory playerInventory, @NotNull Player playerEntity) {
                return new BasicInfoContainer(windowId, tile.m_58899_(), playerInventory, playerEntity);
            }
        };
        NetworkHooks.openScreen((ServerPlayer) player, containerProvider, tile.m_58899_());
    }

    default void destroy(BlockPos dropPos) {

    }

    default String[] getBaseInfo(MultiBlockWallTE tile) {
        return new String[]{getUniqueName()};
    }
}
