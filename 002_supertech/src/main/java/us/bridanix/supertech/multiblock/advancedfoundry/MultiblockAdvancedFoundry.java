/*
 * Runs a four-layer foundry multiblock. Forge dust items from an IO block are pulled into a
 * per-metal store, and heat from heater block entities raises a recipe's temperature until it is
 * reached; the recipe output is then placed into the output IO block and moved on from there.
 * Shared state lives in the master MultiBlockWallTE's data map under the keys inProgress,
 * nextRecipe, processTemp and dusts. setupMaster seeds all four keys, save and load persist them,
 * and tick, smeltItem, changeRecipe and getBaseInfo read and update them. Recipes come from the
 * current server's recipe manager through getRecipeList, so a server must be running whenever
 * setup, load or recipe cycling runs.
 */
package us.bridanix.supertech.multiblock.advancedfoundry;

import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.apache.commons.compress.utils.Lists;
import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.capabilities.IHeat;
import us.bridanix.supertech.api.multiblock.IMultiblock;
import us.bridanix.supertech.api.registries.ModBlocks;
import us.bridanix.supertech.api.registries.ModCapabilities;
import us.bridanix.supertech.blocks.casing.MultiBlockWallTE;
import us.bridanix.supertech.blocks.itemio.MultiBlockIOTE;
import us.bridanix.supertech.multiblock.ICycleRecipe;
import us.bridanix.supertech.multiblock.matcher.BlockMatcher;
import us.bridanix.supertech.multiblock.matcher.DirectBlockMatcher;
import us.bridanix.supertech.registration.ModSubstances;
import us.bridanix.supertech.util.Helpers;

/**
 * The class has no instance fields: all per-structure state is kept on the master tile passed into
 * each method, and only the recipe cache is static.
 */
public class MultiblockAdvancedFoundry implements IMultiblock, ICycleRecipe {
   /**
    * Four layers of 3x3 matchers. The first layer has a row of heaters and an IO in the middle of
    * its second row. The second layer has a crude_wall core and a vent, the third has a crude_wall
    * core, and the last has an IO in the middle of its first row. getStructureManual returns this
    * same array and getTrigger indexes into it.
    */
   static final BlockMatcher[][][] structure = new BlockMatcher[][][]{
           {
                   {
                           new DirectBlockMatcher(ModSubstances.getBasicHeaters()),
                           new DirectBlockMatcher(ModSubstances.getBasicHeaters()),
                           new DirectBlockMatcher(ModSubstances.getBasicHeaters())
                   },
                   {
                           new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                           new DirectBlockMatcher(ModSubstances.getBasicIos()),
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
                           new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                           new DirectBlockMatcher(ModSubstances.getBasicWalls())
                   },
                   {
                           new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                           new DirectBlockMatcher(ModBlocks.crude_wall),
                           new DirectBlockMatcher(ModSubstances.getBasicWalls())
                   },
                   {
                           new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                           new DirectBlockMatcher(ModSubstances.getBasicVents()),
                           new DirectBlockMatcher(ModSubstances.getBasicWalls())
                   }
           }, {
           {
                   new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                   new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                   new DirectBlockMatcher(ModSubstances.getBasicWalls())
           },
           {
                   new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                   new DirectBlockMatcher(ModBlocks.crude_wall),
                   new DirectBlockMatcher(ModSubstances.getBasicWalls())
           },
           {
                   new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                   new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                   new DirectBlockMatcher(ModSubstances.getBasicWalls())
           }
   }, {
           {
                   new DirectBlockMatcher(ModSubstances.getBasicWalls()),
                   new DirectBlockMatcher(ModSubstances.getBasicIos()),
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
   }
   };

   /**
    * Filled again on every getRecipeList call, so it always reflects the current server's recipe
    * manager.
    */
   private static List<AdvancedFoundryRecipe> recipes = Lists.newArrayList();

   public static List<AdvancedFoundryRecipe> getRecipeList() {
      // Replaces the static list on each call and returns a copy, so callers can change the result
      // without touching the cache. Index 0 of this list is the default recipe used by setupMaster
      // and load.
      recipes = ServerLifecycleHooks.getCurrentServer().m_129894_().m_44013_(AdvancedFoundryRecipe.getRecipeType());

      return new ArrayList<>(recipes);
   }

   @Override
   public void setupMaster(Level level, Direction side, BlockPos pos, Player player) {
      // Resets all four data keys: no recipe running, the first recipe selected, 295.0 for
      // processTemp and an empty dust map. save and tick dereference nextRecipe, dusts and
      // processTemp, so these must be set before either runs.
      MultiBlockWallTE tile = (MultiBlockWallTE)level.m_7702_(pos);
      Objects.requireNonNull(tile).setData("inProgress", null);
      System.out.println(getRecipeList().get(0).m_6423_());
      Objects.requireNonNull(tile).setData("nextRecipe", getRecipeList().get(0));
      tile.setData("processTemp", 295.0);
      tile.setData("dusts", new HashMap<>());
      tile.setCore(this);
      tile.setMasterPos(pos, side);
      // The facing must be set before the output IO lookup below, which walks three steps along
      // the opposite of tile.getFacing().
      tile.setFacing(side);
      ((MultiBlockIOTE)Objects.requireNonNull(level.m_7702_(pos.m_7495_()))).setDisplayName("container.advanced_foundry.input");
      ((MultiBlockIOTE)Objects.requireNonNull(level.m_7702_(pos.m_5484_(tile.getFacing().m_122424_(), 3).m_7495_().m_7495_()))).setDisplayName("container.advanced_foundry.output");
   }

   public BlockMatcher[][][] getStructureManual() {
      return structure;
   }

   public BlockMatcher getTrigger() {
      Vec3i offset = this.getTriggerOffset();
      // The three offset components index the array in order, so (0,2,1) selects
      // structure[0][2][1], a basic-wall matcher in the third row of the first layer.
      return structure[offset.m_123341_()][offset.m_123342_()][offset.m_123343_()];
   }

   public Vec3i getTriggerOffset() {
      return new Vec3i(0, 2, 1);
   }

   public String getUniqueName() {
      return "supertech:AdvancedFoundry";
   }

   @Override
   public void save(MultiBlockWallTE tile, CompoundTag compound) {
      // Recipes are stored by id string only. inProgress is written only while a recipe runs, and
      // load checks for the key before reading it.
      compound.m_128347_("processTemp", tile.getData(Double.class, "processTemp"));
      AdvancedFoundryRecipe inProgress = tile.getData(AdvancedFoundryRecipe.class, "inProgress");
      if (inProgress != null) {
         compound.m_128359_("inProgress", inProgress.m_6423_().toString());
      }

      compound.m_128359_("nextRecipe", tile.getData(AdvancedFoundryRecipe.class, "nextRecipe").m_6423_().toString());
      HashMap<String, Integer> dusts = tile.getData(HashMap.class, "dusts");
      CompoundTag dustCompound = new CompoundTag();
      // Each metal name becomes an int entry, so a map {iron=300} is written as a dusts compound
      // holding iron:300.
      dusts.forEach(dustCompound::m_128405_);
      compound.m_128365_("dusts", dustCompound);
   }

   @Override
   public void load(MultiBlockWallTE tile, CompoundTag compound) {
      tile.setData("processTemp", compound.m_128459_("processTemp"));
      // When the key is absent, the tile's existing inProgress value is left unchanged. An id the
      // recipe manager no longer knows yields null, meaning no recipe is running.
      if (compound.m_128441_("inProgress")) {
         tile.setData(
                 "inProgress", ServerLifecycleHooks.getCurrentServer().m_129894_().m_44043_(new ResourceLocation(compound.m_128461_("inProgress"))).orElse(null)
         );
      }

      // An unknown id, or an id naming a recipe of another type, falls back to the first entry of
      // getRecipeList.
      tile.setData(
              "nextRecipe", ServerLifecycleHooks.getCurrentServer().m_129894_().m_44043_(new ResourceLocation(compound.m_128461_("nextRecipe"))).filter(AdvancedFoundryRecipe.class::isInstance).map(AdvancedFoundryRecipe.class::cast).orElseGet(() -> getRecipeList().get(0))
      );
      CompoundTag dustCompound = compound.m_128469_("dusts");
      HashMap<String, Integer> dusts = Maps.newHashMap();
      for (String key : dustCompound.m_128431_()) {
         dusts.put(key, dustCompound.m_128451_(key));
      }

      tile.setData("dusts", dusts);
   }

   @Override
   public void tick(MultiBlockWallTE tile) {
      // Work runs only when f_46443_ of the tile's level is false. The input and heater block
      // entities are looked up relative to the master on every tick; they are not cached.
      if (!((Level) Objects.requireNonNull(tile.m_58904_())).f_46443_) {
         if (tile.m_58904_().m_7702_(tile.m_58899_().m_7495_()) != null) {
            Level level = tile.m_58904_();
            BlockPos blockPos = tile.m_58899_();
            BlockEntity input = level.m_7702_(blockPos.m_7495_());
            if (input instanceof MultiBlockIOTE) {
               MultiBlockIOTE io = (MultiBlockIOTE)input;
               LazyOptional<IItemHandler> capability = io.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY);
               if (capability.isPresent()) {
                  IItemHandler handler = (IItemHandler)capability.resolve().get();

                  // Each slot gives at most one item per tick, because the tag loop stops at the
                  // first dust tag.
                  for(int i = 0; i < handler.getSlots(); ++i) {
                     ItemStack stack = handler.getStackInSlot(i);
                     // only the first forge:dusts/* tag of each stack is considered
                     for (ResourceLocation rl : stack.m_41720_().getTags()) {
                        if (!rl.m_135827_().equalsIgnoreCase("forge") || !rl.m_135815_().startsWith("dusts/")) {
                           continue;
                        }

                        // Drops the six-character "dusts/" prefix, so the tag forge:dusts/iron
                        // yields the key iron.
                        String metal = rl.m_135815_().substring(6);
                        HashMap<String, Integer> dusts = tile.getData(HashMap.class, "dusts");
                        // Each dust item adds 100 and the store is capped at 1000. At 900 the item
                        // is taken and the total becomes 1000; at 1000 it is left in the slot.
                        // That allows ten items per metal.
                        if ((Integer)dusts.getOrDefault(metal, 0) + 100 <= 1000) {
                           dusts.put(metal, (Integer)dusts.getOrDefault(metal, 0) + 100);
                           stack.m_41774_(1);
                           tile.m_6596_();
                           level.markAndNotifyBlock(blockPos, level.m_46745_(blockPos), level.m_8055_(blockPos), level.m_8055_(blockPos), 3, 512);
                        }
                        break;
                     }
                  }
               }
            }

            // requireNonNull throws if this position has no block entity. The heater's heat
            // capability on Direction.UP is needed for any recipe step, including starting one.
            BlockEntity heater = level.m_7702_(blockPos.m_7495_().m_7495_());
            if (((BlockEntity)Objects.requireNonNull(heater)).getCapability(ModCapabilities.ENTITY_HEAT_CAPABILITY, Direction.UP).isPresent()) {
               IHeat cap = (IHeat)heater.getCapability(ModCapabilities.ENTITY_HEAT_CAPABILITY, Direction.UP).orElse((IHeat)null);
               AdvancedFoundryRecipe inProgress = tile.getData(AdvancedFoundryRecipe.class, "inProgress");
               AdvancedFoundryRecipe nextRecipe = tile.getData(AdvancedFoundryRecipe.class, "nextRecipe");
               Double processTemp = tile.getData(Double.class, "processTemp");
               // When no recipe is running, try to start nextRecipe. When one is running, either
               // finish it once hot enough or add heat.
               if (inProgress == null) {
                  // apply decides whether nextRecipe can start now. start runs before inProgress
                  // is set, and the block update afterwards lets listeners see the change.
                  if (nextRecipe.apply(tile)) {
                     nextRecipe.start(tile);
                     tile.setData("inProgress", nextRecipe);
                     tile.m_6596_();
                     tile.m_58904_().m_7260_(tile.m_58899_(), tile.m_58900_(), tile.m_58900_(), 3);
                  }
               } else if (processTemp >= inProgress.getTemperature()) {
                  this.smeltItem(tile);
               } else {
                  // Heat flow from the heater is coefficient times the temperature gap, divided by
                  // 20. With coefficient 2, heater 1295 and processTemp 295, this gives 2*1000/20
                  // = 100.
                  double jouleChange = inProgress.getCoefficient() * (cap.getTemp() - processTemp) / 20.0;
                  // The side heaters lie one step along each rotation of the facing. Their block
                  // entities must exist, but their heat capability is optional and only adds to
                  // jouleChange when present.
                  LazyOptional<IHeat> left = ((BlockEntity)Objects.requireNonNull(level.m_7702_(blockPos.m_7495_().m_7495_().m_142300_(tile.getFacing().m_122428_()))))
                          .getCapability(ModCapabilities.ENTITY_HEAT_CAPABILITY, Direction.UP);
                  if (left.isPresent()) {
                     jouleChange += inProgress.getCoefficient() * (((IHeat)left.resolve().get()).getTemp() - processTemp) / 20.0;
                  }

                  LazyOptional<IHeat> right = ((BlockEntity)Objects.requireNonNull(level.m_7702_(blockPos.m_7495_().m_7495_().m_142300_(tile.getFacing().m_122427_()))))
                          .getCapability(ModCapabilities.ENTITY_HEAT_CAPABILITY, Direction.UP);
                  if (right.isPresent()) {
                     jouleChange += inProgress.getCoefficient() * (((IHeat)right.resolve().get()).getTemp() - processTemp) / 20.0;
                  }

                  // Dividing the summed energy by getSpecificHeatMass gives the temperature
                  // change: 100 over 50 raises processTemp by 2. Heaters colder than the process
                  // make jouleChange negative, so the process cools toward them.
                  tile.setData("processTemp", processTemp + jouleChange / inProgress.getSpecificHeatMass());
               }
            }
         }

         // Pushing happens every 20 game ticks, whether or not an IO or heater is present.
         if (tile.m_58904_().m_46467_() % 20L == 0L) {
            this.pushItems(tile);
         }

         tile.m_6596_();
      }
   }

   private void smeltItem(MultiBlockWallTE tile) {
      // This is the same position setupMaster named as output: three steps opposite the facing,
      // then two m_7495_ steps.
      BlockEntity behindBelow = ((Level)Objects.requireNonNull(tile.m_58904_())).m_7702_(tile.m_58899_().m_5484_(tile.getFacing().m_122424_(), 3).m_7495_().m_7495_());
      if (((BlockEntity)Objects.requireNonNull(behindBelow)).getCapability(
              CapabilityItemHandler.ITEM_HANDLER_CAPABILITY,
              tile.getFacing()
      ).isPresent()) {
         IItemHandler primaryHandler = (IItemHandler)behindBelow.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, tile.getFacing().m_122424_()).orElse(null);
         AdvancedFoundryRecipe inProgress = tile.getData(AdvancedFoundryRecipe.class, "inProgress");
         // The output is placed only when Helpers.hasInventorySpace accepts it for the whole slot
         // range. Otherwise inProgress and processTemp stay as they are.
         if (Helpers.hasInventorySpace(
                 inProgress.m_8043_(), primaryHandler, 0, primaryHandler.getSlots()
         )) {
            Helpers.tryPlaceItemInInventory(
                    inProgress.m_8043_(), primaryHandler, 0, primaryHandler.getSlots(), false
            );
            // Clearing inProgress lets the next tick start nextRecipe again from the same 295.0
            // that setupMaster uses.
            tile.setData("inProgress", null);
            tile.setData("processTemp", 295.0);
         }
      }
   }

   private void pushItems(MultiBlockWallTE tile) {
      // out is the output IO block, and adj is the block one step further along the same
      // direction.
      BlockEntity out = ((Level)Objects.requireNonNull(tile.m_58904_())).m_7702_(
              tile.m_58899_().m_7495_().m_7495_().m_5484_(tile.getFacing().m_122424_(), 3)
      );
      BlockEntity adj = ((Level)Objects.requireNonNull(tile.m_58904_())).m_7702_(
              tile.m_58899_().m_7495_().m_7495_().m_5484_(tile.getFacing().m_122424_(), 4)
      );
      // Only adj is null-checked. If the output IO is missing while adj has a handler,
      // requireNonNull throws.
      if (adj != null && adj.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, tile.getFacing()).isPresent()) {
         IItemHandler outH = (IItemHandler)Objects.requireNonNull(out)
                 .getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, tile.getFacing())
                 .orElse((IItemHandler) null);
         IItemHandler adjH = (IItemHandler)adj.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, tile.getFacing())
                 .orElse((IItemHandler) null);

         for (int i = 0; i < outH.getSlots(); ++i) {
            // The extraction is only simulated and the result copied. The real extract happens
            // only after an adj slot has taken the item, so no item is lost when adj is full.
            ItemStack transfer = outH.extractItem(i, 1, true).m_41777_();
            if (!transfer.m_41619_()) {
               int j = 0;

               // A single item either fits in a slot completely or is returned unchanged, so the
               // loop tries each adj slot until one accepts it.
               while (j < adjH.getSlots() && !transfer.m_41619_()) {
                  transfer = adjH.insertItem(j, transfer, false);
                  if (transfer.m_41619_()) {
                     outH.extractItem(i, 1, false);
                  }

                  ++j;
               }

               if (transfer.m_41619_()) {
                  // Returning after the first moved item limits the transfer to one item per call,
                  // so one item per 20 ticks. Slots whose item fits nowhere are skipped.
                  return;
               }
            }
         }
      }
   }

   public void activated(MultiBlockWallTE tile, Player player, Direction side) {
      MenuProvider containerProvider = new MenuProvider() {
         @NotNull
         public Component m_5446_() {
            // The title key combines a prefix with getUniqueName, giving
            // container.multiblock.supertech:AdvancedFoundry.
            return new TranslatableComponent("container.multiblock." + MultiblockAdvancedFoundry.this.getUniqueName());
         }

         public AbstractContainerMenu m_7208_(int windowId, @NotNull Inventory playerInventory, @NotNull Player playerEntity) {
            return new AdvancedFoundryContainer(windowId, tile.m_58899_(), playerInventory, playerEntity);
         }
      };
      // The cast requires a server-side player. The tile position is sent along so that the client
      // builds its container for the same tile.
      NetworkHooks.openGui((ServerPlayer)player, containerProvider, tile.m_58899_());
   }

   public void changeRecipe(MultiBlockWallTE tile, boolean next) {
      AdvancedFoundryRecipe nextRecipe = tile.getData(AdvancedFoundryRecipe.class, "nextRecipe");
      List<AdvancedFoundryRecipe> list = getRecipeList();
      // indexOf gives -1 when the stored recipe is not in the fresh list. Going forward then
      // selects index 0; going back gives -2, which wraps to the last entry.
      int index = list.indexOf(nextRecipe);
      if (next) {
         ++index;
         // Wraps at both ends. With three recipes, next from index 2 gives 3, which resets to 0,
         // and previous from 0 gives 2.
         if (index > list.size() - 1) {
            index = 0;
         }
      } else {
         --index;
         if (index < 0) {
            index = list.size() - 1;
         }
      }

      tile.setData("nextRecipe", list.get(index));
      tile.m_6596_();
      Level level = tile.m_58904_();
      BlockPos blockPos = tile.m_58899_();
      // The tile is marked changed and a block update is sent so that the new selection reaches
      // clients.
      Objects.requireNonNull(level).markAndNotifyBlock(blockPos, level.m_46745_(blockPos), level.m_8055_(blockPos), level.m_8055_(blockPos), 3, 512);
   }

   public String[] getBaseInfo(MultiBlockWallTE tile) {
      return new String[]{
              "Current Recipe: " + this.getRecipeText(tile),
              "Internal Temp: " + tile.getData(Double.class, "processTemp").intValue() + " k"
      };
   }

   @OnlyIn(Dist.CLIENT)
   private String getRecipeText(MultiBlockWallTE tile) {
      // Only a running recipe is named, via its m_8043_() stack. The selected nextRecipe is not
      // shown, and the text reads None while idle.
      AdvancedFoundryRecipe inProgress = tile.getData(AdvancedFoundryRecipe.class, "inProgress");
      if (inProgress != null) {
         return inProgress.m_8043_().m_41611_().getString();
      } else{
         return "None";
      }
   }
}
