/*
 * A block that faces horizontally. When placed, it faces away from the placing player's horizontal
 * look direction, and each placement creates a new FluidExtractorTE as its tile entity.
 */
package us.bridanix.supertech.blocks;

import javax.annotation.Nullable;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.HorizontalBlock;
import net.minecraft.block.ITileEntityProvider;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.state.StateContainer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.world.IBlockReader;

import us.bridanix.supertech.tileentities.FluidExtractorTE;

public class FluidExtractorBlock extends HorizontalBlock implements ITileEntityProvider {

    public FluidExtractorBlock(AbstractBlock.Properties properties) {
        super(properties);
    }

    /* building */

    protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
        // Registers the inherited horizontal facing property. func_196258_a sets that property,
        // and setting a property that was not registered here throws.
        builder.func_206894_a(field_185512_D);
    }

    public VoxelShape func_230322_a_(BlockState blockState, IBlockReader world, BlockPos position, ISelectionContext context) {
        return VoxelShapes.func_197880_a();
    }

    /**
     * Returns true for every state and position, so skylight passes down through this block.
     */
    public boolean func_200123_i(BlockState state, IBlockReader world, BlockPos pos) {
        return true;
    }

    /* placement */

    public BlockState func_196258_a(BlockItemUseContext context) {
        // The player's horizontal facing is flipped. For example, placing while looking north
        // gives a block facing south, toward the player.
        return this.func_176223_P().func_206870_a(field_185512_D, context.func_195992_f().func_176734_d());
    }

    @Nullable
    public TileEntity func_196283_a_(IBlockReader world) {
        return new FluidExtractorTE();
    }
}
