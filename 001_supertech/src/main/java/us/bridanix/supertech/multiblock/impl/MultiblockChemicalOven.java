/*
 * Defines the oven multiblock's block pattern and runs it on the server from the master wall's
 * data map. Each server tick, tick either starts the first ChemicalOvenRecipe that the input IO's
 * contents satisfy, or lowers "dryTime" by one with no power check. Once the count reaches zero,
 * dryItems places the recipe outputs into the output IO and forwards its gas-vent stacks to a gas
 * collector found above the master. Every 20th tick, pushItems moves one item on from the output
 * IO. "processTemp" is seeded, saved, loaded and shown, but no method here changes it.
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
import us.bridanix.supertech.blocks.itemio.IOEntity;
import us.bridanix.supertech.multiblock.matcher.AnyBlockMatcher;
import us.bridanix.supertech.multiblock.matcher.BlockMatcher;
import us.bridanix.supertech.multiblock.matcher.DirectBlockMatcher;
import us.bridanix.supertech.recipe.ChemicalOvenRecipe;
import us.bridanix.supertech.registration.ModSubstances;
import us.bridanix.supertech.util.Helpers;

/**
 * Chemical oven multiblock. State lives on the master under "inProgress" (the running
 * ChemicalOvenRecipe, null when idle), "dryTime" and "processTemp". Unlike the mixer it has no
 * bottle coupling and no mechanical IO. Its IO positions are taken from the master position
 * directly, without the mixer's m_7494_ step.
 */
public class MultiblockChemicalOven implements IMultiblock {

    /**
     * Three outer blocks of three rows of three matchers. The first block has heaters in the
     * middle of row 0 and AnyBlockMatcher, which accepts anything, in the two outer cells of row
     * 2. The second block has the two basic IO blocks around the glass tank in row 1 and vents in
     * the middle of row 2. Every other cell, including all of the third block, takes basic walls.
     */
    static final BlockMatcher[][][] structure = new BlockMatcher[][][] {
            {
                    /* *************************************
                    /* LAYER 0
                     */
                    {

                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicHeaters()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls())
                    },
                    /* *************************************
                    /* LAYER 1
                    /* *************************************/
                    {

                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls())
                    },
                    /* *************************************
                    /* LAYER 2
                    /* *************************************/
                    {

                            AnyBlockMatcher.INSTANCE,
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            AnyBlockMatcher.INSTANCE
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
                            new DirectBlockMatcher(ModSubstances.getBasicVents()),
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
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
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
     * Seeds the three data keys, binds this core and the facing to the master, then names the
     * input and output IO containers. The lookups throw if either position holds no block entity
     * or one of the wrong type.
     */
    @Override
    public void setupMaster(Level level, Direction side, BlockPos pos, Player player) {
        MultiBlockWallTE tile = (MultiBlockWallTE) level.m_7702_(pos);
        Objects.requireNonNull(tile).setData("inProgress", null);
        Objects.requireNonNull(tile).setData("dryTime", 0);
        // Seeded here because save and getBaseInfo unbox it.
        tile.setData("processTemp", 295D);

        tile.setCore(this);
        tile.setMasterPos(pos, side);
        // All later offsets come from this facing. Input and output sit one step along m_122424_
        // from the master, then one step along m_122427_ or m_122428_ respectively.
        tile.setFacing(side);
        ((IOEntity)Objects.requireNonNull(level.m_7702_(pos.m_121945_(tile.getFacing().m_122424_()).m_121945_(tile.getFacing().m_122427_())))).setDisplayName("container.chemical_oven.input");
        ((IOEntity)Objects.requireNonNull(level.m_7702_(pos.m_121945_(tile.getFacing().m_122424_()).m_121945_(tile.getFacing().m_122428_())))).setDisplayName("container.chemical_oven.output");

    }

    /**
     * Returns the shared static array itself, not a copy.
     */
    @Override
    public BlockMatcher[][][] getStructureManual() {
        return structure;
    }

    /**
     * With the offset (0,1,1) this reads structure[0][1][1], the basic-walls matcher in the middle
     * of the first block's LAYER 1 row.
     */
    @Override
    public BlockMatcher getTrigger() {
        Vec3i offset = getTriggerOffset();
        return structure[offset.m_123341_()][offset.m_123342_()][offset.m_123343_()];
    }

    /**
     * Differs from the mixer's (0,0,1). Any value must stay inside the 3×3×3 array, or getTrigger
     * throws.
     */
    @Override
    public Vec3i getTriggerOffset() {
        return new Vec3i(0,1,1);
    }

    @Override
    public String getUniqueName() {
        return "supertech:ChemicalOven";
    }

    /**
     * The registry name is written only while a recipe runs; "dryTime" and "processTemp" are
     * always written.
     */
    @Override
    public void save(MultiBlockWallTE tile, CompoundTag compound) {
        ChemicalOvenRecipe inProgress = tile.getData(ChemicalOvenRecipe.class, "inProgress");
        if(inProgress != null) {
            compound.m_128359_("inProgress", inProgress.getRegistryName().toString());
        }
        compound.m_128405_("dryTime", tile.getData(Integer.class, "dryTime"));
        // Unboxes the stored Double, so "processTemp" must have been seeded by setupMaster or
        // restored by load.
        compound.m_128347_("processTemp", tile.getData(Double.class, "processTemp"));
    }

    /**
     * An absent key leaves the current recipe untouched. The lookup needs a running server; a
     * name that no longer resolves leaves the oven idle.
     */
    @Override
    public void load(MultiBlockWallTE tile, CompoundTag compound) {
        if(compound.m_128441_("inProgress") && ServerLifecycleHooks.getCurrentServer() != null) {
            tile.setData("inProgress",
                    ServerLifecycleHooks.getCurrentServer().m_129894_().m_44043_(new ResourceLocation(compound.m_128461_("inProgress"))).orElse(null));
        }

        tile.setData("dryTime", compound.m_128451_("dryTime"));
        // Replaces the 295 seeded by setupMaster with whatever value was saved last.
        tile.setData("processTemp", compound.m_128459_("processTemp"));
    }

    /**
     * Acts only when the level's f_46443_ flag is false. A tick either looks for a recipe or
     * advances the current one, so the countdown starts on the tick after tryStartMix.
     */
    @Override
    public void tick(MultiBlockWallTE tile) {
        if(!Objects.requireNonNull(tile.m_58904_()).f_46443_) {
            if(tile.getData(ChemicalOvenRecipe.class, "inProgress") == null) {
                //Try to start a new recipe
                tryStartMix(tile);
            }else{
                //Progress the recipe, outputting the items once it is done
                Integer dryTime = tile.getData(Integer.class, "dryTime");
                // Unlike the mixer, the count falls on every tick with no mechanical condition.
                // With a reaction time of 3, it goes 3→2→1→0 over three ticks, and dryItems is
                // first tried on the fourth tick after the start.
                if(dryTime <= 0) {
                    dryItems(tile);
                }
                // Runs after dryItems as well. The stored value therefore keeps falling while the
                // output is blocked, and tryStartMix sets it afresh for the next recipe.
                tile.setData("dryTime", dryTime - 1);
            }
            // Runs on every tick where the level's m_46467_ value is divisible by 20, whether or
            // not a recipe is active.
            if(tile.m_58904_().m_46467_() % 20 == 0) {
                //Try to push items into attached containers
                pushItems(tile);
            }
            // Called on every server tick, even when nothing changed.
            tile.m_6596_();
        }
    }

    /**
     * Moves at most one item per call, from the output IO to the block entity two steps along
     * m_122428_ of the facing at the master's level. It uses the same simulate-then-extract order
     * as the mixer.
     */
    private void pushItems(MultiBlockWallTE tile) {
        BlockEntity out = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_121945_(tile.getFacing().m_122424_()).m_121945_(tile.getFacing().m_122428_()));
        BlockEntity outAdj = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_121945_(tile.getFacing().m_122424_()).m_5484_(tile.getFacing().m_122428_(), 2));
        if(outAdj != null && outAdj.getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing()).isPresent()) {
            IItemHandler outHandler = Objects.requireNonNull(out).getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing().m_122427_()).orElse(null);
            IItemHandler adjHandler = outAdj.getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing().m_122428_()).orElse(null);
            for(int i = 0; i < outHandler.getSlots(); i++) {
                // The extract is simulated, so the output IO keeps the item unless an insert below
                // takes all of it.
                ItemStack transfer = outHandler.extractItem(i, 1, true).m_41777_();
                if(!transfer.m_41619_()) {
                    for(int j = 0; j < adjHandler.getSlots() && !transfer.m_41619_(); j++) {
                        transfer = adjHandler.insertItem(j, transfer, false);
                        if(transfer.m_41619_()) {
                            // The real extract happens only once the single item has been accepted
                            // by slot j of the neighbour.
                            outHandler.extractItem(i, 1, false);
                        }
                    }
                    // Stops after one item has moved. A slot whose item fits nowhere is passed
                    // over.
                    if(transfer.m_41619_())
                        return;
                }
            }
        }
    }

    /**
     * All or nothing: outputs are placed only when every stack from m_7457_(null) fits into the
     * output IO. Otherwise nothing changes and the next tick tries again.
     */
    private void dryItems(MultiBlockWallTE tile) {
        BlockEntity out = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_121945_(tile.getFacing().m_122424_()).m_121945_(tile.getFacing().m_122428_()));
        if(Objects.requireNonNull(out).getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing()).isPresent()) {
            IItemHandler primaryHandler = out.getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing().m_122424_()).orElse(null);

            ChemicalOvenRecipe inProgress = tile.getData(ChemicalOvenRecipe.class, "inProgress");
            if (Helpers.hasInventorySpace(inProgress.m_7457_(null), primaryHandler, 0, primaryHandler.getSlots())) {
                inProgress.m_7457_(null).forEach(
                        stack -> Helpers.tryPlaceItemInInventory(stack, primaryHandler, 0, primaryHandler.getSlots(), false)
                );
                //Check for off-gases!
                BlockEntity attachment = tile.m_58904_().m_7702_(tile.m_58899_().m_5484_(Direction.UP, 2));
                // Gas goes only to a MultiBlockWallTE at m_5484_(Direction.UP, 2) from the master
                // whose core is a MultiblockGasCollector. With anything else there, the gas-vent
                // stacks are not sent anywhere, but the recipe still completes.
                if(attachment instanceof MultiBlockWallTE && ((MultiBlockWallTE)attachment).getCore() instanceof MultiblockGasCollector) {
                    inProgress.getGasVent().forEach(
                            stack -> ((MultiblockGasCollector)((MultiBlockWallTE)attachment).getCore()).receiveGas((MultiBlockWallTE)attachment, stack.m_41777_())
                    );
                }

                // Clearing "inProgress" lets the next tick call tryStartMix. Unlike the mixer,
                // there is no consumption setting to undo.
                tile.setData("inProgress", null);
                tile.setData("dryTime", 0);
            }
        }
    }

    /**
     * Returns at once unless the chemical input is an IOEntity. The first recipe, in the server's
     * iteration order, that accepts its contents is started, with "dryTime" set to its reaction time.
     */
    private void tryStartMix(MultiBlockWallTE tile) {
        BlockEntity chemicalIn = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_121945_(tile.getFacing().m_122424_()).m_121945_(tile.getFacing().m_122427_()));
        if(!(chemicalIn instanceof IOEntity))
            return;

        IOEntity chemicalIo = (IOEntity)chemicalIn;

        IItemHandler chemCap = chemicalIo.getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing().m_122424_()).orElse(null);

        // Scans the server's full recipe set on every idle tick. When several ChemicalOvenRecipes
        // accept the same input, iteration order decides which one starts.
        for(Recipe<?> r : ServerLifecycleHooks.getCurrentServer().m_129894_().m_44051_()) {
            if(r instanceof ChemicalOvenRecipe) {
                ChemicalOvenRecipe ovenRecipe = (ChemicalOvenRecipe) r;
                if(ovenRecipe.apply(chemCap)) {
                    ovenRecipe.start(chemCap);
                    tile.setData("inProgress", ovenRecipe);
                    tile.setData("dryTime", ovenRecipe.getReactionTime());
                    return;
                }
            }
        }
    }

    /**
     * Returns three lines. The temperature is cut down by intValue, so a stored 295.7 shows as
     * "Internal Temp: 295 k".
     */
    @Override
    public String[] getBaseInfo(MultiBlockWallTE tile) {
        return new String[] {"Current Recipe:", "  "+getRecipeText(tile), "Internal Temp: "+tile.getData(Double.class, "processTemp").intValue()+" k"};
    }

    /**
     * Shows the name of the first entry of getOutput for the running recipe, or "None" when the
     * oven is idle.
     */
    @OnlyIn(Dist.CLIENT)
    private String getRecipeText(MultiBlockWallTE tile) {
        ChemicalOvenRecipe inProgress = tile.getData(ChemicalOvenRecipe.class, "inProgress");
        if(inProgress != null) {
            return inProgress.getOutput().get(0).m_41611_().getString();
        }
        return "None";
    }
}
