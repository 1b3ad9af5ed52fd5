/*
 * Defines a 3-by-4-by-3 catalytic reaction chamber multiblock and runs it on the server from its
 * master wall block entity. Once the shape forms, setupMaster labels the coupling and item ports.
 * Each tick then either searches the recipes for one that the coupling, three item inputs and
 * three fluid inputs can supply, or counts down the running recipe and places its results in the
 * output port. The running recipe and its remaining time live in the master's data under
 * "inProgress" and "reactionTime", which save and load carry through NBT by recipe id. Every 20
 * game ticks one item moves from the output port into the block entity below it.
 */
package us.bridanix.supertech.multiblock.catalyticreactionchamber;

import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.TranslatableComponent;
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
import us.bridanix.supertech.api.registries.ModBlocks;
import us.bridanix.supertech.blocks.casing.MultiBlockWallTE;
import us.bridanix.supertech.blocks.coupling.MultiBlockCouplingTE;
import us.bridanix.supertech.blocks.fluidio.MultiBlockFluidIOTE;
import us.bridanix.supertech.blocks.itemio.MultiBlockIOTE;
import us.bridanix.supertech.multiblock.matcher.AnyBlockMatcher;
import us.bridanix.supertech.multiblock.matcher.BlockMatcher;
import us.bridanix.supertech.multiblock.matcher.DirectBlockMatcher;
import us.bridanix.supertech.registration.ModSubstances;
import us.bridanix.supertech.util.Helpers;

/**
 * Holds no instance fields: all per-machine state sits in the MultiBlockWallTE passed to each
 * method, so a single instance can serve any number of chambers.
 */
public class MultiblockCatalyticReactionChamber implements IMultiblock
{
    /**
     * The first index runs away from the master opposite its facing, the second is height and the
     * third runs sideways, matching the offsets setupMaster and tryStartMix use. For example,
     * structure[1][0][1] is the output port behind the master, and structure[1][1][1] is the
     * AnyBlockMatcher catalyst slot directly above it, so any block fits there. The glass tank at
     * [1][2][1] sits above the catalyst, ringed by the three fluid ports.
     */
    static final BlockMatcher[][][] structure =
            {
            {
                    {
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls())
                    },
                    {
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicCouplings()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls())
                    },
                    {
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls())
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
                            new DirectBlockMatcher(ModSubstances.getBasicIos()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls())
                    },
                    {
                            new DirectBlockMatcher(ModSubstances.getBasicIos()),
                            new AnyBlockMatcher(),
                            new DirectBlockMatcher(ModSubstances.getBasicIos())
                    },
                    {
                            new DirectBlockMatcher(ModSubstances.getBasicFluidIos()),
                            new DirectBlockMatcher(ModBlocks.glass_tank),
                            new DirectBlockMatcher(ModSubstances.getBasicFluidIos())
                    },
                    {
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls())
                    }
            }
            ,
            {
                    {
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls())
                    },
                    {
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicIos()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls())
                    },
                    {
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicFluidIos()),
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
     * Runs once the structure is matched. The block positions below assume pos is the master wall
     * and hitSide its facing; any block entity missing there throws from requireNonNull.
     */
    @Override
    public void setupMaster(Level world, Direction hitSide, BlockPos pos, Player player)
    {
        // Throws ClassCastException if pos holds some other block entity.
        MultiBlockWallTE tile = (MultiBlockWallTE) world.m_7702_(pos);
        // Resets both keys so a newly formed chamber starts idle, with no recipe and a zero timer,
        // before its first tick.
        Objects.requireNonNull(tile).setData("inProgress", null);
        Objects.requireNonNull(tile).setData("reactionTime", 0);
        tile.setCore(this);
        // The facing set on the next line feeds every later position calculation. It must be set
        // before the labelling calls that follow, which read tile.getFacing().
        tile.setMasterPos(pos, hitSide);
        tile.setFacing(hitSide);
        ((MultiBlockCouplingTE) Objects.requireNonNull(world.m_7702_(pos.m_7494_()))).setDisplayName("container.catalytic_reaction_chamber.bottles");
        ((MultiBlockIOTE) Objects.requireNonNull(world.m_7702_(pos.m_142300_(tile.getFacing().m_122424_())))).setDisplayName("container.catalytic_reaction_chamber.output");
        ((MultiBlockIOTE) Objects.requireNonNull(world.m_7702_(pos.m_7494_().m_142300_(tile.getFacing().m_122424_()).m_142300_(tile.getFacing().m_122427_())))).setDisplayName("container.catalytic_reaction_chamber.input");
        ((MultiBlockIOTE) Objects.requireNonNull(world.m_7702_(pos.m_7494_().m_5484_(tile.getFacing().m_122424_(), 2)))).setDisplayName("container.catalytic_reaction_chamber.input");
        ((MultiBlockIOTE) Objects.requireNonNull(world.m_7702_(pos.m_7494_().m_142300_(tile.getFacing().m_122424_()).m_142300_(tile.getFacing().m_122428_())))).setDisplayName("container.catalytic_reaction_chamber.input");
    }

    /**
     * Returns the shared static array itself, so a caller that edits it changes the pattern for
     * every chamber.
     */
    @Override
    public BlockMatcher[][][] getStructureManual()
    {
        return structure;
    }

    @Override
    public BlockMatcher getTrigger()
    {
        // With offset (0,0,1) this reads structure[0][0][1], a basic wall matcher.
        Vec3i offset = getTriggerOffset();
        return structure[offset.m_123341_()][offset.m_123342_()][offset.m_123343_()];
    }

    @Override
    public Vec3i getTriggerOffset()
    {
        // The x, y and z values index the structure array directly, so each must stay within its
        // dimensions of 3, 4 and 3.
        return new Vec3i(0, 0, 1);
    }

    @Override
    public String getUniqueName()
    {
        // Used as the identity of this multiblock type, so changing it detaches chambers saved
        // under the old name.
        return "supertech:CatalyticReactionChamber";
    }

    @Override
    public void save(MultiBlockWallTE tile, CompoundTag tag)
    {
        // The recipe is stored by registry name, because the recipe object itself cannot go into
        // NBT.
        CatalyticReactionChamberRecipe inProgress = tile.getData(CatalyticReactionChamberRecipe.class, "inProgress");
        if (inProgress != null)
            tag.m_128359_("inProgress", inProgress.getRegistryName().toString());
        // Written even when idle, so load can always read it back.
        tag.m_128405_("reactionTime", tile.getData(Integer.class, "reactionTime"));
    }

    @Override
    public void load(MultiBlockWallTE tile, CompoundTag tag)
    {
        // When the key is absent, inProgress is left as it was. An id the recipe manager no longer
        // knows loads as null, and the chamber returns to searching on its next tick.
        if(tag.m_128441_("inProgress"))
            tile.setData("inProgress", ServerLifecycleHooks.getCurrentServer().m_129894_().m_44043_(new ResourceLocation(tag.m_128461_("inProgress"))).orElse(null));
        // A missing tag reads as 0, which means ready to finish.
        tile.setData("reactionTime", tag.m_128451_("reactionTime"));
    }

    @Override
    public void tick(MultiBlockWallTE tile)
    {
        // Does nothing on the client, so all recipe and inventory changes happen on the server
        // only.
        if(!Objects.requireNonNull(tile.m_58904_()).f_46443_)
        {
            // Null means idle, so look for a recipe whose inputs are present.
            if(tile.getData(CatalyticReactionChamberRecipe.class, "inProgress") == null)
            {
                tryStartMix(tile);
            }
            else
            {
                // A recipe with time 3 counts 3, 2, 1, 0 over four ticks and finishes on the
                // fifth. If reactItems finds no room, the state is kept and it retries every tick.
                if(tile.getData(Integer.class, "reactionTime") <= 0)
                {
                    reactItems(tile);
                }
                else
                    tile.setData("reactionTime", tile.getData(Integer.class, "reactionTime") - 1);
            }

            // push finished items out once per second
            if(tile.m_58904_().m_46467_() % 20 == 0)
                pushItems(tile);
            
            // Marks the master changed on every server tick, whether or not anything moved, so its
            // data is saved.
            tile.m_6596_();
        }
    }

    /**
     * Moves at most one item per call from the output port into the block entity directly below
     * it. With the 20-tick check in tick, that is one item per second at most.
     */
    private void pushItems(MultiBlockWallTE tile)
    {
        BlockEntity out = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_142300_(tile.getFacing().m_122424_()));
        BlockEntity outAdj = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_142300_(tile.getFacing().m_122424_()).m_7495_());
        // Only proceeds when the block below exposes an item handler. Out is the output port
        // behind the master.
        if(outAdj != null && outAdj.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, tile.getFacing()).isPresent())
        {
            // Extracts through the DOWN side of the output and inserts through the UP side of the
            // block below.
            IItemHandler outH = Objects.requireNonNull(out).getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, Direction.DOWN).orElse(null);
            IItemHandler adjH = outAdj.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, Direction.UP).orElse(null);
            for(int i = 0; i < outH.getSlots(); i++)
            {
                // A simulated extract of one item, copied so the insert attempts below cannot
                // alter the stack the handler returned.
                ItemStack transfer = outH.extractItem(i, 1, true).m_41777_();
                if(!transfer.m_41619_())
                {
                    // Each insert returns the remainder, which is carried into the next slot until
                    // a slot takes the item.
                    for(int j = 0; j < adjH.getSlots() && !transfer.m_41619_(); j++)
                    {
                        transfer = adjH.insertItem(j, transfer, false);
                        if(transfer.m_41619_())
                        {
                            // The real extraction happens only after an insert has fully accepted
                            // the item, so nothing is removed without a place to go.
                            outH.extractItem(i, 1, false);
                        }
                    }
                    if(transfer.m_41619_())
                    {
                        // Stops after the first item moved. When no slot accepts an item, the
                        // outer loop tries the next output slot.
                        return;
                    }
                }
            }
        }
    }

    /**
     * Called when the timer reaches zero. It places the recipe's stacks into the output port
     * behind the master and returns the chamber to idle only if they fit.
     */
    private void reactItems(MultiBlockWallTE tile)
    {
        BlockEntity out = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_142300_(tile.getFacing().m_122424_()));
        IItemHandler primaryHandler;
        if(Objects.requireNonNull(out).getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, tile.getFacing()).isPresent())
        {
            primaryHandler = out.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, tile.getFacing().m_122424_()).orElse(null);

            CatalyticReactionChamberRecipe inProgress = tile.getData(CatalyticReactionChamberRecipe.class, "inProgress");

            // Space for the whole list is checked before any stack is placed. If it does not fit,
            // nothing changes and the next tick tries again.
            if(Helpers.hasInventorySpace(inProgress.m_7457_(null), primaryHandler, 0, primaryHandler.getSlots()))
            {
                inProgress.m_7457_(null).forEach(stack -> Helpers.tryPlaceItemInInventory(stack, primaryHandler, 0, primaryHandler.getSlots(), false));
                // Clearing inProgress makes the next tick call tryStartMix.
                tile.setData("inProgress", null);
                tile.setData("reactionTime", 0);
            }
        }
    }

    /**
     * Looks up the coupling and six input ports around the master. On the first matching recipe,
     * it starts that recipe and records it with its reaction time.
     */
    private void tryStartMix(MultiBlockWallTE tile)
    {
        // The coupling sits one above the master.
        BlockEntity bottles = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_7494_());
        // Item inputs are one above the master: one step back turned each way, and two steps
        // straight back.
        BlockEntity inItemLeft = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_7494_().m_142300_(tile.getFacing().m_122424_()).m_142300_(tile.getFacing().m_122427_()));
        BlockEntity inItemRight = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_7494_().m_142300_(tile.getFacing().m_122424_()).m_142300_(tile.getFacing().m_122428_()));
        BlockEntity inItemMiddle = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_7494_().m_5484_(tile.getFacing().m_122424_(), 2));

        // Fluid inputs use the same horizontal layout as the item inputs, but two blocks above the
        // master.
        BlockEntity inFluidLeft = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_7494_().m_7494_().m_142300_(tile.getFacing().m_122424_()).m_142300_(tile.getFacing().m_122427_()));
        BlockEntity inFluidRight = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_7494_().m_7494_().m_142300_(tile.getFacing().m_122424_()).m_142300_(tile.getFacing().m_122428_()));
        BlockEntity inFluidMiddle = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_7494_().m_7494_().m_5484_(tile.getFacing().m_122424_(), 2));

        // Any port that is missing or of another kind fails this check, and the attempt is skipped
        // quietly until the next tick.
        if(bottles instanceof MultiBlockCouplingTE && inItemLeft instanceof MultiBlockIOTE && inItemRight instanceof MultiBlockIOTE && inItemMiddle instanceof MultiBlockIOTE &&
                inFluidLeft instanceof MultiBlockFluidIOTE && inFluidRight instanceof MultiBlockFluidIOTE && inFluidMiddle instanceof MultiBlockFluidIOTE)
        {
            // Each handler is requested from the side facing into the chamber, for example the
            // port two steps back is queried on the facing's opposite.
            IItemHandler bottleCap = bottles.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, tile.getFacing()).orElse(null);
            IItemHandler[] itemCap = new IItemHandler[] {
                    inItemLeft.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, tile.getFacing().m_122427_()).orElse(null),
                    inItemRight.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, tile.getFacing().m_122428_()).orElse(null),
                    inItemMiddle.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, tile.getFacing().m_122424_()).orElse(null),
            };
            IFluidHandler[] fluidCap = new IFluidHandler[] {
                    inFluidLeft.getCapability(CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY, tile.getFacing().m_122427_()).orElse(null),
                    inFluidRight.getCapability(CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY, tile.getFacing().m_122428_()).orElse(null),
                    inFluidMiddle.getCapability(CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY, tile.getFacing().m_122424_()).orElse(null),
            };

            // The first CatalyticReactionChamberRecipe whose apply accepts the inputs wins, in the
            // recipe manager's iteration order. The catalyst block above the output block is passed so a
            // recipe can depend on it.
            for(Recipe<?> r : ServerLifecycleHooks.getCurrentServer().m_129894_().m_44051_())
            {
                // Recipes of other types share the manager's collection and are skipped here.
                if(r instanceof CatalyticReactionChamberRecipe)
                {
                    CatalyticReactionChamberRecipe cmr = (CatalyticReactionChamberRecipe) r;
                    if(cmr.apply(bottleCap, itemCap, fluidCap, tile.m_58904_().m_8055_(tile.m_58899_().m_142300_(tile.getFacing().m_122424_()).m_7494_()).m_60734_()))
                    {
                        // Start receives the same handlers that apply accepted, before the recipe
                        // is recorded.
                        cmr.start(bottleCap, itemCap, fluidCap);
                        tile.setData("inProgress", cmr);
                        tile.setData("reactionTime", cmr.getReactionTime());
                        // Returning stops at the first match, so at most one recipe starts per
                        // tick.
                        return;
                    }
                }
            }
        }
    }

    /**
     * Sends the player either the remaining ticks or a standby message, followed by the name of
     * the current catalyst block.
     */
    @Override
    public void activated(MultiBlockWallTE tile, Player player, Direction side)
    {
        CatalyticReactionChamberRecipe inProgress = tile.getData(CatalyticReactionChamberRecipe.class, "inProgress");
        if (inProgress != null)
        {
            // Defaults to 0 if reactionTime was never set.
            player.m_6352_(new TranslatableComponent("supertech.catalytic_reaction_chamber.progress", tile.getDataOrDefault(Integer.class, "reactionTime", 0)), null);
        }
        else
        {
            player.m_6352_(new TranslatableComponent("supertech.catalytic_reaction_chamber.standby"), null);
        }

        // The catalyst is the block above the output port, the same block that tryStartMix passes
        // to apply.
        player.m_6352_(new TranslatableComponent("supertech.catalytic_reaction_chamber.catalyst", Objects.requireNonNull(tile.m_58904_()).m_8055_(tile.m_58899_().m_142300_(tile.getFacing().m_122424_()).m_7494_()).m_60734_().m_49954_()), null);
    }

    /**
     * Returns three lines: the catalyst name, a fixed heading, and the current recipe text
     * indented by two spaces.
     */
    @Override
    public String[] getBaseInfo(MultiBlockWallTE tile)
    {
        return new String[] { new TranslatableComponent("supertech.catalytic_reaction_chamber.catalyst", Objects.requireNonNull(tile.m_58904_()).m_8055_(tile.m_58899_().m_142300_(tile.getFacing().m_122424_()).m_7494_()).m_60734_().m_49954_()).getString(), "Current Recipe:", "  " + getRecipeText(tile) };
    }

    @OnlyIn(Dist.CLIENT)
    private String getRecipeText(MultiBlockWallTE tile)
    {
        CatalyticReactionChamberRecipe inProgress = tile.getData(CatalyticReactionChamberRecipe.class, "inProgress");
        // Shows the display name of only the first output stack, or "None" when idle.
        return inProgress != null ? inProgress.output.get(0).m_41611_().getString() : "None";
    }


}
