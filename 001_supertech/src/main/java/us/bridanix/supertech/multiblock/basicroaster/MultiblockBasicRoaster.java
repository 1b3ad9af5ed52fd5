/*
 * Defines a basic roaster multiblock: a 4x3x3 matcher pattern of crude walls around an open core,
 * with a heater and two IO blocks, plus the per-tick logic that runs on the master wall tile. Its
 * state lives in the master's data map under two keys: inProgress (the running recipe or null) and
 * processTemp (a double starting at 273.0). setupMaster sets both keys, and save and load persist
 * them. Each server-side tick looks for a recipe whose inputs are in the input IO block, heats the
 * running recipe from the heat source, or delivers its outputs once processTemp reaches 463.
 * Separately, when the game-time counter is a multiple of 20, one item is moved out of the output
 * IO block.
 */
package us.bridanix.supertech.multiblock.basicroaster;

import java.util.Objects;

import net.minecraft.block.Block;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.Direction;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.Util;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3i;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;
import net.minecraftforge.fml.server.ServerLifecycleHooks;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;

import us.bridanix.supertech.capabilities.heat.CapabilityHeat;
import us.bridanix.supertech.capabilities.heat.IHeat;
import us.bridanix.supertech.multiblock.MultiblockHandler;
import us.bridanix.supertech.multiblock.matcher.AnyBlockMatcher;
import us.bridanix.supertech.multiblock.matcher.BlockMatcher;
import us.bridanix.supertech.multiblock.matcher.DirectBlockMatcher;
import us.bridanix.supertech.registries.ModBlocks;
import us.bridanix.supertech.tileentities.MultiBlockIOTE;
import us.bridanix.supertech.tileentities.MultiBlockWallTE;
import us.bridanix.supertech.util.Helpers;

public class MultiblockBasicRoaster implements MultiblockHandler.IMultiblock {
    /**
     * Indexed as structure[x][y][z] in getTrigger. Layers 0 and 3 hold an IO block at [1][1],
     * layer 0 holds the heater at [0][1], and the AnyBlockMatcher cells in layers 1 and 2 leave
     * the middle open.
     */
    static BlockMatcher[][][] structure =
            new BlockMatcher[][][]{
                    {
                                    { new DirectBlockMatcher(ModBlocks.crudeWall.get()), new DirectBlockMatcher(ModBlocks.crudeHeater.get()), new DirectBlockMatcher(ModBlocks.crudeWall.get())},
                                    {new DirectBlockMatcher(ModBlocks.crudeWall.get()), new DirectBlockMatcher(ModBlocks.crudeIO.get()), new DirectBlockMatcher(ModBlocks.crudeWall.get())},
                                    { new DirectBlockMatcher(ModBlocks.crudeWall.get()), new DirectBlockMatcher(ModBlocks.crudeWall.get()), new DirectBlockMatcher(ModBlocks.crudeWall.get())}
                    },
                    {
                                    {new DirectBlockMatcher(ModBlocks.crudeWall.get()), new DirectBlockMatcher(ModBlocks.crudeWall.get()), new DirectBlockMatcher(ModBlocks.crudeWall.get())},
                                    { new DirectBlockMatcher(ModBlocks.crudeWall.get()), new AnyBlockMatcher(), new DirectBlockMatcher(ModBlocks.crudeWall.get())},
                                    {new DirectBlockMatcher(ModBlocks.crudeWall.get()), new DirectBlockMatcher(ModBlocks.crudeWall.get()), new DirectBlockMatcher(ModBlocks.crudeWall.get())}
                    },
                    {
                                    { new DirectBlockMatcher(ModBlocks.crudeWall.get()), new DirectBlockMatcher(ModBlocks.crudeWall.get()), new DirectBlockMatcher(ModBlocks.crudeWall.get())},
                                    { new DirectBlockMatcher(ModBlocks.crudeWall.get()), new AnyBlockMatcher(), new DirectBlockMatcher(ModBlocks.crudeWall.get())},
                                    { new DirectBlockMatcher(ModBlocks.crudeWall.get()), new DirectBlockMatcher(ModBlocks.crudeWall.get()), new DirectBlockMatcher(ModBlocks.crudeWall.get())}
                    },
                    {
                                    { new DirectBlockMatcher(ModBlocks.crudeWall.get()), new DirectBlockMatcher(ModBlocks.crudeWall.get()), new DirectBlockMatcher(ModBlocks.crudeWall.get())},
                                    {new DirectBlockMatcher(ModBlocks.crudeWall.get()), new DirectBlockMatcher(ModBlocks.crudeIO.get()), new DirectBlockMatcher(ModBlocks.crudeWall.get())},
                                    { new DirectBlockMatcher(ModBlocks.crudeWall.get()), new DirectBlockMatcher(ModBlocks.crudeWall.get()), new DirectBlockMatcher(ModBlocks.crudeWall.get())}
                    }
            };

    @Override
    public void setupMaster(World world, Direction facing, BlockPos pos, PlayerEntity placer) {
        // The cast assumes a MultiBlockWallTE at pos. The master links to its own position, so it
        // also appears in its own agent list. setFacing must run before the output lookup below,
        // because that offset reads tile.facing.
        MultiBlockWallTE tile = (MultiBlockWallTE) world.func_175625_s(pos);
        Objects.requireNonNull(tile).data.put("inProgress", null);
        tile.data.put("processTemp", 273.0);
        tile.core = this;
        tile.setMasterPos(pos);
        tile.setFacing(facing);
        ((MultiBlockIOTE) world.func_175625_s(pos.func_177977_b())).setDisplayName("container.basic_roaster.input");
        ((MultiBlockIOTE) world.func_175625_s(pos.func_177977_b().func_177967_a(tile.facing.func_176734_d(), 3))).setDisplayName("container.basic_roaster.output");
    }

    @Override
    public BlockMatcher[][][] getStructureManual() {
        return structure;
    }

    @Override
    public BlockMatcher getTrigger() {
        // With offset (0,2,1) this picks structure[0][2][1], which is a crude wall matcher.
        Vector3i offset = getTriggerOffset();
        return structure[offset.func_177958_n()][offset.func_177956_o()][offset.func_177952_p()];
    }

    @Override
    public Vector3i getTriggerOffset() {
        return new Vector3i(0,2,1);
    }

    @Override
    public String getUniqueName() {
        return "supertech:BasicRoaster";
    }

    @Override
    public void save(MultiBlockWallTE tile, CompoundNBT compound) {
        // The Double cast needs processTemp to be set, which setupMaster and load ensure. The
        // recipe is stored by its registry name, and only while one is running.
        compound.func_74780_a("processTemp", (Double) tile.data.get("processTemp"));
        if(tile.data.get("inProgress") != null)
            compound.func_74778_a("inProgress", ((BasicRoasterRecipe) tile.data.get("inProgress")).getRegistryName().toString());
    }

    @Override
    public void load(MultiBlockWallTE tile, CompoundNBT compound) {
        tile.data.put("processTemp", compound.func_74769_h("processTemp"));
        // Without the key, the map keeps whatever inProgress it already had. With it, the name is
        // resolved through ServerLifecycleHooks.getCurrentServer(), so loading depends on a
        // running server and on a recipe existing under that name.
        if(compound.func_74764_b("inProgress"))
            tile.data.put("inProgress", ServerLifecycleHooks.getCurrentServer().func_199529_aN().func_215367_a(new ResourceLocation(compound.func_74779_i("inProgress"))).get());
    }

    @Override
    public void tick(MultiBlockWallTE tile) {
        // All processing happens only when field_72995_K is false, so only this side changes the
        // state that save writes.
        if(!Objects.requireNonNull(tile.func_145831_w()).field_72995_K){
            if(tile.func_145831_w().func_175625_s(tile.func_174877_v().func_177977_b()) != null){
                // The tile two func_177977_b steps away must exist and offer the heat capability
                // from Direction.UP; without it, the recipe state does not advance that tick.
                TileEntity te = tile.func_145831_w().func_175625_s(tile.func_174877_v().func_177977_b().func_177977_b());
                if(Objects.requireNonNull(te).getCapability(CapabilityHeat.ENTITY_HEAT_CAPABILITY, Direction.UP).isPresent()){
                    IHeat cap = te.getCapability(CapabilityHeat.ENTITY_HEAT_CAPABILITY, Direction.UP).orElse(null);
                    // Three-way state: with no recipe it tries to start one; at processTemp 463 or
                    // more it delivers the outputs; otherwise it moves heat.
                    if(tile.data.get("inProgress") == null) {
                        tryStartRoast(tile);
                    } else if((Double) tile.data.get("processTemp") >= 463){
                        roastItem(tile);
                    } else {
                        // Heat moves in proportion to the source's temperature minus processTemp,
                        // divided by 20 and then by the recipe's specific heat mass. Example:
                        // coefficient 10, source 573 and processTemp 273 give 10*300/20 = 150;
                        // with specific heat mass 50, processTemp rises by 3 to 276. A cooler
                        // source makes it fall.
                        double jouleChange = (((BasicRoasterRecipe) tile.data.get("inProgress")).getCoefficient()*(cap.getTemp() - (Double)tile.data.get("processTemp")))/20;
                        tile.data.put("processTemp", (Double) tile.data.get("processTemp") + (jouleChange/((BasicRoasterRecipe) tile.data.get("inProgress")).getSpecificHeatMass()));
                    }
                }
            }
            // Runs whatever the recipe state, whenever func_82737_E is a multiple of 20.
            if(tile.func_145831_w().func_82737_E() % 20 == 0){
                pushItems(tile);
            }
        }
    }

    private void pushItems(MultiBlockWallTE tile){
        // out is the output IO position (the same offset as in setupMaster and roastItem, then
        // DOWN), and adj is one step further in the same direction; only adj's handler is checked
        // for presence.
        TileEntity out = Objects.requireNonNull(tile.func_145831_w()).func_175625_s(tile.func_174877_v().func_177967_a(tile.facing.func_176734_d(), 3).func_177972_a(Direction.DOWN));
        TileEntity adj = Objects.requireNonNull(tile.func_145831_w()).func_175625_s(tile.func_174877_v().func_177967_a(tile.facing.func_176734_d(), 4).func_177972_a(Direction.DOWN));
        if(adj != null && adj.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, tile.facing).isPresent()){
            IItemHandler outH = out.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, tile.facing).orElse(null);
            IItemHandler adjH = adj.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, tile.facing).orElse(null);
            // Each slot is probed with a simulated single-item extract, and the copy is offered to
            // adj's slots in order, with insertItem returning the remainder. The real extract
            // happens only after a slot takes the item. The method returns after the first moved
            // item, so at most one item moves per call; a slot whose item fits nowhere is skipped.
            for (int i = 0; i < outH.getSlots(); i++) {
                ItemStack transfer = outH.extractItem(i, 1, true).func_77946_l();
                if(!transfer.func_190926_b()){
                    for (int j = 0; j < adjH.getSlots() && !transfer.func_190926_b(); j++) {
                        transfer = adjH.insertItem(j, transfer, false);
                        if(transfer.func_190926_b())
                            outH.extractItem(i, 1, false);
                    }
                    if(transfer.func_190926_b())
                        return;
                }
            }
        }
    }

    private void roastItem(MultiBlockWallTE tile){
        TileEntity behind = Objects.requireNonNull(tile.func_145831_w()).func_175625_s(tile.func_174877_v().func_177967_a(tile.facing.func_176734_d(), 3).func_177977_b());
        if(Objects.requireNonNull(behind).getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, tile.facing).isPresent()){
            IItemHandler primaryHandler = behind.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, tile.facing.func_176734_d()).orElse(null);
            // If the outputs do not all fit, nothing is placed and the state is kept, so the next
            // tick (processTemp still at least 463) tries again.
            if(Helpers.hasInventorySpace(((BasicRoasterRecipe) tile.data.get("inProgress")).func_179532_b(null), primaryHandler, 0, primaryHandler.getSlots())) {

                ((BasicRoasterRecipe) tile.data.get("inProgress")).func_179532_b(null).forEach(stack ->
                        Helpers.tryPlaceItemInInventory(stack, primaryHandler, 0, primaryHandler.getSlots(), false));

                // Resetting both keys makes the next tick call tryStartRoast with processTemp back
                // at 273.0.
                tile.data.put("inProgress", null);
                tile.data.put("processTemp", 273.0);
            }
        }
    }

    private void tryStartRoast(MultiBlockWallTE tile) {
        TileEntity te = Objects.requireNonNull(tile.func_145831_w()).func_175625_s(tile.func_174877_v().func_177977_b());
        if(te instanceof MultiBlockIOTE) {
            MultiBlockIOTE t = (MultiBlockIOTE) te;
            IItemHandler cap = t.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, Direction.DOWN).orElse(null);

            // Recipes are scanned in the order the server returns them, and the first
            // BasicRoasterRecipe whose apply accepts the input handler wins. start is called on
            // that handler before the recipe is stored. If none matches, inProgress stays null and
            // the search repeats next tick.
            for (IRecipe<?> r : ServerLifecycleHooks.getCurrentServer().func_199529_aN().func_199510_b()) {
                if (r instanceof BasicRoasterRecipe) {
                    BasicRoasterRecipe bsr = (BasicRoasterRecipe) r;
                    if (bsr.apply(cap)) {
                        bsr.start(cap);
                        tile.data.put("inProgress", bsr);
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void activated(MultiBlockWallTE multiBlockWallTE, PlayerEntity player, Direction facing) {
        // Sends the unrounded processTemp value to the player, followed by a ' k' suffix.
        player.func_145747_a(new StringTextComponent("Internal Temp: "+multiBlockWallTE.data.get("processTemp")+" k"), Util.field_240973_b_);
    }
}
