package us.bridanix.supertech;

import java.util.function.BiFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.stand_in.Launcher;
import us.bridanix.supertech.api.multiblock.IMultiblock;
import us.bridanix.supertech.multiblock.MultiblockHandler;
import us.bridanix.supertech.multiblock.matcher.BlockMatcher;

/** Builds a multiblock's layout in a level as a player would, and forms it with the Constructor. */
public final class Multiblocks {
    private Multiblocks() {}

    /** the level position of layout cell (x, y, z) when the player faces `facing` and the trigger is at `trigger` */
    public static BlockPos cell(IMultiblock mb, BlockPos trigger, Direction facing, int x, int y, int z) {
        Vec3i off = mb.getTriggerOffset();
        BlockPos base = trigger.m_5484_(Direction.UP, -off.m_123342_()).m_5484_(facing, -off.m_123341_()).m_5484_(facing.m_122427_(), -off.m_123343_());
        return base.m_5484_(Direction.UP, y).m_5484_(facing, x).m_5484_(facing.m_122427_(), z);
    }

    /**
     * Places every cell's example block (cells any block matches stay as they are), letting
     * `override` choose another state for a cell where it returns one.
     */
    public static void build(ServerLevel level, IMultiblock mb, BlockPos trigger, Direction facing, BiFunction<Vec3i, BlockMatcher, BlockState> override) {
        BlockMatcher[][][] s = mb.getStructureManual();
        for (int x = 0; x < s.length; x++)
            for (int y = 0; y < s[0].length; y++)
                for (int z = 0; z < s[0][0].length; z++) {
                    BlockState state = override == null ? null : override.apply(new Vec3i(x, y, z), s[x][y][z]);
                    if (state == null) state = s[x][y][z].getExample();
                    if (!state.m_60795_()) level.m_46597_(cell(mb, trigger, facing, x, y, z), state);
                }
    }

    /** the player faces `facing` and right-clicks the trigger's near face with the Constructor */
    public static void form(Launcher game, ServerPlayer player, BlockPos trigger, Direction facing) {
        player.m_146922_(java.util.List.of(Direction.SOUTH, Direction.WEST, Direction.NORTH, Direction.EAST).indexOf(facing) * 90f);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech:constructor"))));
        game.useItemOn(player, InteractionHand.MAIN_HAND, trigger, facing.m_122424_());
    }

    public static IMultiblock named(String uniqueName) {
        return MultiblockHandler.getMultiblock(uniqueName);
    }
}
