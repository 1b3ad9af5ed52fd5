package us.bridanix.supertech.wire;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.AbstractContainerMenu;
import org.junit.jupiter.api.Test;
import us.bridanix.supertech.util.ItemContainerScreen;

class WireConnectorTest {
    /** J28: sneak-use in the air opens the one-slot screen; it refuses a rod and keeps wire in the connector */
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
        assertEquals(w.player.f_36096_.f_38840_, menu.f_38840_);

        w.click(menu, 30); // the rod
        w.click(menu, 0);
        assertEquals(3, w.player.f_36096_.m_142621_().m_41613_(), "the rod stays on the cursor");
        w.click(menu, 30);
        w.click(menu, 29); // the wire
        w.click(menu, 0);
        assertEquals("copper", w.connector.m_41783_().m_128469_("supertech").m_128469_("item").m_128461_("substance"));
        assertEquals(10, w.wireLeft());
        assertTrue(w.player.m_150109_().f_35974_.get(1).m_41619_());
        w.game.tick(w.level);
        assertEquals(10, menu.m_38853_(0).m_7993_().m_41613_(), "the client's slot shows the loaded wire");

        w.game.client.f_91080_.m_7379_();
        assertNull(w.player.f_36096_, "the menu closed on the server too");
    }
}
