/*
 * Runs a two-layer smelter multiblock whose logic lives on a master wall block entity. The static
 * matcher grid gives the shape. setupMaster seeds the master's keyed data and labels three IO
 * blocks. tick then drives each cycle: pick a recipe from the input IO, raise the stored
 * "processTemp" from heat-capable blocks until it reaches the recipe temperature, then place the
 * primary and slag outputs and reset. The keys "inProgress" and "processTemp" are shared by every
 * method and persisted by save and load, and every 20 ticks pushItems moves single items out of
 * the output and slag IOs.
 */
package us.bridanix.supertech.multiblock.impl;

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
import net.minecraftforge.common.capabilities.ForgeCapabilities;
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
import us.bridanix.supertech.recipe.BasicSmelterRecipe;
import us.bridanix.supertech.util.Helpers;

public class MultiblockBasicSmelter implements IMultiblock {


    /**
     * Indexed as structure[a][b][c] with the three components of getTriggerOffset, so each of the
     * two outer entries is a 3 by 3 grid; the grid holds three crude_io matchers, matching the
     * three IO entities named in setupMaster.
     */
    static final BlockMatcher[][][] structure;


    static {
        structure = new BlockMatcher[][][] {
        new BlockMatcher[][]{ // Wall layer with a heater in the center
        new BlockMatcher[]{
        new DirectBlockMatcher(Registration.Blocks.crude_wall.get(), Registration.Blocks.crude_heater.get()),
        new DirectBlockMatcher(Registration.Blocks.crude_heater.get()),
        new DirectBlockMatcher(Registration.Blocks.crude_wall.get(), Registration.Blocks.crude_heater.get())},
        new BlockMatcher[]{
        new DirectBlockMatcher(Registration.Blocks.crude_wall.get()),
        new DirectBlockMatcher(Registration.Blocks.crude_wall.get()),
        new DirectBlockMatcher(Registration.Blocks.crude_wall.get())},
        new BlockMatcher[]{
        new AnyBlockMatcher(),
        new DirectBlockMatcher(Registration.Blocks.crude_io.get()),
        new AnyBlockMatcher()}},
    new BlockMatcher[][]{ // IO level
        new BlockMatcher[]{
        new DirectBlockMatcher(Registration.Blocks.crude_wall.get()),
        new DirectBlockMatcher(Registration.Blocks.crude_io.get()),
        new DirectBlockMatcher(Registration.Blocks.crude_wall.get())},
        new BlockMatcher[]{
        new DirectBlockMatcher(Registration.Blocks.crude_wall.get()),
        new DirectBlockMatcher(Registration.Blocks.crude_io.get()),
        new DirectBlockMatcher(Registration.Blocks.crude_wall.get())},
        new BlockMatcher[]{
        new AnyBlockMatcher(),
        new AnyBlockMatcher(),
        new AnyBlockMatcher()}}
        };
    }


    /**
     * Puts the master into its idle state and labels the IO blocks; every lookup is wrapped in
     * requireNonNull, so a missing block entity at any of these positions throws instead of
     * leaving a partly set up master.
     */
    @Override
    public void setupMaster(Level level, Direction side, BlockPos pos, Player player) {
        MultiBlockWallTE tile = (MultiBlockWallTE) level.m_7702_(pos);
        Objects.requireNonNull(tile).setData("inProgress", null);
        // 295 is the same idle temperature that smeltItem restores after a finished smelt, so a
        // fresh master and a just-emptied one start heating from the same point.
        tile.setData("processTemp", 295D);
        tile.setCore(this);
        tile.setMasterPos(pos, side);
        tile.setFacing(side);

        // Set names
        ((IOEntity)Objects.requireNonNull(level.m_7702_(pos.m_7494_()))).setDisplayName("container.basic_smelter.input");
        ((IOEntity)Objects.requireNonNull(level.m_7702_(pos.m_121945_(tile.getFacing().m_122424_())))).setDisplayName("container.basic_smelter.slag");
        ((IOEntity)Objects.requireNonNull(level.m_7702_(pos.m_121945_(tile.getFacing().m_122424_()).m_7495_()))).setDisplayName("container.basic_smelter.output");
    }

    @Override
    public BlockMatcher[][][] getStructureManual() {
        return structure;
    }

    /**
     * Example: the offset (0, 1, 1) selects structure[0][1][1], the middle crude_wall matcher of
     * the first grid's second row.
     */
    @Override
    public BlockMatcher getTrigger() {
        Vec3i offset = getTriggerOffset();
        return structure[offset.m_123341_()][offset.m_123342_()][offset.m_123343_()];
    }

    @Override
    public Vec3i getTriggerOffset() {
        return new Vec3i(0, 1, 1);
    }

    @Override
    public String getUniqueName() {
        return "supertech:BasicSmelter";
    }

    /**
     * The recipe is stored by its registry name, not by value, and the key is omitted when idle,
     * so load can tell "no recipe" from a saved one.
     */
    @Override
    public void save(MultiBlockWallTE tile, CompoundTag compound) {
        BasicSmelterRecipe inProgress = tile.getData(BasicSmelterRecipe.class, "inProgress");
        compound.m_128347_("processTemp", tile.getData(Double.class, "processTemp"));
        if(inProgress != null) {
            compound.m_128359_("inProgress", inProgress.getRegistryName().toString());
        }
    }

    /**
     * processTemp is always restored; if the key is absent the stored value comes from whatever
     * the compound returns for a missing key.
     */
    @Override
    public void load(MultiBlockWallTE tile, CompoundTag compound) {
        tile.setData("processTemp", compound.m_128459_("processTemp"));
        // The recipe can only be resolved through the running server's recipe manager, so without
        // a server the "inProgress" data keeps its earlier value.
        if(compound.m_128441_("inProgress") && ServerLifecycleHooks.getCurrentServer() != null)
            tile.setData("inProgress", ServerLifecycleHooks.getCurrentServer().m_129894_()
                    .m_44043_(new ResourceLocation(compound.m_128461_("inProgress"))).orElse(null));
    }

    /**
     * Heat and recipe work happen only while a heat-capable block entity sits at the heater
     * position; the periodic sync and item push run regardless.
     */
    @Override
    public void tick(MultiBlockWallTE tile) {
        if(!Objects.requireNonNull(tile.m_58904_()).f_46443_) {


            if(tile.m_58904_().m_7702_(tile.m_58899_().m_7495_()) != null) {
                // Heat processing
                BlockEntity te = tile.m_58904_().m_7702_(tile.m_58899_().m_7495_());
                if (Objects.requireNonNull(te)
                        .getCapability(ModCapabilities.ENTITY_HEAT_CAPABILITY, Direction.UP).isPresent()) {

                    BasicSmelterRecipe inProgress = tile.getData(BasicSmelterRecipe.class, "inProgress");
                    Double processTemp = tile.getData(Double.class, "processTemp");
                    // With no recipe, this tick only tries to start one; heating begins on the
                    // next tick.
                    if (inProgress == null) {
                        tryStartSmelt(tile);
                    } else {
                        // Once the target is reached, smeltItem is retried every tick until both
                        // output inventories have room, because the recipe stays set until it
                        // succeeds.
                        if (processTemp >= inProgress.getTemperature()) {
                            // smeltItem resets the recipe and temperature once the outputs fit
                            smeltItem(tile);
                        } else {
                            // cap is taken with orElse(null) but is never null here, since
                            // presence was checked just above on the same block entity and side.
                            IHeat cap = te.getCapability(ModCapabilities.ENTITY_HEAT_CAPABILITY, Direction.UP).orElse(null);
                            // Ns = C * (Th - Tp) / re, from the heater directly below
                            double jouleChange = inProgress.getCoefficient() * (cap.getTemp() - processTemp) / 5D;
                            // adjacent heaters contribute half as much
                            LazyOptional<IHeat> left = Objects.requireNonNull(tile.m_58904_().m_7702_(tile.m_58899_().m_7495_().m_121945_(tile.getFacing().m_122428_()))).getCapability(ModCapabilities.ENTITY_HEAT_CAPABILITY, Direction.UP);
                            // The side heaters are optional, but the block entities beside the
                            // heater position must exist or requireNonNull throws.
                            if (left.isPresent()) {
                                jouleChange += inProgress.getCoefficient() * (left.resolve().get().getTemp() - processTemp) / 10D;
                            }
                            LazyOptional<IHeat> right = Objects.requireNonNull(tile.m_58904_().m_7702_(tile.m_58899_().m_7495_().m_121945_(tile.getFacing().m_122427_()))).getCapability(ModCapabilities.ENTITY_HEAT_CAPABILITY, Direction.UP);
                            if (right.isPresent()) {
                                jouleChange += inProgress.getCoefficient() * (right.resolve().get().getTemp() - processTemp) / 10D;
                            }
                            // Example: coefficient 2, all three heaters at 1000 and processTemp
                            // 295 give 2*705/5 = 282 plus 141 from each side, 564 in all; with a
                            // specific heat mass of 100 the temperature rises by 5.64. A heater
                            // colder than processTemp gives a negative term and cools it.
                            double tempChange = jouleChange / inProgress.getSpecificHeatMass();
                            tile.setData("processTemp", processTemp + tempChange);
                        }
                    // Runs after whichever branch was taken, so any change to the keyed data is
                    // flagged for saving.
                    tile.m_6596_();
                    }
                }
            }
            // Every 20 ticks the block update resends the master's data and one item per stream is
            // pushed out.
            if(tile.m_58904_().m_46467_() % 20 == 0) {
                tile.m_58904_().m_7260_(tile.m_58899_(), tile.m_58900_(), tile.m_58900_(), 3);
                pushItems(tile);
            }
        }
    }


    /**
     * Moves one item each from the output and slag IO's to the inventories behind them
     * @param tile MBW TE
     */
    private void pushItems(MultiBlockWallTE tile) {
        // Slag is one step opposite the facing and output is the block below it; the "Adj"
        // positions are two steps out, where the receiving inventories must stand.
        BlockEntity slag = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_5484_(tile.getFacing().m_122424_(), 1));
        BlockEntity slagAdj = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_5484_(tile.getFacing().m_122424_(), 2));
        BlockEntity out = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_5484_(tile.getFacing().m_122424_(), 1).m_7495_());
        BlockEntity outAdj = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_5484_(tile.getFacing().m_122424_(), 2).m_7495_());


        // Only the receiving side is checked for a handler; the output IO itself is required
        // through requireNonNull.
        if(outAdj != null &&
                outAdj.getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing()).isPresent()) {
            IItemHandler outH =
                    Objects.requireNonNull(out).getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing()).orElse(null);
            IItemHandler adjH = outAdj.getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing()).orElse(null);
            for(int i = 0; i < outH.getSlots(); i++) {
                // The simulated extract peeks at one item without removing it, and the copy keeps
                // the insert from altering the peeked stack.
                ItemStack transfer = outH.extractItem(i, 1, true).m_41777_();
                if(!transfer.m_41619_()) {
                    for(int j = 0; j < adjH.getSlots() && !transfer.m_41619_(); j++) {
                        transfer = adjH.insertItem(j, transfer, false);
                        if(transfer.m_41619_()) {
                            // The real extract happens only after the item fully entered a slot,
                            // so a full target inventory never loses items.
                            outH.extractItem(i, 1, false);
                        }
                        tile.m_6596_();
                    }
                    // Stops after the first item moved, limiting each call to one item per stream.
                    if(transfer.m_41619_()) break;
                }
            }
        }

        // Same one-item transfer as above, for the slag IO.
        if(slagAdj != null &&
                slagAdj.getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing()).isPresent()) {
            IItemHandler outH =
                    Objects.requireNonNull(slag).getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing()).orElse(null);
            IItemHandler adjH = slagAdj.getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing()).orElse(null);
            for(int i = 0; i < outH.getSlots(); i++) {
                ItemStack transfer = outH.extractItem(i, 1, true).m_41777_();
                if(!transfer.m_41619_()) {
                    for(int j = 0; j < adjH.getSlots() && !transfer.m_41619_(); j++) {
                        transfer = adjH.insertItem(j, transfer, false);
                        if(transfer.m_41619_()) {
                            outH.extractItem(i, 1, false);
                        }
                    }
                    if(transfer.m_41619_()) break;
                }
            }
        }
    }

    /**
     * Finishes the recipe only when both outputs fit at once, so neither output is placed alone.
     */
    private void smeltItem(MultiBlockWallTE tile) {
        BlockEntity behind = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_121945_(tile.getFacing().m_122424_()));
        BlockEntity behindBelow = tile.m_58904_().m_7702_(tile.m_58899_().m_121945_(tile.getFacing().m_122424_()).m_7495_());

        if(Objects.requireNonNull(behind).getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing()).isPresent()
              && Objects.requireNonNull(behindBelow).getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing()).isPresent()) {

            IItemHandler slagHandler =
                    behind.getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing().m_122424_()).orElse(null);
            IItemHandler primaryHandler =
                    behindBelow.getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing().m_122424_()).orElse(null);

            BasicSmelterRecipe inProgress = tile.getData(BasicSmelterRecipe.class, "inProgress");
            // Both space checks run before any placement; if either fails, nothing changes and the
            // recipe stays set.
            if(Helpers.hasInventorySpace(inProgress.getSlagStack(), slagHandler, 0, slagHandler.getSlots())
               && Helpers.hasInventorySpace(inProgress.getPrimaryOutStack(), primaryHandler, 0, primaryHandler.getSlots())) {
                Helpers.tryPlaceItemInInventory(inProgress.getPrimaryOutStack(), primaryHandler, 0, primaryHandler.getSlots(), false);
                Helpers.tryPlaceItemInInventory(inProgress.getSlagStack(), slagHandler, 0, slagHandler.getSlots(), false);
                // Clearing the recipe and resetting to 295 returns the master to idle, so
                // tryStartSmelt runs on the next heated tick.
                tile.setData("inProgress", null);
                tile.setData("processTemp", 295D);
                tile.m_6596_();
                tile.m_58904_().m_7260_(tile.m_58899_(), tile.m_58900_(), tile.m_58900_(), 3);
            }
        }
    }

    /**
     * Scans the server's recipes in iteration order and starts the first BasicSmelterRecipe whose
     * apply accepts the input handler; only one recipe starts per call.
     */
    private void tryStartSmelt(MultiBlockWallTE tile) {
        BlockEntity te = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_7494_());
        // No recipe starts unless the input position holds a IOEntity.
        if(te instanceof IOEntity) {
            IOEntity t = (IOEntity)te;
            IItemHandler cap = t.getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.DOWN).orElse(null);
            // Check for the first recipe that can be applied and start it
            for(Recipe<?> r : ServerLifecycleHooks.getCurrentServer().m_129894_().m_44051_()) {
                if(r instanceof BasicSmelterRecipe)
                    if(((BasicSmelterRecipe)r).apply(cap)) {
                        ((BasicSmelterRecipe)r).start(cap);
                        // The stored recipe is what save writes by registry name and what tick
                        // compares against processTemp.
                        tile.setData("inProgress", r);
                        tile.m_6596_();
                        tile.m_58904_().m_7260_(tile.m_58899_(), tile.m_58900_(), tile.m_58900_(), 3);
                        break;
                    }
            }
        }
    }

    @Override
    public String[] getBaseInfo(MultiBlockWallTE tile) {
        // intValue truncates rather than rounds, so 295.9 shows as "295 k".
        return new String[] {
                "Current Recipe:",
                "  "+ getRecipeText(tile),
                "Internal Temp: " + tile.getData(Double.class, "processTemp").intValue() + " k"
        };
    }

    @OnlyIn(Dist.CLIENT)
    private String getRecipeText(MultiBlockWallTE tile) {
        BasicSmelterRecipe r = tile.getData(BasicSmelterRecipe.class, "inProgress");
        // Shows the primary output's name, or "None" when no recipe is running.
        if(r != null) return r.getPrimaryOut().m_41611_().getString();
        return "None";
    }
}
