/*
 * Tests item rails and copper crates through player placement and handler calls. An item inserted
 * into a rail travels along to a crate, even across a save and load, and the rails still join
 * afterwards. A crate opens as a chest menu, keeps a quick-moved stack over a reload and drops
 * that stack when broken. A rail accepts at most five items into one slot.
 */
package us.bridanix.supertech.transport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.stand_in.Launcher;
import org.junit.jupiter.api.Test;
import us.bridanix.supertech.blocks.crate.CrateEntity;
import us.bridanix.supertech.blocks.itemrail.ItemRailBlock;

/** Item rails and crates, placed and used as a player does. */
class ItemTest {
    /**
     * Each test gets a fresh level and player, as in FluidTest.
     */
    final Launcher game = Launcher.get();
    final ServerLevel level = game.newLevel(25);
    final ServerPlayer player = game.login("porter", level);
    final BlockPos ground = new BlockPos(0, 64, 0);

    @Test
    void anItemPutIntoARailTravelsToTheInventoryAtItsEnd() {
        BlockPos r1 = ground, r2 = r1.m_122029_(), crate = r2.m_122029_();
        // Each position gets a block below it, so the crate and rails can be placed on top.
        for (BlockPos p : new BlockPos[] {r1, r2, crate}) level.m_46597_(p.m_7495_(), Blocks.f_50069_.m_49966_());
        game.place(player, MechanicalTest.item("supertech:substance/copper/crate"), crate.m_7495_(), Direction.UP);
        game.place(player, MechanicalTest.item("supertech:substance/copper/rail"), r2.m_7495_(), Direction.UP);
        game.place(player, MechanicalTest.item("supertech:substance/copper/rail"), r1.m_7495_(), Direction.UP);
        // r2 sits between r1 and the crate, so it must be joined on both sides.
        assertTrue(level.m_8055_(r2).m_61143_(ItemRailBlock.WEST) && level.m_8055_(r2).m_61143_(ItemRailBlock.EAST));

        // as a hopper on its west face would
        IItemHandler in = level.m_7702_(r1).getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.WEST).orElseThrow(IllegalStateException::new);
        // 16 are offered and 15 refused, so the rail takes a single item from this insert.
        assertEquals(15, in.insertItem(0, new ItemStack(Items.f_42413_, 16), false).m_41613_());
        game.tick(level, 20);
        // The save and load fall 20 ticks in, between insertion and the check. The crate's single
        // item after 70 more ticks shows that delivery carried on across the reload.
        Reload.saveAndLoad(level);
        game.tick(level, 70);
        CrateEntity end = (CrateEntity) level.m_7702_(crate);
        assertEquals(1, end.m_8020_(0).m_41613_());
        assertTrue(end.m_8020_(0).m_150930_(Items.f_42413_));

        // the reloaded rails are still copper: they still join each other
        game.breakBlock(player, crate);
        assertTrue(level.m_8055_(r2).m_61143_(ItemRailBlock.WEST));
        // With the crate gone, r2 keeps its west join to r1 and loses the east one.
        assertFalse(level.m_8055_(r2).m_61143_(ItemRailBlock.EAST));
    }

    @Test
    void aCrateOpensAsASixRowChestKeepsWhatIsPutInAndDropsItWhenBroken() {
        level.m_46597_(ground.m_7495_(), Blocks.f_50069_.m_49966_());
        game.place(player, MechanicalTest.item("supertech:substance/copper/crate"), ground.m_7495_(), Direction.UP);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42413_, 20));
        game.useItemOn(player, InteractionHand.MAIN_HAND, ground, Direction.UP);
        ChestMenu menu = (ChestMenu) player.f_36096_;
        assertEquals(MenuType.f_39962_, menu.m_6772_());
        // In a chest menu the 54 crate slots and the 27 main inventory slots come first. This
        // index is therefore the hotbar slot holding the 20 items, which a quick move sends into
        // the crate.
        menu.m_150399_(54 + 27 + player.m_150109_().f_35977_, 0, ClickType.QUICK_MOVE, player);
        player.m_6915_();
        assertTrue(player.m_21120_(InteractionHand.MAIN_HAND).m_41619_());

        Reload.saveAndLoad(level);
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        game.useItemOn(player, InteractionHand.MAIN_HAND, ground, Direction.UP);
        // After the reload the crate's first slot holds all 20.
        assertEquals(20, player.f_36096_.m_38853_(0).m_7993_().m_41613_());
        player.m_6915_();

        game.breakBlock(player, ground);
        // Exactly one dropped entity holds the 20 items.
        assertEquals(1, level.items().stream().filter(e -> e.m_32055_().m_150930_(Items.f_42413_) && e.m_32055_().m_41613_() == 20).count());
    }

    @Test
    void aRailCarriesAtMostFiveItemsAtOnce() {
        level.m_46597_(ground.m_7495_(), Blocks.f_50069_.m_49966_());
        game.place(player, MechanicalTest.item("supertech:substance/copper/rail"), ground.m_7495_(), Direction.UP);
        IItemHandler in = level.m_7702_(ground).getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.WEST).orElseThrow(IllegalStateException::new);
        ItemStack stack = new ItemStack(Items.f_42413_, 16);
        // Five inserts of the same stack each take one item, so 16 goes down to 11.
        for (int i = 0; i < 5; i++) stack = in.insertItem(0, stack, false);
        assertEquals(11, stack.m_41613_());
        // A sixth insert refuses all 11, so five is the limit.
        assertEquals(11, in.insertItem(0, stack, false).m_41613_());
    }
}
