package us.bridanix.supertech.wire;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.stand_in.Launcher;
import us.bridanix.supertech.blocks.wireinsulator.WireInsulatorEntity;

/** A player in a level of its own who loads a wire connector, places wire insulators and links them. */
class Wiring {
    final Launcher game = Launcher.get();
    final ServerLevel level;
    final ServerPlayer player;
    final ItemStack connector = stack("wire_connector", 1);

    Wiring(long seed) {
        level = game.newLevel(seed);
        player = game.login("wirer" + seed, level);
    }

    static ItemStack stack(String id, int count) {
        return new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech", id)), count);
    }

    /** sneak-uses the connector (hotbar 0) in the air, so that its screen opens, and gives the client's menu */
    AbstractContainerMenu openConnector() {
        player.m_150109_().f_35974_.set(0, connector);
        player.m_150109_().f_35977_ = 0;
        player.m_20260_(true);
        game.useItem(player, InteractionHand.MAIN_HAND);
        player.m_20260_(false);
        return game.client.f_91074_.f_36096_;
    }

    /** a left click on a slot of the client's open menu */
    void click(AbstractContainerMenu menu, int slot) {
        game.client.f_91072_.m_171799_(menu.f_38840_, slot, 0, ClickType.PICKUP, game.client.f_91074_);
    }

    /** puts `count` wire of a metal into the connector's slot through its screen (swapping out what it held), then closes it */
    void load(String metal, int count) {
        player.m_150109_().f_35974_.set(1, stack("substance/" + metal + "/wire", count));
        AbstractContainerMenu menu = openConnector();
        click(menu, 29); // hotbar 1
        click(menu, 0);
        game.client.f_91080_.m_7379_();
    }

    /** an insulator placed on top of a stone block at (x, 70, z) */
    BlockPos onStone(int x, int z) {
        BlockPos stone = new BlockPos(x, 70, z);
        level.m_46597_(stone, Blocks.f_50069_.m_49966_());
        game.place(player, stack("wire_insulator", 1), stone, Direction.UP);
        return stone.m_7494_();
    }

    /**
     * Two insulators back to back: the lower one hung under a stone at (x, 73, z), the stone broken,
     * and the upper one placed on the lower one. Gives the lower one; each sits on the other.
     */
    BlockPos backToBack(int x, int z) {
        BlockPos stone = new BlockPos(x, 73, z);
        level.m_46597_(stone, Blocks.f_50069_.m_49966_());
        game.place(player, stack("wire_insulator", 1), stone, Direction.DOWN);
        game.breakBlock(player, stone);
        game.place(player, stack("wire_insulator", 1), stone.m_7495_(), Direction.UP);
        return stone.m_7495_();
    }

    /** with the connector in hand, clicks one insulator, then the other */
    void link(BlockPos first, BlockPos second) {
        player.m_21008_(InteractionHand.MAIN_HAND, connector);
        game.useItemOn(player, InteractionHand.MAIN_HAND, first, Direction.NORTH);
        game.useItemOn(player, InteractionHand.MAIN_HAND, second, Direction.NORTH);
    }

    WireInsulatorEntity insulator(BlockPos pos) {
        return (WireInsulatorEntity) level.m_7702_(pos);
    }

    /** what the block an insulator sits on finds when it asks the insulator for energy */
    IEnergyStorage energyFromBelow(BlockPos insulator, Direction below) {
        return insulator(insulator).getCapability(ForgeCapabilities.ENERGY, below).orElse(null);
    }

    int wireLeft() {
        return connector.m_41698_("supertech").m_128469_("item").m_128451_("count");
    }
}
