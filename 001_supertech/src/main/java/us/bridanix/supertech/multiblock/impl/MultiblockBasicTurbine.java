/*
 * Defines a steam turbine multiblock: a 4×3×3 grid of matchers with wall blocks, one fluid port,
 * one mechanical port and two interior slots that accept any block. The trigger is a wall block.
 * setupMaster binds that wall's tile to this shared object and restricts the fluid port to steam
 * input. tick then turns stored steam into a fixed mechanical output on the mechanical port. Both
 * methods find the ports by stepping with m_7495_ from the trigger tile: one step reaches the
 * mechanical port and two steps reach the fluid port, matching rows 1 and 0 of the first layer.
 */
package us.bridanix.supertech.multiblock.impl;

import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import us.bridanix.supertech.api.Registration;
import us.bridanix.supertech.api.multiblock.IMultiblock;
import us.bridanix.supertech.blocks.casing.MultiBlockWallTE;
import us.bridanix.supertech.blocks.fluidio.FluidIOEntity;
import us.bridanix.supertech.blocks.mechanicalio.MultiBlockMechanicalIOTE;
import us.bridanix.supertech.multiblock.matcher.AnyBlockMatcher;
import us.bridanix.supertech.multiblock.matcher.BlockMatcher;
import us.bridanix.supertech.multiblock.matcher.DirectBlockMatcher;
import us.bridanix.supertech.registration.ModSubstances;

public class MultiblockBasicTurbine implements IMultiblock {

    /**
     * Indexed as [x][y][z], the same order getTrigger uses. Layers 1 and 2 surround an
     * AnyBlockMatcher with walls. Layers 0 and 3 are solid faces, and only layer 0 holds the
     * ports.
     */
    static final BlockMatcher[][][] structure = new BlockMatcher[][][]{
            {
                    {   new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicFluidIos()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls())},
                    {   new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicMechanicalIos()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls())},
                    {   new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls())}
            },
            {
                    {   new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls())},
                    {   new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            AnyBlockMatcher.INSTANCE,
                            new DirectBlockMatcher(ModSubstances.getBasicWalls())},
                    {   new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls())}
            },
            {
                    {   new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls())},
                    {   new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            AnyBlockMatcher.INSTANCE,
                            new DirectBlockMatcher(ModSubstances.getBasicWalls())},
                    {   new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls())}
            },
            {
                    {   new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls())},
                    {   new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls())},
                    {   new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls())}
            }
    };

    private boolean running = false;

    @Override
    public void setupMaster(Level level, Direction facing, BlockPos pos, Player player) {
        // The cast assumes the trigger position holds a MultiBlockWallTE. Any other block entity
        // throws ClassCastException, and a missing one fails at requireNonNull.
        MultiBlockWallTE tile = (MultiBlockWallTE) level.m_7702_(pos);
        Objects.requireNonNull(tile).setCore(this);
        tile.setMasterPos(pos, facing);
        tile.setFacing(facing);
        // Two m_7495_ steps from the trigger reach the fluid port at structure[0][0][1].
        FluidIOEntity steam = (FluidIOEntity) Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_7495_().m_7495_());
        // The validator accepts a stack only when its fluid passes m_6212_ against the registered
        // steam fluid, so other fluids are turned away at the port.
        Objects.requireNonNull(steam).setValidator(fluidStack -> fluidStack.getFluid().m_6212_(Objects.requireNonNull(Registration.Fluids.steam.get()))); // steam only
        steam.setInputMode(true);
    }

    @Override
    public BlockMatcher[][][] getStructureManual() { return structure; }

    @Override
    public BlockMatcher getTrigger() {
        Vec3i test = getTriggerOffset();
        // With offset (0,2,1) this returns structure[0][2][1], a basic-wall matcher. Changing the
        // offset without changing the layout points the trigger at a different matcher.
        return structure[test.m_123341_()][test.m_123342_()][test.m_123343_()];
    }

    @Override
    public Vec3i getTriggerOffset() { return new Vec3i(0,2,1); }

    @Override
    public String getUniqueName() {
        return "supertech:BasicTurbine";
    }

    @Override
    public void save(MultiBlockWallTE tile, CompoundTag tag) {
    }

    @Override
    public void load(MultiBlockWallTE tile, CompoundTag tag) {

    }

    @Override
    public void tick(MultiBlockWallTE tile) {
        // Work runs only when f_46443_ is false; otherwise the tick does nothing.
        if(!Objects.requireNonNull(tile.m_58904_()).f_46443_) {
            // When nothing sits one m_7495_ step away, the whole tick is skipped, including
            // m_6596_.
            if (tile.m_58904_().m_7702_(tile.m_58899_().m_7495_()) != null) {
                MultiBlockMechanicalIOTE axle = (MultiBlockMechanicalIOTE) tile.m_58904_().m_7702_(tile.m_58899_().m_7495_());
                FluidIOEntity steam = (FluidIOEntity) tile.m_58904_().m_7702_(tile.m_58899_().m_7495_().m_7495_());
                // every turbine shares this multiblock object, so whether it runs is read from its own port
                boolean running = Objects.requireNonNull(axle).getProviding() > 0;
                // Steam is drained on every tick that finds any in the tank, whether or not output
                // was just switched on. Output is only written on a change. If forceDrain(1)
                // removes one unit, a tank of 3 gives 50.0 for three ticks and 0.0 on the fourth.
                if (Objects.requireNonNull(steam).getFluidInTank(0).getAmount() > 0) {
                    if (!running) {
                        running = true;
                        Objects.requireNonNull(axle).setProviding(50.0);
                    } steam.forceDrain(1);
                } else if (running){
                    running = false;
                    Objects.requireNonNull(axle).setProviding(0.0);
                }
                // Called on every server-side tick that finds the mechanical port, even when
                // nothing changed.
                tile.m_6596_();
            }
        }
    }
}
