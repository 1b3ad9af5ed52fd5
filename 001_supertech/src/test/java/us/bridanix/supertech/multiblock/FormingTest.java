package us.bridanix.supertech.multiblock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.stand_in.Launcher;
import org.junit.jupiter.api.Test;
import us.bridanix.supertech.Multiblocks;
import us.bridanix.supertech.api.multiblock.IMultiblock;
import us.bridanix.supertech.api.multiblock.TileMultiBlock;

class FormingTest {
    @Test
    void crudeRoasterForms() {
        Launcher game = Launcher.get();
        ServerLevel level = game.newLevel(1);
        ServerPlayer player = game.login("builder", level);
        IMultiblock roaster = Multiblocks.named("supertech:BasicRoaster");
        BlockPos trigger = new BlockPos(0, 70, 0);
        Multiblocks.build(level, roaster, trigger, Direction.NORTH, null);
        Multiblocks.form(game, player, trigger, Direction.NORTH);
        assertTrue(player.messages.stream().anyMatch(m -> m.getString().equals("Multiblock formed: supertech:BasicRoaster")), player.messages.toString());
        assertEquals(trigger, ((TileMultiBlock) level.m_7702_(trigger)).getMasterPos());
    }
}
