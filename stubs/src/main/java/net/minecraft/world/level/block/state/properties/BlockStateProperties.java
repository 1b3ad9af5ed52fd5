// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.BlockStateProperties, written from this mod's calls; not the real class.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

/** The shared properties the mod's blocks use. */
public class BlockStateProperties {
    /** WATERLOGGED */
    public static final BooleanProperty f_61362_ = BooleanProperty.m_61465_("waterlogged");
    /** ATTACHED */
    public static final BooleanProperty f_61386_ = BooleanProperty.m_61465_("attached");
    /** LIT */
    public static final BooleanProperty f_61443_ = BooleanProperty.m_61465_("lit");
    /** FACING (six directions) */
    public static final DirectionProperty f_61372_ = DirectionProperty.m_61549_("facing", Direction.values());
    /** HORIZONTAL_FACING */
    public static final DirectionProperty f_61374_ = DirectionProperty.m_61549_("facing", Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST);
    /** LEVEL_CAULDRON (1..3) */
    public static final IntegerProperty f_61418_ = IntegerProperty.m_61631_("level", 1, 3);
    /** LEVEL (fluid level 0..15) */
    public static final IntegerProperty f_61422_ = IntegerProperty.m_61631_("level", 0, 15);
}
