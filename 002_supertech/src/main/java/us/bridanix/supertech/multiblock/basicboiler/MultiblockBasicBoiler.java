/*
 * Defines a 3×3×3 boiler multiblock whose shape is a fixed grid of block matchers. setupMaster
 * prepares the master tile and its two fluid ports. tick turns water from the input port into
 * steam in the output port, at a rate set by the temperature a heat capability reports. Converted
 * amounts are buffered per master tile between ticks, and only processTemp goes through save and
 * load. tick finds the ports with the same position offsets setupMaster uses, so the two must
 * change together.
 */
package us.bridanix.supertech.multiblock.basicboiler;

import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

import net.minecraft.Util;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.material.Fluids;

import us.bridanix.supertech.api.capabilities.IHeat;
import us.bridanix.supertech.api.multiblock.IMultiblock;
import us.bridanix.supertech.api.registries.ModCapabilities;
import us.bridanix.supertech.api.registries.ModFluids;
import us.bridanix.supertech.blocks.casing.MultiBlockWallTE;
import us.bridanix.supertech.blocks.fluidio.MultiBlockFluidIOTE;
import us.bridanix.supertech.multiblock.matcher.AnyBlockMatcher;
import us.bridanix.supertech.multiblock.matcher.BlockMatcher;
import us.bridanix.supertech.multiblock.matcher.DirectBlockMatcher;
import us.bridanix.supertech.registration.ModSubstances;

public class MultiblockBasicBoiler  implements IMultiblock {
    /**
     * Indexed as structure[a][b][c] by the three components of a Vec3i in order, as getTrigger
     * shows. Every cell needs a basic wall except four: a heater at [0][0][1], fluid ports at
     * [1][2][1] and [2][0][1], and [1][1][1], which accepts any block.
     */
    static final BlockMatcher[][][] structure = new BlockMatcher[][][]{
            {
                    {
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicHeaters()), new DirectBlockMatcher(ModSubstances.getBasicWalls())
                    },
                    {
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls())
                    },
                    {
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls())
                    }
            },
            {
                    {
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls())
                    },
                    {
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()), new AnyBlockMatcher(), new DirectBlockMatcher(ModSubstances.getBasicWalls())
                    },
                    {
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicFluidIos()), new DirectBlockMatcher(ModSubstances.getBasicWalls())
                    }
            },
            {
                    {
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicFluidIos()), new DirectBlockMatcher(ModSubstances.getBasicWalls())
                    },
                    {
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls())
                    },
                    {
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls())
                    }
            }
    };

    /**
     * Binds this instance, the master position and the facing to the master tile first, because
     * the port lookups below read the facing back from the tile. Setup aborts by exception when
     * either port position holds no MultiBlockFluidIOTE: the cast fails or requireNonNull throws.
     */
    @Override
    public void setupMaster(Level world, Direction facing, BlockPos master, Player player) {
        MultiBlockWallTE te =  (MultiBlockWallTE)world.m_7702_(master);
        Objects.requireNonNull(te);
        te.setData("processTemp",295.0);
        te.setCore(this);
        te.setMasterPos(master,facing);
        te.setFacing(facing);
        MultiBlockFluidIOTE in = (MultiBlockFluidIOTE) Objects.requireNonNull(te.m_58904_()).m_7702_(te.m_58899_().m_7495_().m_5484_(te.getFacing().m_122424_(),2));
        MultiBlockFluidIOTE out = (MultiBlockFluidIOTE) te.m_58904_().m_7702_(te.m_58899_().m_7494_().m_142300_(te.getFacing().m_122424_()));
        Objects.requireNonNull(in);
        // The input port accepts only the fluid Fluids.f_76193_ and the output port only
        // ModFluids.steam.
        in.setValidator(fluidStack -> fluidStack.getFluid().m_6212_(Fluids.f_76193_));
        in.setInputMode(true);
        Objects.requireNonNull(out);
        out.setValidator(fluidStack -> fluidStack.getFluid().m_6212_(Objects.requireNonNull(ModFluids.steam)));
        out.setInputMode(false);

    }

    @Override
    public BlockMatcher[][][] getStructureManual() {
        return structure;
    }

    /**
     * With the offset (0, 1, 1) this returns structure[0][1][1], a basic-wall matcher.
     */
    @Override
    public BlockMatcher getTrigger() {
        Vec3i pos = getTriggerOffset();
        return structure[pos.m_123341_()][pos.m_123342_()][pos.m_123343_()];
     }

    @Override
    public Vec3i getTriggerOffset() {
        return new Vec3i(0, 1, 1);
    }

    @Override
    public String getUniqueName() {
        return "supertech:BasicBoiler";
    }

    /**
     * Writes processTemp as a double under the key that load reads back.
     */
    @Override
    public void save(MultiBlockWallTE tile, CompoundTag comp) {
        comp.m_128347_("processTemp",(Double)tile.getData(Double.class,"processTemp"));
    }

    @Override
    public void load(MultiBlockWallTE tile, CompoundTag comp) {
        tile.setData("processTemp",comp.m_128459_("processTemp"));
    }

    /**
     * Does nothing when the level's f_46443_ flag is set or no block entity sits at the master's
     * m_7495_ position. That block entity supplies the heat reading.
     */
    @Override
    public void tick(MultiBlockWallTE multiBlockWallTE) {
        if (Objects.requireNonNull(multiBlockWallTE.m_58904_()).f_46443_)
            return;
        if (multiBlockWallTE.m_58904_().m_7702_(multiBlockWallTE.m_58899_().m_7495_())==null)
            return;
        BlockEntity te = multiBlockWallTE.m_58904_().m_7702_(multiBlockWallTE.m_58899_().m_7495_());
        MultiBlockFluidIOTE in = (MultiBlockFluidIOTE) multiBlockWallTE.m_58904_().m_7702_(multiBlockWallTE.m_58899_().m_7495_().m_5484_(multiBlockWallTE.getFacing().m_122424_(),2));
        MultiBlockFluidIOTE out = (MultiBlockFluidIOTE)multiBlockWallTE.m_58904_().m_7702_(multiBlockWallTE.m_58899_().m_7494_().m_142300_(multiBlockWallTE.getFacing().m_122424_()));
        // A master with no entry yet starts from 0.
        double partial = partials.getOrDefault(multiBlockWallTE, 0d);
        // Water drains only while the output tank has free room and fewer than 1000 units are
        // buffered, so a full output stops water use instead of growing the buffer.
        if (Objects.requireNonNull(out).getTankCapacity(0) > out.getFluidInTank(0).getAmount() && partial < 1000) {
            IHeat pushHandler = Objects.requireNonNull(te).getCapability(ModCapabilities.ENTITY_HEAT_CAPABILITY, Direction.UP).orElse(null);
            // drain rate grows by one unit for every 100 K above boiling, limited by the water available
            int toDrain = (int) Math.floor(Math.min(Math.max(0d, (pushHandler.getTemp() - 373.1d) / 100d + 1d), Objects.requireNonNull(in).getFluidInTank(0).getAmount()));
             // Example: a reported 573.1 gives (573.1 − 373.1) / 100 + 1 = 3, so 3 units drain if
             // the input holds 3 or more. Anything from 273.1 up to just under 373.1 floors to 0,
             // and an empty input also gives 0.
             in.forceDrain(toDrain);
             partial += toDrain;
        }
        // The test is strictly greater than 1, so a buffer of exactly 1.0 waits for another drain.
        // Example: partial 3.0 with 2 free units fills 2, leaves 1.0 and calls m_6596_ on the
        // master.
        if (partial > 1) {
            int toFill = Math.min((int)Math.floor(partial), out.getTankCapacity(0) - out.getFluidInTank(0).getAmount());
            out.forceFill(toFill, ModFluids.steam);
            partial -= toFill;
            multiBlockWallTE.m_6596_();
        }
        // Written back on every path that gets here, even when nothing changed.
        partials.put(multiBlockWallTE, partial);
    }

    /**
     * Units drained but not yet filled as steam, kept per master tile. save and load do not include it.
     */
    private final Map<MultiBlockWallTE, Double> partials = new WeakHashMap<>();

    /**
     * Sends the player a message of processTemp followed by " k", such as "295.0 k" right after
     * setup.
     */
    @Override
    public void activated(MultiBlockWallTE multiBlockWallTE, Player player, Direction facing) {
        player.m_6352_(new net.minecraft.network.chat.TextComponent(multiBlockWallTE.getData(Double.class,"processTemp")+" k"), Util.f_137441_);
    }
}
