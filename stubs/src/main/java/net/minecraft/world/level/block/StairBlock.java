// Stand-in for Minecraft's net.minecraft.world.level.block.StairBlock, written from this mod's calls; not the real class.
package net.minecraft.world.level.block;

import java.util.function.Supplier;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class StairBlock extends Block {
    private final Supplier<BlockState> base;
    public StairBlock(Supplier<BlockState> base, BlockBehaviour.Properties p) {
        super(p);
        this.base = base;
    }
    public BlockState baseState() { return base.get(); }
}
