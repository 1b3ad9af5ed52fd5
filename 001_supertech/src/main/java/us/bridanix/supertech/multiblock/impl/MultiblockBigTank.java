/*
 * Defines a hollow box-shaped fluid tank multiblock: a shell of wall blocks around interior glass
 * tank blocks, with fluid IO blocks beside the origin wall. checkStructure walks from the origin
 * along unclaimed walls to two opposite corners, then matches every position in the box between
 * them. createStructure repeats the same walk to claim each block and derive the tank's capacity,
 * then hands off to setupMaster, which links the origin wall and sets one IO block to input and
 * the other to output. Afterwards the origin wall's data map holds the "fluid" and "capacity"
 * entries that save, load, tick and getBaseInfo read and write.
 */
package us.bridanix.supertech.multiblock.impl;

import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fml.loading.FMLEnvironment;

import us.bridanix.supertech.api.Registration;
import us.bridanix.supertech.api.multiblock.IMultiblock;
import us.bridanix.supertech.api.multiblock.TileMultiBlock;
import us.bridanix.supertech.blocks.casing.MultiBlockWallTE;
import us.bridanix.supertech.blocks.fluidio.FluidIOEntity;
import us.bridanix.supertech.multiblock.matcher.BlockMatcher;
import us.bridanix.supertech.multiblock.matcher.DirectBlockMatcher;
import us.bridanix.supertech.registration.ModSubstances;

public class MultiblockBigTank implements IMultiblock {

    /**
     * Fixed 3x3x3 pattern, returned by getStructureManual. checkStructure does not use it; instead
     * it matches a box of whatever size the corner walks find.
     */
    static final BlockMatcher[][][] structure = new BlockMatcher[3][3][3];

    static {
        // Two positions of the first layer take fluid IO blocks, and every other position except
        // the centre takes a wall.
        structure[0][0][0] = new DirectBlockMatcher(ModSubstances.getBasicFluidIos());
        structure[0][0][1] = new DirectBlockMatcher(ModSubstances.getBasicWalls());
        structure[0][0][2] = new DirectBlockMatcher(ModSubstances.getBasicFluidIos());

        structure[0][1][0] = new DirectBlockMatcher(ModSubstances.getBasicWalls());
        structure[0][1][1] = new DirectBlockMatcher(ModSubstances.getBasicWalls());
        structure[0][1][2] = new DirectBlockMatcher(ModSubstances.getBasicWalls());

        structure[0][2][0] = new DirectBlockMatcher(ModSubstances.getBasicWalls());
        structure[0][2][1] = new DirectBlockMatcher(ModSubstances.getBasicWalls());
        structure[0][2][2] = new DirectBlockMatcher(ModSubstances.getBasicWalls());



        structure[1][0][0] = new DirectBlockMatcher(ModSubstances.getBasicWalls());
        structure[1][0][1] = new DirectBlockMatcher(ModSubstances.getBasicWalls());
        structure[1][0][2] = new DirectBlockMatcher(ModSubstances.getBasicWalls());

        structure[1][1][0] = new DirectBlockMatcher(ModSubstances.getBasicWalls());
        // The centre of the middle layer is the only glass tank position in the pattern.
        structure[1][1][1] = new DirectBlockMatcher(Registration.Blocks.glass_tank.get());
        structure[1][1][2] = new DirectBlockMatcher(ModSubstances.getBasicWalls());

        structure[1][2][0] = new DirectBlockMatcher(ModSubstances.getBasicWalls());
        structure[1][2][1] = new DirectBlockMatcher(ModSubstances.getBasicWalls());
        structure[1][2][2] = new DirectBlockMatcher(ModSubstances.getBasicWalls());



        structure[2][0][0] = new DirectBlockMatcher(ModSubstances.getBasicWalls());
        structure[2][0][1] = new DirectBlockMatcher(ModSubstances.getBasicWalls());
        structure[2][0][2] = new DirectBlockMatcher(ModSubstances.getBasicWalls());

        structure[2][1][0] = new DirectBlockMatcher(ModSubstances.getBasicWalls());
        structure[2][1][1] = new DirectBlockMatcher(ModSubstances.getBasicWalls());
        structure[2][1][2] = new DirectBlockMatcher(ModSubstances.getBasicWalls());

        structure[2][2][0] = new DirectBlockMatcher(ModSubstances.getBasicWalls());
        structure[2][2][1] = new DirectBlockMatcher(ModSubstances.getBasicWalls());
        structure[2][2][2] = new DirectBlockMatcher(ModSubstances.getBasicWalls());
    }


    /** true for a wall block entity at pos that no structure has claimed yet; the corner walks step only through these */
    private static boolean unclaimedWall(Level world, BlockPos pos) {
        return world.m_7702_(pos) instanceof MultiBlockWallTE wall && wall.getMasterPos().equals(BlockPos.f_121853_);
    }

    @Override
    public boolean checkStructure(Level world, BlockPos origin, Direction facing, Player player) {
        // An origin whose block entity is not a wall is rejected here, before the cast below.
        BlockEntity te = world.m_7702_(origin);
        if (!(te instanceof MultiBlockWallTE))
            return false;

        MultiBlockWallTE tile = (MultiBlockWallTE) te;

        // Both neighbours of the origin, on the two sides derived from facing, must be fluid IO
        // blocks. setupMaster and tick later look up these same two positions.
        if (Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_121945_(facing.m_122427_())) instanceof FluidIOEntity &&
                Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_121945_(facing.m_122428_())) instanceof FluidIOEntity) {


            // this will figure out the boundaries of the tank
            BlockPos c_one = new BlockPos(origin);
            // c_one walks along one direction derived from facing and then a second, and c_two
            // along two others. Each walk stops at the first position that is not an unclaimed
            // wall, so the two results serve as opposite corners of the box.
            while (unclaimedWall(world, c_one.m_121945_(facing.m_122424_())))
                c_one = c_one.m_121945_(facing.m_122424_());
            while (unclaimedWall(world, c_one.m_121945_(facing.m_122427_())))
                c_one = c_one.m_121945_(facing.m_122427_());

            BlockPos c_two = new BlockPos(origin);
            while (unclaimedWall(world, c_two.m_7494_()))
                c_two = c_two.m_7494_();
            while (unclaimedWall(world, c_two.m_121945_(facing.m_122428_())))
                c_two = c_two.m_121945_(facing.m_122428_());

            if (!FMLEnvironment.production)
                System.out.println("Corners: " + c_one + " | " + c_two);

            // Taking min and max turns the two corners into bounds whatever the sign of each axis
            // step.
            int xMin = Math.min(c_one.m_123341_(), c_two.m_123341_());
            int xMax = Math.max(c_one.m_123341_(), c_two.m_123341_());
            int yMin = Math.min(c_one.m_123342_(), c_two.m_123342_());
            int yMax = Math.max(c_one.m_123342_(), c_two.m_123342_());
            int zMin = Math.min(c_one.m_123343_(), c_two.m_123343_());
            int zMax = Math.max(c_one.m_123343_(), c_two.m_123343_());

            // ensure that following blocks would comprise a valid structure
            DirectBlockMatcher wall = new DirectBlockMatcher(ModSubstances.getBasicWalls());
            DirectBlockMatcher tank = new DirectBlockMatcher(Registration.Blocks.glass_tank.get());
            BlockPos checkPos;

            for (int x = xMin; x <= xMax; x++)
                for (int y = yMin; y <= yMax; y++)
                    for (int z = zMin; z <= zMax; z++) {
                        checkPos = new BlockPos(x, y, z);
                        // Blocks without a TileMultiBlock entity skip this claim check and are
                        // left to the tank/wall matchers below.
                        if (world.m_7702_(checkPos) instanceof TileMultiBlock part && !part.getMasterPos().equals(BlockPos.f_121853_)) {
                            if (!FMLEnvironment.production)
                                System.out.println("Check failed for BigTank: Found block part of existing MultiBlock structure at " + checkPos);
                            return false;
                        }

                        // skip the fluid IO blocks
                        if (origin.m_121945_(facing.m_122427_()).m_203202_(x, y, z) < 1.0 ||
                                origin.m_121945_(facing.m_122428_()).m_203202_(x, y, z) < 1.0)
                            continue;

                        // A position counts as interior only when it is strictly inside on all
                        // three axes. For example, with x running from 10 to 13, only x 11 and 12
                        // qualify, so a box two blocks thick on any axis has no interior and needs
                        // only walls.
                        if (x != xMin && x != xMax && y != yMin && y != yMax && z != zMin && z != zMax) {
                            // check tank block position
                            if (!tank.apply(world, checkPos)) {
                                if (!FMLEnvironment.production)
                                    System.out.println("Check failed for BigTank: Expected tank at " + checkPos + ", found " + world.m_8055_(checkPos).m_60734_());
                                return false;
                            }

                        } else {

                            // check wall block position
                            if (!wall.apply(world, checkPos)) {
                                if (!FMLEnvironment.production)
                                    System.out.println("Check failed for BigTank: Expected wall at " + checkPos + ", found " + world.m_8055_(checkPos).m_60734_());
                                return false;
                            }
                        }
                    }

            // Reaching here means no claimed part was found, every interior spot held a tank, and
            // every boundary spot other than the two IO positions held a wall.
            return true;
        } else if (!FMLEnvironment.production) {
            System.out.println("Check failed for BigTank: Issue with fluid IOs");
            System.out.println(tile.m_58899_().m_121945_(facing.m_122427_()).m_123344_());
        }
        return false;
    }

    /**
     * Expects checkStructure to have passed: these are the same corner walks, master pos test
     * included, so they stop at a claimed structure beside the tank.
     */
    @Override
    public boolean createStructure(Level world, BlockPos origin, Direction facing, Player player) {

        // this will figure out the boundaries of the tank
        BlockPos c_one = new BlockPos(origin);
        while (unclaimedWall(world, c_one.m_121945_(facing.m_122424_())))
            c_one = c_one.m_121945_(facing.m_122424_());
        while (unclaimedWall(world, c_one.m_121945_(facing.m_122427_())))
            c_one = c_one.m_121945_(facing.m_122427_());

        BlockPos c_two = new BlockPos(origin);
        while (unclaimedWall(world, c_two.m_7494_()))
            c_two = c_two.m_7494_();
        while (unclaimedWall(world, c_two.m_121945_(facing.m_122428_())))
            c_two = c_two.m_121945_(facing.m_122428_());


        int xMin = Math.min(c_one.m_123341_(), c_two.m_123341_());
        int xMax = Math.max(c_one.m_123341_(), c_two.m_123341_());
        int yMin = Math.min(c_one.m_123342_(), c_two.m_123342_());
        int yMax = Math.max(c_one.m_123342_(), c_two.m_123342_());
        int zMin = Math.min(c_one.m_123343_(), c_two.m_123343_());
        int zMax = Math.max(c_one.m_123343_(), c_two.m_123343_());

        int tankCount = 0;
        int wallCount = 0; double wallCapacityTotal = 0;
        TileMultiBlock blockEntity;
        BlockPos checkPos;

        for (int x = xMin; x <= xMax; x++)
            for (int y = yMin; y <= yMax; y++)
                for (int z = zMin; z <= zMax; z++) {
                    checkPos = new BlockPos(x, y, z);
                    // Every position, the IO ones included, is cast to TileMultiBlock and claimed,
                    // so each block in the box must carry such an entity or this line throws.
                    blockEntity = (TileMultiBlock) world.m_7702_(checkPos);
                    if (x == xMin || x == xMax || y == yMin || y == yMax || z == zMin || z == zMax) {
                        // Only boundary substances feed the capacity average; interior tank blocks
                        // are just counted.
                        wallCapacityTotal += Objects.requireNonNull(blockEntity).getSubstance().getFluidCapacity();
                        wallCount++;
                    } else {
                        tankCount++;
                    }
                    Objects.requireNonNull(blockEntity).setMasterPos(origin, facing);
                }

        MultiBlockWallTE tile = (MultiBlockWallTE) world.m_7702_(origin);
        // Capacity is the average boundary fluid capacity times the interior block count,
        // truncated to int. For example, a 4x4x4 box has 56 boundary and 8 interior positions, so
        // walls averaging 1000 give 8000, and a box with no interior gets 0.
        Objects.requireNonNull(tile).setData("capacity", (int) ( (wallCapacityTotal / wallCount) * tankCount));
        tile.setData("fluid", FluidStack.EMPTY);
        // The master is set up only after the capacity and fluid entries exist, since tick and
        // save read them.
        setupMaster(world, facing, origin, player);

        return true;
    }

    @Override
    public void setupMaster(Level world, Direction facing, BlockPos origin, Player player) {
        // The stored facing is derived from the given facing, and both IO lookups below use that
        // stored facing rather than the argument.
        MultiBlockWallTE tile = (MultiBlockWallTE) world.m_7702_(origin);
        Objects.requireNonNull(tile).setCore(this);
        tile.setMasterPos(origin, facing);
        tile.setFacing(facing.m_122424_());

        FluidIOEntity fluidIn = (FluidIOEntity) Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_121945_(tile.getFacing().m_122427_()));
        // The input IO is the same neighbour that tick drains from, and the output IO below is the
        // one tick fills, so these lookups must stay in step with tick.
        Objects.requireNonNull(fluidIn).setInputMode(true);

        FluidIOEntity fluidOut = (FluidIOEntity) Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_121945_(tile.getFacing().m_122428_()));
        Objects.requireNonNull(fluidOut).setInputMode(false);
    }


    @Override
    public BlockMatcher[][][] getStructureManual() {
        // Returns the shared static array itself.
        return structure;
    }

    @Override
    public BlockMatcher getTrigger() {
        // A new wall matcher is built on each call.
        return new DirectBlockMatcher(ModSubstances.getBasicWalls());
    }

    @Override
    public Vec3i getTriggerOffset() {
        return new Vec3i(0,1,1);
    }

    @Override
    public String getUniqueName() {
        return "supertech:BigTank";
    }


    @Override
    public void save(MultiBlockWallTE tile, CompoundTag compound) {
        // The fluid fields are written straight into the given compound beside the capacity int,
        // so load reads both back from that same compound.
        FluidStack stack = tile.getData(FluidStack.class, "fluid");
        stack.writeToNBT(compound);
        compound.m_128405_("capacity", tile.getData(Integer.class, "capacity"));
    }

    @Override
    public void load(MultiBlockWallTE tile, CompoundTag compound) {
        // Restores the two data keys that createStructure sets, so tick and getBaseInfo find them
        // after a reload.
        tile.setData("fluid", FluidStack.loadFluidStackFromNBT(compound));
        tile.setData("capacity", compound.m_128451_("capacity"));
    }

    @Override
    public void tick(MultiBlockWallTE tile) {
        FluidStack internal = tile.getData(FluidStack.class, "fluid");
        FluidIOEntity fluidIn = (FluidIOEntity) Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_121945_(tile.getFacing().m_122427_()));
        FluidStack inTank = Objects.requireNonNull(fluidIn).getFluidInTank(0);

        // Fluid is pulled in only when the input tank is non-empty and the internal fluid is
        // either empty or the same fluid.
        if (inTank.getAmount() != 0 && (internal.getAmount() == 0 || internal.isFluidEqual(inTank))) {

            // The transfer is the smaller of what the input holds and the free internal space. For
            // example, capacity 8000 with 7500 stored and 1000 waiting moves 500; a full tank
            // moves 0 yet still runs this branch.
            int min = Math.min(inTank.getAmount(), tile.getData(Integer.class,"capacity") - internal.getAmount());

            if (!internal.equals(FluidStack.EMPTY)) internal.setAmount(internal.getAmount() + min);
            else {
                // An empty internal stack is replaced by a new stack that is then stored, leaving
                // the shared empty constant unchanged.
                internal = new FluidStack(inTank.getFluid(), min);
                tile.setData("fluid", internal);
            }
            fluidIn.forceDrain(min);
            tile.m_6596_();
        }

        FluidIOEntity fluidOut = (FluidIOEntity) Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_121945_(tile.getFacing().m_122428_()));
        FluidStack outTank = Objects.requireNonNull(fluidOut).getFluidInTank(0);

        // The output step runs after the input step in the same tick, so fluid pulled in can be
        // pushed out at once. It is limited by the output tank's free space and lowers the
        // internal amount in place.
        if (internal.getAmount() != 0 && (outTank.getAmount() == 0 || outTank.isFluidEqual(internal))) {

            int min = Math.min(internal.getAmount(), fluidOut.getTankCapacity(0) - outTank.getAmount());
            fluidOut.forceFill(min, internal.getFluid());
            internal.setAmount(internal.getAmount() - min);
            tile.m_6596_();
        }
    }

    @Override
    public String[] getBaseInfo(MultiBlockWallTE tile) {
        FluidStack internal = tile.getData(FluidStack.class, "fluid");
        // Returns two lines: the stored fluid's display name, then amount over capacity in mb,
        // e.g. 500/8000mb.
        return new String[] {internal.getDisplayName().getString(), internal.getAmount() + "/" + tile.getData(Integer.class, "capacity") + "mb"};
    }
}
