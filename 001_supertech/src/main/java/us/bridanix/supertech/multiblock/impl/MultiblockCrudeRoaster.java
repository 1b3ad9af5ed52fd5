/*
 * Runs a roaster machine built from a 4×3×3 block pattern. The master wall block entity keeps two
 * data entries, "processTemp" and "inProgress", which save and load store in NBT. setupMaster
 * labels the input IO block below the master and the output IO block further back. On the server,
 * tick starts a recipe from the input inventory and raises the temperature from the heat source
 * block below. Once the recipe's temperature is reached it places the outputs and sends vented
 * gases to a gas collector mounted above. Every 20 game ticks it sends a block update and moves
 * one item out of the output IO.
 */
package us.bridanix.supertech.multiblock.impl;

import java.util.Arrays;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.server.ServerLifecycleHooks;

import us.bridanix.supertech.api.Registration;
import us.bridanix.supertech.api.capabilities.IHeat;
import us.bridanix.supertech.api.multiblock.IMultiblock;
import us.bridanix.supertech.api.registries.ModCapabilities;
import us.bridanix.supertech.blocks.casing.MultiBlockWallTE;
import us.bridanix.supertech.blocks.itemio.IOEntity;
import us.bridanix.supertech.multiblock.matcher.AnyBlockMatcher;
import us.bridanix.supertech.multiblock.matcher.BlockMatcher;
import us.bridanix.supertech.multiblock.matcher.DirectBlockMatcher;
import us.bridanix.supertech.recipe.BasicRoasterRecipe;
import us.bridanix.supertech.util.Helpers;

public class MultiblockCrudeRoaster implements IMultiblock {
    /**
     * Indexed as structure[x][y][z] by getTrigger. It has four layers of 3×3 matchers, with a
     * crude_io in the first and last layers, a crude_heater and two wall-or-heater matchers in the
     * first layer, and a crude_vent in the second layer.
     */
    static final BlockMatcher[][][] structure = {
            {{new DirectBlockMatcher(Registration.Blocks.crude_wall.get(), Registration.Blocks.crude_heater.get()), new DirectBlockMatcher(Registration.Blocks.crude_heater.get()), new DirectBlockMatcher(Registration.Blocks.crude_wall.get(), Registration.Blocks.crude_heater.get())},
            {new DirectBlockMatcher(Registration.Blocks.crude_wall.get()), new DirectBlockMatcher(Registration.Blocks.crude_io.get()), new DirectBlockMatcher(Registration.Blocks.crude_wall.get())},
            {AnyBlockMatcher.INSTANCE, new DirectBlockMatcher(Registration.Blocks.crude_wall.get()), AnyBlockMatcher.INSTANCE}},
            {{new DirectBlockMatcher(Registration.Blocks.crude_wall.get()), new DirectBlockMatcher(Registration.Blocks.crude_wall.get()), new DirectBlockMatcher(Registration.Blocks.crude_wall.get())},
                    {new DirectBlockMatcher(Registration.Blocks.crude_wall.get()), AnyBlockMatcher.INSTANCE, new DirectBlockMatcher(Registration.Blocks.crude_wall.get())},
                    {new DirectBlockMatcher(Registration.Blocks.crude_wall.get()), new DirectBlockMatcher(Registration.Blocks.crude_vent.get()), new DirectBlockMatcher(Registration.Blocks.crude_wall.get())}},
            {{new DirectBlockMatcher(Registration.Blocks.crude_wall.get()), new DirectBlockMatcher(Registration.Blocks.crude_wall.get()), new DirectBlockMatcher(Registration.Blocks.crude_wall.get())},
            {new DirectBlockMatcher(Registration.Blocks.crude_wall.get()), AnyBlockMatcher.INSTANCE, new DirectBlockMatcher(Registration.Blocks.crude_wall.get())},
            {new DirectBlockMatcher(Registration.Blocks.crude_wall.get()), new DirectBlockMatcher(Registration.Blocks.crude_wall.get()), new DirectBlockMatcher(Registration.Blocks.crude_wall.get())}},
            {{new DirectBlockMatcher(Registration.Blocks.crude_wall.get()), new DirectBlockMatcher(Registration.Blocks.crude_wall.get()), new DirectBlockMatcher(Registration.Blocks.crude_wall.get())},
            {new DirectBlockMatcher(Registration.Blocks.crude_wall.get()), new DirectBlockMatcher(Registration.Blocks.crude_io.get()), new DirectBlockMatcher(Registration.Blocks.crude_wall.get())},
            {new DirectBlockMatcher(Registration.Blocks.crude_wall.get()), new DirectBlockMatcher(Registration.Blocks.crude_wall.get()), new DirectBlockMatcher(Registration.Blocks.crude_wall.get())}}
    };

    @Override
    public void setupMaster(Level level, Direction side, BlockPos pos, Player player) {

        // The block entity at pos must be a MultiBlockWallTE. Anything else throws
        // ClassCastException here, and a missing one fails on requireNonNull below.
        MultiBlockWallTE tile = ((MultiBlockWallTE) level.m_7702_(pos));
        // 295 K is the idle starting temperature, and roastItem resets to the same value after
        // each finished roast.
        Objects.requireNonNull(tile).setData("processTemp", 295d);
        tile.setCore(this);
        tile.setMasterPos(pos, side);
        // Facing must be set first, because the output IO below is found three blocks from the
        // block under the master, opposite the facing.
        tile.setFacing(side);

        ((IOEntity)Objects.requireNonNull(level.m_7702_(pos.m_7495_()))).setDisplayName("container.crude_roaster.input");
        ((IOEntity)Objects.requireNonNull(level.m_7702_(pos.m_7495_().m_5484_(tile.getFacing().m_122424_(), 3)))).setDisplayName("container.crude_roaster.output");
    }

    @Override
    public BlockMatcher[][][] getStructureManual() {
        return structure;
    }

    @Override
    public BlockMatcher getTrigger() {
        Vec3i offset = getTriggerOffset();
        System.out.println(offset);
        System.out.println(Arrays.deepToString(structure));
        // With the offset (0, 2, 1) this returns structure[0][2][1], the crude_wall matcher in the
        // third row of the first layer.
        return structure[offset.m_123341_()][offset.m_123342_()][offset.m_123343_()];
    }

    @Override
    public Vec3i getTriggerOffset() {
        return new Vec3i(0, 2, 1);
    }

    @Override
    public String getUniqueName() {
        return "supertech:BasicRoaster";
    }

    @Override
    public void save(MultiBlockWallTE tile, CompoundTag compound) {
        // Only the temperature and the recipe's registry name go into NBT. The recipe object
        // itself is looked up again by name in load.
        compound.m_128347_("processTemp", tile.getData(Double.class, "processTemp"));
        BasicRoasterRecipe inProgress = tile.getData(BasicRoasterRecipe.class, "inProgress");
        if (inProgress != null) {
            compound.m_128359_("inProgress", inProgress.getRegistryName().toString());
        }
    }

    @Override
    public void load(MultiBlockWallTE tile, CompoundTag compound) {
        tile.setData("processTemp", compound.m_128459_("processTemp"));
        // Without a running server (for example on a client), "inProgress" is not touched. Only
        // the temperature is restored.
        if (compound.m_128441_("inProgress") && ServerLifecycleHooks.getCurrentServer() != null) {
            // If no recipe matches the saved name, the roaster is left idle.
            tile.setData("inProgress", ServerLifecycleHooks.getCurrentServer().m_129894_().m_44043_(new ResourceLocation(compound.m_128461_("inProgress"))).orElse(null));
        }
    }

    @Override
    public void tick(MultiBlockWallTE tile) {
        // All processing runs on the logical server only.
        if (!Objects.requireNonNull(tile.m_58904_()).f_46443_) {
            // A block entity must sit directly below the master (the input IO), and the heat
            // source is two blocks below it. If that lower position has no block entity,
            // requireNonNull throws.
            if (tile.m_58904_().m_7702_(tile.m_58899_().m_7495_()) != null) {
                BlockEntity te = tile.m_58904_().m_7702_(tile.m_58899_().m_7495_().m_7495_());
                if (Objects.requireNonNull(te).getCapability(ModCapabilities.ENTITY_HEAT_CAPABILITY, Direction.UP).isPresent()) {
                    IHeat cap = te.getCapability(ModCapabilities.ENTITY_HEAT_CAPABILITY, Direction.UP).orElse(null);

                    BasicRoasterRecipe inProgress = tile.getData(BasicRoasterRecipe.class, "inProgress");
                    Double processTemp = tile.getData(Double.class, "processTemp");
                    // Three states: with no recipe, try to start one; at or above the recipe
                    // temperature, finish it; otherwise heat up by one tick's worth.
                    if (inProgress == null) {
                        tryStartRoast(tile);
                    } else if (processTemp >= inProgress.getTemperature()) {
                        roastItem(tile);
                    } else {
                        // Heat from the source below is coefficient × (sourceTemp − processTemp) /
                        // 20 per tick. For example, coefficient 2, source 495 K and process 295 K
                        // give 2 × 200 / 20 = 20. A hotter process than source gives a negative
                        // change, so it cools.
                        double jouleChange = ((inProgress.getCoefficient() * (cap.getTemp() - processTemp)) / 20);

                        // The blocks to the counter-clockwise and clockwise side of the heat
                        // source must both have block entities, or requireNonNull throws. Each
                        // contributes only if it has the heat capability, at twice the weight of
                        // the centre source (divided by 10 instead of 20).
                        LazyOptional<IHeat> left = Objects.requireNonNull(tile.m_58904_().m_7702_(tile.m_58899_().m_7495_().m_7495_().m_121945_(tile.getFacing().m_122428_())))
                                .getCapability(ModCapabilities.ENTITY_HEAT_CAPABILITY, Direction.UP);

                        if (left.isPresent()) {
                            jouleChange += ((inProgress.getCoefficient() * (left.resolve().get().getTemp() - processTemp)) / 10);
                        }
                        LazyOptional<IHeat> right = Objects.requireNonNull(tile.m_58904_().m_7702_(tile.m_58899_().m_7495_().m_7495_().m_121945_(tile.getFacing().m_122427_())))
                                .getCapability(ModCapabilities.ENTITY_HEAT_CAPABILITY, Direction.UP);
                        if (right.isPresent()) {
                            jouleChange += ((inProgress.getCoefficient() * (right.resolve().get().getTemp() - processTemp)) / 10);
                        }
                        // The summed energy is divided by the recipe's specific heat mass. In the
                        // example above, 20 / 10 gives a rise of 2 K for this tick. setChanged
                        // then marks the block entity as changed so the new data is saved.
                        tile.setData("processTemp", processTemp + (jouleChange / inProgress.getSpecificHeatMass()));
                        tile.m_6596_();
                    }
                }
            }

            // Every 20 game ticks, whether or not the heat branch above ran, the block state is
            // re-sent with flag 3 and one item is pushed out.
            if (tile.m_58904_().m_46467_() % 20 == 0) {
                tile.m_58904_().m_7260_(tile.m_58899_(), tile.m_58900_(), tile.m_58900_(), 3);
                pushItems(tile);
            }
        }
    }

    /**
     * Moves at most one item per call from the output IO (three blocks back, one down) into the
     * block one step further back. It simulates extracting one item from each output slot in turn
     * and offers it to every target slot. It extracts for real only once an insert has taken the
     * whole item.
     */
    private void pushItems(MultiBlockWallTE tile) {
        BlockEntity out = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_5484_(tile.getFacing().m_122424_(), 3).m_121945_(Direction.DOWN));
        BlockEntity adj = tile.m_58904_().m_7702_(tile.m_58899_().m_5484_(tile.getFacing().m_122424_(), 4).m_121945_(Direction.DOWN));
        if (adj != null) {
            if (adj.getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing()).isPresent()) {
                IItemHandler outH = Objects.requireNonNull(out).getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing()).orElse(null);
                IItemHandler adjH = adj.getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing()).orElse(null);

                for (int i = 0; i < outH.getSlots(); i++) {
                    // Simulated extraction leaves the output untouched until an insert succeeds.
                    // The copy keeps the returned stack from being changed by the insert calls.
                    ItemStack transfer = outH.extractItem(i, 1, true).m_41777_();
                    if (!transfer.m_41619_()) {
                        for (int j = 0; j < adjH.getSlots(); j++) {
                            if (transfer.m_41619_()) {
                                break;
                            }
                            transfer = adjH.insertItem(j, transfer, false);
                            if (transfer.m_41619_()) {
                                outH.extractItem(i, 1, false);
                            }
                        }
                        if (transfer.m_41619_()) {
                            // Returning after the first full transfer caps the rate at one item
                            // per push.
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Finishes the current recipe through the output IO, three blocks back and one down. The
     * result list is placed only if hasInventorySpace reports room for all of it. Otherwise
     * nothing changes, and the next tick, still at temperature, tries again.
     */
    private void roastItem(MultiBlockWallTE tile) {
        BlockEntity behind = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_5484_(tile.getFacing().m_122424_(), 3).m_7495_());

        if (Objects.requireNonNull(behind).getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing()).isPresent()) {
            IItemHandler primaryHandler = behind.getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing().m_122424_()).orElse(null);

            BasicRoasterRecipe inProgress = tile.getData(BasicRoasterRecipe.class, "inProgress");
            if (Helpers.hasInventorySpace(inProgress.m_7457_(null), primaryHandler, 0, primaryHandler.getSlots())) {
                inProgress.m_7457_(null).forEach(stack -> Helpers.tryPlaceItemInInventory(stack, primaryHandler, 0, primaryHandler.getSlots(), false));
                BlockEntity attachment = tile.m_58904_().m_7702_(tile.m_58899_().m_121945_(Direction.UP));
                // Vented gases go out only if the block above the master is a wall block entity
                // whose core is a gas collector. Otherwise they are dropped while the roast still
                // completes.
                if (attachment instanceof MultiBlockWallTE && ((MultiBlockWallTE) attachment).getCore() instanceof MultiblockGasCollector) {
                    inProgress.getVentedGasses().forEach((s -> {
                        ((MultiblockGasCollector) ((MultiBlockWallTE) attachment).getCore()).receiveGas(((MultiBlockWallTE) attachment), s);
                    }));
                }
                // Clearing the recipe makes the next tick call tryStartRoast, and resetting to 295
                // K means every roast heats from the same start.
                tile.setData("inProgress", null);
                tile.setData("processTemp", 295d); // cool off once done
            }
        }
    }

    /**
     * Reads the input IO directly below the master through its DOWN-side item handler. It walks
     * every recipe known to the server's recipe manager and takes the first BasicRoasterRecipe
     * whose apply(cap) returns true. It calls start(cap) and stores that recipe, so when several
     * match, manager iteration order decides. If the block below is not an IOEntity, nothing
     * happens.
     */
    private void tryStartRoast(MultiBlockWallTE tile) {
        BlockEntity te = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_7495_());

        if (te instanceof IOEntity) {
            IItemHandler cap = ((IOEntity) te).getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.DOWN).orElse(null);

            for (Recipe<?> r : ServerLifecycleHooks.getCurrentServer().m_129894_().m_44051_()) {
                if (r instanceof BasicRoasterRecipe && ((BasicRoasterRecipe) r).apply(cap)) {
                    ((BasicRoasterRecipe) r).start(cap);
                    tile.setData("inProgress", r);
                    return;
                }
            }
        }
    }

    @Override
    public String[] getBaseInfo(MultiBlockWallTE tile) {
        // The temperature is cut to an int, so 372.9 is shown as "372 k".
        return new String[]{
                "Current Recipe:",
                "  " + getRecipeText(tile),
                "Internal Temp: " + tile.getData(Double.class, "processTemp").intValue() + " k"
        };
    }

    /**
     * Client-only, and shows the display name of the recipe's first output stack. This needs a
     * non-empty output list whenever a recipe is in progress.
     */
    @OnlyIn(Dist.CLIENT)
    private String getRecipeText(MultiBlockWallTE tile) {
        BasicRoasterRecipe inProgress = tile.getData(BasicRoasterRecipe.class, "inProgress");
        if (inProgress != null) {
            return inProgress.getOutput().get(0).m_41611_().getString();
        } else {
            return "None";
        }
    }
}
