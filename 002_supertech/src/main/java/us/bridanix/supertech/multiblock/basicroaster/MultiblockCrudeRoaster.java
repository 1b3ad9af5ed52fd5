/*
 * Defines a roaster multiblock as a four-by-three-by-three grid of block matchers and runs its
 * processing on the server. setupMaster stores a starting temperature of 295 and a recipe slot as
 * named data on the master wall entity, and save and load carry those two values through NBT. Each
 * server tick, tick does one of three things. It starts a recipe from the input block under the
 * master, or it warms the stored temperature toward the heat readings two blocks down, or, once
 * the recipe's temperature is reached, roastItem writes the products to the output block and
 * clears the recipe. Every 20 game ticks, pushItems moves one item from that output block to the
 * block behind it.
 */
package us.bridanix.supertech.multiblock.basicroaster;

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
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.server.ServerLifecycleHooks;

import us.bridanix.supertech.api.capabilities.IHeat;
import us.bridanix.supertech.api.multiblock.IMultiblock;
import us.bridanix.supertech.api.registries.ModBlocks;
import us.bridanix.supertech.api.registries.ModCapabilities;
import us.bridanix.supertech.blocks.casing.MultiBlockWallTE;
import us.bridanix.supertech.blocks.itemio.MultiBlockIOTE;
import us.bridanix.supertech.multiblock.gascollector.MultiblockGasCollector;
import us.bridanix.supertech.multiblock.matcher.AnyBlockMatcher;
import us.bridanix.supertech.multiblock.matcher.BlockMatcher;
import us.bridanix.supertech.multiblock.matcher.DirectBlockMatcher;
import us.bridanix.supertech.util.Helpers;

public class MultiblockCrudeRoaster implements IMultiblock {

    /**
     * Indexed as [x][y][z], with x from 0 to 3 and y and z from 0 to 2, the same order getTrigger
     * uses when it reads one cell by the trigger offset.
     */
    final static BlockMatcher[][][] structure = new BlockMatcher[][][]{
            { //x = 0
                    {
                            new DirectBlockMatcher(ModBlocks.crude_wall, ModBlocks.crude_heater),
                            new DirectBlockMatcher(ModBlocks.crude_heater),
                            new DirectBlockMatcher(ModBlocks.crude_wall, ModBlocks.crude_heater)
                    },
                    {
                            new DirectBlockMatcher(ModBlocks.crude_wall),
                            new DirectBlockMatcher(ModBlocks.crude_io),
                            new DirectBlockMatcher(ModBlocks.crude_wall)
                    },
                    {
                            new AnyBlockMatcher(),
                            new DirectBlockMatcher(ModBlocks.crude_wall),
                            new AnyBlockMatcher()
                    }
            },
            { //x = 1
                    { // Y == 0
                            new DirectBlockMatcher(ModBlocks.crude_wall),
                            new DirectBlockMatcher(ModBlocks.crude_wall),
                            new DirectBlockMatcher(ModBlocks.crude_wall)
                    },
                    { // Y == 1
                            new DirectBlockMatcher(ModBlocks.crude_wall),
                            new AnyBlockMatcher(),
                            new DirectBlockMatcher(ModBlocks.crude_wall)
                    },
                    {  // Y == 2
                            new DirectBlockMatcher(ModBlocks.crude_wall),
                            new DirectBlockMatcher(ModBlocks.crude_vent),
                            new DirectBlockMatcher(ModBlocks.crude_wall)
                    }
            },
            { //x = 2
                    {
                            new DirectBlockMatcher(ModBlocks.crude_wall),
                            new DirectBlockMatcher(ModBlocks.crude_wall),
                            new DirectBlockMatcher(ModBlocks.crude_wall)
                    },
                    {
                            new DirectBlockMatcher(ModBlocks.crude_wall),
                            new AnyBlockMatcher(),
                            new DirectBlockMatcher(ModBlocks.crude_wall)
                    },
                    {
                            new DirectBlockMatcher(ModBlocks.crude_wall),
                            new DirectBlockMatcher(ModBlocks.crude_wall),
                            new DirectBlockMatcher(ModBlocks.crude_wall)
                    }
            },
            { //x = 3
                    {
                            new DirectBlockMatcher(ModBlocks.crude_wall),
                            new DirectBlockMatcher(ModBlocks.crude_wall),
                            new DirectBlockMatcher(ModBlocks.crude_wall)
                    },
                    {
                            new DirectBlockMatcher(ModBlocks.crude_wall),
                            new DirectBlockMatcher(ModBlocks.crude_io),
                            new DirectBlockMatcher(ModBlocks.crude_wall)
                    },
                    {
                            new DirectBlockMatcher(ModBlocks.crude_wall),
                            new DirectBlockMatcher(ModBlocks.crude_wall),
                            new DirectBlockMatcher(ModBlocks.crude_wall)
                    }
            }
    };

    @Override
    public void setupMaster(Level world, Direction facing, BlockPos pos, Player placer) {
        // The block entity at pos must be a MultiBlockWallTE: the cast throws otherwise, and
        // requireNonNull rejects a position with no block entity. 295 is the same value roastItem
        // restores after each finished roast.
        MultiBlockWallTE tile = ((MultiBlockWallTE) world.m_7702_(pos));
        Objects.requireNonNull(tile).setData("processTemp", 295D);
        tile.setCore(this);
        tile.setMasterPos(pos, facing);
        // Facing has to be set before the output lookup below, which calls getFacing to step three
        // blocks against the facing direction from the block under the master.
        tile.setFacing(facing);
        ((MultiBlockIOTE) Objects.requireNonNull(world.m_7702_(pos.m_7495_()))).setDisplayName("container.crude_roaster.input");
        ((MultiBlockIOTE) Objects.requireNonNull(world.m_7702_(pos.m_7495_().m_5484_(tile.getFacing().m_122424_(), 3)))).setDisplayName("container.crude_roaster.output");
    }

    @Override
    public BlockMatcher[][][] getStructureManual() {
        // Returns the shared static array itself, so a caller that writes into it changes the
        // layout for every roaster.
        return structure;
    }

    @Override
    public BlockMatcher getTrigger() {
        Vec3i offset = getTriggerOffset();
        // With the offset (0, 2, 1) this reads structure[0][2][1], the crude_wall matcher in the
        // middle of the top row of the x = 0 slice.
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
        // The temperature is always written. The recipe is stored only by its registry name, and
        // the key is left out when no roast is running.
        compound.m_128347_("processTemp", tile.getData(Double.class,"processTemp"));
        BasicRoasterRecipe inProgress = tile.getData(BasicRoasterRecipe.class,"inProgress");
        if (inProgress != null)
            compound.m_128359_("inProgress", inProgress.getRegistryName().toString());
    }

    @Override
    public void load(MultiBlockWallTE tile, CompoundTag compound) {
        tile.setData("processTemp", compound.m_128459_("processTemp"));
        // The name is resolved through the running server's recipe manager. A name that no longer
        // resolves sets inProgress to null, so the roaster goes back to looking for a recipe.
        // Without the key, inProgress is not touched.
        if (compound.m_128441_("inProgress"))
            tile.setData("inProgress", ServerLifecycleHooks.getCurrentServer().m_129894_().m_44043_(new ResourceLocation(compound.m_128461_("inProgress"))).orElse(null));
    }

    @Override
    public void tick(MultiBlockWallTE tile) {
        // All processing runs only on the server side of the level.
        if (!Objects.requireNonNull(tile.m_58904_()).f_46443_){
            // Recipe work needs a block entity directly under the master, and a non-null one two
            // blocks down that exposes heat from its UP side. The item push further down runs
            // whether or not these checks pass.
            if (tile.m_58904_().m_7702_(tile.m_58899_().m_7495_()) != null) {
                BlockEntity te = tile.m_58904_().m_7702_(tile.m_58899_().m_7495_().m_7495_());
                if (Objects.requireNonNull(te).getCapability(ModCapabilities.ENTITY_HEAT_CAPABILITY, Direction.UP).isPresent()) {
                    IHeat cap = te.getCapability(ModCapabilities.ENTITY_HEAT_CAPABILITY, Direction.UP).orElse(null);
                    BasicRoasterRecipe inProgress = tile.getData(BasicRoasterRecipe.class, "inProgress");
                    Double processTemp = tile.getData(Double.class,"processTemp");
                    // Starting and finishing happen on separate ticks, so a recipe started here is
                    // first heated on the next tick.
                    if (inProgress == null) { tryStartRoast(tile); }
                    else {
                        if (processTemp >= inProgress.getTemperature()) { roastItem(tile); }
                        else {
                            // The centre heater's difference is divided by 20 and each side
                            // heater's by 10, so each side counts twice as much. Example:
                            // coefficient 2, centre 495 K, stored 295 K gives 2 * 200 / 20 = 20; a
                            // left heater at 395 K adds 2 * 100 / 10 = 20, for 40 in total.
                            double jouleChange = inProgress.getCoefficient() * (cap.getTemp() - processTemp) / 20;
                            // The side positions are found by turning the facing
                            // counter-clockwise, or clockwise below, from the block two under the
                            // master. Each side position must hold a block entity, or
                            // requireNonNull throws.
                            LazyOptional<IHeat> left = Objects.requireNonNull(tile.m_58904_().m_7702_(tile.m_58899_().m_7495_().m_7495_().m_142300_(tile.getFacing().m_122428_()))).getCapability(ModCapabilities.ENTITY_HEAT_CAPABILITY, Direction.UP);
                            if (left.isPresent()) {
                                jouleChange += inProgress.getCoefficient() * (left.resolve().get().getTemp() - processTemp) / 10;
                            }
                            LazyOptional<IHeat> right = Objects.requireNonNull(tile.m_58904_().m_7702_(tile.m_58899_().m_7495_().m_7495_().m_142300_(tile.getFacing().m_122427_()))).getCapability(ModCapabilities.ENTITY_HEAT_CAPABILITY, Direction.UP);
                            if (right.isPresent()) {
                                jouleChange += inProgress.getCoefficient() * (right.resolve().get().getTemp() - processTemp) / 10;
                            }
                            // Continuing the example, 40 divided by a specific heat mass of 10
                            // raises the temperature by 4 K. Heaters cooler than the stored value
                            // give a negative change, so the temperature falls.
                            tile.setData("processTemp", processTemp + (jouleChange / inProgress.getSpecificHeatMass()));
                        }
                    }
                }
            }
            // The push runs only on game times divisible by 20.
            if (tile.m_58904_().m_46467_()%20 == 0) { pushItems(tile); }
            // Marks the master changed on every server tick, so the updated temperature and recipe
            // are saved.
            tile.m_6596_();
        }
    }

    private void pushItems(MultiBlockWallTE tile) {
        // out is the block one down and three steps behind the master, where setupMaster put the
        // output. adj is the block one step further back, and both are read from the facing side.
        BlockEntity out = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_5484_(tile.getFacing().m_122424_(),3).m_142300_(Direction.DOWN));
        BlockEntity adj = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_5484_(tile.getFacing().m_122424_(),4).m_142300_(Direction.DOWN));
        // Only adj is checked for an item handler; out must exist, because requireNonNull throws
        // otherwise.
        if (adj!= null && adj.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, tile.getFacing()).isPresent()) {
            IItemHandler outH = Objects.requireNonNull(out).getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, tile.getFacing()).orElse(null);
            IItemHandler adjH = adj.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, tile.getFacing()).orElse(null);
            for (int i = 0; i< outH.getSlots(); i++) {
                // A simulated extract of one item, copied so the loop below can replace transfer
                // with insert results.
                ItemStack transfer = outH.extractItem(i,1,true).m_41777_();
                if (!transfer.m_41619_()) {
                    for (int j = 0; j< adjH.getSlots() && !transfer.m_41619_(); j++) {
                        // insertItem returns whatever did not fit, so an empty result means the
                        // single item was accepted.
                        transfer = adjH.insertItem(j, transfer, false);
                        if (transfer.m_41619_()) {
                            // The real extraction happens only after an insert succeeds, so
                            // nothing leaves out when no slot of adj takes it.
                            outH.extractItem(i,1,false);
                        }
                    }
                    // Returning after the first item moved caps the push at one item per call. An
                    // item that fits nowhere is skipped and the next slot is tried.
                    if (transfer.m_41619_()) return;
                }
            }
        }
    }

    private void roastItem(MultiBlockWallTE tile) {
        BlockEntity behind = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_5484_(tile.getFacing().m_122424_(), 3).m_7495_());
        // Presence is checked on the facing side, but the handler used below is fetched from the
        // opposite side.
        if (Objects.requireNonNull(behind).getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, tile.getFacing()).isPresent()) {
            IItemHandler primaryHandler = behind.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, tile.getFacing().m_122424_()).orElse(null);
            BasicRoasterRecipe inProgress = tile.getData(BasicRoasterRecipe.class,"inProgress");
            // All-or-nothing: if the stacks from m_7457_ do not all fit, nothing changes. The
            // recipe stays, and the temperature stays at or above its target, so every later tick
            // tries again.
            if (Helpers.hasInventorySpace(inProgress.m_7457_(null), primaryHandler, 0, primaryHandler.getSlots())){
                inProgress.m_7457_(null).forEach(stack -> Helpers.tryPlaceItemInInventory(stack, primaryHandler, 0, primaryHandler.getSlots(), false));
                BlockEntity attachment = tile.m_58904_().m_7702_(tile.m_58899_().m_142300_(Direction.UP));
                // Vented gases go to the block above the master only when it is a wall whose core
                // is a gas collector; otherwise they are not passed on.
                if (attachment instanceof MultiBlockWallTE && ((MultiBlockWallTE) attachment).getCore() instanceof MultiblockGasCollector) {
                    inProgress.ventedGasses.forEach(s -> ((MultiblockGasCollector) ((MultiBlockWallTE) attachment).getCore()).receiveGas((MultiBlockWallTE) attachment, s));
                }
                // Clearing the recipe and resetting to 295 lets the next tick start a new roast
                // from the same base temperature.
                tile.setData("inProgress",null);
                tile.setData("processTemp",295D);
            }
        }
    }

    private void tryStartRoast(MultiBlockWallTE tile) {
        // The input block is the one directly under the master, and its item handler is read from
        // the DOWN side.
        BlockEntity te = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_7495_());
        if (te instanceof MultiBlockIOTE t) {
            IItemHandler cap = t.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, Direction.DOWN).orElse(null);
            // Every recipe on the server is scanned, and the first BasicRoasterRecipe in iteration
            // order that accepts the handler wins.
            for (Recipe<?> r : ServerLifecycleHooks.getCurrentServer().m_129894_().m_44051_()) {
                if (r instanceof BasicRoasterRecipe bsr && bsr.apply(cap)) {
                    // start receives the same handler that apply just accepted, and the recipe is
                    // stored only after start has run.
                    bsr.start(cap);
                    tile.setData("inProgress", bsr);
                    return;
                }
            }
        }
    }

    @Override
    public String[] getBaseInfo(MultiBlockWallTE tile) {
        // intValue truncates rather than rounds, so 372.8 is shown as "372 k".
        return new String[]{
                "Current Recipe:",
                "  "+getRecipeText(tile),
                "Internal Temp: "+tile.getData(Double.class,"processTemp").intValue()+" k"
        };
    }

    @OnlyIn(Dist.CLIENT)
    private String getRecipeText(MultiBlockWallTE tile) {
        BasicRoasterRecipe inProgress = tile.getData(BasicRoasterRecipe.class,"inProgress");
        if (inProgress != null) {
            // Shows the hover name of the recipe's first output stack, or "None" while no roast is
            // running.
            return ((ItemStack)inProgress.output.get(0)).m_41611_().getString();
        }
        return "None";
    }


}
