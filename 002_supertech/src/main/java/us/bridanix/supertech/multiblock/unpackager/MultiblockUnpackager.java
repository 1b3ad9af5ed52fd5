/*
 * Runs a three-by-three-by-three multiblock that takes items from an input IO, turns them into one
 * item output plus a fluid, and passes output items on to a neighbouring inventory.
 * MultiblockUnpackager describes the shape through BlockMatcher entries and drives the machine
 * from the master wall tile's tick, while UnpackagerRecipe decides what a given input yields. All
 * progress lives in the master tile's data map under "inProgress" (the current recipe, or null
 * when idle) and "unpackageTime" (remaining ticks). setupMaster resets these, tick advances them,
 * and save and load carry them through NBT. setupMaster must run before tick, since every IO
 * position is found from the facing it stores.
 */
package us.bridanix.supertech.multiblock.unpackager;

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
import net.minecraftforge.fluids.capability.CapabilityFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.server.ServerLifecycleHooks;

import us.bridanix.supertech.api.multiblock.IMultiblock;
import us.bridanix.supertech.blocks.casing.MultiBlockWallTE;
import us.bridanix.supertech.blocks.fluidio.MultiBlockFluidIOTE;
import us.bridanix.supertech.blocks.itemio.MultiBlockIOTE;
import us.bridanix.supertech.blocks.mechanicalio.MultiBlockMechanicalIOTE;
import us.bridanix.supertech.multiblock.matcher.AnyBlockMatcher;
import us.bridanix.supertech.multiblock.matcher.BlockMatcher;
import us.bridanix.supertech.multiblock.matcher.DirectBlockMatcher;
import us.bridanix.supertech.registration.ModSubstances;
import us.bridanix.supertech.util.Helpers;

/**
 * The structure array holds one matcher per block position. Most positions must be basic walls,
 * and there is one basic fluid IO, two basic item IOs and one basic mechanical IO. Three
 * AnyBlockMatcher slots accept whatever block is there. With the trigger offset (0,1,1),
 * getTrigger picks structure[0][1][1], which is a basic wall matcher, so the multiblock is started
 * from a wall block.
 */
public class MultiblockUnpackager implements IMultiblock {

    // Indexed as [x][y][z], see getTrigger
    static final BlockMatcher[][][] structure = new BlockMatcher[][][]
            {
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
                                    new AnyBlockMatcher(),
                                    new AnyBlockMatcher(),
                                    new AnyBlockMatcher()
                            }
                    },
                    {
                            {
                                    new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                                    new DirectBlockMatcher(ModSubstances.getBasicFluidIos()),
                                    new DirectBlockMatcher(ModSubstances.getBasicWalls())
                            },
                            {
                                    new DirectBlockMatcher(ModSubstances.getBasicIos()),
                                    new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                                    new DirectBlockMatcher(ModSubstances.getBasicIos())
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
                                    new DirectBlockMatcher(ModSubstances.getBasicMechanicalIos()),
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
     * Prepares the wall block at pos as the master. It clears any recipe, zeroes the timer, links
     * the tile to this core, and records its position together with a facing derived from the
     * clicked side.
     */
    @Override
    public void setupMaster(Level level, Direction side, BlockPos pos, Player player) {
        MultiBlockWallTE tile = ((MultiBlockWallTE)level.m_7702_(pos));
        Objects.requireNonNull(tile).setData("inProgress", null);
        Objects.requireNonNull(tile).setData("unpackageTime", 0);
        tile.setCore(this);
        tile.setMasterPos(pos, side);
        // The facing must be stored before the lookups below, because each IO is located relative
        // to getFacing().
        tile.setFacing(side.m_122424_());
        // setInputMode(false) is applied here because the machine only writes into this tank,
        // through forceFill in unpackageItem.
        MultiBlockFluidIOTE fluidIn = (MultiBlockFluidIOTE) Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_142300_(tile.getFacing()).m_7495_());
        Objects.requireNonNull(fluidIn).setInputMode(false);
        // The two item IOs on either side are given different labels. pushItems and unpackageItem
        // use this same position as the output, and tryStartUnpackage reads the other labelled
        // position as the input.
        Objects.requireNonNull(((MultiBlockIOTE) level.m_7702_(pos.m_142300_(tile.getFacing()).m_142300_(tile.getFacing().m_122427_()))))
                .setDisplayName("container.unpackager.output");

        Objects.requireNonNull(((MultiBlockIOTE) level.m_7702_(pos.m_142300_(tile.getFacing()).m_142300_(tile.getFacing().m_122428_()))))
                .setDisplayName("container.unpackager.input");
    }

    @Override
    public BlockMatcher[][][] getStructureManual() {
        return structure;
    }

    /**
     * Looks the trigger matcher up in structure using the offset as [x][y][z] indices, so changing
     * getTriggerOffset changes which matcher starts the build.
     */
    @Override
    public BlockMatcher getTrigger() {
        Vec3i offset = getTriggerOffset();
        return structure[offset.m_123341_()][offset.m_123342_()][offset.m_123343_()];
    }

    @Override
    public Vec3i getTriggerOffset() {
        return new Vec3i(0,1,1);
    }

    @Override
    public String getUniqueName() {
        return "supertech:Unpackager";
    }

    /**
     * Writes the recipe as its registry name rather than the object. The key is left out entirely
     * when the machine is idle, which is how load tells idle from busy.
     */
    @Override
    public void save(MultiBlockWallTE tile, CompoundTag compound) {
        UnpackagerRecipe inProgress = tile.getData(UnpackagerRecipe.class,"inProgress");
        if (inProgress != null)
            compound.m_128359_("inProgress", inProgress.getRegistryName().toString());
        // unpackageTime is read as an Integer and unboxed, so this relies on setupMaster or load
        // having stored a value first.
        compound.m_128405_("unpackageTime", tile.getData(Integer.class, "unpackageTime"));
    }

    @Override
    public void load(MultiBlockWallTE tile, CompoundTag compound) {
        // When the key is absent, the stored recipe is left as it was. An id that the current
        // server no longer resolves becomes null, so the machine drops back to idle and
        // tryStartUnpackage runs on the next tick.
        if (compound.m_128441_("inProgress")) {
            tile.setData("inProgress", ServerLifecycleHooks.getCurrentServer().m_129894_().m_44043_(
                    new ResourceLocation(compound.m_128461_("inProgress"))).orElse(null));
        }
        tile.setData("unpackageTime", compound.m_128451_("unpackageTime"));
    }

    /**
     * Advances the machine once per tick and skips all work when the level's f_46443_ flag is set.
     * A busy tick either tries to finish the job once the timer is at zero, or counts down by one
     * while the mechanical IO at offset 2 along the facing reports isRunning. Example: a recipe
     * yielding 1000 mB starts at 200 and needs 200 running ticks before unpackageItem is tried.
     */
    @Override
    public void tick(MultiBlockWallTE tile) {
        if (!Objects.requireNonNull(tile.m_58904_()).f_46443_) {
            UnpackagerRecipe inProgress = tile.getData(UnpackagerRecipe.class, "inProgress");
            if (inProgress == null) {
                tryStartUnpackage(tile);
            } else {
                // At zero the job stays open until unpackageItem finds room, so a full output just
                // repeats the attempt every tick.
                if (tile.getData(Integer.class, "unpackageTime") <= 0) {
                    unpackageItem(tile);
                } else if (
                        ((MultiBlockMechanicalIOTE) Objects.requireNonNull(tile.m_58904_().m_7702_(tile.m_58899_().m_5484_(tile.getFacing(), 2)))).isRunning()
                ) {
                    tile.setData("unpackageTime", tile.getData(Integer.class, "unpackageTime") - 1);
                }
            }
            // Items move out only when the level's time value is a multiple of 20.
            if ((tile.m_58904_().m_46467_() % 20) == 0) {
                pushItems(tile);
            }
            tile.m_6596_();
        }
    }

    /**
     * Moves at most one item per call from the output IO into the inventory beyond it, found at
     * offset 2 in the same direction. Each output slot is tried in turn. One item is extracted in
     * simulation and offered to the neighbour's slots in order. The real extraction happens only
     * once the whole item has been accepted, and the method then returns.
     */
    private void pushItems(MultiBlockWallTE tile) {
        BlockEntity out = Objects.requireNonNull(tile.m_58904_()).m_7702_(
                tile.m_58899_()
                        .m_142300_(tile.getFacing())
                        .m_142300_(tile.getFacing().m_122427_())
        );
        BlockEntity adj = Objects.requireNonNull(tile.m_58904_()).m_7702_(
                tile.m_58899_()
                        .m_142300_(tile.getFacing())
                        .m_5484_(
                                tile.getFacing().m_122427_(),
                                2)
        );
        // Nothing moves unless a block entity stands at the neighbour position and exposes an item
        // handler on the side passed here.
        if (adj != null && adj.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, tile.getFacing().m_122428_())
                .isPresent()) {
            IItemHandler outH = Objects.requireNonNull(out)
                    .getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, tile.getFacing().m_122428_())
                    .orElse(null);
            IItemHandler adjH = adj.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, tile.getFacing().m_122428_())
                    .orElse(null);
            for (int i = 0; i < outH.getSlots(); i++) {
                // Simulating first means the output keeps the item when no neighbour slot accepts
                // it.
                ItemStack transfer = outH.extractItem(i,1, true).m_41777_();
                if (!transfer.m_41619_()) {
                    for (int j = 0; j < adjH.getSlots() && !transfer.m_41619_(); j++) {
                        // transfer becomes whatever the slot refused, so the inner loop stops as
                        // soon as one slot takes the item.
                        transfer = adjH.insertItem(j,transfer, false);
                        if (transfer.m_41619_()) {
                            outH.extractItem(i,1,false);
                        }
                    }
                    // Returning here limits each call to one item, which with the 20-tick spacing
                    // gives one item every 20 ticks.
                    if (transfer.m_41619_()) {
                        return;
                    }
                }
            }
        }

    }

    /**
     * Completes the current job only when both results fit. The primary output stack must have
     * room across the output IO's slots, and the fluid IO's first tank must have space for the
     * recipe's fluid amount. If either check fails, nothing changes and tick calls again on the
     * next tick.
     */
    private void unpackageItem(MultiBlockWallTE tile) {
        UnpackagerRecipe recipe = tile.getData(UnpackagerRecipe.class,"inProgress");
        BlockEntity fluidOut = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_142300_(tile.getFacing()).m_7495_());
        IFluidHandler cap2 = Objects.requireNonNull(fluidOut).getCapability(
                CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY,
                tile.getFacing()
                        .m_122424_())
                .orElse(null);
        BlockEntity out = Objects.requireNonNull(tile.m_58904_()).m_7702_(
                tile.m_58899_()
                        .m_142300_(tile.getFacing())
                        .m_142300_(tile.getFacing().m_122427_())
        );
        IItemHandler primaryHandler = Objects.requireNonNull(out)
                .getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, tile.getFacing().m_122428_())
                .orElse(null);
        // Worked check: with 3500 mB in a 4000 mB tank, a 1000 mB recipe gives 4500, which exceeds
        // the capacity, so the job waits.
        if (Helpers.hasInventorySpace(recipe.getPrimaryOutStack(),primaryHandler,0, primaryHandler.getSlots()) &&
        cap2.getFluidInTank(0).getAmount()+recipe.outFluid.getAmount() <= cap2.getTankCapacity(0)) {
            // The fluid handler is cast to MultiBlockFluidIOTE so that forceFill can be called
            // with the recipe's amount and fluid.
            Helpers.tryPlaceItemInInventory(recipe.getPrimaryOutStack(),primaryHandler,0, primaryHandler.getSlots(), false);
            ((MultiBlockFluidIOTE) cap2).forceFill(recipe.outFluid.getAmount(), recipe.outFluid.getFluid());
            // Clearing the recipe sends the next tick to tryStartUnpackage. setConsuming(0) on the
            // mechanical IO undoes the setConsuming(10) applied when the job began.
            tile.setData("inProgress", null);
            tile.setData("unpackageTime", 0);
            ((MultiBlockMechanicalIOTE) Objects.requireNonNull(tile.m_58904_().m_7702_(tile.m_58899_().m_5484_(tile.getFacing(), 2)))).setConsuming(0);
        }
    }

    /**
     * Looks for a recipe that the current input items and output tank can satisfy, and starts the
     * first one found. It only proceeds when the fluid IO and the input IO positions hold block
     * entities of the expected IO types.
     */
    private void tryStartUnpackage(MultiBlockWallTE tile) {
        BlockEntity fluidOut = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_142300_(tile.getFacing()).m_7495_());
        BlockEntity bottleIn = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_142300_(tile.getFacing().m_122428_()).m_142300_(tile.getFacing()));
        if (fluidOut instanceof MultiBlockFluidIOTE form && bottleIn instanceof MultiBlockIOTE input) {
            IItemHandler cap = input.getCapability(
                    CapabilityItemHandler.ITEM_HANDLER_CAPABILITY,
                    tile.getFacing()
                            .m_122427_())
                    .orElse(null);
            IFluidHandler cap2 = form.getCapability(
                    CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY,
                    tile.getFacing()
                            .m_122424_())
                    .orElse(null);
            // Every recipe is scanned on each idle tick, and the first UnpackagerRecipe whose
            // apply passes wins, so overlapping recipes are resolved by iteration order.
            for (Recipe<?> r : ServerLifecycleHooks.getCurrentServer().m_129894_().m_44051_()) {
                if (r instanceof UnpackagerRecipe recipe) {
                    if (recipe.apply(cap,cap2)) {
                        // start consumes the inputs at once, so the items are gone for the whole
                        // run even though the outputs only appear in unpackageItem.
                        recipe.start(cap,cap2);
                        tile.setData("inProgress",recipe);
                        // The timer is the fluid amount divided by 5 using integer division: 1000
                        // mB gives 200 ticks, and anything under 5 mB gives 0, which finishes on
                        // the next tick. The mechanical IO is then set to consume 10.
                        tile.setData("unpackageTime", recipe.outFluid.getAmount()/5);
                        ((MultiBlockMechanicalIOTE) Objects.requireNonNull(tile.m_58904_().m_7702_(tile.m_58899_().m_5484_(tile.getFacing(), 2)))).setConsuming(10);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Supplies two status lines: a heading, then the recipe text indented by two spaces.
     */
    @Override
    public String[] getBaseInfo(MultiBlockWallTE tile) {
        return new String[] {
                "Current Recipe:",
                "  " + getRecipeText(tile)
        };
    }


    /**
     * Marked client-only, this returns the text of the recipe's primary output stack, or "None"
     * when no recipe is stored.
     */
    @OnlyIn(Dist.CLIENT)
    private String getRecipeText(MultiBlockWallTE tile) {
        // getData is given UnpackagerRecipe.class, but the result is still checked with
        // instanceof, which also covers the null idle state.
        Object inProgress = tile.getData(UnpackagerRecipe.class,"inProgress");
        if (inProgress instanceof UnpackagerRecipe recipe) {
            return recipe.primaryOut.m_41611_().getString();
        } else {
            return "None";
        }
    }
}
