/*
 * Recognises, builds and runs a box-shaped fluid tank multiblock. checkStructure walks from the
 * triggering wall to two corners, then requires every block in the box to be unclaimed, with walls
 * on the boundary, glass_tank blocks inside and fluid ports on both sides of the trigger.
 * createStructure repeats the corner walk, claims every block for the trigger position, stores a
 * capacity derived from the wall substances, and calls setupMaster to mark one port as input and
 * the other as output. The master tile holds the "fluid" and "capacity" data that save, load, tick
 * and getBaseInfo read and write.
 */
package us.bridanix.supertech.multiblock.tank;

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

import us.bridanix.supertech.api.multiblock.IMultiblock;
import us.bridanix.supertech.api.multiblock.TileMultiBlock;
import us.bridanix.supertech.api.registries.ModBlocks;
import us.bridanix.supertech.blocks.casing.MultiBlockWallTE;
import us.bridanix.supertech.blocks.fluidio.MultiBlockFluidIOTE;
import us.bridanix.supertech.multiblock.matcher.BlockMatcher;
import us.bridanix.supertech.multiblock.matcher.DirectBlockMatcher;
import us.bridanix.supertech.registration.ModSubstances;

/**
 * Holds no instance fields; all per-tank state lives in the data map of the master
 * MultiBlockWallTE at the trigger position.
 */
public class MultiblockBigTank implements IMultiblock {
    // fluid io inputs/outputs and basic walls for minimum working structure
    static final BlockMatcher[][][] structure = new BlockMatcher[][][]{{
            {new DirectBlockMatcher(ModSubstances.getBasicFluidIos()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicFluidIos())},
            {new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls())},
            {new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls())}
    }, {
            {new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls())},
            {new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls())},
            {new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls())}
    }, {
            {new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls())},
            {new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls())},
            {new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls())}
    }};

    /**
     * Returns false at the first failed rule and true only after every block in the box has
     * passed, so a partly valid box is never accepted.
     */
    @Override
    public boolean checkStructure(Level level, BlockPos pos, Direction side, Player player) {
        BlockEntity te = level.m_7702_(pos);
        if(te instanceof MultiBlockWallTE) {
            MultiBlockWallTE tile = (MultiBlockWallTE) te;
            // The two ports must sit on the m_122427_ and m_122428_ sides of the trigger;
            // setupMaster later looks them up relative to the facing it stores.
            if(Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_142300_(side.m_122427_())) instanceof MultiBlockFluidIOTE &&
                    Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_142300_(side.m_122428_())) instanceof MultiBlockFluidIOTE) {
                // Each walk advances while the next block is a MultiBlockWallTE whose master pos
                // still equals BlockPos.f_121853_, so it stops at the first non-wall or at a wall
                // already claimed by another tank.
                BlockPos c_one = new BlockPos(pos);
                while(level.m_7702_(c_one.m_142300_(side.m_122424_())) instanceof MultiBlockWallTE &&
                        Objects.requireNonNull((MultiBlockWallTE) level.m_7702_(c_one.m_142300_(side.m_122424_()))).getMasterPos().equals(BlockPos.f_121853_)) {
                    // basic loop to find side corner before going up and side again to find other corner
                    c_one = c_one.m_142300_(side.m_122424_());
                }
                while(level.m_7702_(c_one.m_142300_(side.m_122427_())) instanceof MultiBlockWallTE &&
                        Objects.requireNonNull((MultiBlockWallTE) level.m_7702_(c_one.m_142300_(side.m_122427_()))).getMasterPos().equals(BlockPos.f_121853_)) {
                    c_one = c_one.m_142300_(side.m_122427_());
                }
                // c_two only follows m_7494_ and then m_122428_, and no walk goes the reverse way
                // along m_7494_, so pos itself fixes one bound on that axis.
                BlockPos c_two = new BlockPos(pos);
                while(level.m_7702_(c_two.m_7494_()) instanceof MultiBlockWallTE &&
                        Objects.requireNonNull((MultiBlockWallTE) level.m_7702_(c_two.m_7494_())).getMasterPos().equals(BlockPos.f_121853_)) {
                    // basic loop to find side corner before going up and side again to find other corner
                    c_two = c_two.m_7494_();
                }
                while(level.m_7702_(c_two.m_142300_(side.m_122428_())) instanceof MultiBlockWallTE &&
                        Objects.requireNonNull((MultiBlockWallTE) level.m_7702_(c_two.m_142300_(side.m_122428_()))).getMasterPos().equals(BlockPos.f_121853_)) {
                    c_two = c_two.m_142300_(side.m_122428_());
                }
                if(!FMLEnvironment.production) {
                    System.out.println("Corners: " + c_one + " | " + c_two);
                }
                // The corners may lie in any order, so each axis takes min and max; for example
                // corners at x 5 and 2 give xMin 2 and xMax 5.
                int xMin = Math.min(c_one.m_123341_(), c_two.m_123341_());
                int xMax = Math.max(c_one.m_123341_(), c_two.m_123341_());
                int yMin = Math.min(c_one.m_123342_(), c_two.m_123342_());
                int yMax = Math.max(c_one.m_123342_(), c_two.m_123342_());
                int zMin = Math.min(c_one.m_123343_(), c_two.m_123343_());
                int zMax = Math.max(c_one.m_123343_(), c_two.m_123343_());
                DirectBlockMatcher wall = new DirectBlockMatcher(ModSubstances.getBasicWalls());
                DirectBlockMatcher tank = new DirectBlockMatcher(ModBlocks.glass_tank);
                // Scans every position of the inclusive box, boundary and interior alike.
                for (int x = xMin; x <= xMax; x++) {
                    for (int y = yMin; y <= yMax; y++) {
                        for (int z = zMin; z <= zMax; z++) {
                            BlockPos checkPos = new BlockPos(x, y, z);
                            // This test runs before the port exemption, so ports inside the box
                            // must also be unclaimed TileMultiBlock entities.
                            if(level.m_7702_(checkPos) instanceof TileMultiBlock &&
                                    ((TileMultiBlock) level.m_7702_(checkPos)).getMasterPos().equals(BlockPos.f_121853_)) {
                                // The two positions tested here are the same neighbours checked
                                // for MultiBlockFluidIOTE above, so they are exempt from the wall
                                // matcher.
                                if (pos.m_142300_(side.m_122427_()).m_123299_(x, y, z, false) < 1.0 || pos.m_142300_(side.m_122428_()).m_123299_(x, y, z, false) < 1.0) {
                                    // skip if position given is a fluid port
                                } else if (x == xMin || x == xMax || y == yMin || y == yMax || z == zMin || z == zMax) {
                                    // A position on any face of the box, including edges and
                                    // corners, must match the basic wall set.
                                    if (!wall.apply(level, checkPos)) {
                                        if(!FMLEnvironment.production) {
                                            System.out.println("Check failed for BigTank: Expected wall at " + checkPos + ", found " + level.m_8055_(checkPos).m_60734_());
                                        }
                                        return false;
                                    }
                                } else {
                                    // Only fully interior positions reach here; a 3x3x3 box has
                                    // exactly one.
                                    if (!tank.apply(level, checkPos)) {
                                        if(!FMLEnvironment.production) {
                                            System.out.println("Check failed for BigTank: Expected tank at " + checkPos + ", found " + level.m_8055_(checkPos).m_60734_());
                                        }
                                        return false;
                                    }
                                }
                            } else {
                                // Reached for empty positions, other block entities, or blocks
                                // whose master pos is already set.
                                if(!FMLEnvironment.production) {
                                    System.out.println("Check failed for BigTank: Found block part of existing MultiBlock structure at "+ checkPos);
                                }
                                return false;
                            }
                        }
                    }
                }
            } else {
                if(!FMLEnvironment.production) {
                    System.out.println("Check failed for BigTank: Issue with fluid IOs");
                    System.out.println(tile.m_58899_().m_142300_(side.m_122427_()).m_123344_());
                }
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Repeats the corner walk and then casts every box position to TileMultiBlock without
     * checking; the scan in checkStructure rejects any box where that cast or requireNonNull would
     * fail.
     */
    @Override
    public boolean createStructure(Level level, BlockPos pos, Direction side, Player player) {
        BlockPos c_one = new BlockPos(pos);
        // These are the same corner walks as in checkStructure, including the master pos test.
        while(level.m_7702_(c_one.m_142300_(side.m_122424_())) instanceof MultiBlockWallTE &&
                Objects.requireNonNull((MultiBlockWallTE) level.m_7702_(c_one.m_142300_(side.m_122424_()))).getMasterPos().equals(BlockPos.f_121853_)) {
            // basic loop to find side corner before going up and side again to find other corner
            c_one = c_one.m_142300_(side.m_122424_());
        }
        while(level.m_7702_(c_one.m_142300_(side.m_122427_())) instanceof MultiBlockWallTE &&
                Objects.requireNonNull((MultiBlockWallTE) level.m_7702_(c_one.m_142300_(side.m_122427_()))).getMasterPos().equals(BlockPos.f_121853_)) {
            c_one = c_one.m_142300_(side.m_122427_());
        }
        BlockPos c_two = new BlockPos(pos);
        while(level.m_7702_(c_two.m_7494_()) instanceof MultiBlockWallTE &&
                Objects.requireNonNull((MultiBlockWallTE) level.m_7702_(c_two.m_7494_())).getMasterPos().equals(BlockPos.f_121853_)) {
            // basic loop to find side corner before going up and side again to find other corner
            c_two = c_two.m_7494_();
        }
        while(level.m_7702_(c_two.m_142300_(side.m_122428_())) instanceof MultiBlockWallTE &&
                Objects.requireNonNull((MultiBlockWallTE) level.m_7702_(c_two.m_142300_(side.m_122428_()))).getMasterPos().equals(BlockPos.f_121853_)) {
            c_two = c_two.m_142300_(side.m_122428_());
        }
        int xMin = Math.min(c_one.m_123341_(), c_two.m_123341_());
        int xMax = Math.max(c_one.m_123341_(), c_two.m_123341_());
        int yMin = Math.min(c_one.m_123342_(), c_two.m_123342_());
        int yMax = Math.max(c_one.m_123342_(), c_two.m_123342_());
        int zMin = Math.min(c_one.m_123343_(), c_two.m_123343_());
        int zMax = Math.max(c_one.m_123343_(), c_two.m_123343_());
        int tankCount = 0;
        int wallCount = 0;
        double wallCapacityTotal = 0;
        for (int x = xMin; x <= xMax; x++) {
            for (int y = yMin; y <= yMax; y++) {
                for (int z = zMin; z <= zMax; z++) {
                    BlockPos checkPos = new BlockPos(x, y, z);
                    TileMultiBlock blockEntity = (TileMultiBlock) level.m_7702_(checkPos);
                    // Boundary blocks, ports included, contribute their substance capacity to the
                    // average; interior blocks are only counted.
                    if(x == xMin || x == xMax || y == yMin || y == yMax || z == zMin || z == zMax) {
                        wallCapacityTotal += Objects.requireNonNull(blockEntity).getSubstance().getFluidCapacity();
                        wallCount++;
                    } else {
                        tankCount++;
                    }
                    // Every block in the box, boundary and interior, is claimed for pos, which
                    // also makes later corner walks stop at these blocks.
                    Objects.requireNonNull(blockEntity).setMasterPos(pos, side);
                }
            }
        }
        MultiBlockWallTE tile = (MultiBlockWallTE) level.m_7702_(pos);
        // Capacity is the average wall capacity times the interior count, truncated to int; a
        // 4x4x4 box has 56 boundary and 8 interior blocks, so walls averaging 1000 give 8000.
        Objects.requireNonNull(tile).setData("capacity", (int) ((wallCapacityTotal/wallCount)*tankCount));
        // Every new tank starts empty, whatever fluid an earlier structure at this position held.
        tile.setData("fluid", FluidStack.EMPTY);
        setupMaster(level, side, pos, player);
        return true;
    }

    /**
     * Must run after the master data exists, since it only wires the master tile and ports; a
     * missing port entity throws from requireNonNull.
     */
    @Override
    public void setupMaster(Level level, Direction side, BlockPos pos, Player player) {
        MultiBlockWallTE tile = (MultiBlockWallTE) level.m_7702_(pos);
        Objects.requireNonNull(tile).setCore(this);
        tile.setMasterPos(pos, side);
        // tick and the port lookups below derive both port positions from this stored facing, so
        // input and output stay on fixed sides across reloads.
        tile.setFacing(side.m_122424_());
        MultiBlockFluidIOTE fluidIn = (MultiBlockFluidIOTE)Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_142300_(tile.getFacing().m_122427_()));
        Objects.requireNonNull(fluidIn).setInputMode(true);
        MultiBlockFluidIOTE fluidOut = (MultiBlockFluidIOTE)Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_142300_(tile.getFacing().m_122428_()));
        Objects.requireNonNull(fluidOut).setInputMode(false);
    }

    /**
     * Returns the same static array on every call, so any change a caller makes is seen by all
     * tanks.
     */
    @Override
    public BlockMatcher[][][] getStructureManual() {
        return structure;
    }

    @Override
    public BlockMatcher getTrigger() {
        return new DirectBlockMatcher(ModSubstances.getBasicWalls());
    }

    @Override
    public Vec3i getTriggerOffset() {
        return new Vec3i(0, 1, 1);
    }

    @Override
    public String getUniqueName() {
        return "supertech:BigTank";
    }

    /**
     * The fluid stack writes its fields straight into compound beside the "capacity" int, so load
     * reads both back from the same compound.
     */
    @Override
    public void save(MultiBlockWallTE tile, CompoundTag compound) {
        FluidStack stack = tile.getData(FluidStack.class, "fluid");
        stack.writeToNBT(compound);
        compound.m_128405_("capacity", tile.getData(Integer.class, "capacity"));
    }

    @Override
    public void load(MultiBlockWallTE tile, CompoundTag compound) {
        tile.setData("fluid", FluidStack.loadFluidStackFromNBT(compound));
        tile.setData("capacity", compound.m_128451_("capacity"));
    }

    /**
     * Runs input before output, so fluid drained from the input port can reach the output port
     * within the same tick.
     */
    @Override
    public void tick(MultiBlockWallTE tile) {
        // Do input logic
        FluidStack internal = tile.getData(FluidStack.class, "fluid");
        MultiBlockFluidIOTE fluidIn = (MultiBlockFluidIOTE)Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_142300_(tile.getFacing().m_122427_()));
        FluidStack inTank = Objects.requireNonNull(fluidIn).getFluidInTank(0);
        // Fluid enters only when the port holds some and the tank is empty or holds the same
        // fluid.
        if(inTank.getAmount() != 0 &&
                (internal.getAmount() == 0 || internal.isFluidEqual(inTank))) {
            // tank isn't empty & either internal is empty or matches fluid in tank
            int min = Math.min(inTank.getAmount(), tile.getData(Integer.class, "capacity")-internal.getAmount());
            // An empty tank gets a new stack instead of setAmount, so the shared FluidStack.EMPTY
            // instance is never changed in place; for example with capacity 8000, 7500 water
            // inside and 1000 water in the port, min is 500, the tank reaches 8000 and the port is
            // drained by 500.
            if(!internal.equals(FluidStack.EMPTY)) {
                internal.setAmount(internal.getAmount()+min);
            } else {
                internal = new FluidStack(inTank.getFluid(), min);
                tile.setData("fluid", internal);
            }
            fluidIn.forceDrain(min);
            tile.m_6596_();
        }
        // Do output logic
        MultiBlockFluidIOTE fluidOut = (MultiBlockFluidIOTE)Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_142300_(tile.getFacing().m_122428_()));
        FluidStack outTank = Objects.requireNonNull(fluidOut).getFluidInTank(0);
        // Output needs fluid inside and an output port that is empty or already holds the same
        // fluid.
        if(internal.getAmount() != 0 && (outTank.getAmount() == 0 || outTank.isFluidEqual(internal))) {
            // tank isn't empty & either matches output port (or is empty)
            int min = Math.min(internal.getAmount(), fluidOut.getTankCapacity(0)-outTank.getAmount());
            // The amount moved is capped by the port's free space; with 500 inside and a port of
            // capacity 1000 holding 800, min is 200 and 300 remains.
            internal.setAmount(internal.getAmount()-min);
            // min may be 0 when the port is full, in which case nothing changes apart from
            // setChanged being flagged.
            fluidOut.forceFill(min, internal.getFluid());
            tile.m_6596_();
        }
    }

    @Override
    public String[] getBaseInfo(MultiBlockWallTE tile) {
        FluidStack internal = tile.getData(FluidStack.class, "fluid");
        // The second entry reads as amount over capacity in millibuckets, for example
        // "500/8000mb".
        return new String[]{internal.getDisplayName().getString(), internal.getAmount()+"/"+tile.getData(Integer.class, "capacity")+"mb"};
    }
}
