/*
 * Runs a 3x3x3 extruder multiblock whose master wall tile keeps three values in its data map: the
 * running recipe, a process temperature and a remaining process time. setupMaster seeds those
 * values and labels the input, output and die blocks, and save and load carry them through NBT. On
 * each tick that passes the level-flag guard, tick advances a small state machine. With no recipe
 * it tries to start one from the input and die inventories. Otherwise it heats the charge toward
 * the recipe's temperature from a neighbouring heat capability, counts down while the mechanical
 * IO runs, then places the output through extrudeItem.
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
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.server.ServerLifecycleHooks;

import us.bridanix.supertech.api.Registration;
import us.bridanix.supertech.api.capabilities.IHeat;
import us.bridanix.supertech.api.multiblock.IMultiblock;
import us.bridanix.supertech.api.registries.ModCapabilities;
import us.bridanix.supertech.blocks.casing.MultiBlockWallTE;
import us.bridanix.supertech.blocks.coupling.CouplingEntity;
import us.bridanix.supertech.blocks.itemio.IOEntity;
import us.bridanix.supertech.blocks.mechanicalio.MultiBlockMechanicalIOTE;
import us.bridanix.supertech.multiblock.matcher.AnyBlockMatcher;
import us.bridanix.supertech.multiblock.matcher.BlockMatcher;
import us.bridanix.supertech.multiblock.matcher.DirectBlockMatcher;
import us.bridanix.supertech.recipe.BasicExtruderRecipe;
import us.bridanix.supertech.util.Helpers;

/**
 * Holds no instance fields; every per-machine value is read from and written to the tile passed
 * in, under the keys inProgress, processTemp and processTime.
 */
public class MultiblockBasicExtruder implements IMultiblock
{
    /**
     * Indexed in the order getTrigger uses: first, second, then third component of the offset.
     * Cells holding AnyBlockMatcher.INSTANCE are the open corners of each slab, and every other
     * cell names one required block through DirectBlockMatcher. The Registration suppliers are
     * resolved once, when this class initialises.
     */
    static final BlockMatcher[][][] structure = new BlockMatcher[][][]{
            {
                    {
                            new DirectBlockMatcher(Registration.Blocks.crude_wall.get()),
                            new DirectBlockMatcher(Registration.Blocks.crude_heater.get()),
                            new DirectBlockMatcher(Registration.Blocks.crude_wall.get())
                    },
                    {
                            new DirectBlockMatcher(Registration.Blocks.crude_wall.get()),
                            new DirectBlockMatcher(Registration.Blocks.crude_io.get()),
                            new DirectBlockMatcher(Registration.Blocks.crude_wall.get())
                    },
                    {
                            AnyBlockMatcher.INSTANCE,
                            new DirectBlockMatcher(Registration.Blocks.crude_wall.get()),
                            AnyBlockMatcher.INSTANCE
                    }
            },
            {
                    {
                            new DirectBlockMatcher(Registration.Blocks.crude_wall.get()),
                            new DirectBlockMatcher(Registration.Blocks.crude_wall.get()),
                            new DirectBlockMatcher(Registration.Blocks.crude_wall.get())
                    },
                    {
                            AnyBlockMatcher.INSTANCE,
                            new DirectBlockMatcher(Registration.Blocks.crude_squeezer.get()),
                            AnyBlockMatcher.INSTANCE
                    },
                    {
                            AnyBlockMatcher.INSTANCE,
                            new DirectBlockMatcher(Registration.Blocks.crude_coupling.get()),
                            AnyBlockMatcher.INSTANCE
                    }
            },
            {
                    {
                            new DirectBlockMatcher(Registration.Blocks.crude_wall.get()),
                            new DirectBlockMatcher(Registration.Blocks.crude_mechanical_io.get()),
                            new DirectBlockMatcher(Registration.Blocks.crude_wall.get())
                    },
                    {
                            new DirectBlockMatcher(Registration.Blocks.crude_wall.get()),
                            new DirectBlockMatcher(Registration.Blocks.crude_io.get()),
                            new DirectBlockMatcher(Registration.Blocks.crude_wall.get())
                    },
                    {
                            AnyBlockMatcher.INSTANCE,
                            new DirectBlockMatcher(Registration.Blocks.crude_wall.get()),
                            AnyBlockMatcher.INSTANCE
                    }
            }
    };

    /**
     * Casts and requireNonNull throw if the master, input, output or coupling block entity is
     * missing or of another type, so this must only run on a structure that already matched.
     */
    @Override
    public void setupMaster(Level world, Direction facing, BlockPos pos, Player p)
    {
        //Setup data
        MultiBlockWallTE tile = (MultiBlockWallTE) world.m_7702_(pos);
        Objects.requireNonNull(tile).setData("inProgress", null);
        // 295 is the same starting temperature that extrudeItem restores after each run.
        tile.setData("processTemp", 295D);
        tile.setData("processTime", 0);

        //Set the core TE
        tile.setCore(this);

        //Set the Master block's position
        tile.setMasterPos(pos, facing);
        // setFacing has to come before the naming calls below, since the output and die lookups
        // read tile.getFacing() to find their blocks.
        tile.setFacing(facing);

        //Set names
        ((IOEntity) Objects.requireNonNull(world.m_7702_(pos.m_7495_()))).setDisplayName("container.basic_extruder.input");
        ((IOEntity) Objects.requireNonNull(world.m_7702_(pos.m_7495_().m_5484_(tile.getFacing().m_122424_(), 2)))).setDisplayName("container.basic_extruder.output");
        ((CouplingEntity) Objects.requireNonNull(world.m_7702_(pos.m_121945_(tile.getFacing().m_122424_())))).setDisplayName("container.basic_extruder.die");
    }


    @Override
    public BlockMatcher[][][] getStructureManual()
    {
        // Returns the shared array itself, not a copy, so writing into it changes the pattern for
        // every machine.
        return structure;
    }

    @Override
    public BlockMatcher getTrigger()
    {
        Vec3i i = getTriggerOffset();
        // With offset (0, 2, 1) this returns structure[0][2][1], the crude_wall matcher in the
        // middle of the first slab's last row.
        return structure[i.m_123341_()][i.m_123342_()][i.m_123343_()];
    }

    @Override
    public Vec3i getTriggerOffset()
    {
        // Each component must stay within 0..2 or getTrigger throws
        // ArrayIndexOutOfBoundsException.
        return new Vec3i(0, 2, 1);
    }

    @Override
    public String getUniqueName()
    {
        return "supertech:BasicExtrudeer";
    }

    @Override
    public void save(MultiBlockWallTE tile, CompoundTag compound)
    {
        BasicExtruderRecipe b = tile.getData(BasicExtruderRecipe.class, "inProgress");
        // Temperature and time are always written; the recipe is stored only as its registry name
        // and only while one is running, so an idle machine has no inProgress key.
        compound.m_128347_("processTemp", tile.getData(Double.class, "processTemp"));
        compound.m_128405_("processTime", tile.getData(Integer.class, "processTime"));
        if (b != null)
            compound.m_128359_("inProgress", b.getRegistryName().toString());
    }

    @Override
    public void load(MultiBlockWallTE tile, CompoundTag compound)
    {
        tile.setData("processTemp", compound.m_128459_("processTemp"));
        tile.setData("processTime", compound.m_128451_("processTime"));
        // A missing inProgress key leaves the tile's current inProgress value untouched rather
        // than clearing it. The lookup needs a running server, so without one the recipe is not
        // restored; an id that no longer resolves gives null, which tick treats as idle.
        if (compound.m_128441_("inProgress") && ServerLifecycleHooks.getCurrentServer() != null)
            tile.setData("inProgress", ServerLifecycleHooks.getCurrentServer().m_129894_().m_44043_(new ResourceLocation(compound.m_128461_("inProgress"))).orElse(null));
    }

    @Override
    public void tick(MultiBlockWallTE tile)
    {
        // All work below runs only when the level's f_46443_ flag is false.
        if (!Objects.requireNonNull(tile.m_58904_()).f_46443_)
        {
            // The state machine advances only when the block entity setupMaster names as input
            // exists and the next one along the same step exposes the heat capability on its UP
            // side; otherwise nothing starts or progresses, though the periodic push further down
            // still runs.
            if (tile.m_58904_().m_7702_(tile.m_58899_().m_7495_()) != null)
            {
                BlockEntity te = tile.m_58904_().m_7702_(tile.m_58899_().m_7495_().m_7495_());
                if (Objects.requireNonNull(te).getCapability(ModCapabilities.ENTITY_HEAT_CAPABILITY, Direction.UP).isPresent())
                {
                    IHeat cap = te.getCapability(ModCapabilities.ENTITY_HEAT_CAPABILITY, Direction.UP).orElse(null);
                    // Factors:
                    // Mass of object
                    // Coefficient of efficency

                    //Does setup
                    BasicExtruderRecipe inProgress = tile.getData(BasicExtruderRecipe.class, "inProgress");
                    // Only one branch runs per tick, in the order idle, heating, counting down,
                    // extruding, so a recipe that just started is first heated on the following
                    // tick.
                    if (inProgress == null)
                    {
                        tryStartExtrude(tile);
                    }
                    else if (tile.getData(Double.class, "processTemp") < inProgress.getTemperature())
                    {
                        //Handle heating
                        double jouleChange = (inProgress.getCoefficient() * (cap.getTemp() - tile.getData(Double.class, "processTemp")) / 20.0);
                        // For example, coefficient 10, heat source 500 K and charge 295 K give 10
                        // * 205 / 20 = 102.5, and with specific heat mass 50 the charge rises 2.05
                        // K this tick. The step shrinks as the gap closes and turns negative if
                        // the source is colder than the charge.
                        tile.setData("processTemp", tile.getData(Double.class, "processTemp") + jouleChange / inProgress.getSpecificHeatMass());
                    }
                    else
                    {
                        // processTime starts at 200 in tryStartExtrude, so once hot the charge
                        // needs 200 ticks with the mechanical IO running; if the output has no
                        // room, extrudeItem leaves the recipe in place and this branch retries on
                        // every later tick.
                        if (tile.getData(Integer.class, "processTime") <= 0)
                        {
                            extrudeItem(tile);
                        }
                        else
                        {
                            BlockEntity poss = tile.m_58904_().m_7702_(tile.m_58899_().m_5484_(tile.getFacing().m_122424_(), 2).m_7495_().m_7495_());
                            // If the block there is not a MultiBlockMechanicalIOTE, or is not
                            // running, the countdown pauses instead of failing.
                            if (poss instanceof MultiBlockMechanicalIOTE)
                            {
                                MultiBlockMechanicalIOTE mech = (MultiBlockMechanicalIOTE) poss;
                                if (mech.isRunning())
                                {
                                    tile.setData("processTime", tile.getData(Integer.class, "processTime") - 1);
                                }
                            }
                        }

                    }
                    // Reached after every branch, including a start attempt that found no recipe.
                    tile.m_6596_();
                }
            }
            // Runs when the level's m_46467_ value is a multiple of 20, whether or not a recipe is
            // active.
            if (tile.m_58904_().m_46467_() % 20 == 0)
            {
                //Render updates
                tile.m_58904_().m_7260_(tile.m_58899_(), tile.m_58900_(), tile.m_58900_(), 3);
                //Pull items out
                pushItems(tile);
            }
        }
    }

    /**
     * Moves at most one item per call from out into adj, which is reached with a count of 3
     * instead of 2 in the same offset call. Each out slot is probed with a simulated extract of
     * one and the result copied. The copy is offered to adj's slots in order, and only when adj
     * has taken it is the real extract made, so no item leaves out without a place to go.
     */
    private void pushItems(MultiBlockWallTE tile)
    {
        BlockEntity out = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_5484_(tile.getFacing().m_122424_(), 2).m_121945_(Direction.DOWN));
        BlockEntity adj = tile.m_58904_().m_7702_(tile.m_58899_().m_5484_(tile.getFacing().m_122424_(), 3).m_121945_(Direction.DOWN));
        if (adj != null && adj.getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing()).isPresent())
        {
            IItemHandler outH = Objects.requireNonNull(out).getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing()).orElse(null);
            IItemHandler adjH = adj.getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing()).orElse(null);
            for (int i = 0; i < outH.getSlots(); i++)
            {
                ItemStack transfer = outH.extractItem(i, 1, true).m_41777_();
                if (!transfer.m_41619_())
                {
                    for (int j = 0; j < adjH.getSlots() && !transfer.m_41619_(); j++)
                    {
                        // transfer holds a single item, so each insert either takes it whole or
                        // hands it back, and the loop ends at the first slot that accepts it.
                        transfer = adjH.insertItem(j, transfer, false);
                        if (transfer.m_41619_())
                        {
                            outH.extractItem(i, 1, false);
                        }
                        tile.m_6596_();
                    }
                    // Only one item is moved per call
                    if (transfer.m_41619_())
                    {
                        return;
                    }
                }
            }
        }

    }

    /**
     * Finishes the running recipe only when its primary output fits: the output is placed, the
     * recipe and temperature are reset, and the mechanical IO's consumption goes back to 0. When
     * it does not fit, nothing changes and tick calls this again next tick.
     */
    private void extrudeItem(MultiBlockWallTE tile)
    {
        BlockEntity behindBelow = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_5484_(tile.getFacing().m_122424_(), 2).m_7495_());
        if (Objects.requireNonNull(behindBelow).getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing()).isPresent())
        {
            IItemHandler primaryHandler = behindBelow.getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing().m_122424_()).orElse(null);
            BasicExtruderRecipe inProgress = tile.getData(BasicExtruderRecipe.class, "inProgress");
            // Both helper calls span the whole handler, from slot 0 up to its slot count.
            if (Helpers.hasInventorySpace(inProgress.getPrimaryOutStack(), primaryHandler, 0, primaryHandler.getSlots()))
            {
                Helpers.tryPlaceItemInInventory(inProgress.getPrimaryOutStack(), primaryHandler, 0, primaryHandler.getSlots(), false);

                tile.setData("inProgress", null);
                // processTime is not reset here; it stays at 0 until tryStartExtrude sets it to
                // 200 for the next run.
                tile.setData("processTemp", 295D);
                BlockEntity poss = tile.m_58904_().m_7702_(tile.m_58899_().m_5484_(tile.getFacing().m_122424_(), 2).m_7495_().m_7495_());
                if (poss instanceof MultiBlockMechanicalIOTE)
                {
                    MultiBlockMechanicalIOTE mech = (MultiBlockMechanicalIOTE) poss;
                    mech.setConsuming(0d);
                }
                // About one completion in 200, a 0.005 chance, also removes one item from slot 0
                // of the die coupling.
                if (Math.random() > .995)
                {
                    BlockEntity tb = tile.m_58904_().m_7702_(tile.m_58899_().m_121945_(tile.getFacing().m_122424_()));
                    CouplingEntity form = (CouplingEntity) tb;
                    IItemHandler cap2 = Objects.requireNonNull(form).getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing()).orElse(null);
                    cap2.extractItem(0, 1, false);
                }
            }
        }
    }

    /**
     * Scans every recipe the server's recipe manager lists and starts the first
     * BasicExtruderRecipe whose apply accepts both the input handler, taken from the input block's
     * DOWN side, and the coupling's handler. With several matches, the manager's iteration order
     * decides. If the input block or coupling is of another type, the machine stays idle.
     */
    private void tryStartExtrude(MultiBlockWallTE tile)
    {
        BlockEntity te = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_7495_());
        BlockEntity tb = tile.m_58904_().m_7702_(tile.m_58899_().m_121945_(tile.getFacing().m_122424_()));
        if (te instanceof IOEntity && tb instanceof CouplingEntity)
        {
            IItemHandler cap = ((IOEntity) te).getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.DOWN).orElse(null);
            CouplingEntity form = (CouplingEntity) tb;
            IItemHandler cap2 = form.getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing()).orElse(null);
            RecipeManager mgr = ServerLifecycleHooks.getCurrentServer().m_129894_();
            for (Recipe<?> r : mgr.m_44051_())
            {
                if (r instanceof BasicExtruderRecipe)
                {
                    BasicExtruderRecipe bsr = (BasicExtruderRecipe) r;
                    if (bsr.apply(cap, cap2))
                    {
                        bsr.start(cap);
                        BlockEntity poss = tile.m_58904_().m_7702_(tile.m_58899_().m_5484_(tile.getFacing().m_122424_(), 2).m_7495_().m_7495_());
                        if (poss instanceof MultiBlockMechanicalIOTE)
                        {
                            MultiBlockMechanicalIOTE mech = (MultiBlockMechanicalIOTE) poss;
                            // The recipe's pressure becomes the mechanical IO's consumption for
                            // this run; extrudeItem sets it back to 0 on completion.
                            mech.setConsuming(((BasicExtruderRecipe) r).getPressure());
                        }
                        tile.setData("inProgress", bsr);
                        tile.setData("processTime", 200);
                        // Stops after the first match, so at most one recipe starts per call.
                        break;
                    }
                }
            }
        }
    }

    @Override
    public String[] getBaseInfo(MultiBlockWallTE tile)
    {
        // The temperature is truncated, not rounded, so 372.8 shows as "372 k".
        return new String[]{
                "Current Recipe:",
                "  " + getRecipeText(tile),
                "Internal Temp: " + tile.getData(Double.class, "processTemp").intValue() + " k"
        };
    }

    /**
     * Marked client-only, which makes getBaseInfo depend on the client as well; it gives the
     * primary output's display name, or "None" while idle.
     */
    @OnlyIn(Dist.CLIENT)
    private String getRecipeText(MultiBlockWallTE tile)
    {
        BasicExtruderRecipe recipe = tile.getData(BasicExtruderRecipe.class, "inProgress");
        if (recipe != null)
            return recipe.getPrimaryOut().m_41611_().getString();
        return "None";
    }
}
