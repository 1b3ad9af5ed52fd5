// Stand-in for Minecraft's net.minecraft.world.item.context.BlockPlaceContext, written from this mod's calls; not the real class.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

/** Where a block item would place its block: the clicked block if replaceable, else the cell on the clicked face. */
public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;
    private final boolean replaceClicked;

    public BlockPlaceContext(UseOnContext ctx) {
        super(ctx.m_43725_(), ctx.m_43723_(), ctx.m_43724_(), ctx.m_43722_(), ctx.m_43718_());
        BlockState clicked = m_43725_().m_8055_(m_43718_().m_82425_());
        this.replaceClicked = clicked.m_60767_().m_76336_();
        this.relativePos = replaceClicked ? m_43718_().m_82425_() : m_43718_().m_82425_().m_121945_(m_43718_().m_82434_());
    }

    @Override public BlockPos m_8083_() { return relativePos; }

    /** canPlace: the target cell is replaceable */
    public boolean m_7059_() { return replaceClicked || m_43725_().m_8055_(relativePos).m_60767_().m_76336_(); }

    /** getNearestLookingDirection */
    public Direction m_7820_() { return m_8125_(); }
}
