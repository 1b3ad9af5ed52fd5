/*
 * Runs a 3x3x3 machine that matches items from an input port and contents of a fluid port against
 * unpackager recipes. After a countdown driven by a mechanical port, it puts the recipe's item
 * into an output port and its fluid into the fluid port. setupMaster fixes the master wall tile's
 * facing, and every later port position is computed from that tile's position and facing. On each
 * server tick, tick either starts a recipe, counts it down, or finishes it, and every 20 game
 * ticks it moves one item from the output port to a neighbouring inventory. The running recipe and
 * the remaining time live in the master tile's data under "inProgress" and "unpackageTime", which
 * save and load persist.
 */
package us.bridanix.supertech.multiblock.impl;

import java.util.Objects;
import java.util.Optional;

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
import us.bridanix.supertech.recipe.UnpackagerRecipe;
import us.bridanix.supertech.registration.ModSubstances;
import us.bridanix.supertech.util.Helpers;

/**
 * The class has no instance fields; all per-machine state is kept in the MultiBlockWallTE passed
 * to each method.
 */
public class MultiblockUnpackager implements IMultiblock
{
    /**
     * Read as structure[x][y][z] by getTrigger. Layer 0 is walls with a last row that accepts any
     * block, layer 1 holds the fluid port and both item ports, and layer 2 is walls around the
     * mechanical port.
     */
    static final BlockMatcher[][][] structure =
        {
            {   {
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
                    AnyBlockMatcher.INSTANCE,
                    AnyBlockMatcher.INSTANCE,
                    AnyBlockMatcher.INSTANCE
                }
            },
            {   {
                    new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                    new DirectBlockMatcher(ModSubstances.getBasicFluidIos()),
                    new DirectBlockMatcher(ModSubstances.getBasicWalls())
                },
                {
                    new DirectBlockMatcher(ModSubstances.getBasicIos()),
                    new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                    new DirectBlockMatcher(ModSubstances.getBasicIos()),
                },
                {
                    new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                    new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                    new DirectBlockMatcher(ModSubstances.getBasicWalls())
                },
            },
            {   {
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

    /*
     *  Setup our Multiblock on Activation.
     */
    @Override
    public void setupMaster(Level world, Direction sideHit, BlockPos pos, Player playerEntity)
    {
        // The cast requires the block entity at pos to be a multiblock wall; any other type throws
        // ClassCastException.
        final MultiBlockWallTE tile = (MultiBlockWallTE) world.m_7702_(pos);

        // Both keys are cleared first, so a machine formed again starts idle instead of keeping an
        // old recipe and timer.
        Objects.requireNonNull(tile).setData("inProgress", null);
        Objects.requireNonNull(tile).setData("unpackageTime", 0);
        tile.setCore(this);
        tile.setMasterPos(pos, sideHit);
        // Facing is the opposite of the clicked face, pointing into the structure. Ports are found
        // from it: fluid port one block forward and one down, mechanical port two forward, and
        // item ports one forward plus one step clockwise (output) or counter-clockwise (input).
        tile.setFacing(sideHit.m_122424_());

        final FluidIOEntity fluidIn = (FluidIOEntity) Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_121945_(tile.getFacing()).m_7495_());
        // Takes the fluid port out of input mode, because unpackageItem fills it with recipe fluid
        // rather than draining it.
        Objects.requireNonNull(fluidIn).setInputMode(false);

        ((IOEntity) Objects.requireNonNull(world.m_7702_(pos.m_121945_(tile.getFacing()).m_121945_(tile.getFacing().m_122427_())))).setDisplayName("container.unpackager.output");
        ((IOEntity) Objects.requireNonNull(world.m_7702_(pos.m_121945_(tile.getFacing()).m_121945_(tile.getFacing().m_122428_())))).setDisplayName("container.unpackager.input");
    }

    /*
     *  Gets the structure of the Multiblock
     */
    @Override
    public BlockMatcher[][][] getStructureManual()
    {
        return structure;
    }

    /*
     *  Gets the Trigger Block
     */
    @Override
    public BlockMatcher getTrigger()
    {
        // With the offset (0, 1, 1) this reads structure[0][1][1], a basic wall matcher.
        Vec3i pos = this.getTriggerOffset();
        return structure[pos.m_123341_()][pos.m_123342_()][pos.m_123343_()];
    }

    /*
     *  Gets the position of our Trigger Block.
     */
    @Override
    public Vec3i getTriggerOffset()
    {
        return new Vec3i(0, 1, 1);
    }

    /*
     *  Gets the unique name of this Multiblock.
     */
    @Override
    public String getUniqueName()
    {
        return "supertech:Unpackager";
    }

    /*
     *  Saves multiblock properties into NBT.
     */
    @Override
    public void save(MultiBlockWallTE tile, CompoundTag nbt)
    {
        UnpackagerRecipe recipe = tile.getData(UnpackagerRecipe.class, "inProgress");
        if (recipe != null)
        {
            // Only the recipe's id is stored; load looks the recipe up again by that id.
            nbt.m_128359_("inProgress", recipe.getRegistryName().toString());
        }
        // Written even when idle, when the value is 0.
        nbt.m_128405_("unpackageTime", tile.getData(Integer.class, "unpackageTime"));
    }

    /*
     *  Loads multiblock properties from NBT.
     */
    @Override
    public void load(MultiBlockWallTE tile, CompoundTag nbt)
    {
        // When no server is running, the recipe is left unset and only the timer below is
        // restored.
        if (nbt.m_128441_("inProgress") && ServerLifecycleHooks.getCurrentServer() != null)
        {
            Optional<? extends Recipe<?>> recipe = ServerLifecycleHooks.getCurrentServer().m_129894_().m_44043_(new ResourceLocation(nbt.m_128461_("inProgress")));
            // An id that no longer names a recipe gives null, so the machine is idle and tick will
            // try to start a fresh recipe.
            tile.setData("inProgress", recipe.orElse(null));
        }

        // getInt gives 0 when the key is absent.
        tile.setData("unpackageTime", nbt.m_128451_("unpackageTime"));
    }

    @Override
    public void tick(MultiBlockWallTE tile)
    {
        // All processing happens on the server side only.
        if(!Objects.requireNonNull(tile.m_58904_()).f_46443_)
        {
            // Need to check if we're already processing something.
            UnpackagerRecipe inProgress = tile.getData(UnpackagerRecipe.class, "inProgress");
            if(inProgress == null)
            {
                tryStartUnpackage(tile);
            }
            else if(tile.getData(Integer.class, "unpackageTime") <= 0)
            {
                // Once the timer reaches zero, finishing is retried every tick until both outputs
                // have room.
                unpackageItem(tile);
            }
            else if(((MultiBlockMechanicalIOTE) Objects.requireNonNull(tile.m_58904_().m_7702_(tile.m_58899_().m_5484_(tile.getFacing(), 2)))).isRunning())
            {
                // The countdown only advances while the mechanical port two blocks forward reports
                // running, so a stopped port pauses the recipe without losing progress.
                tile.setData("unpackageTime", tile.getData(Integer.class, "unpackageTime") - 1);
            }

            // Game time divisible by 20 means items are pushed once every 20 ticks.
            if(tile.m_58904_().m_46467_() % 20 == 0)
            {
                pushItems(tile);
            }

            // The tile is marked changed on every server tick, so saved data follows the timer.
            tile.m_6596_();
        }
    }

    /**
     * Moves at most one item per call from the output port (one forward, one clockwise) into the
     * block entity one further step clockwise. It goes through that neighbour's counter-clockwise
     * face.
     */
    private void pushItems(MultiBlockWallTE tile)
    {
        final BlockEntity out = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_121945_(tile.getFacing()).m_121945_(tile.getFacing().m_122427_()));
        final BlockEntity adj = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_121945_(tile.getFacing()).m_5484_(tile.getFacing().m_122427_(), 2));

        if(adj != null && adj.getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing().m_122428_()).isPresent())
        {
            final IItemHandler outH = Objects.requireNonNull(out).getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing().m_122428_()).orElse(null);
            final IItemHandler adjH = adj.getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing().m_122428_()).orElse(null);

            for (int i = 0; i < outH.getSlots(); i++)
            {
                // Extraction of one item is only simulated here. The result is copied so the inner
                // loop can replace it with insertItem's remainder.
                ItemStack transfer = outH.extractItem(i, 1, true).m_41777_();
                if (!transfer.m_41619_())
                {
                    for (int j = 0; j < adjH.getSlots() && !transfer.m_41619_(); j++)
                    {
                        transfer = adjH.insertItem(j, transfer, false);
                        if (transfer.m_41619_())
                        {
                            // The item is really removed only after a neighbour slot has accepted
                            // it, so nothing is lost when every slot is full.
                            outH.extractItem(i, 1, false);
                        }
                    }
                    if (transfer.m_41619_())
                    {
                        // Stops after one item has moved. For example, if three slots hold items,
                        // only one item from the first slot whose item fits anywhere leaves on
                        // each call.
                        break;
                    }
                }
            }
        }
    }

    /**
     * Completes the recipe only when both outputs fit. For example, a tank holding 3000 of 4000
     * accepts 1000 units of output fluid but not 1001. If either check fails, nothing changes and
     * tick calls this again on the next tick.
     */
    private void unpackageItem(MultiBlockWallTE tile)
    {
        final UnpackagerRecipe recipe = tile.getData(UnpackagerRecipe.class, "inProgress");
        final BlockEntity fluidOut = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_121945_(tile.getFacing()).m_7495_());
        final IFluidHandler fluidCap = Objects.requireNonNull(fluidOut).getCapability(ForgeCapabilities.FLUID_HANDLER, tile.getFacing().m_122424_()).orElse(null);
        final BlockEntity out = tile.m_58904_().m_7702_(tile.m_58899_().m_121945_(tile.getFacing()).m_121945_(tile.getFacing().m_122427_()));
        final IItemHandler primaryHandler = Objects.requireNonNull(out).getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing().m_122428_()).orElse(null);

        if(Helpers.hasInventorySpace(recipe.getPrimaryOutStack(), primaryHandler, 0, primaryHandler.getSlots()) &&
                fluidCap.getFluidInTank(0).getAmount() + recipe.getOutFluid().getAmount() <= fluidCap.getTankCapacity(0))
        {
            // The false argument makes this a real placement, made only after hasInventorySpace
            // confirmed room.
            Helpers.tryPlaceItemInInventory(recipe.getPrimaryOutStack(), primaryHandler, 0, primaryHandler.getSlots(), false);
            ((FluidIOEntity)fluidCap).forceFill(recipe.getOutFluid().getAmount(), recipe.getOutFluid().getFluid());

            // Clearing the recipe returns the machine to idle, so on the next tick
            // tryStartUnpackage looks for new input.
            tile.setData("inProgress", null);
            tile.setData("unpackageTime", 0);
            ((MultiBlockMechanicalIOTE) Objects.requireNonNull(tile.m_58904_().m_7702_(tile.m_58899_().m_5484_(tile.getFacing(), 2)))).setConsuming(0);
        }
    }

    /**
     * Scans every recipe the server knows and starts the first UnpackagerRecipe whose apply
     * accepts the input port's items and the fluid port. The recipe manager's order decides
     * between several matches.
     */
    private void tryStartUnpackage(MultiBlockWallTE tile)
    {
         BlockEntity fluidOut = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_121945_(tile.getFacing()).m_7495_());
         BlockEntity bottleIn = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_121945_(tile.getFacing().m_122428_()).m_121945_(tile.getFacing()));

        // Both ports must have the expected types; otherwise nothing starts on this tick.
        if(fluidOut instanceof FluidIOEntity fluidEntity && bottleIn instanceof IOEntity)
        {
            final IItemHandler itemCap = ((IOEntity) bottleIn).getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing().m_122427_()).orElse(null);
            final IFluidHandler fluidCap = fluidEntity.getCapability(ForgeCapabilities.FLUID_HANDLER, tile.getFacing().m_122424_()).orElse(null);
            for (Recipe<?> recipe : ServerLifecycleHooks.getCurrentServer().m_129894_().m_44051_())
            {
                if (recipe instanceof UnpackagerRecipe unpackager && unpackager.apply(itemCap, fluidCap))
                {
                    // start is given the same item and fluid handlers that apply just checked.
                    unpackager.start(itemCap, fluidCap);
                    tile.setData("inProgress", unpackager);
                    // Uses integer division: 1000 units of fluid give 200 running ticks, and an
                    // amount below 5 gives 0, which finishes on the next tick.
                    tile.setData("unpackageTime", unpackager.getOutFluid().getAmount() / 5); // Tick length depends on the amount of fluid produced.
                    ((MultiBlockMechanicalIOTE) Objects.requireNonNull(tile.m_58904_().m_7702_(tile.m_58899_().m_5484_(tile.getFacing(), 2)))).setConsuming(10);
                    // Returns after the first match, so only one recipe runs at a time.
                    return;
                }
            }
        }
    }

    @Override
    public String[] getBaseInfo(MultiBlockWallTE tile)
    {
        // Returns two display lines; the second indents the recipe text by two spaces.
        return new String[] { "Current Recipe:", "  " + getRecipeText(tile) };
    }

    @OnlyIn(Dist.CLIENT)
    private String getRecipeText(MultiBlockWallTE tile)
    {
        Object progress = tile.getData(UnpackagerRecipe.class, "inProgress");
        // Shows the hover name of the recipe's primary output, or "None" when no recipe is
        // running.
        if (progress instanceof UnpackagerRecipe recipe)
        {
            return recipe.getPrimaryOut().m_41611_().getString();
        }
        return "None";
    }
}
