/*
 * Defines a 3×3×3 crusher machine: a fixed pattern of matchers, and per-tick logic run on the
 * master wall block entity. setupMaster prepares that master and labels the input, output and
 * coupling blocks. tick then runs a state machine stored in the master's data map, where
 * "inProgress" holds the active recipe (or null) and "processTime" holds the remaining countdown.
 * When idle, it looks for a matching recipe in the input; when busy, it counts down only while
 * powered with gears fitted, then delivers the result and may wear a gear. save and load persist
 * those two entries, and pushItems moves finished items out to a neighbouring inventory once every
 * 20 game ticks.
 */
package us.bridanix.supertech.multiblock.basiccrusher;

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
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.server.ServerLifecycleHooks;

import us.bridanix.supertech.api.multiblock.IMultiblock;
import us.bridanix.supertech.blocks.casing.MultiBlockWallTE;
import us.bridanix.supertech.blocks.coupling.MultiBlockCouplingTE;
import us.bridanix.supertech.blocks.itemio.MultiBlockIOTE;
import us.bridanix.supertech.blocks.mechanicalio.MultiBlockMechanicalIOTE;
import us.bridanix.supertech.items.SubstanceItem;
import us.bridanix.supertech.multiblock.matcher.BlockMatcher;
import us.bridanix.supertech.multiblock.matcher.DirectBlockMatcher;
import us.bridanix.supertech.registration.ModSubstances;
import us.bridanix.supertech.util.Helpers;

/**
 * Stateless apart from the shared structure array; all per-machine state lives in the
 * MultiBlockWallTE passed to each method.
 */
public class MultiblockBasicCrusher implements IMultiblock {

    /**
     * Layers indexed as [x][y][z] by getTrigger; the middle layer holds the couplings either side
     * of the squeezer, plus an IO block, and the outer layers hold the mechanical IO and the
     * second IO block, surrounded by walls.
     */
    final static BlockMatcher[][][] structure = {
            {
                    {new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls())},
                    { new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicMechanicalIos()), new DirectBlockMatcher(ModSubstances.getBasicWalls())},
                    {new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls())},
            },
            {
                    {new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls())},
                    {new DirectBlockMatcher(ModSubstances.getBasicCouplings()), new DirectBlockMatcher(ModSubstances.getBasicSqueezers()), new DirectBlockMatcher(ModSubstances.getBasicCouplings())},
                    {new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicIos()), new DirectBlockMatcher(ModSubstances.getBasicWalls())},
            },
            {
                    {new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicIos()), new DirectBlockMatcher(ModSubstances.getBasicWalls())},
                    {new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls())},
                    {new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls())},
            },
    };

    /**
     * Assumes the block at blockPos is a MultiBlockWallTE and that the expected block entity types
     * sit at each offset; a wrong cast or a missing block entity throws here.
     */
    @Override
    public void setupMaster(Level level, Direction side, BlockPos blockPos, Player player) {
        MultiBlockWallTE te = (MultiBlockWallTE) level.m_7702_(blockPos);
        // Starts the machine idle with no recipe and a countdown of -1, so the first tick takes
        // the recipe-search branch.
        Objects.requireNonNull(te).setData("inProgress", null);
        te.setData("processTime", -1);
        te.setCore(this);
        te.setMasterPos(blockPos, side);
        te.setFacing(side);

        // Same block that tick later reads as the power source, so the idle draw set here is what
        // it reports until a recipe starts.
        var power = ((MultiBlockMechanicalIOTE) Objects.requireNonNull(Objects.requireNonNull(te.m_58904_()).m_7702_(te.m_58899_().m_7494_())));
        power.setConsuming(5.0); // idle consumption


        // Set up the inputs and outputs
        var input = ((MultiBlockIOTE) Objects.requireNonNull(level.m_7702_(blockPos.m_5484_(Direction.UP, 2).m_142300_(te.getFacing().m_122424_()))));
        input.setDisplayName("container.basic_crusher.input");

        // Same position that tick and pushItems use as the output, so the label matches the block
        // that receives results.
        var output = ((MultiBlockIOTE) Objects.requireNonNull(level.m_7702_(blockPos.m_5484_(te.getFacing().m_122424_(), 2))));
        output.setDisplayName("container.basic_crusher.output");

        var gearL = ((MultiBlockCouplingTE) Objects.requireNonNull(level.m_7702_(blockPos.m_7494_().m_142300_(te.getFacing().m_122424_()).m_142300_(te.getFacing().m_122427_()))));
        gearL.setDisplayName("container.basic_crusher.gear");

        var gearR = ((MultiBlockCouplingTE) Objects.requireNonNull(level.m_7702_(blockPos.m_7494_().m_142300_(te.getFacing().m_122424_()).m_142300_(te.getFacing().m_122428_()))));
        gearR.setDisplayName("container.basic_crusher.gear");
    }

    @Override
    public BlockMatcher[][][] getStructureManual() {
        return structure;
    }

    /**
     * With the offset (0, 0, 1), this returns structure[0][0][1], a walls matcher from the first
     * layer's first row.
     */
    @Override
    public BlockMatcher getTrigger() {
        Vec3i p = getTriggerOffset();
        return structure[p.m_123341_()][p.m_123342_()][p.m_123343_()];
    }

    @Override
    public Vec3i getTriggerOffset() {
        return new Vec3i(0, 0, 1);
    }

    @Override
    public String getUniqueName() {
        return "supertech:BasicCrusher";
    }

    /**
     * Writes processTime as an int and the active recipe by registry name only; the recipe object
     * itself is rebuilt by load.
     */
    @Override
    public void save(MultiBlockWallTE te, CompoundTag tag) {
        tag.m_128405_("processTime", te.getData(Integer.class, "processTime"));
        BasicCrusherRecipe brew = te.getData(BasicCrusherRecipe.class, "inProgress");
        if(brew != null)
            tag.m_128359_("inProgress", brew.getRegistryName().toString());
    }

    /**
     * When the tag has no "inProgress" key, the existing entry is left unchanged rather than
     * cleared.
     */
    @Override
    public void load(MultiBlockWallTE te, CompoundTag tag) {
        te.setData("processTime", tag.m_128451_("processTime"));
        if(tag.m_128441_("inProgress")) {
            // Resolves the stored name through the running server's recipe manager; an unknown
            // name yields null, which leaves the machine idle.
            te.setData("inProgress", ServerLifecycleHooks.getCurrentServer().m_129894_().m_44043_(new ResourceLocation(tag.m_128461_("inProgress"))).orElse(null));
        }
    }

    /**
     * Everything happens only off the client side; the item push at the end runs whether the
     * machine is idle or busy.
     */
    @Override
    public void tick(MultiBlockWallTE te) {
        if (!Objects.requireNonNull(te.m_58904_()).f_46443_) {
            var out = te.m_58904_().m_7702_(te.m_58899_().m_5484_(te.getFacing().m_122424_(), 2));
            BasicCrusherRecipe inProgress = te.getData(BasicCrusherRecipe.class, "inProgress");

            // Idle branch: scans every recipe on the server, and the first BasicCrusherRecipe
            // whose apply accepts the input wins, so recipe iteration order decides ties.
            if(inProgress == null) {

                var in = ((MultiBlockIOTE) te.m_58904_().m_7702_(te.m_58899_().m_5484_(Direction.UP, 2).m_5484_(te.getFacing().m_122424_(), 1)));
                IItemHandler input = Objects.requireNonNull(in).getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, Direction.DOWN).orElse(null);

                for (Recipe<?> r : ServerLifecycleHooks.getCurrentServer().m_129894_().m_44051_()) {
                    if (r instanceof BasicCrusherRecipe bsr) {
                        if (bsr.apply(input)) {
                            // start is called before the state is stored, so the recipe consumes
                            // its inputs at the moment processing begins.
                            bsr.start(input);
                            te.setData("inProgress", bsr);
                            // Counting down from 300 with one step per qualifying tick, time
                            // reaches 0 after 300 steps and becomes -1 on step 301, so a recipe
                            // needs 301 powered ticks.
                            te.setData("processTime", 300);
                            var power = ((MultiBlockMechanicalIOTE) te.m_58904_().m_7702_(te.m_58899_().m_7494_()));
                            // The recipe's force is truncated to an int before being set as the
                            // draw; a force of 12.7 becomes 12.
                            Objects.requireNonNull(power).setConsuming((int) bsr.force);
                            te.m_6596_();
                            break;
                        }
                    }
                }
            } else {
                //get the mechanical input to see if we have power
                var power = ((MultiBlockMechanicalIOTE) te.m_58904_().m_7702_(te.m_58899_().m_7494_()));
                //get the gears
                var lGear = ((MultiBlockCouplingTE) te.m_58904_().m_7702_(te.m_58899_().m_5484_(Direction.UP, 1).m_5484_(te.getFacing().m_122424_(), 1).m_5484_(te.getFacing().m_122427_(), 1)));
                var rGear = ((MultiBlockCouplingTE) te.m_58904_().m_7702_(te.m_58899_().m_5484_(Direction.UP, 1).m_5484_(te.getFacing().m_122424_(), 1).m_5484_(te.getFacing().m_122428_(), 1)));
                // Conditions short-circuit left to right, so a registry name is read only after
                // the slot item is known to be a SubstanceItem; if any check fails the countdown
                // pauses without being reset.
                if(Objects.requireNonNull(power).isRunning()
                        && Objects.requireNonNull(lGear).m_8020_(0).m_41720_() instanceof SubstanceItem // there's a substance item in the left coupler
                        && Objects.requireNonNull(lGear.m_8020_(0).m_41720_().getRegistryName()).m_135815_().contains("gear") // the item is a gear
                        && Objects.requireNonNull(rGear).m_8020_(0).m_41720_() instanceof SubstanceItem // there's a substance item in the right coupler
                        && Objects.requireNonNull(rGear.m_8020_(0).m_41720_().getRegistryName()).m_135815_().contains("gear")) { // the item is a gear
                    // The countdown keeps decreasing past -1 while the output is full, so delivery
                    // is retried every tick until space appears.
                    int time = te.getData(Integer.class, "processTime") - 1;
                    te.setData("processTime", time);
                    if(time < 0) {
                        IItemHandler primaryHandler = Objects.requireNonNull(out).getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, te.getFacing().m_122424_()).orElse(null);
                        // The result is placed only when it fits completely; otherwise the recipe
                        // stays in progress and nothing is consumed.
                        if (Helpers.hasInventorySpace(inProgress.m_8043_(), primaryHandler, 0, primaryHandler.getSlots())) {
                            Helpers.tryPlaceItemInInventory(inProgress.m_8043_(), primaryHandler, 0, primaryHandler.getSlots(), false);
                            te.setData("inProgress", null);

                            //Break the gears if we should.
                            if(Math.random()*((SubstanceItem)lGear.m_8020_(0).m_41720_()).getSubstance().bulk_modulus() < 1.0) {
                                IItemHandler gear = lGear.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, te.getFacing()).orElse(null);
                                gear.extractItem(0, 1, false);
                            }
                            if(Math.random()*((SubstanceItem)rGear.m_8020_(0).m_41720_()).getSubstance().bulk_modulus() < 1.0) {
                                IItemHandler gear = rGear.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, te.getFacing()).orElse(null);
                                gear.extractItem(0, 1, false);
                            }

                            // Draw returns to the same 5.0 idle level that setupMaster sets, once
                            // the result is delivered.
                            power.setConsuming(5.0);
                        }
                    }

                    te.m_6596_();
                }
            }
            // Game time modulo 20 limits pushing to one attempt every 20 ticks, regardless of
            // machine state.
            if (te.m_58904_().m_46467_() % 20 == 0) {
                pushItems(te);
            }
        }
    }

    /**
     * Moves at most one item per call, from the output block two steps back to the block three
     * steps back, and only when that neighbour exposes an item handler.
     */
    private void pushItems(MultiBlockWallTE te) {
        BlockEntity out = Objects.requireNonNull(te.m_58904_()).m_7702_(te.m_58899_().m_5484_(te.getFacing().m_122424_(), 2));
        BlockEntity adj = Objects.requireNonNull(te.m_58904_()).m_7702_(te.m_58899_().m_5484_(te.getFacing().m_122424_(), 3));
        if (adj != null && adj.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, te.getFacing()).isPresent()) {
            IItemHandler outH = Objects.requireNonNull(out).getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, te.getFacing()).orElse(null);
            IItemHandler adjH = adj.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, te.getFacing()).orElse(null);
            for (int i = 0; i < outH.getSlots(); i++) {
                // The extraction is simulated and copied, so the output slot stays untouched until
                // a real insert succeeds.
                ItemStack transfer = outH.extractItem(i, 1, true).m_41777_();
                if (!transfer.m_41619_()) {
                    for (int j=0; j<adjH.getSlots() && !transfer.m_41619_();j++) {
                        transfer = adjH.insertItem(j, transfer, false);
                        if (transfer.m_41619_()) {
                            // Only after the neighbour accepted the single item is it actually
                            // removed from the output.
                            outH.extractItem(i, 1, false);
                        }
                        te.m_6596_();
                    }
                    // Returning after the first successful transfer caps throughput at one item
                    // per push; a slot whose item fits nowhere is skipped and the next slot is
                    // tried.
                    if(transfer.m_41619_()) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * The status text depends only on whether a recipe is in progress, not on power or gears.
     */
    @Override
    public String[] getBaseInfo(MultiBlockWallTE te) {
        Object inProgress = te.getData(BasicCrusherRecipe.class, "inProgress");
        if(inProgress != null) {
            return getRecipeText(te);
        }
        return new String[] {"Not running"};
    }

    /**
     * Client-only; when the stored object is not a BasicCrusherRecipe, the third entry stays null.
     */
    @OnlyIn(Dist.CLIENT)
    private String[] getRecipeText(MultiBlockWallTE te) {
        String[] ret = new String[3];
        ret[0] = "Current Recipe:";
        Object inProgress = te.getData(BasicCrusherRecipe.class, "inProgress");
        if(inProgress instanceof BasicCrusherRecipe recipe) {
            // Names only the first entry of the recipe's output list.
            ret[1] = recipe.output.get(0).m_41611_().getString();
            ret[2] = "Consuming Power: "+recipe.force+"rp";
        } else {
            ret[1] = "None";
        }
        return ret;
    }
}
