/*
 * Defines the mixer multiblock as a 3×3×3 grid of block matchers and runs the machine on the
 * server from the master wall's data map. setupMaster seeds the "inProgress" and "mixTime" keys
 * and labels the bottle coupling and both item IO blocks. Each server tick, tick either starts a
 * recipe from the input IO and the coupling, or counts "mixTime" down while the mechanical IO
 * reports running, and at zero places the recipe outputs into the output IO. Every 20th tick,
 * pushItems moves one item from the output IO into a handler next to it. save and load persist
 * both keys, and the recipe is looked up again by name on load.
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
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.server.ServerLifecycleHooks;

import us.bridanix.supertech.api.Registration;
import us.bridanix.supertech.api.multiblock.IMultiblock;
import us.bridanix.supertech.blocks.casing.MultiBlockWallTE;
import us.bridanix.supertech.blocks.coupling.CouplingEntity;
import us.bridanix.supertech.blocks.itemio.IOEntity;
import us.bridanix.supertech.blocks.mechanicalio.MultiBlockMechanicalIOTE;
import us.bridanix.supertech.multiblock.matcher.BlockMatcher;
import us.bridanix.supertech.multiblock.matcher.DirectBlockMatcher;
import us.bridanix.supertech.recipe.ChemicalMixerRecipe;
import us.bridanix.supertech.registration.ModSubstances;
import us.bridanix.supertech.util.Helpers;

/**
 * Has no instance fields, so every piece of per-machine state lives in the MultiBlockWallTE data
 * map and the same core object can be set on any number of masters.
 */
public class MultiblockChemicalMixer implements IMultiblock {

    /**
     * Three outer blocks of three rows of three matchers, read in the same index order that
     * getTrigger uses: 27 cells in all. Row 1 of the first block has the coupling in its middle,
     * row 1 of the second block has the glass tank between two basic IO blocks, and row 1 of the
     * third block has the mechanical IO. The other 22 cells take basic walls.
     */
    static final BlockMatcher[][][] structure = new BlockMatcher[][][] {
            {
                    /* *************************************
                    /* LAYER 0
                     */
                    {

                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls())
                    },
                    /* *************************************
                    /* LAYER 1
                    /* *************************************/
                    {

                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicCouplings()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls())
                    },
                    /* *************************************
                    /* LAYER 2
                    /* *************************************/
                    {

                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls())
                    }
            },
            {
                    /* *************************************
                    /* LAYER 0
                     */
                    {

                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls())
                    },
                    /* *************************************
                    /* LAYER 1
                    /* *************************************/
                    {

                            new DirectBlockMatcher(ModSubstances.getBasicIos()),
                            new DirectBlockMatcher((Block) Registration.Blocks.glass_tank.get()),
                            new DirectBlockMatcher(ModSubstances.getBasicIos())
                    },
                    /* *************************************
                    /* LAYER 2
                    /* *************************************/
                    {

                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls())
                    }
            },
            {
                    /* *************************************
                    /* LAYER 0
                     */
                    {

                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls())
                    },
                    /* *************************************
                    /* LAYER 1
                    /* *************************************/
                    {

                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicMechanicalIos()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls())
                    },
                    /* *************************************
                    /* LAYER 2
                    /* *************************************/
                    {

                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls())
                    }
            }
    };



    /**
     * The master's setup. It seeds "inProgress" as idle and "mixTime" as 0 so that save and tick,
     * which unbox "mixTime", find a value. It then binds this core and the facing to the tile and
     * sets the container names shown by the coupling and the two IO blocks.
     */
    @Override
    public void setupMaster(Level level, Direction side, BlockPos pos, Player player) {
        // Throws if the block entity at pos is not a MultiBlockWallTE. requireNonNull below throws
        // if there is none at all.
        MultiBlockWallTE tile = (MultiBlockWallTE) level.m_7702_(pos);
        Objects.requireNonNull(tile).setData("inProgress", null);
        Objects.requireNonNull(tile).setData("mixTime", 0);

        tile.setCore(this);
        tile.setMasterPos(pos, side);
        // Every later offset is built from this facing, so the positions that tick, pushItems,
        // mixItems and tryStartMix look up are the same ones labelled in the next lines. Those
        // lines throw if a labelled position holds no block entity or one of the wrong type.
        tile.setFacing(side);
        ((CouplingEntity)Objects.requireNonNull(level.m_7702_(pos.m_7494_()))).setDisplayName("container.chemical_mixer.bottles");
        ((IOEntity)Objects.requireNonNull(level.m_7702_(pos.m_7494_().m_121945_(tile.getFacing().m_122424_()).m_121945_(tile.getFacing().m_122427_())))).setDisplayName("container.chemical_mixer.input");
        ((IOEntity)Objects.requireNonNull(level.m_7702_(pos.m_7494_().m_121945_(tile.getFacing().m_122424_()).m_121945_(tile.getFacing().m_122428_())))).setDisplayName("container.chemical_mixer.output");

    }

    /**
     * Returns the shared static array itself, so a caller that writes into it changes the pattern
     * for every mixer.
     */
    @Override
    public BlockMatcher[][][] getStructureManual() {
        return structure;
    }

    /**
     * With the offset (0,0,1) this reads structure[0][0][1], the basic-walls matcher in the middle
     * of the first block's first row.
     */
    @Override
    public BlockMatcher getTrigger() {
        Vec3i offset = getTriggerOffset();
        return structure[offset.m_123341_()][offset.m_123342_()][offset.m_123343_()];
    }

    /**
     * Must stay within the 3×3×3 bounds, or getTrigger throws an ArrayIndexOutOfBoundsException.
     */
    @Override
    public Vec3i getTriggerOffset() {
        return new Vec3i(0,0,1);
    }

    @Override
    public String getUniqueName() {
        return "supertech:ChemicalMixer";
    }

    /**
     * The recipe is stored by registry name and only while one runs, and load resolves it back
     * through the server's recipes.
     */
    @Override
    public void save(MultiBlockWallTE tile, CompoundTag compound) {
        ChemicalMixerRecipe inProgress = tile.getData(ChemicalMixerRecipe.class, "inProgress");
        if(inProgress != null) {
            compound.m_128359_("inProgress", inProgress.getRegistryName().toString());
        }
        // Written on every save. It unboxes the stored Integer, so it relies on setupMaster or
        // load having set "mixTime".
        compound.m_128405_("mixTime", tile.getData(Integer.class, "mixTime"));
    }

    /**
     * An absent "inProgress" key leaves the current value untouched. The name is resolved through
     * the current server's recipe set, so without a running server it is skipped, and a name that
     * no longer resolves leaves the mixer idle.
     */
    @Override
    public void load(MultiBlockWallTE tile, CompoundTag compound) {
        if(compound.m_128441_("inProgress") && ServerLifecycleHooks.getCurrentServer() != null) {
            tile.setData("inProgress",
                    ServerLifecycleHooks.getCurrentServer().m_129894_().m_44043_(new ResourceLocation(compound.m_128461_("inProgress"))).orElse(null));
        }

        // Set even when the recipe did not resolve. tick ignores "mixTime" while "inProgress" is
        // null, and tryStartMix overwrites it when a recipe starts.
        tile.setData("mixTime", compound.m_128451_("mixTime"));
    }

    /**
     * Does nothing unless the level's f_46443_ flag is false. A tick either tries to start a
     * recipe or advances the one in progress, never both, so a recipe started on this tick first
     * counts down on the next.
     */
    @Override
    public void tick(MultiBlockWallTE tile) {
        if(!Objects.requireNonNull(tile.m_58904_()).f_46443_) {
            ChemicalMixerRecipe inProgress = tile.getData(ChemicalMixerRecipe.class, "inProgress");
            if(inProgress == null) {
                //Try to start a new recipe
                tryStartMix(tile);
            }else{
                //Progress the recipe, outputting the items once it is done
                Integer mixTime = tile.getData(Integer.class, "mixTime");
                // Once "mixTime" is at or below zero, mixItems is tried on every tick until the
                // output IO has room. Above zero, the count drops by one only on ticks when the
                // mechanical IO is running. That block is found by moving 2 along m_122424_ of the
                // facing and then m_7494_. For example, a reaction time of 100 needs 100 running
                // ticks before output is tried.
                if(mixTime <= 0) {
                    mixItems(tile);
                }else{
                    //Check to see if we should progress the mix time
                    if(((MultiBlockMechanicalIOTE)Objects.requireNonNull(tile.m_58904_().m_7702_(tile.m_58899_().m_5484_(tile.getFacing().m_122424_(), 2).m_7494_()))).isRunning())
                        tile.setData("mixTime", mixTime - 1);
                }
            }
            // Runs whenever the level's m_46467_ value is a multiple of 20, whether or not a
            // recipe is running.
            if(tile.m_58904_().m_46467_() % 20 == 0) {
                //Try to push items into attached containers
                pushItems(tile);
            }
            // Called on every server tick, even when nothing above changed.
            tile.m_6596_();
        }
    }

    /**
     * Moves at most one item per call. It goes from the output IO to the block entity two steps
     * along m_122428_ of the facing from the same row, which is one past the output IO. The output
     * slots are scanned in order, and each candidate item is offered to the neighbour's slots in
     * order.
     */
    private void pushItems(MultiBlockWallTE tile) {
        BlockEntity out = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_7494_().m_121945_(tile.getFacing().m_122424_()).m_121945_(tile.getFacing().m_122428_()));
        BlockEntity outAdj = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_7494_().m_121945_(tile.getFacing().m_122424_()).m_5484_(tile.getFacing().m_122428_(), 2));
        if(outAdj != null && outAdj.getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing()).isPresent()) {
            IItemHandler outHandler = Objects.requireNonNull(out).getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing().m_122427_()).orElse(null);
            IItemHandler adjHandler = outAdj.getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing().m_122428_()).orElse(null);
            for(int i = 0; i < outHandler.getSlots(); i++) {
                // The extract is simulated, so nothing leaves the output IO until an insert has
                // fully accepted the item.
                ItemStack transfer = outHandler.extractItem(i, 1, true).m_41777_();
                if(!transfer.m_41619_()) {
                    for(int j = 0; j < adjHandler.getSlots() && !transfer.m_41619_(); j++) {
                        transfer = adjHandler.insertItem(j, transfer, false);
                        if(transfer.m_41619_()) {
                            // Only after the single item has been taken by slot j is it pulled out
                            // of slot i for real. For example, if slot 0 is empty and slot 1 holds
                            // 5 items, one item moves and slot 1 is left with 4.
                            outHandler.extractItem(i, 1, false);
                        }
                    }
                    // Returns after the first transfer. A slot whose item no neighbour slot
                    // accepts is passed over and the scan goes on to the next slot.
                    if(transfer.m_41619_())
                        return;
                }
            }
        }
    }

    /**
     * Finishes the recipe only if every stack that m_7457_(null) returns fits into the output IO's
     * handler. Otherwise nothing changes and the attempt repeats on the next tick, because
     * "mixTime" stays at or below zero.
     */
    private void mixItems(MultiBlockWallTE tile) {
        BlockEntity out = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_7494_().m_121945_(tile.getFacing().m_122424_()).m_121945_(tile.getFacing().m_122428_()));
        if(Objects.requireNonNull(out).getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing()).isPresent()) {
            IItemHandler primaryHandler = out.getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing().m_122424_()).orElse(null);

            ChemicalMixerRecipe inProgress = tile.getData(ChemicalMixerRecipe.class, "inProgress");
            // The space check comes first, so outputs are placed all or none, never in part.
            if (Helpers.hasInventorySpace(inProgress.m_7457_(null), primaryHandler, 0, primaryHandler.getSlots())) {
                inProgress.m_7457_(null).forEach(
                        stack -> Helpers.tryPlaceItemInInventory(stack, primaryHandler, 0, primaryHandler.getSlots(), false)
                );
                // Clearing "inProgress" makes the next tick call tryStartMix. setConsuming(0)
                // undoes the setConsuming(10) made when the recipe started.
                tile.setData("inProgress", null);
                tile.setData("mixTime", 0);
                ((MultiBlockMechanicalIOTE)Objects.requireNonNull(tile.m_58904_().m_7702_(tile.m_58899_().m_5484_(tile.getFacing().m_122424_(), 2).m_7494_()))).setConsuming(0);
            }
        }
    }

    /**
     * Reads the chemical input IO (the block labelled "input" in setupMaster) and the coupling at
     * the master's m_7494_ position (labelled "bottles"). It returns at once if either is of
     * another type.
     */
    private void tryStartMix(MultiBlockWallTE tile) {
        BlockEntity chemicalIn = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_7494_().m_121945_(tile.getFacing().m_122424_()).m_121945_(tile.getFacing().m_122427_()));
        BlockEntity bottleIn = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_7494_());
        if(!(chemicalIn instanceof IOEntity)
            || !(bottleIn instanceof CouplingEntity))
            return;

        IOEntity chemicalIo = (IOEntity)chemicalIn;
        CouplingEntity bottleCoupling = (CouplingEntity)bottleIn;

        IItemHandler bottleCap = bottleCoupling.getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing().m_122427_()).orElse(null);
        IItemHandler chemCap = chemicalIo.getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing().m_122424_()).orElse(null);

        // Scans the server's whole recipe set on every idle tick. The first ChemicalMixerRecipe
        // whose apply accepts both handlers wins, so when recipes overlap, the server's iteration
        // order picks between them.
        for(Recipe<?> r : ServerLifecycleHooks.getCurrentServer().m_129894_().m_44051_()) {
            if(r instanceof ChemicalMixerRecipe) {
                ChemicalMixerRecipe mixerRecipe = (ChemicalMixerRecipe) r;
                if(mixerRecipe.apply(chemCap, bottleCap)) {
                    mixerRecipe.start(chemCap, bottleCap);
                    tile.setData("inProgress", mixerRecipe);
                    // The reaction time becomes the countdown that tick decrements.
                    // setConsuming(10) on the mechanical IO then stays in place until mixItems
                    // sets it back to 0.
                    tile.setData("mixTime", mixerRecipe.getReactionTime());
                    ((MultiBlockMechanicalIOTE)Objects.requireNonNull(tile.m_58904_().m_7702_(tile.m_58899_().m_5484_(tile.getFacing().m_122424_(), 2).m_7494_()))).setConsuming(10);
                    return;
                }
            }
        }
    }

    /**
     * Returns two lines, the second indented by two spaces. An idle mixer gives {"Current
     * Recipe:", "  None"}.
     */
    @Override
    public String[] getBaseInfo(MultiBlockWallTE tile) {
        return new String[] {"Current Recipe:", "  "+getRecipeText(tile)};
    }

    /**
     * Names the first entry of the recipe's getOutput list, or "None" when "inProgress" is null.
     */
    @OnlyIn(Dist.CLIENT)
    private String getRecipeText(MultiBlockWallTE tile) {
        ChemicalMixerRecipe inProgress = tile.getData(ChemicalMixerRecipe.class, "inProgress");
        if(inProgress != null) {
            return inProgress.getOutput().get(0).m_41611_().getString();
        }
        return "None";
    }
}
