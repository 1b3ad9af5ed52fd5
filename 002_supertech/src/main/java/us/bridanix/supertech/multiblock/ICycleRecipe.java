package us.bridanix.supertech.multiblock;

import us.bridanix.supertech.blocks.casing.MultiBlockWallTE;

/**
 * Lets a caller step a tile's selected recipe one index in either direction.
 */
public interface ICycleRecipe {

    /**
     * Either shift the recipe index down or up
     * @param tile the current tile
     * @param left are we going up or down?
     */
    void changeRecipe(MultiBlockWallTE tile, boolean left);
}
