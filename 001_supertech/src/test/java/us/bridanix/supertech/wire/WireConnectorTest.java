/*
 * Tests the wire connector through a simulated client: loading wire through its one-slot screen,
 * then the messages and wire use when linking insulators. Wiring supplies the player, level and
 * helpers; menu slots are clicked by index, where 0 is the connector's slot and 28 plus n is
 * hotbar slot n.
 */
package us.bridanix.supertech.wire;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.TranslatableContents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import org.junit.jupiter.api.Test;
import us.bridanix.supertech.util.ItemContainerScreen;

class WireConnectorTest {
    /** Sneak-use in the air opens the one-slot screen; it refuses a rod and keeps wire in the connector */
    @Test
    void sneakUseOpensASlotThatLoadsOnlyWire() {
        Wiring w = new Wiring(2801);
        w.player.m_150109_().f_35974_.set(0, w.connector);
        w.game.useItem(w.player, InteractionHand.MAIN_HAND);
        assertNull(w.game.client.f_91080_, "no screen without sneaking");

        w.player.m_150109_().f_35974_.set(1, Wiring.stack("substance/copper/wire", 10));
        w.player.m_150109_().f_35974_.set(2, Wiring.stack("substance/copper/rod", 3));
        AbstractContainerMenu menu = w.openConnector();
        assertInstanceOf(ItemContainerScreen.class, w.game.client.f_91080_);
        // The client's menu carries the same container id as the server's, so clicks sent with it
        // reach the server menu.
        assertEquals(w.player.f_36096_.f_38840_, menu.f_38840_);

        w.click(menu, 30); // the rod
        w.click(menu, 0);
        // Slot 0 refused the rod: all 3 are still held, and the next click at 30 puts them back in
        // hotbar 2.
        assertEquals(3, w.player.f_36096_.m_142621_().m_41613_(), "the rod stays on the cursor");
        w.click(menu, 30);
        w.click(menu, 29); // the wire
        w.click(menu, 0);
        // The connector's item tag records the loaded metal and its count.
        assertEquals("copper", w.connector.m_41783_().m_128469_("supertech").m_128469_("item").m_128461_("substance"));
        assertEquals(10, w.wireLeft());
        assertTrue(w.player.m_150109_().f_35974_.get(1).m_41619_());
        // A tick lets the server send the slot to the client's menu.
        w.game.tick(w.level);
        assertEquals(10, menu.m_38853_(0).m_7993_().m_41613_(), "the client's slot shows the loaded wire");

        // more of the same wire adds up: 5 clicked onto it, then 6 shift-clicked in
        w.player.m_150109_().f_35974_.set(1, Wiring.stack("substance/copper/wire", 5));
        w.player.m_150109_().f_35974_.set(3, Wiring.stack("substance/copper/wire", 6));
        w.click(menu, 29);
        w.click(menu, 0);
        assertEquals(15, w.wireLeft());
        // Shift-clicking slot 31, hotbar 3, moves all 6 in: 15 + 6 = 21.
        w.game.client.f_91072_.m_171799_(menu.f_38840_, 31, 0, ClickType.QUICK_MOVE, w.game.client.f_91074_);
        assertEquals(21, w.wireLeft());
        assertTrue(w.player.m_150109_().f_35974_.get(3).m_41619_());

        w.game.client.f_91080_.m_7379_();
        assertNull(w.player.f_36096_, "the menu closed on the server too");
    }

    /** a link is refused, using no wire, when too little is loaded, when the two are linked already, or at a net of another metal */
    @Test
    void connectorRefusesShortWireASecondLinkAndAnotherMetal() {
        Wiring w = new Wiring(2802);
        w.load("copper", 3);
        BlockPos a = w.onStone(0, 0), b = w.onStone(5, 0), far = w.onStone(20, 0);
        w.link(a, far); // 20 blocks: 5 wires
        assertEquals(3, w.wireLeft());
        assertNull(w.insulator(a).getNetwork());
        w.game.useItemOn(w.player, InteractionHand.MAIN_HAND, b, Direction.NORTH); // the start is still a: 2 wires
        w.link(a, b);
        assertEquals(1, w.wireLeft());
        // The click on b ended a link from a using 2 wires (3 - 2 = 1); the second link(a, b)
        // starts at a and is refused as already linked.
        assertEquals(List.of("start_wire", "short_wire", "end_wire", "start_wire", "already_linked"), keys(w));

        // Loading tin swaps out the 1 copper left, so the count reads 4.
        w.load("tin", 4);
        w.player.messages.clear();
        w.link(a, b);
        assertEquals(List.of("wrong_type", "wrong_type"), keys(w));
        assertEquals(4, w.wireLeft());
    }

    /**
     * Strips the shared prefix, so item.supertech.wire_connector.short_wire becomes short_wire.
     */
    private static List<String> keys(Wiring w) {
        return w.player.messages.stream().map(m -> ((TranslatableContents) m.m_214077_()).m_237508_().replace("item.supertech.wire_connector.", "")).toList();
    }
}
