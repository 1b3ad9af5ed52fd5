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
     * A loaded connector links two insulators (using wire for the distance) into one net; energy
     * the block under one end gives it reaches, over ticks, the net of the insulator the other end
     * sits on; breaking that end drops its wire and leaves the first insulator netless; the nets are
     * saved with the level.
     */
    @Test
    void linkedInsulatorsCarryEnergyToTheBlockTheySitOn() {
        Wiring w = new Wiring(2901);
        w.load("copper", 10);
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

    /** the clicked insulator's net takes in the other's: every insulator, its energy, and what its energy handler is */
    @Test
    void mergingMovesEveryInsulatorAndItsEnergyIntoOneNet() {
        Wiring w = new Wiring(2902);
        w.load("copper", 10);
        BlockPos a = w.onStone(0, 0), b = w.onStone(3, 0), c = w.onStone(6, 0), d = w.onStone(9, 0);
        w.link(a, b);
        w.link(c, d);
        UUID xId = w.insulator(a).getNetworkID();
        assertEquals(1000, w.energyFromBelow(a, Direction.DOWN).receiveEnergy(1000, false));
        w.link(b, c); // c was clicked last: its net stays
        WireNet net = w.insulator(c).getNetwork();
        for (BlockPos p : List.of(a, b, d)) assertEquals(net, w.insulator(p).getNetwork());
        assertEquals(Set.of(a.m_121878_(), b.m_121878_(), c.m_121878_(), d.m_121878_()), nodes(net));
        assertNull(NetSavedData.getNets(w.level).get(xId));
        assertEquals(1000, net.getEnergyStored());
        w.game.tick(w.level);
        assertEquals(500, w.energyFromBelow(a, Direction.DOWN).receiveEnergy(500, false));
        assertEquals(1500, net.getEnergyStored(), "the block under a gives to the merged net");
    }

    /** breaking a middle insulator drops the wire of both its spans and leaves each linked piece a net of its own */
    @Test
    void breakingSplitsTheNetIntoItsLinkedPieces() {
        Wiring w = new Wiring(2903);
        w.load("copper", 10);
        BlockPos a = w.onStone(0, 0), b = w.onStone(3, 0), c = w.onStone(6, 0), d = w.onStone(9, 0);
        w.link(a, b);
        w.link(b, c);
        w.link(c, d);
        UUID old = w.insulator(a).getNetworkID();
        w.game.breakBlock(w.player, b);
        assertEquals(2, w.level.items().stream().mapToInt(e -> e.m_32055_().m_41613_()).sum());
        assertNull(w.insulator(a).getNetwork());
        WireNet rest = w.insulator(c).getNetwork();
        assertEquals(rest, w.insulator(d).getNetwork());
        assertNotEquals(old, w.insulator(c).getNetworkID());
        assertEquals(Set.of(c.m_121878_(), d.m_121878_()), nodes(rest));
    }

    /**
     * A net with two insulators each sitting on another net's insulator, fed every tick by the block
     * under a third: energy only moves, never grows, and more than one tick's worth gets in.
     */
    @Test
    void netsPassEnergyOnEveryTickWithoutMakingAny() {
        Wiring w = new Wiring(2904);
        w.load("copper", 10);
        BlockPos c1 = w.backToBack(0, 0), c2 = w.backToBack(4, 0);
        BlockPos e1 = w.onStone(0, 3), e2 = w.onStone(4, 3), g = w.onStone(2, -3);
        w.link(c1.m_7494_(), c2.m_7494_());
        w.link(g, c1.m_7494_());
        w.link(c1, e1);
        w.link(c2, e2);
        List<IEnergyStorage> nets = List.of(w.insulator(g).getNetwork(), w.insulator(c1).getNetwork(), w.insulator(c2).getNetwork());
        int rate = w.insulator(g).getNetwork().getSubstance().getElectricalTransferRate();
        int in = 0;
        for (int t = 0; t < 6; t++) {
            in += w.energyFromBelow(g, Direction.DOWN).receiveEnergy(Integer.MAX_VALUE, false);
            w.game.tick(w.level);
        }
        assertTrue(in > rate, in + " in, rate " + rate);
        assertEquals(in, nets.stream().mapToInt(IEnergyStorage::getEnergyStored).sum());
    }
}
