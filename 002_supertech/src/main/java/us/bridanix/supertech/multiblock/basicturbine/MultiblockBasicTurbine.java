/*
 * Describes a turbine built from a four-layer grid of 3-by-3 block matchers, and runs it once the
 * structure is formed. setupMaster binds the controller's MultiBlockWallTE to this object. It also
 * sets the MultiBlockFluidIOTE two m_7495_ steps from the controller to take in only fluid that
 * passes the steam check. Each tick then reads that port's tank and drains one unit while it holds
 * anything. It also switches the MultiBlockMechanicalIOTE one m_7495_ step from the controller
 * between providing 50.0 and 0.0, using the running flag so the switch happens only on a change.
 */
package us.bridanix.supertech.multiblock.basicturbine;

import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import us.bridanix.supertech.api.multiblock.IMultiblock;
import us.bridanix.supertech.api.registries.ModFluids;
import us.bridanix.supertech.blocks.casing.MultiBlockWallTE;
import us.bridanix.supertech.blocks.fluidio.MultiBlockFluidIOTE;
import us.bridanix.supertech.blocks.mechanicalio.MultiBlockMechanicalIOTE;
import us.bridanix.supertech.multiblock.matcher.AnyBlockMatcher;
import us.bridanix.supertech.multiblock.matcher.BlockMatcher;
import us.bridanix.supertech.multiblock.matcher.DirectBlockMatcher;
import us.bridanix.supertech.registration.ModSubstances;

/**
 * MultiBlockBasicTurbine class makes the mechanical port directly below the controller provide rotational force while
 * the fluid port two blocks below the controller holds steam
 */
public class MultiblockBasicTurbine implements IMultiblock {

    /**
     * Indexed structure[a][b][c], with a from 0 to 3 and b and c from 0 to 2. Layer 0 holds the
     * fluid port at [0][0][1] and the mechanical port at [0][1][1]. Layers 1 and 2 accept any
     * block at their centre [1][1], and every other cell must be a basic wall. The array is
     * static, so all turbine instances share the same matchers.
     */
    static final BlockMatcher[][][] structure = {
            {
                    {
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicFluidIos()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls())
                    },
                    {
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicMechanicalIos()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls())
                    },
                    {
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls())
                    }
            },
            {
                    {
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls())
                    },

                    {
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new AnyBlockMatcher(),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls())
                    },
                    {
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls())
                    }
            },
            {
                    {
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls())
                    },

                    {
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new AnyBlockMatcher(),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls())
                    },
                    {
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls())
                    }
            },
            {
                    {
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls())
                    },

                    {
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls())
                    },
                    {
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls())
                    }
            }
    };

    /**
     * True from the tick that sends setProviding(50.0) until the tick that sends
     * setProviding(0.0). It lives only in memory, because save and load write and read nothing, so
     * it starts as false again after a reload.
     */
    private boolean running = false;

    @Override
    public void setupMaster(Level level, Direction side, BlockPos pos, Player player) {
        // The block entity at pos must be a MultiBlockWallTE. Another type throws
        // ClassCastException, and a missing one makes requireNonNull throw NullPointerException,
        // both before any setup is done.
        MultiBlockWallTE tile = (MultiBlockWallTE) level.m_7702_(pos);
        Objects.requireNonNull(tile).setCore(this);
        tile.setMasterPos(pos, side);
        tile.setFacing(side);
        // This is the same position two m_7495_ steps away that tick drains from. Anything other
        // than a MultiBlockFluidIOTE there fails the cast.
        MultiBlockFluidIOTE steam = (MultiBlockFluidIOTE)
                Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_7495_().m_7495_());
        // Only stacks whose fluid returns true from m_6212_ against ModFluids.steam pass the
        // validator. requireNonNull throws if ModFluids.steam is still null at setup time.
        Objects.requireNonNull(steam).setValidator(
                (fluidStack -> fluidStack.getFluid().m_6212_(Objects.requireNonNull(ModFluids.steam))));
        steam.setInputMode(true);
    }

    @Override
    public BlockMatcher[][][] getStructureManual() {
        return structure;
    }

    /**
     * Uses the three components of getTriggerOffset as the three indices into structure, so
     * changing that offset changes which matcher is the trigger. Each component must stay inside
     * the bounds of the index it feeds, or the lookup throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public BlockMatcher getTrigger() {
        Vec3i offset = getTriggerOffset();
        return structure[offset.m_123341_()][offset.m_123342_()][offset.m_123343_()];
    }

    @Override
    public Vec3i getTriggerOffset() {
        return new Vec3i(0, 2, 1);
    }

    @Override
    public String getUniqueName() {
        return "supertech:BasicTurbine";
    }

    @Override
    public void save(MultiBlockWallTE tile, CompoundTag compound) {
    }

    @Override
    public void load(MultiBlockWallTE tile, CompoundTag compound) {

    }

    /**
     * Example: with 3 units in tank 0 and running false, the first tick sets running and sends
     * setProviding(50.0), and three ticks drain one unit each. On the fourth tick the amount is 0,
     * so running is cleared and setProviding(0.0) is sent once. Later empty ticks change nothing
     * until fluid arrives.
     */
    @Override
    public void tick(MultiBlockWallTE tile) {
        // All work is skipped while f_46443_ is true on the tile's level.
        if (!Objects.requireNonNull(tile.m_58904_()).f_46443_) {
            // Only the position one m_7495_ step away is null-checked. The fluid port two steps
            // away is assumed present, and requireNonNull(steam) throws if it is not.
            if (tile.m_58904_().m_7702_(tile.m_58899_().m_7495_()) != null) {
                MultiBlockMechanicalIOTE axle = (MultiBlockMechanicalIOTE) tile.m_58904_()
                        .m_7702_(tile.m_58899_().m_7495_());
                MultiBlockFluidIOTE steam = (MultiBlockFluidIOTE) tile.m_58904_()
                        .m_7702_(tile.m_58899_().m_7495_().m_7495_());

                if (Objects.requireNonNull(steam).getFluidInTank(0).getAmount() > 0) {

                    if (!running) {
                        running = true;
                        Objects.requireNonNull(axle).setProviding(50.0);
                    }
                    steam.forceDrain(1);
                } else if (running) {
                    running = false;
                    Objects.requireNonNull(axle).setProviding(0.0);
                }

                // Called on every tick that passes the null check, including ticks where neither
                // the tank nor running changed.
                tile.m_6596_();
            }
        }
    }
}
