/*
 * Acts as a fuel-burning heat source in a multiblock: on each server tick it burns fuel from its
 * single inventory slot, adds a fixed amount of joules to a pending heat change, and then calls
 * updateHeatCapability with the world. Other heat blocks are found through the heat capability on
 * neighbouring tile entities, and this block reports its temperature, specific heat mass and
 * per-side conduction coefficient through the same interface. The slot is exposed both as a
 * vanilla inventory and, through a lazily built wrapper, as a Forge item-handler capability that
 * is invalidated on removal. Remaining burn time, items and temperature are saved to NBT and read
 * back on load. Recipe-use counts can be turned into awarded recipes and experience orbs in the
 * furnace style.
 */
package us.bridanix.supertech.tileentities;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.entity.item.ExperienceOrbEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.ItemStackHelper;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.item.crafting.AbstractCookingRecipe;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.item.crafting.RecipeItemHelper;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.tags.ITag;
import net.minecraft.tags.ItemTags;
import net.minecraft.tileentity.ITickableTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityType;
import net.minecraft.util.Direction;
import net.minecraft.util.IIntArray;
import net.minecraft.util.IItemProvider;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SharedConstants;
import net.minecraft.util.Util;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.wrapper.InvWrapper;

import us.bridanix.supertech.capabilities.heat.CapabilityHeat;
import us.bridanix.supertech.capabilities.heat.IHeat;
import us.bridanix.supertech.multiblock.TileMultiBlock;
import us.bridanix.supertech.registries.ModTileEntityTypes;

public class MultiBlockHeaterTE extends TileMultiBlock implements IHeat, ITickableTileEntity, IInventory {
	/**
	 * Current temperature returned by getTemp; it starts at 300 until set by setTemp or by loading
	 * from NBT.
	 */
	private double heat = 300;
	/**
	 * Pending joule change read by getJouleChange; the tick adds to it while fuel burns. Save and
	 * load do not write it.
	 */
	private double heatToAbsorb = 0;
	/**
	 * A single slot, index 0, holds the fuel. Slot count and inventory size both come from this
	 * list's size.
	 */
	protected NonNullList<ItemStack> items = NonNullList.func_191197_a(1, ItemStack.field_190927_a);
	
	/**
	 * Ticks of burning left; the heater counts as lit while this is above zero.
	 */
	private int litTime;
	/**
	 * Full burn time of the current fuel item, kept so a container can show progress against
	 * litTime.
	 */
	private int litDuration;
	/**
	 * Exposes litTime as index 0 and litDuration as index 1 to container data syncing; other
	 * indices read 0 and ignore writes.
	 */
	protected final IIntArray dataAccess = new IIntArray() {
	      @Override
	      public int func_221476_a(int index) {
	         switch(index) {
	         case 0:
	            return MultiBlockHeaterTE.this.litTime;
	         case 1:
	            return MultiBlockHeaterTE.this.litDuration;
	         default:
	            return 0;
	         }
	      }

	      public void func_221477_a(int index, int value) {
	         switch(index) {
	         case 0:
	            MultiBlockHeaterTE.this.litTime = value;
	            break;
	         case 1:
	            MultiBlockHeaterTE.this.litDuration = value;
	         }

	      }

	      public int func_221478_a() {
	         return 2;
	      }
	   };
	/**
	 * Use count per recipe id, raised by setRecipeUsed and cleared once awarded. It is held only
	 * in memory.
	 */
	private final Object2IntOpenHashMap<ResourceLocation> recipesUsed = new Object2IntOpenHashMap<>();
	
	/**
	 * Lets subclasses supply their own tile entity type; the no-argument constructor uses the
	 * registered heater type.
	 */
	protected MultiBlockHeaterTE(TileEntityType<?> tileEntityType) {
		super(tileEntityType);
	}

	@Override
	protected boolean blockActivated(PlayerEntity player, Direction side) {
		return false;
	}

	@Override
	public boolean canConnectHeat(Direction side) {
		return true;
	}

	@Override
	public IHeat getAdjacent(Direction side) {
		// Looks up the tile entity one block away in the direction of side.
		TileEntity adj = this.field_145850_b.func_175625_s(field_174879_c.func_177971_a(side.func_176730_m()));
		
		// The neighbour is asked for its heat capability on the opposite face, because that is the
		// face touching this block. Null is returned when there is no tile entity or it lacks the
		// capability.
		if(adj!=null && adj.getCapability(CapabilityHeat.ENTITY_HEAT_CAPABILITY, side.func_176734_d()).isPresent())
		{
			return adj.getCapability(CapabilityHeat.ENTITY_HEAT_CAPABILITY, side.func_176734_d()).orElse(null);
		}
		
		return null;
	}
	
	/**
	 * Joule input passed to calcJoules on each tick that fuel is burning.
	 */
	private double heatValue = 2327D;
	
	public MultiBlockHeaterTE() {
		super((TileEntityType<?>) ModTileEntityTypes.multiblock_heater.get());
	}
	
	@Override
	public void setJouleChange(double joules) {
		// Replaces the pending change rather than adding to it. The tick adds by reading
		// getJouleChange first and writing the sum back.
		this.heatToAbsorb = joules;
	}

	@Override
	public void setTemp(Double newTemp) {
		this.heat = newTemp;
	}
	
	/**
	 * Builds an ordered map from item to burn time in ticks. Tag entries expand to every item in
	 * the tag; items in the excluded tag are skipped.
	 */
	@Deprecated
	public static Map<Item, Integer> getFuel() {
	      Map<Item, Integer> map = Maps.newLinkedHashMap();
	      add(map, Items.field_151129_at, 20000);
	      add(map, Blocks.field_150402_ci, 16000);
	      add(map, Items.field_151072_bj, 2400);
	      add(map, Items.field_151044_h, 1600);
	      add(map, Items.field_196155_l, 1600);
	      add(map, ItemTags.field_200038_h, 300);
	      add(map, ItemTags.field_199905_b, 300);
	      add(map, ItemTags.field_202898_h, 300);
	      add(map, ItemTags.field_202899_i, 150);
	      add(map, ItemTags.field_212188_k, 300);
	      add(map, ItemTags.field_202900_j, 300);
	      add(map, Blocks.field_180407_aO, 300);
	      add(map, Blocks.field_180404_aQ, 300);
	      add(map, Blocks.field_180408_aP, 300);
	      add(map, Blocks.field_180403_aR, 300);
	      add(map, Blocks.field_180406_aS, 300);
	      add(map, Blocks.field_180405_aT, 300);
	      add(map, Blocks.field_180390_bo, 300);
	      add(map, Blocks.field_180392_bq, 300);
	      add(map, Blocks.field_180391_bp, 300);
	      add(map, Blocks.field_180386_br, 300);
	      add(map, Blocks.field_180385_bs, 300);
	      add(map, Blocks.field_180387_bt, 300);
	      add(map, Blocks.field_196586_al, 300);
	      add(map, Blocks.field_150342_X, 300);
	      add(map, Blocks.field_222428_lQ, 300);
	      add(map, Blocks.field_150421_aI, 300);
	      add(map, Blocks.field_150486_ae, 300);
	      add(map, Blocks.field_150447_bR, 300);
	      add(map, Blocks.field_150462_ai, 300);
	      add(map, Blocks.field_150453_bW, 300);
	      add(map, ItemTags.field_202901_n, 300);
	      add(map, Items.field_151031_f, 300);
	      add(map, Items.field_151112_aM, 300);
	      add(map, Blocks.field_150468_ap, 300);
	      add(map, ItemTags.field_219773_J, 200);
	      add(map, Items.field_151038_n, 200);
	      add(map, Items.field_151041_m, 200);
	      add(map, Items.field_151017_I, 200);
	      add(map, Items.field_151053_p, 200);
	      add(map, Items.field_151039_o, 200);
	      add(map, ItemTags.field_200154_g, 200);
	      add(map, ItemTags.field_202902_o, 1200);
	      add(map, ItemTags.field_199904_a, 100);
	      add(map, ItemTags.field_200153_d, 100);
	      add(map, Items.field_151055_y, 100);
	      add(map, ItemTags.field_200037_g, 100);
	      add(map, Items.field_151054_z, 100);
	      add(map, ItemTags.field_200035_e, 67);
	      add(map, Blocks.field_203216_jz, 4001);
	      add(map, Items.field_222114_py, 300);
	      add(map, Blocks.field_222405_kQ, 50);
	      add(map, Blocks.field_196555_aI, 100);
	      add(map, Blocks.field_222420_lI, 400);
	      add(map, Blocks.field_222421_lJ, 300);
	      add(map, Blocks.field_222422_lK, 300);
	      add(map, Blocks.field_222425_lN, 300);
	      add(map, Blocks.field_222426_lO, 300);
	      add(map, Blocks.field_222429_lR, 300);
	      add(map, Blocks.field_222436_lZ, 300);
	      return map;
	}
	
	private static boolean isNeverAFurnaceFuel(Item item) {
		   return ItemTags.field_232905_P_.func_230235_a_(item);
		}

		/**
		 * Adds each item of the tag with the given burn time and silently skips members of the
		 * excluded tag. A later entry for the same item overwrites an earlier one.
		 */
		private static void add(Map<Item, Integer> map, ITag<Item> tag, int burnTime) {
		   for(Item item : tag.func_230236_b_()) {
		      if (!isNeverAFurnaceFuel(item)) {
		         map.put(item, burnTime);
		      }
		   }

		}

		private static void add(Map<Item, Integer> map, IItemProvider provider, int burnTime) {
		   Item item = provider.func_199767_j();
		   if (isNeverAFurnaceFuel(item)) {
		      // An excluded item given directly is skipped, unless the SharedConstants flag
		      // checked here is set, in which case an IllegalStateException is thrown through
		      // Util.
		      if (SharedConstants.field_206244_b) {
		         throw (IllegalStateException)Util.func_229757_c_(new IllegalStateException("A developer tried to explicitly make fire resistant item " + item.func_200295_i((ItemStack)null).getString() + " a furnace fuel. That will not work!"));
		      }
		   } else {
		      map.put(item, burnTime);
		   }

		}
	
	private boolean isLit() {
		return this.litTime > 0;
	}

	@Override
	public void func_230337_a_(BlockState state, CompoundNBT nbt) {
		super.func_230337_a_(state, nbt);
		// The list is rebuilt at the current slot count before ItemStackHelper fills it, so stale
		// stacks from before the load are dropped.
		items = NonNullList.func_191197_a(this.func_70302_i_(), ItemStack.field_190927_a);
		ItemStackHelper.func_191283_b(nbt, items);
		this.litTime = nbt.func_74762_e("BurnTime");
		// litDuration is not saved. It is recomputed from whatever now sits in slot 0, so progress
		// display after a reload depends on the next fuel item, not the one burning.
		this.litDuration = this.getBurnDuration(this.items.get(0));
		// A compound without a "heat" key reads as 0, not the default of 300.
		this.heat = nbt.func_74769_h("heat");
	}

	@Override
	public CompoundNBT func_189515_b(CompoundNBT nbt) {
		super.func_189515_b(nbt);
		// Only burn time, items and temperature are written; litDuration, the pending joules and
		// the recipe counts are not.
		nbt.func_74768_a("BurnTime", this.litTime);
		ItemStackHelper.func_191282_a(nbt, items);
		nbt.func_74780_a("heat", this.heat);
		return nbt;
	}

	@Override
	public double getConductionCoefficient(Direction side) {
		// A null side returns 2.7 and any real face returns 0.15. The tick passes null to
		// calcJoules for the burning input.
		if(side==null) {
			return 2.7d;
		}
		return 0.15d;
	}

	@Override
	public double getJouleChange() {
		return this.heatToAbsorb;
	}

	@Override
	public double getSpecHeatMass() {
		return 204.16;
	}

	@Override
	public double getTemp() {
		return heat;
	}

	@Override
	public void func_73660_a() {
		// Fuel burning runs only on the server side; the heat update at the end of the tick runs
		// on both sides.
		if (!this.field_145850_b.field_72995_K) {
	         if (this.isLit()) {
	        	 // Joules from burning are added to whatever change is already pending, so several
	        	 // burning ticks accumulate until something resets it through setJouleChange.
	        	 this.setJouleChange(this.getJouleChange() + this.calcJoules(heatValue, null));
	             // The decrement happens before the refuel check. With litTime at 1, this tick
	             // still adds joules, then litTime drops to 0 and the next fuel item is taken in
	             // the same tick, so there is no idle tick between items.
	             --this.litTime;
	         }

	         if (!this.field_145850_b.field_72995_K) {
	        	 ItemStack itemstack = this.items.get(0);
	             if (this.isLit() || !this.items.get(0).func_190926_b()) {

	                 if (!this.isLit()) {
	                     // Burn time comes from Forge, so empty or non-fuel stacks give 0 and
	                     // leave the heater unlit without consuming anything.
	                     this.litTime = this.getBurnDuration(itemstack);
	                     this.litDuration = this.litTime;
	                     if (this.isLit()) {
	                     	// An item with a container item has the whole slot replaced by that
	                     	// container, whatever the stack count.
	                     	if(itemstack.hasContainerItem()) {
	                     		items.set(0, itemstack.getContainerItem());
	                     	}
	                     	else if(!itemstack.func_190926_b()) {
	                        	Item item = itemstack.func_77973_b();
	                        	// Otherwise one item is consumed. An emptied stack is replaced by
	                        	// its container item, which these items do not have.
	                        	itemstack.func_190918_g(1);
	                        	if(itemstack.func_190926_b()) {
	                        		items.set(0, itemstack.getContainerItem());
	                        	}
	                        }
	                     }
	                 }
	             }
	         }
		}
		// updateHeatCapability comes from the superclass and receives the world on every tick,
		// whether lit or not.
		this.updateHeatCapability(this.field_145850_b);
	}
	
	protected boolean canBurn(@Nullable IRecipe<?> recipe) {
	      if (!this.items.get(0).func_190926_b() && recipe != null) {
	         ItemStack itemstack = recipe.func_77571_b();
	         if (itemstack.func_190926_b()) {
	            return false;
	         } else {
	            ItemStack itemstack1 = this.items.get(2);
	            if (itemstack1.func_190926_b()) {
	               return true;
	            } else if (!itemstack1.func_77969_a(itemstack)) {
	               return false;
	            } else if (itemstack1.func_190916_E() + itemstack.func_190916_E() <= this.func_70297_j_() && itemstack1.func_190916_E() + itemstack.func_190916_E() <= itemstack1.func_77976_d()) {
	               return true;
	            } else {
	               return itemstack1.func_190916_E() + itemstack.func_190916_E() <= itemstack.func_77976_d();
	            }
	         }
	      } else {
	         return false;
	      }
	   }

	   private void burn(@Nullable IRecipe<?> recipe) {
	      if (recipe != null && this.canBurn(recipe)) {
	         ItemStack itemstack = this.items.get(0);
	         ItemStack itemstack1 = recipe.func_77571_b();
	         ItemStack itemstack2 = this.items.get(2);
	         if (itemstack2.func_190926_b()) {
	            this.items.set(2, itemstack1.func_77946_l());
	         } else if (itemstack2.func_77973_b() == itemstack1.func_77973_b()) {
	            itemstack2.func_190917_f(itemstack1.func_190916_E());
	         }

	         if (!this.field_145850_b.field_72995_K) {
	            this.setRecipeUsed(recipe);
	         }

	         if (itemstack.func_77973_b() == Blocks.field_196577_ad.func_199767_j() && !this.items.get(1).func_190926_b() && this.items.get(1).func_77973_b() == Items.field_151133_ar) {
	            this.items.set(1, new ItemStack(Items.field_151131_as));
	         }

	         itemstack.func_190918_g(1);
	      }
	   }

	/**
	 * Returns 0 for an empty stack; otherwise it returns the Forge burn time, which also covers
	 * items that define their own burn time.
	 */
	protected int getBurnDuration(ItemStack stack) {
		if (stack.func_190926_b()) {
	         return 0;
	      } else {
	         Item item = stack.func_77973_b();
	         return ForgeHooks.getBurnTime(stack);
	      }
	}
	
	/**
	 * Any stack with a positive Forge burn time counts as fuel.
	 */
	public static boolean isFuel(ItemStack itemStackIn) {
		  return ForgeHooks.getBurnTime(itemStackIn) > 0;
	}

	public int func_70302_i_() {
		return this.items.size();
	}

	public boolean func_191420_l() {
		for(ItemStack itemstack : this.items) {
	         if (!itemstack.func_190926_b()) {
	            return false;
	         }
	      }

	      return true;
	}

	@Override
	public ItemStack func_70301_a(int index) {
		return this.items.get(index);
	}
	
	public ItemStack func_70298_a(int index, int count) {
		// Splits up to count items off the slot through ItemStackHelper, leaving the rest in
		// place.
		return ItemStackHelper.func_188382_a(this.items, index, count);
	}
	
	public ItemStack func_70304_b(int index) {
		// Takes the whole stack out of the slot and leaves it empty.
		return ItemStackHelper.func_188383_a(this.items, index);
	}
	
	public void func_70299_a(int slot, ItemStack stack) {
		ItemStack itemstack = this.items.get(slot);
	      boolean flag = !stack.func_190926_b() && stack.func_77969_a(itemstack) && ItemStack.func_77970_a(stack, itemstack);
	      this.items.set(slot, stack);
	      // The stack is stored first and then trimmed. Since the same object is stored, the slot
	      // ends up holding at most the inventory's maximum stack size.
	      if (stack.func_190916_E() > this.func_70297_j_()) {
	         stack.func_190920_e(this.func_70297_j_());
	      }
	}
	
	public boolean func_70300_a(PlayerEntity player) {
		// Access ends as soon as the tile entity at this position is no longer this instance, for
		// example after the block is broken or replaced.
		if (this.field_145850_b.func_175625_s(this.field_174879_c) != this) {
			return false;
		} else {
			// Compares squared distance to the block centre with 64, so the player must be within
			// 8 blocks.
			return player.func_70092_e((double) this.field_174879_c.func_177958_n() + 0.5D, (double) this.field_174879_c.func_177956_o() + 0.5D,
					(double) this.field_174879_c.func_177952_p() + 0.5D) <= 64.0D;
		}
	}
	
	/**
	 * Slot 0 accepts only fuel, and any slot other than 0, 1 or 2 accepts any stack.
	 */
	public boolean func_94041_b(int slot, ItemStack stack) {
	      if (slot == 2) {
	         return false;
	      } else if (slot != 1) {
	         return slot != 0 || isFuel(stack);
	      } else {
	         ItemStack itemstack = this.items.get(1);
	         return isFuel(stack) || stack.func_77973_b() == Items.field_151133_ar && itemstack.func_77973_b() != Items.field_151133_ar;
	      }
	}
	
	public void func_174888_l() {
		// NonNullList built with a default value refills its slots with empty stacks instead of
		// shrinking, so slot 0 stays addressable.
		this.items.clear();
	}
	
	/**
	 * Null recipes are ignored. Repeated calls for the same id add 1 each, so the count equals the
	 * number of uses.
	 */
	public void setRecipeUsed(@Nullable IRecipe<?> recipe) {
		if (recipe != null) {
			ResourceLocation resourcelocation = recipe.func_199560_c();
			this.recipesUsed.addTo(resourcelocation, 1);
		}

	}

	@Nullable
	public IRecipe<?> getRecipeUsed() {
		// Always returns null; no single recipe is tracked here.
		return null;
	}

	public void awardUsedRecipes(PlayerEntity player) {
	}

	public void awardUsedRecipesAndPopExperience(PlayerEntity player) {
		// Orbs are spawned at the player's position in the player's world, and the counts are
		// cleared afterwards so the same uses are not awarded twice.
		List<IRecipe<?>> list = this.getRecipesToAwardAndPopExperience(player.field_70170_p, player.func_213303_ch());
		player.func_195065_a(list);
		this.recipesUsed.clear();
	}

	public List<IRecipe<?>> getRecipesToAwardAndPopExperience(World world, Vector3d vector) {
		List<IRecipe<?>> list = Lists.newArrayList();

		for (Object2IntMap.Entry<ResourceLocation> entry : this.recipesUsed.object2IntEntrySet()) {
			// Ids that no longer resolve in the recipe manager are skipped: they are neither
			// awarded nor given experience.
			world.func_199532_z().func_215367_a(entry.getKey()).ifPresent((recipe) -> {
				list.add(recipe);
				// The use count is passed in the parameter named recipeIndex, and each recipe is
				// cast to a cooking recipe to read its experience.
				createExperience(world, vector, entry.getIntValue(),
						((AbstractCookingRecipe) recipe).func_222138_b());
			});
		}

		return list;
	}

	private static void createExperience(World world, Vector3d position, int recipeIndex, float experience) {
		// The whole part of count times experience is guaranteed and the fraction is a chance of
		// one more point. With 3 uses at 0.35, the product is 1.05, giving 1 point plus a 5%
		// chance of a second.
		int i = MathHelper.func_76141_d((float) recipeIndex * experience);
		float f = MathHelper.func_226164_h_((float) recipeIndex * experience);
		if (f != 0.0F && Math.random() < (double) f) {
			++i;
		}

		// Points are split into orbs, each taking the largest standard orb value that fits the
		// remainder, until nothing is left.
		while (i > 0) {
			int j = ExperienceOrbEntity.func_70527_a(i);
			i -= j;
			world.func_217376_c(new ExperienceOrbEntity(world, position.field_72450_a, position.field_72448_b, position.field_72449_c, j));
		}

	}
	
	public void fillStackedContents(RecipeItemHelper helper) {
	      // Reports every slot's stack to the recipe helper, empty stacks included.
	      for(ItemStack itemstack : this.items) {
	         helper.func_194112_a(itemstack);
	      }

	}
	
	/**
	 * The InvWrapper is built only the first time the optional is resolved, and the same wrapper
	 * is shared by every side.
	 */
	private LazyOptional<?> itemHandler = LazyOptional.of(() -> createUnSidedHandler());

	protected IItemHandler createUnSidedHandler() {
		return new InvWrapper(this);
	}

	@Override
	public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
		// The item handler is offered for any side, including null, until the tile entity is
		// marked removed. Every other capability, and this one after removal, goes to the
		// superclass.
		if (!this.field_145846_f && cap == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY) {
			return itemHandler.cast();
		}
		return super.getCapability(cap, side);
	}

	@Override
	protected void invalidateCaps() {
		super.invalidateCaps();
		// Invalidating the optional tells holders of the wrapper that this inventory is gone, so
		// they drop it instead of writing into a removed block.
		itemHandler.invalidate();
	}
	

}
