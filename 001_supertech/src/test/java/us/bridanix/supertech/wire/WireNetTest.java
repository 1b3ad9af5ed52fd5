package us.bridanix.supertech.wire;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.LongStream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.energy.IEnergyStorage;
import org.junit.jupiter.api.Test;
import us.bridanix.supertech.power.NetSavedData;
import us.bridanix.supertech.power.WireNet;

class WireNetTest {
    /** the level's wire nets as the level would read them back from its saved data */
    private static NetSavedData savedNets(Wiring w) {
        w.level.save();
        File dir = new File(new File(w.game.server.worldDir(), w.level.m_46472_().m_135782_().m_135815_()), "data");
        return new DimensionDataStorage(dir).get(NetSavedData::load, NetSavedData.FILE_NAME);
    }

    private static Set<Long> nodes(WireNet net) {
        return LongStream.of(net.save().m_128467_("nodes")).boxed().collect(Collectors.toSet());
    }

    /**
     * J29: a loaded connector links two insulators (using wire for the distance) into one net; energy
     * the block under one end gives it reaches, over ticks, the net of the insulator the other end
     * sits on; breaking that end drops its wire and leaves the first insulator netless; the nets are
     * saved with the level.
     */
    @Test
    void linkedInsulatorsCarryEnergyToTheBlockTheySitOn() {
        Wiring w = new Wiring(2901);
        w.loadCopper(10);
        BlockPos a = w.onStone(0, 0);
        BlockPos c = w.backToBack(6, 0), b = c.m_7494_();
        BlockPos d = w.onStone(6, 3);
        w.link(a, b); // 6.3 blocks apart: 2 wires
        w.link(c, d); // 3.2 blocks apart: 1 wire
        assertEquals(7, w.wireLeft());
        WireNet x = w.insulator(a).getNetwork(), y = w.insulator(d).getNetwork();
        assertNotNull(x);
        assertEquals(x, w.insulator(b).getNetwork());
        assertEquals(y, w.insulator(c).getNetwork());
        assertNotEquals(x, y);

        assertEquals(1000, w.energyFromBelow(a, Direction.DOWN).receiveEnergy(1000, false));
        w.game.tick(w.level, 3);
        assertEquals(1000, y.getEnergyStored(), "b gave its net's energy to c, the insulator it sits on");
        assertEquals(0, x.getEnergyStored());

        UUID xId = w.insulator(a).getNetworkID();
        assertEquals(Set.of(a.m_121878_(), b.m_121878_()), nodes(savedNets(w).get(xId)));

        w.game.breakBlock(w.player, b);
        List<ItemStack> drops = w.level.items().stream().map(e -> e.m_32055_()).toList();
        assertEquals(1, drops.size());
        assertEquals(Wiring.stack("substance/copper/wire", 1).m_41720_(), drops.get(0).m_41720_());
        assertEquals(2, drops.get(0).m_41613_());
        assertNull(w.insulator(a).getNetwork());
        assertEquals(y, w.insulator(c).getNetwork());
        assertNull(savedNets(w).get(xId), "the broken net is gone from the saved data too");
    }
}
