/*
 * Runs a packaging multiblock whose work is driven from the master wall block entity once its
 * shape of walls, buses, squeezer and mechanical input is matched. tick starts a recipe from the
 * item and fluid buses and counts packageTime down while the mechanical input runs. It then places
 * the recipe's primary output into the output bus, which pushItems drains into an adjacent
 * inventory. Per-machine state lives in the tile's data under "inProgress" and "packageTime":
 * setupMaster initializes it, save and load persist it, and the tick helpers read it. Every bus is
 * found by offsets from the master position and the facing stored in setupMaster, so setupMaster
 * must run before tick.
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
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.server.ServerLifecycleHooks;

import us.bridanix.supertech.api.multiblock.IMultiblock;
import us.bridanix.supertech.blocks.casing.MultiBlockWallTE;
import us.bridanix.supertech.blocks.fluidio.FluidIOEntity;
import us.bridanix.supertech.blocks.itemio.IOEntity;
import us.bridanix.supertech.blocks.mechanicalio.MultiBlockMechanicalIOTE;
import us.bridanix.supertech.multiblock.matcher.AnyBlockMatcher;
import us.bridanix.supertech.multiblock.matcher.BlockMatcher;
import us.bridanix.supertech.multiblock.matcher.DirectBlockMatcher;
import us.bridanix.supertech.recipe.BasicPackagerRecipe;
import us.bridanix.supertech.registration.ModSubstances;
import us.bridanix.supertech.util.Helpers;

/**
 * Holds no per-machine fields beyond the static structure array, so each machine's progress lives
 * on the MultiBlockWallTE passed into every method.
 */
public class MultiblockBasicPackager implements IMultiblock {

    /**
     * Indexed as structure[x][y][z] by getTrigger, giving 3 by 3 by 5 matchers. Besides walls it
     * has the fluid and mechanical IO at [0][1][1] and [0][1][3], two item IO flanking the
     * squeezer in row [1][1], and AnyBlockMatcher at both ends of that row.
     */
    static final BlockMatcher[][][] structure = {
            { { new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()) },
                    { new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicFluidIos()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicMechanicalIos()), new DirectBlockMatcher(ModSubstances.getBasicWalls()) },
                    { new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()) }},
            { { new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()) },
                    { AnyBlockMatcher.INSTANCE, new DirectBlockMatcher(ModSubstances.getBasicIos()), new DirectBlockMatcher(ModSubstances.getBasicSqueezers()), new DirectBlockMatcher(ModSubstances.getBasicIos()), AnyBlockMatcher.INSTANCE },
                    { new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()) }},
            { { new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()) },
                    { new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()) },
                    { new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()) }}
    };

    @Override
    public void setupMaster(Level level, Direction side, BlockPos pos, Player player) {
        // Both data keys are reset first so a freshly formed structure starts idle; save and tick
        // later unbox packageTime, so it must hold an integer from here on.
        MultiBlockWallTE tile = (MultiBlockWallTE)level.m_7702_(pos);
        Objects.requireNonNull(tile).setData("inProgress", null);
        Objects.requireNonNull(tile).setData("packageTime", 0);
        tile.setCore(this);
        tile.setMasterPos(pos, side);
        // Facing is stored as side.m_122424_(), and every neighbor lookup below and in the tick
        // helpers depends on it, so it must be set before the bus setup that follows.
        tile.setFacing(side.m_122424_());
        FluidIOEntity fluidIn = (FluidIOEntity)Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_121945_(tile.getFacing().m_122428_()));
        // The fluid bus is put in input mode, and the two item buses get labels matching their
        // roles: the output one is what packageItem fills and the input one is what
        // tryStartPackage reads.
        Objects.requireNonNull(fluidIn).setInputMode(true);
        Objects.requireNonNull((IOEntity)level.m_7702_(pos.m_121945_(tile.getFacing()).m_121945_(tile.getFacing().m_122427_()))).setDisplayName("container.basic_packager.output");
        Objects.requireNonNull((IOEntity)level.m_7702_(pos.m_121945_(tile.getFacing()).m_121945_(tile.getFacing().m_122428_()))).setDisplayName("container.basic_packager.input");
    }

    @Override
    public BlockMatcher[][][] getStructureManual() {
        return structure;
    }

    @Override
    public BlockMatcher getTrigger() {
        Vec3i offset = getTriggerOffset();
        // With offset (0, 1, 2) this reads structure[0][1][2], a basic-wall matcher between the
        // fluid and mechanical IO.
        return structure[offset.m_123341_()][offset.m_123342_()][offset.m_123343_()];
    }
    @Override
    public Vec3i getTriggerOffset() {
        return new Vec3i(0, 1, 2);
    }

    @Override
    public String getUniqueName() {
        return "supertech:BasicPackager";
    }

    @Override
    public void save(MultiBlockWallTE tile, CompoundTag compound) {
        BasicPackagerRecipe inProgress = tile.getData(BasicPackagerRecipe.class, "inProgress");
        if (inProgress != null) {
            // Only the recipe's registry name is written; load resolves it back through the
            // server's recipe manager.
            compound.m_128359_("inProgress", inProgress.getRegistryName().toString());
        }
        // Written unconditionally, so packageTime must already be set, as setupMaster ensures.
        compound.m_128405_("packageTime", tile.getData(Integer.class, "packageTime"));
    }

    @Override
    public void load(MultiBlockWallTE tile, CompoundTag compound) {
        // Without a current server the saved id is ignored and inProgress keeps its prior value;
        // an id that no longer resolves yields null, which tick treats as idle.
        if (compound.m_128441_("inProgress") && ServerLifecycleHooks.getCurrentServer() != null) {
            tile.setData("inProgress", ServerLifecycleHooks.getCurrentServer().m_129894_().m_44043_(new ResourceLocation(compound.m_128461_("inProgress"))).orElse(null));
        }
        tile.setData("packageTime", compound.m_128451_("packageTime"));
    }

    @Override
    public void tick(MultiBlockWallTE tile) {
        // Returns at once when the level's f_46443_ flag is set, so recipe starts, countdown and
        // item pushing happen only where it is false.
        if (Objects.requireNonNull(tile.m_58904_()).f_46443_)
            return;
        BasicPackagerRecipe inProgress = tile.getData(BasicPackagerRecipe.class, "inProgress");
        if (inProgress == null) {
            tryStartPackage(tile);
        } else {
            Integer packageTime = tile.getData(Integer.class, "packageTime");
            // A zero count means the work is done; packageItem leaves the recipe in place when the
            // output is full, so this branch retries every tick until it fits.
            if (packageTime <= 0) {
                packageItem(tile);
            } else {
                // Progress only advances while the mechanical input is powered
                if (((MultiBlockMechanicalIOTE)Objects.requireNonNull(tile.m_58904_().m_7702_(tile.m_58899_().m_121945_(tile.getFacing().m_122427_())))).isRunning())
                    tile.setData("packageTime", packageTime - 1);
            }
            // Marks the tile changed on every tick with an active recipe, since packageTime or
            // inProgress may have moved.
            tile.m_6596_();
        }
        // Pushing runs only on ticks whose m_46467_ value is a multiple of 20, whether or not a
        // recipe is active.
        if (tile.m_58904_().m_46467_() % 20 == 0)
            pushItems(tile);
    }

    // Moves a single item from the output bus into the inventory next to it
    private void pushItems(MultiBlockWallTE tile) {
        BlockEntity out = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_121945_(tile.getFacing()).m_121945_(tile.getFacing().m_122427_()));
        // The target sits two steps along facing.m_122427_() from the block in front of the
        // master, directly beyond the output bus, which is one step along that direction.
        BlockEntity adj = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_121945_(tile.getFacing()).m_5484_(tile.getFacing().m_122427_(), 2));
        if (adj == null)
            return;
        // Stops when no block entity is there or it exposes no item handler on that side, leaving
        // the output bus untouched.
        if (!adj.getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing().m_122428_()).isPresent())
            return;
        IItemHandler outHandler = Objects.requireNonNull(out).getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing().m_122428_()).orElse(null);
        IItemHandler adjHandler = adj.getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing().m_122428_()).orElse(null);
        for (int i = 0; i < outHandler.getSlots(); i++) {
            // A one-item simulated extract is copied and offered slot by slot to the neighbor; the
            // real extract happens only once a slot takes it all, so the bus loses an item only
            // after it has been accepted.
            ItemStack transfer = outHandler.extractItem(i, 1, true).m_41777_();
            if (!transfer.m_41619_()) {
                for (int j = 0; j < adjHandler.getSlots() && !transfer.m_41619_(); j++) {
                    transfer = adjHandler.insertItem(j, transfer, false);
                    if (transfer.m_41619_())
                        outHandler.extractItem(i, 1, false);
                    // Runs after every insert attempt, whether or not the item was taken.
                    tile.m_6596_();
                }
                // Breaking after the first moved item limits each call to one item, so the bus
                // drains at most one item per 20 ticks.
                if (transfer.m_41619_())
                    break;
            }
        }
    }

    /**
     * Completes the active recipe only when the output bus has room for the whole primary output;
     * otherwise nothing changes and tick calls this again on the next tick.
     */
    private void packageItem(MultiBlockWallTE tile) {
        BlockEntity out = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_121945_(tile.getFacing()).m_121945_(tile.getFacing().m_122427_()));
        IItemHandler primaryHandler = Objects.requireNonNull(out).getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing().m_122428_()).orElse(null);
        BasicPackagerRecipe inProgress = tile.getData(BasicPackagerRecipe.class, "inProgress");
        if (Helpers.hasInventorySpace(inProgress.getPrimaryOutStack(), primaryHandler, 0, primaryHandler.getSlots())) {
            Helpers.tryPlaceItemInInventory(inProgress.getPrimaryOutStack(), primaryHandler, 0, primaryHandler.getSlots(), false);
            tile.setData("inProgress", null);
            // Clearing both keys returns the machine to idle, and zeroing the mechanical input's
            // consumption ends the load that tryStartPackage set.
            tile.setData("packageTime", 0);
            ((MultiBlockMechanicalIOTE)Objects.requireNonNull(tile.m_58904_().m_7702_(tile.m_58899_().m_121945_(tile.getFacing().m_122427_())))).setConsuming(0.0);
        }
    }

    /**
     * Starts the first packager recipe that apply accepts for the input item bus and the fluid
     * bus, then arms the countdown.
     */
    private void tryStartPackage(MultiBlockWallTE tile) {
        BlockEntity fluidIn = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_121945_(tile.getFacing().m_122428_()));
        BlockEntity bottleIn = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_121945_(tile.getFacing().m_122428_()).m_121945_(tile.getFacing()));
        // Quits when either neighbor is not the expected bus type, so a missing bus leaves the
        // machine idle instead of failing.
        if (!(fluidIn instanceof FluidIOEntity) || !(bottleIn instanceof IOEntity))
            return;
        IItemHandler itemCap = ((IOEntity) bottleIn).getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing().m_122427_()).orElse(null);
        IFluidHandler fluidCap = ((FluidIOEntity) fluidIn).getCapability(ForgeCapabilities.FLUID_HANDLER, tile.getFacing().m_122424_()).orElse(null);
        // Recipes are tried in the order the recipe manager yields them and the loop breaks at the
        // first match, so when two recipes accept the same inputs only the earlier one runs.
        for (Recipe<?> recipe : ServerLifecycleHooks.getCurrentServer().m_129894_().m_44051_()) {
            if (recipe instanceof BasicPackagerRecipe && ((BasicPackagerRecipe)recipe).apply(itemCap, fluidCap)) {
                ((BasicPackagerRecipe)recipe).start(itemCap, fluidCap);
                tile.setData("inProgress", recipe);
                // The countdown is the input fluid amount divided by 5 with integer division: 1000
                // gives 200 powered ticks, 12 gives 2, and anything under 5 gives 0, which
                // packages on the next tick without needing power.
                tile.setData("packageTime", ((BasicPackagerRecipe)recipe).getInFluid().getAmount() / 5);
                ((MultiBlockMechanicalIOTE)Objects.requireNonNull(tile.m_58904_().m_7702_(tile.m_58899_().m_121945_(tile.getFacing().m_122427_())))).setConsuming(10.0);
                tile.m_6596_();
                break;
            }
        }
    }

    @Override
    public String[] getBaseInfo(MultiBlockWallTE tile) {
        // Two display lines: a fixed heading and the indented recipe text.
        return new String[] {
                "Current Recipe:",
                "  " + getRecipeText(tile)
        };
    }

    /**
     * Client-only; shows the display name of the active recipe's primary output, or None when no
     * recipe is in progress.
     */
    @OnlyIn(Dist.CLIENT)
    private String getRecipeText(MultiBlockWallTE tile) {
        BasicPackagerRecipe inProgress = tile.getData(BasicPackagerRecipe.class, "inProgress");
        if (inProgress != null)
            return inProgress.getPrimaryOut().m_41611_().getString();
        else
            return "None";
    }
}
