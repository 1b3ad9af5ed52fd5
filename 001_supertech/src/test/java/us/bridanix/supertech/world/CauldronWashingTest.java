/*
 * Fills a cauldron to level 3, then uses items on it by hand: an item without a washing recipe
 * changes nothing, while crushed malachite costs one item and one water level per use and drops
 * copper dust. Once the water runs out the block changes, and further uses take nothing.
 */
package us.bridanix.supertech.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LayeredCauldronBlock;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.stand_in.Launcher;
import org.junit.jupiter.api.Test;

/** Washing an item in a water cauldron with the mod's washing recipe (wash_malachite.json). */
class CauldronWashingTest {
    private final Launcher game = Launcher.get();

    @Test
    void washingUsesOneItemGivesTheOutputAndLowersTheWater() {
        ServerLevel level = game.newLevel(3);
        ServerPlayer player = game.login("washer", level);
        BlockPos cauldron = new BlockPos(0, 0, 0);
        level.m_7731_(cauldron, Blocks.f_152476_.m_49966_().m_61124_(LayeredCauldronBlock.f_153514_, 3), 3);

        // an item no recipe takes does nothing
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech:substance/copper/dust")), 2));
        game.useItemOn(player, InteractionHand.MAIN_HAND, cauldron, Direction.UP);
        // Count 2, no drop and level 3 show the dust was not taken.
        assertEquals(2, player.m_21120_(InteractionHand.MAIN_HAND).m_41613_());
        assertTrue(player.dropped.isEmpty());
        assertEquals(3, level.m_8055_(cauldron).m_61143_(LayeredCauldronBlock.f_153514_));

        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech:rock/crushed/malachite")), 2));
        game.useItemOn(player, InteractionHand.MAIN_HAND, cauldron, Direction.UP);
        // One of 2 malachite used: 1 left in hand, one dust dropped, level 3 down to 2.
        assertEquals(1, player.m_21120_(InteractionHand.MAIN_HAND).m_41613_());
        assertEquals(1, player.dropped.size());
        assertEquals(new ResourceLocation("supertech:substance/copper/dust"), ForgeRegistries.ITEMS.getKey(player.dropped.get(0).m_41720_()));
        assertEquals(2, level.m_8055_(cauldron).m_61143_(LayeredCauldronBlock.f_153514_));

        // the last level used leaves an empty cauldron, which washes nothing
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech:rock/crushed/malachite")), 3));
        game.useItemOn(player, InteractionHand.MAIN_HAND, cauldron, Direction.UP);
        game.useItemOn(player, InteractionHand.MAIN_HAND, cauldron, Direction.UP);
        // With 3 in hand, two uses take the level from 2 to 1 and then to none, and the cauldron
        // becomes the block checked here.
        assertEquals(Blocks.f_50256_, level.m_8055_(cauldron).m_60734_());
        game.useItemOn(player, InteractionHand.MAIN_HAND, cauldron, Direction.UP);
        // The third use finds no water: 3 - 2 = 1 left in hand and 1 + 2 = 3 drops in all.
        assertEquals(1, player.m_21120_(InteractionHand.MAIN_HAND).m_41613_());
        assertEquals(3, player.dropped.size());
        game.server.logout(player);
    }
}
