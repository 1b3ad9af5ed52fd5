/*
 * Runs a four-layer multiblock foundry that takes dust items from an input IO block into per-metal
 * stored amounts, heats toward the selected recipe's temperature, and places the recipe output
 * into an output IO block. setupMaster fills the master wall's data map under the keys inProgress,
 * nextRecipe, processTemp and dusts, which save, load, tick and changeRecipe then read and write
 * by those same strings. Each tick on a level whose f_46443_ flag is false takes in dust, then
 * does one of three things: starts nextRecipe when its apply check passes, places the output once
 * processTemp reaches the recipe temperature, or moves processTemp toward the temperatures of the
 * heat capabilities around the heater position. When m_46467_() is a multiple of 20, it also moves
 * one item onward from the output block. Recipes come from the running server's recipe manager,
 * and changeRecipe steps nextRecipe through that list.
 */
package us.bridanix.supertech.multiblock.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.Registration;
import us.bridanix.supertech.api.capabilities.IHeat;
import us.bridanix.supertech.api.multiblock.IMultiblock;
import us.bridanix.supertech.api.registries.ModCapabilities;
import us.bridanix.supertech.blocks.casing.MultiBlockWallTE;
import us.bridanix.supertech.blocks.itemio.IOEntity;
import us.bridanix.supertech.multiblock.ICycleRecipe;
import us.bridanix.supertech.multiblock.advancedfoundry.AdvancedFoundryContainer;
import us.bridanix.supertech.multiblock.matcher.BlockMatcher;
import us.bridanix.supertech.multiblock.matcher.DirectBlockMatcher;
import us.bridanix.supertech.recipe.AdvancedFoundryRecipe;
import us.bridanix.supertech.registration.ModSubstances;
import us.bridanix.supertech.util.Helpers;

/**
 * Holds no per-instance state: everything that changes lives in the MultiBlockWallTE data map, so
 * one instance can serve any number of built foundries.
 */
@SuppressWarnings("unchecked")
public class MultiblockAdvancedFoundry implements IMultiblock, ICycleRecipe
{
    /**
     * The grid is 4 layers of 3×3 matchers, 36 in total: 3 heaters filling one row of the first
     * layer, 2 IO positions, 1 vent, 2 crude_wall centres, and 28 basic walls.
     */
    static final BlockMatcher[][][] structure = new BlockMatcher[][][]{
            {
                    {
                            new DirectBlockMatcher(ModSubstances.getBasicHeaters()),
                            new DirectBlockMatcher(ModSubstances.getBasicHeaters()),
                            new DirectBlockMatcher(ModSubstances.getBasicHeaters()),
                    },
                    {
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicIos()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                    },
                    {
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                    },
            },
            {
                    {
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                    },
                    {
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(Registration.Blocks.crude_wall.get()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                    },
                    {
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicVents()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                    }
            },
            {
                    {
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                    },
                    {
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(Registration.Blocks.crude_wall.get()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                    },
                    {
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                    },
            },
            {
                    {
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicIos()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                    },
                    {
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                    },
                    {
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                            new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                    },
            },};

    /**
     * Reassigned by every getRecipeList call; callers only ever receive copies of it.
     */
    private static List<AdvancedFoundryRecipe> recipes = Lists.newArrayList();

    public static List<AdvancedFoundryRecipe> getRecipeList()
    {
        // The lookup repeats on every call, so the static list always reflects the current
        // server's recipe manager.
        recipes = ServerLifecycleHooks.getCurrentServer().m_129894_()
                .m_44013_(AdvancedFoundryRecipe.getRecipeType());
        // A copy is returned, so callers such as changeRecipe can index into it without touching
        // the static field.
        return new ArrayList<>(recipes);
    }

    /**
     * Requires a non-empty recipe list, because nextRecipe starts as element 0, and requires IO
     * block entities at both named positions, or requireNonNull throws.
     */
    @Override
    public void setupMaster(Level level, Direction side, BlockPos pos, Player player)
    {
        MultiBlockWallTE tile = (MultiBlockWallTE) level.m_7702_(pos);
        Objects.requireNonNull(tile).setData("inProgress", null);
        System.out.println(getRecipeList().get(0).m_6423_());
        // processTemp starts at 295 and dusts starts empty; smeltItem later resets processTemp to
        // this same 295.
        Objects.requireNonNull(tile).setData("nextRecipe", getRecipeList().get(0));
        tile.setData("processTemp", 295d);
        tile.setData("dusts", new HashMap<String, Integer>());
        tile.setCore(this);
        tile.setMasterPos(pos, side);
        // Facing must be set before the next statements, since the output IO position is computed
        // from tile.getFacing().
        tile.setFacing(side);
        ((IOEntity) Objects.requireNonNull(level.m_7702_(pos.m_7495_()))).setDisplayName("container.advanced_foundry.input");
        ((IOEntity) Objects.requireNonNull(level.m_7702_(pos.m_5484_(tile.getFacing().m_122424_(), 3).m_7495_().m_7495_()))).setDisplayName("container.advanced_foundry.output");
    }

    @Override
    public BlockMatcher[][][] getStructureManual()
    {
        return structure;
    }

    /**
     * Indexes the grid with the trigger offset's three components, so that offset must stay within
     * the 4×3×3 bounds, or the lookup throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public BlockMatcher getTrigger()
    {
        Vec3i offset = getTriggerOffset();
        return structure[offset.m_123341_()][offset.m_123342_()][offset.m_123343_()];
    }

    @Override
    public Vec3i getTriggerOffset()
    {
        return new Vec3i(0, 2, 1);
    }

    @Override
    public String getUniqueName()
    {
        return "supertech:AdvancedFoundry";
    }

    /**
     * Recipes are stored by their m_6423_() id string rather than as objects, and load resolves
     * them again through the recipe manager.
     */
    @Override
    public void save(MultiBlockWallTE tile, CompoundTag compound)
    {
        compound.m_128347_("processTemp", tile.getData(Double.class, "processTemp"));
        AdvancedFoundryRecipe inProgress = tile.getData(AdvancedFoundryRecipe.class, "inProgress");
        if (inProgress != null)
        {
            // inProgress is written only when a recipe is running, so the absence of the key is
            // what tells load that the foundry was idle.
            compound.m_128359_("inProgress", inProgress.m_6423_().toString());
        }
        // Assumes nextRecipe is never null, which setupMaster, load's fallback and changeRecipe
        // all keep.
        compound.m_128359_("nextRecipe", tile.getData(AdvancedFoundryRecipe.class, "nextRecipe").m_6423_().toString());
        HashMap<String, Integer> dusts = tile.getData(HashMap.class, "dusts");
        CompoundTag dustCompound = new CompoundTag();
        // Each metal name becomes an int entry in a nested tag, and load rebuilds the map from
        // every key in that tag.
        dusts.forEach(dustCompound::m_128405_);
        compound.m_128365_("dusts", dustCompound);
    }

    /**
     * When no server is available, only processTemp and dusts are restored, and any previous
     * inProgress and nextRecipe values in the map are left untouched.
     */
    @Override
    public void load(MultiBlockWallTE tile, CompoundTag compound)
    {
        tile.setData("processTemp", compound.m_128459_("processTemp"));
        if (compound.m_128441_("inProgress") && ServerLifecycleHooks.getCurrentServer() != null)
        {
            tile.setData("inProgress", ServerLifecycleHooks.getCurrentServer().m_129894_().m_44043_(new ResourceLocation(compound.m_128461_("inProgress"))).orElse(null));
        }
        // Unlike inProgress, a saved nextRecipe id that the recipe manager no longer knows falls
        // back to the first recipe in the list.
        if (ServerLifecycleHooks.getCurrentServer() != null)
            tile.setData("nextRecipe", ServerLifecycleHooks.getCurrentServer().m_129894_().m_44043_(new ResourceLocation(compound.m_128461_("nextRecipe"))).filter(AdvancedFoundryRecipe.class::isInstance).map(AdvancedFoundryRecipe.class::cast).orElseGet(() -> getRecipeList().get(0)));
        CompoundTag dustCompound = compound.m_128469_("dusts");
        HashMap<String, Integer> dusts = Maps.newHashMap();
        for (String key : dustCompound.m_128431_())
        {
            dusts.put(key, dustCompound.m_128451_(key));
        }
        tile.setData("dusts", dusts);
    }

    /**
     * Order within a tick: take in dust, then advance the recipe state, then push output on every
     * twentieth time value, then call m_6596_() on the tile, which happens even when the input
     * position is empty.
     */
    @Override
    public void tick(MultiBlockWallTE tile)
    {
        if (!Objects.requireNonNull(tile.m_58904_()).f_46443_)
        {
            if(tile.m_58904_().m_7702_(tile.m_58899_().m_7495_()) != null)
            {
                Level level = tile.m_58904_();
                BlockPos blockPos = tile.m_58899_();
                BlockEntity input = level.m_7702_(blockPos.m_7495_());
                // Only an IOEntity at the input position is drained; any other block entity there
                // skips dust intake but still lets heating run.
                if (input instanceof IOEntity io)
                {
                    LazyOptional<IItemHandler> capability = io.getCapability(ForgeCapabilities.ITEM_HANDLER);
                    if (capability.isPresent())
                    {
                        IItemHandler handler = capability.resolve().get();
                        for (int i = 0; i < handler.getSlots(); i++)
                        {
                            ItemStack stack = handler.getStackInSlot(i);
                            for (TagKey<Item> tag : stack.m_204131_().collect(Collectors.toList()))
                            {
                                ResourceLocation rl = tag.f_203868_();
                                // Only forge-namespace tags under dusts/ count; substring(6)
                                // strips that six-character prefix, so a tag path dusts/iron
                                // stores under the key iron.
                                if (rl.m_135827_().equalsIgnoreCase("forge") && rl.m_135815_().startsWith("dusts/"))
                                {
                                    String metal = rl.m_135815_().substring(6);
                                    HashMap<String, Integer> dusts = tile.getData(HashMap.class, "dusts");
                                    // Each item adds 100 to that metal's amount, capped at 1000,
                                    // so at most ten items per metal are taken until the amount
                                    // falls again. For example, at 950, 950 + 100 = 1050 > 1000
                                    // and the item is left in place.
                                    if (dusts.getOrDefault(metal, 0) + 100 <= 1000)
                                    {
                                        dusts.put(metal, dusts.getOrDefault(metal, 0) + 100);
                                        stack.m_41774_(1);
                                        tile.m_6596_();
                                        level.markAndNotifyBlock(blockPos, level.m_46745_(blockPos), level.m_8055_(blockPos), level.m_8055_(blockPos), 3, 512);
                                    }
                                    // Breaks after the first matching dust tag whether or not the
                                    // item was taken, so an item is never counted under two
                                    // metals.
                                    break;
                                }
                            }
                        }
                    }
                }
                BlockEntity heater = level.m_7702_(blockPos.m_7495_().m_7495_());
                // Requires a block entity at the heater position, or requireNonNull throws;
                // without a heat capability facing UP, the recipe state is left as it is this
                // tick.
                if (Objects.requireNonNull(heater).getCapability(ModCapabilities.ENTITY_HEAT_CAPABILITY, Direction.UP).isPresent())
                {
                    IHeat cap = heater.getCapability(ModCapabilities.ENTITY_HEAT_CAPABILITY, Direction.UP).orElse(null);
                    AdvancedFoundryRecipe inProgress = tile.getData(AdvancedFoundryRecipe.class, "inProgress");
                    AdvancedFoundryRecipe nextRecipe = tile.getData(AdvancedFoundryRecipe.class, "nextRecipe");
                    Double processTemp = tile.getData(Double.class, "processTemp");

                    if (inProgress == null)
                    {
                        // A new recipe begins only from the idle state; nextRecipe's apply decides
                        // whether the tile holds what it needs, and start is called before
                        // inProgress is set.
                        if (nextRecipe.apply(tile))
                        {
                            nextRecipe.start(tile);
                            tile.setData("inProgress", nextRecipe);
                            tile.m_6596_();
                            tile.m_58904_().m_7260_(tile.m_58899_(), tile.m_58900_(), tile.m_58900_(), 3);
                        }
                    } else if (processTemp >= inProgress.getTemperature())
                    {
                        smeltItem(tile);
                    } else
                    {
                        // Heat flows in from the heater below and from the heaters on either side of it
                        double jouleChange = inProgress.getCoefficient() * (cap.getTemp() - processTemp) / 20d;
                        LazyOptional<IHeat> left = Objects.requireNonNull(level.m_7702_(blockPos.m_7495_().m_7495_().m_121945_(tile.getFacing().m_122428_()))).getCapability(ModCapabilities.ENTITY_HEAT_CAPABILITY, Direction.UP);
                        if (left.isPresent())
                            jouleChange += inProgress.getCoefficient() * (left.resolve().get().getTemp() - processTemp) / 20d;
                        LazyOptional<IHeat> right = Objects.requireNonNull(level.m_7702_(blockPos.m_7495_().m_7495_().m_121945_(tile.getFacing().m_122427_()))).getCapability(ModCapabilities.ENTITY_HEAT_CAPABILITY, Direction.UP);
                        if (right.isPresent())
                            jouleChange += inProgress.getCoefficient() * (right.resolve().get().getTemp() - processTemp) / 20d;
                        // Worked example: coefficient 10, centre heater at 1295 K, processTemp 295
                        // and no side heaters gives 10 × 1000 / 20 = 500; with specific heat mass
                        // 50 that is +10 K this tick. A heater colder than processTemp lowers it
                        // instead.
                        tile.setData("processTemp", processTemp + (jouleChange / inProgress.getSpecificHeatMass()));
                    }

                }
            }
            // The modulo limits output pushing to one call in every 20 values of m_46467_(),
            // independent of recipe progress.
            if (tile.m_58904_().m_46467_() % 20 == 0)
                pushItems(tile);
            tile.m_6596_();
        }
    }

    /**
     * The target is the position setupMaster named as output. The recipe is cleared and
     * processTemp is reset to 295 only after m_8043_() is known to fit in the whole handler.
     */
    private void smeltItem(MultiBlockWallTE tile)
    {
        BlockEntity behindBelow = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_5484_(tile.getFacing().m_122424_(), 3).m_7495_().m_7495_());
        if (Objects.requireNonNull(behindBelow).getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing()).isPresent())
        {
            IItemHandler primaryHandler = behindBelow.getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing().m_122424_()).orElse(null);
            AdvancedFoundryRecipe inProgress = tile.getData(AdvancedFoundryRecipe.class, "inProgress");

            // Output is placed only when it fits entirely. Otherwise inProgress and processTemp
            // are left as they are, so it is tried again next tick.
            if (Helpers.hasInventorySpace(inProgress.m_8043_(), primaryHandler, 0, primaryHandler.getSlots()))
            {
                Helpers.tryPlaceItemInInventory(inProgress.m_8043_(), primaryHandler, 0, primaryHandler.getSlots(), false);
                tile.setData("inProgress", null);
                tile.setData("processTemp", 295d);
            }
        }
    }

    /**
     * out is the output IO position and adj is one further step along the same direction; nothing
     * moves unless adj exposes an item handler.
     */
    private void pushItems(MultiBlockWallTE tile)
    {
        BlockEntity out = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_7495_().m_7495_().m_5484_(tile.getFacing().m_122424_(), 3));
        BlockEntity adj = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_7495_().m_7495_().m_5484_(tile.getFacing().m_122424_(), 4));
        if (adj != null && adj.getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing()).isPresent())
        {
            IItemHandler outH = Objects.requireNonNull(out).getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing()).orElse(null);
            IItemHandler adjH = adj.getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing()).orElse(null);
            ItemStack transfer;
            for (int i = 0; i < outH.getSlots(); i++)
            {
                // The extraction is simulated first and copied, so the output slot is only really
                // reduced after an insert into adj fully succeeds.
                if (!(transfer = outH.extractItem(i, 1, true).m_41777_()).m_41619_())
                {
                    for (int j = 0; j < adjH.getSlots() && !transfer.m_41619_(); j++)
                    {
                        // insertItem returns what did not fit, so the inner loop tries adj's slots
                        // in order until the single item is taken.
                        transfer = adjH.insertItem(j, transfer, false);
                        if (transfer.m_41619_())
                        {
                            outH.extractItem(i, 1, false);
                        }
                    }
                    if (transfer.m_41619_())
                    {
                        // Returns after the first item that moved, so each call transfers at most
                        // one item. For example, with slot 0 empty and slot 1 holding stone, one
                        // stone leaves slot 1.
                        return;
                    }
                }
            }
        }
    }

    /**
     * Casts player to ServerPlayer, so this must only be reached with a server-side player; the
     * menu is tied to the tile's position.
     */
    @Override
    public void activated(MultiBlockWallTE tile, Player player, Direction side)
    {
        MenuProvider containerProvider = new MenuProvider()
        {
            @NotNull
            @Override
            public Component m_5446_()
            {
                // With getUniqueName this yields the key
                // container.multiblock.supertech:AdvancedFoundry.
                return Component.m_237115_("container.multiblock." + getUniqueName());
            }

            @Override
            public AbstractContainerMenu m_7208_(int windowId, @NotNull Inventory playerInventory, @NotNull Player playerEntity)
            {
                return new AdvancedFoundryContainer(windowId, tile.m_58899_(), playerInventory, playerEntity);
            }
        };
        NetworkHooks.openScreen((ServerPlayer) player, containerProvider, tile.m_58899_());
    }

    /**
     * Cycles nextRecipe with wraparound and leaves any recipe in progress running. With 3 recipes,
     * next from index 2 goes to 0, and previous from 0 goes to 2.
     */
    @Override
    public void changeRecipe(MultiBlockWallTE tile, boolean next)
    {
        AdvancedFoundryRecipe nextRecipe = tile.getData(AdvancedFoundryRecipe.class, "nextRecipe");
        List<AdvancedFoundryRecipe> list = MultiblockAdvancedFoundry.getRecipeList();
        // indexOf gives -1 when the stored recipe is no longer in the list; next then lands on 0,
        // and previous gives -2, which wraps to the last index.
        int index = list.indexOf(nextRecipe);
        if (next)
        {
            index++;
            if (index > list.size() - 1)
            {
                index = 0;
            }
        } else
        {
            index--;
            if (index < 0)
            {
                index = list.size() - 1;
            }
        }
        tile.setData("nextRecipe", list.get(index));
        tile.m_6596_();
        Level level = tile.m_58904_();
        BlockPos blockPos = tile.m_58899_();
        Objects.requireNonNull(level).markAndNotifyBlock(blockPos, level.m_46745_(blockPos), level.m_8055_(blockPos), level.m_8055_(blockPos), 3, 512);
    }

    /**
     * The temperature is truncated by intValue, so 295.9 displays as 295 k.
     */
    @Override
    public String[] getBaseInfo(MultiBlockWallTE tile)
    {
        return new String[]{
                "Current Recipe: " + getRecipeText(tile),
                "Internal Temp: " + tile.getData(Double.class, "processTemp").intValue() + " k"
        };
    }

    /**
     * Reports the output name of the recipe in progress, not of nextRecipe, and shows None while
     * the foundry is idle.
     */
    @OnlyIn(Dist.CLIENT)
    private String getRecipeText(MultiBlockWallTE tile)
    {
        AdvancedFoundryRecipe inProgress = tile.getData(AdvancedFoundryRecipe.class, "inProgress");
        if (inProgress != null)
        {
            return inProgress.m_8043_().m_41611_().getString();
        }
        return "None";
    }
}
