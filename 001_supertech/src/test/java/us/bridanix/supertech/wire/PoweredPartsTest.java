/*
 * Builds a wired net between a lone powered heater and a lone power IO, feeds energy into it, and
 * checks after 20 ticks that all of it stays in the net, that neither block exposes an energy
 * handler on any side, and that the heater remains unlit.
 */
package us.bridanix.supertech.wire;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import org.junit.jupiter.api.Test;
import us.bridanix.supertech.blocks.poweredheater.PoweredHeaterBlock;
import us.bridanix.supertech.blocks.poweredheater.PoweredHeaterEntity;

class PoweredPartsTest {
    /**
     * No multiblock layout takes a powered heater or a power IO, so neither is ever part of
     * one and neither offers an energy handler: insulators set on them give them nothing, and the
     * heater stays unlit at its starting temperature.
     */
    @Test
    void poweredHeaterAndPowerIoOutsideAnyMultiblockTakeNoEnergy() {
        Wiring w = new Wiring(1801);
        w.load("copper", 10);
        BlockPos heater = new BlockPos(0, 70, 0), io = new BlockPos(3, 70, 0);
        // Each part needs a block beneath it; placing with Direction.UP on that block puts the
        // part at heater or io, and the insulators then go on top of the parts.
        for (BlockPos p : new BlockPos[] {heater, io}) w.level.m_46597_(p.m_7495_(), Blocks.f_50069_.m_49966_());
        w.game.place(w.player, Wiring.stack("multiblock/basic/copper/powered_heater", 1), heater.m_7495_(), Direction.UP);
        w.game.place(w.player, Wiring.stack("multiblock/basic/copper/powerio", 1), io.m_7495_(), Direction.UP);
        w.game.place(w.player, Wiring.stack("wire_insulator", 1), heater, Direction.UP);
        w.game.place(w.player, Wiring.stack("wire_insulator", 1), io, Direction.UP);
        w.link(heater.m_7494_(), io.m_7494_());
        // The insulator on the heater takes all 1000 into the net.
        assertEquals(1000, w.energyFromBelow(heater.m_7494_(), Direction.DOWN).receiveEnergy(1000, false));
        w.game.tick(w.level, 20);

        // After 20 ticks the full 1000 is still in the net, so neither part drew any.
        assertEquals(1000, w.insulator(heater.m_7494_()).getNetwork().getEnergyStored());
        for (Direction side : Direction.values()) {
            assertFalse(w.level.m_7702_(heater).getCapability(ForgeCapabilities.ENERGY, side).isPresent());
            assertFalse(w.level.m_7702_(io).getCapability(ForgeCapabilities.ENERGY, side).isPresent());
        }
        assertFalse(w.level.m_8055_(heater).m_61143_(PoweredHeaterBlock.LIT));
        assertEquals(295.0, ((PoweredHeaterEntity) w.level.m_7702_(heater)).getTemp());
    }
}
