/*
 * Runs an unpackager fed with two crude oil buckets and a chalk chunk. Power comes from a creative
 * mechanical IO, and an iron fluid IO below serves as the sink. The test checks that the run in
 * progress survives the master being rebuilt from its saved tag. It then checks that two empty
 * buckets and 2000 crude oil come out and that the chalk is left alone.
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
import us.bridanix.supertech.recipe.UnpackagerRecipe;

class UnpackagerTest {
    @Test
    void unpacksOilBucketsIntoBucketsAndOil() {
        Launcher game = Launcher.get();
        ServerLevel level = game.newLevel(38);
        ServerPlayer player = game.login("unpackager", level);
        IMultiblock unpackager = Multiblocks.named("supertech:Unpackager");
        BlockPos trigger = new BlockPos(0, 70, 0);
        Direction f = Direction.NORTH;
        Multiblocks.build(level, unpackager, trigger, f, Machines::iron);
        Multiblocks.form(game, player, trigger, f);
        assertTrue(player.messages.stream().anyMatch(m -> m.getString().equals("Multiblock formed: supertech:Unpackager")), player.messages.toString());
        // Items enter at (1,1,0) and leave at (1,1,2). The sink at (1,-1,1) replaces whatever the
        // layout put there with an iron fluid IO.
        BlockPos in = Multiblocks.cell(unpackager, trigger, f, 1, 1, 0), out = Multiblocks.cell(unpackager, trigger, f, 1, 1, 2);
        BlockPos sink = Multiblocks.cell(unpackager, trigger, f, 1, -1, 1);
        level.m_46597_(sink, Machines.block("supertech:multiblock/basic/iron/fluidio").m_49966_());
        level.m_46597_(Multiblocks.cell(unpackager, trigger, f, 3, 1, 1), Machines.block("supertech:creative_mechanical_io").m_49966_());
        Machines.insert(level, in, "supertech:rock/chunk/chalk", 1);
        Machines.insert(level, in, "supertech:buckets/crude_oil", 2);

        game.tick(level, 100);
        // a chunk load makes the master afresh from its saved tag: the unpacking in progress stays
        MultiBlockWallTE master = (MultiBlockWallTE) level.m_7702_(trigger);
        // As in the packager test, the UnpackagerRecipe-keyed inProgress values must be equal
        // before and after the rebuild.
        assertEquals(master.getData(UnpackagerRecipe.class, "inProgress"), ((MultiBlockWallTE) BlockEntity.m_155241_(trigger, master.m_58900_(), master.m_187480_())).getData(UnpackagerRecipe.class, "inProgress"));
        game.tick(level, 310);
        // After 410 ticks both buckets are emptied: 2 buckets come out and 2000 oil reaches the
        // sink, 1000 per bucket.
        assertEquals(2, Machines.count(level, out, "minecraft:bucket"));
        assertEquals(0, Machines.count(level, in, "supertech:buckets/crude_oil"));
        assertEquals(2000, Machines.fluids(level, sink).getFluidInTank(0).getAmount(), "the oil is pushed out of the fluid IO");
        // The sink must hold crude oil itself, not only the right amount of some fluid.
        assertEquals(Machines.fluid("supertech:crude_oil"), Machines.fluids(level, sink).getFluidInTank(0).getFluid());
        assertEquals(1, Machines.count(level, in, "supertech:rock/chunk/chalk"), "no recipe takes chalk");
    }
}
