/*
 * Checks heat exchange between two crude wall parts set directly into the level, without forming a
 * multiblock: one is set to 1000 while the other keeps the starting temperature of 295 the asserts
 * compare against, and ticking must bring them to a common value between the two.
 */
package us.bridanix.supertech.multiblock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.stand_in.Launcher;
import org.junit.jupiter.api.Test;
import us.bridanix.supertech.blocks.casing.MultiBlockWallTE;

class HeatTest {
    @Test
    void twoCasingsExchangeHeatUntilEven() {
        Launcher game = Launcher.get();
        ServerLevel level = game.newLevel(21);
        BlockPos a = new BlockPos(0, 70, 0), c = a.m_7494_();
        level.m_46597_(a, PartsTest.block("supertech:multiblock/crude/wall").m_49966_());
        level.m_46597_(c, PartsTest.block("supertech:multiblock/crude/wall").m_49966_());
        MultiBlockWallTE hot = (MultiBlockWallTE) level.m_7702_(a), cold = (MultiBlockWallTE) level.m_7702_(c);
        // Only the part at a is heated.
        hot.setTemp(1000.0);
        game.tick(level);
        // A single tick already moves heat both ways.
        assertTrue(hot.getTemp() < 1000 && cold.getTemp() > 295, hot.getTemp() + " / " + cold.getTemp());
        game.tick(level, 20000);
        // After 20000 more ticks the two agree within 1.0, and the shared value lies strictly
        // between the starting temperatures.
        assertEquals(hot.getTemp(), cold.getTemp(), 1.0);
        assertTrue(hot.getTemp() > 295 && hot.getTemp() < 1000, "" + hot.getTemp());
    }
}
