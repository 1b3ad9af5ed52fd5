/*
 * Defines a 3 by 3 by 5 packager machine: a matcher grid describes the structure, setupMaster
 * wires the master casing and its IO blocks, and tick drives the work. On each tick with no recipe
 * held, tryStartPackage scans the server's recipes for a BasicPackagerRecipe that matches the
 * fluid and item inputs. Once a recipe is stored, a countdown runs while the mechanical IO reports
 * running, and packageItem places the output when there is room. On every 20th tick, pushItems
 * moves one item from the output IO to the block beyond it. The recipe and countdown live in the
 * master's data under "inProgress" and "packageTime", which save and load persist.
 */
package us.bridanix.supertech.multiblock.basicpackager;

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

public class MultiblockBasicPackager implements IMultiblock {
  /**
   * Indexed as [layer][row][column], giving 3 by 3 by 5 positions; AnyBlockMatcher marks the two
   * ends of the middle row of the middle layer, with the IO and squeezer slots between them.
   */
  static final BlockMatcher[][][] structure = new BlockMatcher[][][] {
      {
          { new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()) },
          { new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicFluidIos()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicMechanicalIos()), new DirectBlockMatcher(ModSubstances.getBasicWalls()) },
          { new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()) }
      },
      {
          { new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()) },
          { new AnyBlockMatcher(), new DirectBlockMatcher(ModSubstances.getBasicIos()), new DirectBlockMatcher(ModSubstances.getBasicSqueezers()), new DirectBlockMatcher(ModSubstances.getBasicIos()), new AnyBlockMatcher() },
          { new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()) }
      },
      {
          { new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()) },
          { new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()) },
          { new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()) }
      }
  };

  @Override
  public void setupMaster(Level world, Direction facing, BlockPos master, Player un_used)
  {
    // The master must hold a MultiBlockWallTE, and the cast and requireNonNull fail fast
    // otherwise. Its data is reset so a freshly formed machine starts idle with a countdown of 0,
    // which tick and save rely on when unboxing packageTime.
    MultiBlockWallTE te = (MultiBlockWallTE) world.m_7702_(master);
    Objects.requireNonNull(te).setData("inProgress", null);
    Objects.requireNonNull(te).setData("packageTime", 0);
    te.setCore(this);
    te.setMasterPos(master, facing);
    // The stored facing comes from the given one through m_122424_. Every neighbour lookup below
    // and in the tick methods is built from te.getFacing(), so this must run before them.
    te.setFacing(facing.m_122424_());
    // This is the fluid IO one step along m_122428_ from the master, the same block
    // tryStartPackage later reads fluid from, so it is switched to input mode.
    MultiBlockFluidIOTE input = (MultiBlockFluidIOTE) Objects.requireNonNull(te.m_58904_()).m_7702_(te.m_58899_().m_142300_(te.getFacing().m_122428_()));
    Objects.requireNonNull(input).setInputMode(true);
    // Labels the two item IOs. The one reached through the facing and then m_122427_ is where
    // packageItem places results and pushItems takes from. The one reached through m_122428_ is
    // the bottle input that tryStartPackage reads.
    Objects.requireNonNull((MultiBlockIOTE) world.m_7702_(master.m_142300_(te.getFacing()).m_142300_(te.getFacing().m_122427_()))).setDisplayName("container.basic_packager.output");
    Objects.requireNonNull((MultiBlockIOTE) world.m_7702_(master.m_142300_(te.getFacing()).m_142300_(te.getFacing().m_122428_()))).setDisplayName("container.basic_packager.input");
  }

  @Override
  public BlockMatcher[][][] getStructureManual()
  {
    return structure;
  }

  @Override
  public BlockMatcher getTrigger()
  {
    Vec3i offset = getTriggerOffset();
    // For the offset (0, 1, 2) this resolves to structure[0][1][2], a DirectBlockMatcher for basic
    // walls; the offset's components are used as layer, row and column in that order.
    return structure[offset.m_123341_()][offset.m_123342_()][offset.m_123343_()];
  }

  @Override
  public Vec3i getTriggerOffset()
  {
    return new Vec3i(0, 0 + 1, 2);
  }

  @Override
  public String getUniqueName()
  {
    return "supertech:BasicPackager";
  }

  @Override
  public void save(MultiBlockWallTE multiBlockTE, CompoundTag data)
  {
    // The recipe's registry name is written only when a recipe is held. packageTime is always
    // written, so it must already be set, as setupMaster ensures.
    BasicPackagerRecipe inProgress = multiBlockTE.getData(BasicPackagerRecipe.class, "inProgress");
    if(inProgress != null)
      data.m_128359_("inProgress", inProgress.getRegistryName().toString());
    data.m_128405_("packageTime", multiBlockTE.getData(Integer.class, "packageTime"));
  }

  @Override
  public void load(MultiBlockWallTE multiBlockTE, CompoundTag data)
  {
    if(data.m_128441_("inProgress"))
    {
      // This needs a running server to reach its recipe manager. A name that no longer resolves,
      // or that resolves to another recipe type, leaves inProgress as null, so the machine returns
      // to idle and looks for a new recipe on its next tick.
      multiBlockTE.setData("inProgress", ServerLifecycleHooks.getCurrentServer().m_129894_().m_44043_(new ResourceLocation(data.m_128461_("inProgress"))).filter((iRecipe) -> iRecipe instanceof BasicPackagerRecipe).orElse(null));
    }
    multiBlockTE.setData("packageTime", data.m_128451_("packageTime"));
  }

  @Override
  public void tick(MultiBlockWallTE tileEntity)
  {
    // All machine logic is skipped when the level's f_46443_ flag is set.
    if(!Objects.requireNonNull(tileEntity.m_58904_()).f_46443_)
    {
      BasicPackagerRecipe inProgress = tileEntity.getData(BasicPackagerRecipe.class, "inProgress");
      if(inProgress == null)
      {
        tryStartPackage(tileEntity);
      }
      else
      {
        Integer packageTime = tileEntity.getData(Integer.class, "packageTime");
        // At 0 or below, the countdown stops and packageItem is tried each tick; if the output has
        // no room, nothing is cleared and the attempt repeats. Above 0, the countdown only drops
        // while the mechanical IO reports isRunning, so a time of 200 needs 200 running ticks.
        if(packageTime <= 0)
          packageItem(tileEntity);
        else if(((MultiBlockMechanicalIOTE) Objects.requireNonNull(tileEntity.m_58904_().m_7702_(tileEntity.m_58899_().m_142300_(tileEntity.getFacing().m_122427_())))).isRunning())
          tileEntity.setData("packageTime", (packageTime) - 1);
        tileEntity.m_6596_();
      }
      // Pushing runs on every 20th value of m_46467_, whether or not a recipe is held, and moves
      // at most one item per call.
      if(tileEntity.m_58904_().m_46467_() % 20 == 0)
        pushItems(tileEntity);
    }
  }

  private void pushItems(MultiBlockWallTE tile)
  {
    BlockEntity out = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_142300_(tile.getFacing()).m_142300_(tile.getFacing().m_122427_()));
    // adj lies two steps along m_122427_ from the facing neighbour, one block past the output IO.
    // Both blocks are queried from the m_122428_ side.
    BlockEntity adj = tile.m_58904_().m_7702_(tile.m_58899_().m_142300_(tile.getFacing()).m_5484_(tile.getFacing().m_122427_(), 2));
    if(adj != null && adj.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, tile.getFacing().m_122428_()).isPresent())
    {
      IItemHandler outH = Objects.requireNonNull(out).getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, tile.getFacing().m_122428_()).orElse(null);
      IItemHandler adjH = adj.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, tile.getFacing().m_122428_()).orElse(null);
      for(int i = 0; i < outH.getSlots(); i++)
      {
        // Extraction of one item is first simulated and copied, so the output loses nothing unless
        // an insert takes the whole item. insertItem returns whatever was left, and the loop moves
        // on to the next slot of adj while anything remains.
        ItemStack transfer = outH.extractItem(i, 1, true).m_41777_();
        if(!transfer.m_41619_())
        {
          for(int j = 0; j < adjH.getSlots() && !transfer.m_41619_(); j++)
          {
            transfer = adjH.insertItem(j, transfer, false);
            if(transfer.m_41619_()) outH.extractItem(i, 1, false);
            tile.m_6596_();
          }
          // The method returns after the first item is fully moved, so each call transfers at most
          // one item. An output slot whose item fits nowhere is skipped in favour of the next one.
          if(transfer.m_41619_())
            return;
        }
      }
    }
  }

  private void packageItem(MultiBlockWallTE tile)
  {
    BlockEntity out = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_142300_(tile.getFacing()).m_142300_(tile.getFacing().m_122427_()));
    IItemHandler primaryHandler = Objects.requireNonNull(out).getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, tile.getFacing().m_122428_()).orElse(null);
    BasicPackagerRecipe inProgress = tile.getData(BasicPackagerRecipe.class, "inProgress");
    // The output is checked for room across all its slots before placing, so a full output keeps
    // the recipe and its zero countdown until space appears.
    if(Helpers.hasInventorySpace(inProgress.getPrimaryOutStack(), primaryHandler, 0, primaryHandler.getSlots()))
    {
      Helpers.tryPlaceItemInInventory(inProgress.getPrimaryOutStack(), primaryHandler, 0, primaryHandler.getSlots(), false);
      // Clearing the recipe sends tick back to the start path, and setting consuming to 0 ends the
      // mechanical load of 10 set by tryStartPackage.
      tile.setData("inProgress", null);
      tile.setData("packageTime", 0);
      Objects.requireNonNull((MultiBlockMechanicalIOTE) tile.m_58904_().m_7702_(tile.m_58899_().m_142300_(tile.getFacing().m_122427_()))).setConsuming(0D);
    }
  }

  private void tryStartPackage(MultiBlockWallTE tile)
  {
    BlockEntity fluidIn = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_142300_(tile.getFacing().m_122428_()));
    // bottleIn is the item IO reached by the m_122428_ and facing steps, the same block
    // setupMaster labels as input. Nothing starts unless both IO types are in place.
    BlockEntity bottleIn = tile.m_58904_().m_7702_(tile.m_58899_().m_142300_(tile.getFacing().m_122428_()).m_142300_(tile.getFacing()));
    if(fluidIn instanceof MultiBlockFluidIOTE fluidTile && bottleIn instanceof MultiBlockIOTE itemTile)
    {
      IItemHandler itemHandler = itemTile.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, tile.getFacing().m_122427_()).orElse(null);
      IFluidHandler fluidHandler = fluidTile.getCapability(CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY, tile.getFacing().m_122424_()).orElse(null);
      // Recipes are tried in the manager's iteration order, and the first BasicPackagerRecipe
      // whose apply accepts both handlers wins; the return stops the scan, so only one recipe
      // starts.
      for(Recipe<?> rec : ServerLifecycleHooks.getCurrentServer().m_129894_().m_44051_())
      {
        if(rec instanceof BasicPackagerRecipe recipe && recipe.apply(itemHandler, fluidHandler))
        {
          recipe.start(itemHandler, fluidHandler);
          // The countdown is the input fluid amount divided by 5 with integer division. For
          // example, 1000 gives 200, while 4 gives 0, in which case packaging is tried on the very
          // next tick.
          tile.setData("inProgress", recipe);
          // processing time scales with the amount of input fluid
          tile.setData("packageTime", recipe.inFluid.getAmount() / 5);
          Objects.requireNonNull((MultiBlockMechanicalIOTE) tile.m_58904_().m_7702_(tile.m_58899_().m_142300_(tile.getFacing().m_122427_()))).setConsuming(10D);
          tile.m_6596_();
          return;
        }
      }
    }
  }

  @Override
  public String[] getBaseInfo(MultiBlockWallTE tile)
  {
    // Builds two display lines, the second indented, from getRecipeText.
    return new String[]{"Current Recipe:", "  " + getRecipeText(tile)};
  }

  /**
   * This method is client-only under Forge's OnlyIn, so getBaseInfo can only succeed where it is
   * present. It returns the text from primaryOut's m_41611_, or "None" when no recipe is held.
   */
  @OnlyIn(Dist.CLIENT)
  private String getRecipeText(MultiBlockWallTE tile)
  {
    BasicPackagerRecipe inProgress = tile.getData(BasicPackagerRecipe.class, "inProgress");
    if(inProgress != null)
    {
      return inProgress.primaryOut.m_41611_().getString();
    }
    else
      return "None";
  }
}
