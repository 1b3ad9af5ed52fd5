/*
 * Takes a basic packager from build to output: buckets and crude oil go in, and nothing is packed
 * while it has no power. With power it fills both buckets, and its progress survives the master
 * being rebuilt from its saved tag. An unused item stays behind.
 */
package us.bridanix.supertech.power;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.stand_in.Launcher;
import org.junit.jupiter.api.Test;
import us.bridanix.supertech.Multiblocks;
import us.bridanix.supertech.api.multiblock.IMultiblock;
import us.bridanix.supertech.blocks.casing.MultiBlockWallTE;
import us.bridanix.supertech.blocks.itemio.IOEntity;
import us.bridanix.supertech.recipe.BasicPackagerRecipe;

class PackagerTest {
    @Test
    void packsBucketsWithOil() {
        Launcher game = Launcher.get();
        ServerLevel level = game.newLevel(37);
        ServerPlayer player = game.login("packager", level);
        IMultiblock packager = Multiblocks.named("supertech:BasicPackager");
        BlockPos trigger = new BlockPos(0, 70, 0);
        Direction f = Direction.NORTH;
        Multiblocks.build(level, packager, trigger, f, Machines::iron);
        Multiblocks.form(game, player, trigger, f);
        assertTrue(player.messages.stream().anyMatch(m -> m.getString().equals("Multiblock formed: supertech:BasicPackager")), player.messages.toString());
        // in and out are the item IOs at (1,1,1) and (1,1,3), and oil is the fluid IO at (0,1,1).
        BlockPos in = Multiblocks.cell(packager, trigger, f, 1, 1, 1), out = Multiblocks.cell(packager, trigger, f, 1, 1, 3);
        BlockPos oil = Multiblocks.cell(packager, trigger, f, 0, 1, 1);
        // the IO it takes the buckets from is named its input, the one it fills its output
        assertEquals("container.basic_packager.input", ((IOEntity) level.m_7702_(in)).getDisplayName().getString());
        assertEquals("container.basic_packager.output", ((IOEntity) level.m_7702_(out)).getDisplayName().getString());
        Machines.insert(level, in, "supertech:rock/chunk/chalk", 1);
        Machines.insert(level, in, "minecraft:bucket", 2);
        // All 2000 must be accepted; otherwise the empty-tank check at the end would not show that
        // the oil was used.
        assertEquals(2000, Machines.fill(level, oil, "supertech:crude_oil", 2000));
        game.tick(level, 210);
        assertEquals(0, Machines.count(level, out, "supertech:buckets/crude_oil"), "no power, no packing");

        // Power arrives only now, from the creative mechanical IO at (-1,1,3), and 100 ticks later
        // a package is in progress for the check below.
        level.m_46597_(Multiblocks.cell(packager, trigger, f, -1, 1, 3), Machines.block("supertech:creative_mechanical_io").m_49966_());
        game.tick(level, 100);
        // a chunk load makes the master afresh from its saved tag: the package in progress stays
        MultiBlockWallTE master = (MultiBlockWallTE) level.m_7702_(trigger);
        // The two inProgress values are compared with assertEquals, so their equals method decides
        // whether the rebuilt master counts as unchanged.
        assertEquals(master.getData(BasicPackagerRecipe.class, "inProgress"), ((MultiBlockWallTE) BlockEntity.m_155241_(trigger, master.m_58900_(), master.m_187480_())).getData(BasicPackagerRecipe.class, "inProgress"));
        game.tick(level, 310);
        // After 410 powered ticks both buckets are filled and all 2000 units are gone, which works
        // out at 1000 per bucket.
        assertEquals(2, Machines.count(level, out, "supertech:buckets/crude_oil"));
        assertEquals(0, Machines.count(level, in, "minecraft:bucket"));
        assertEquals(0, Machines.fluids(level, oil).getFluidInTank(0).getAmount());
        assertEquals(1, Machines.count(level, in, "supertech:rock/chunk/chalk"), "no recipe takes chalk");
    }
}
