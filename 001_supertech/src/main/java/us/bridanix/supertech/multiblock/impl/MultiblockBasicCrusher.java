/*
 * Runs a crusher built as a 3×3×3 multiblock. It takes items from an input port, runs a matching
 * crushing recipe for a fixed number of powered ticks, then places the result in an output port,
 * from which items are pushed to a neighbouring inventory. The core tile's data holds the active
 * recipe (inProgress) and its countdown (processTime); save and load persist both, storing the
 * recipe by its id. setupMaster records the facing that every position lookup in tick and
 * pushItems measures from. tick either searches for a recipe or advances the active one, and calls
 * pushItems every 20 game ticks.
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
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

import us.bridanix.supertech.api.multiblock.IMultiblock;
import us.bridanix.supertech.blocks.casing.MultiBlockWallTE;
import us.bridanix.supertech.blocks.coupling.CouplingEntity;
import us.bridanix.supertech.blocks.itemio.IOEntity;
import us.bridanix.supertech.blocks.mechanicalio.MultiBlockMechanicalIOTE;
import us.bridanix.supertech.items.SubstanceItem;
import us.bridanix.supertech.multiblock.matcher.BlockMatcher;
import us.bridanix.supertech.multiblock.matcher.DirectBlockMatcher;
import us.bridanix.supertech.recipe.BasicCrusherRecipe;
import us.bridanix.supertech.registration.ModSubstances;
import us.bridanix.supertech.util.Helpers;

public class MultiblockBasicCrusher implements IMultiblock {
	/**
	 * Indexed [depth][height][lateral], with depth running away from the core's facing. The core
	 * at [0][0][1] has the mechanical input above it at [0][1][1]. The squeezer at [1][1][1] sits
	 * between the two couplings, the input port is [1][2][1] and the output port is [2][0][1].
	 */
	static final BlockMatcher[][][] structure = new BlockMatcher[3][3][3];

	static {
		// T1
		structure[0][0][0] = new DirectBlockMatcher(ModSubstances.getBasicWalls());
		structure[0][0][1] = new DirectBlockMatcher(ModSubstances.getBasicWalls());
		structure[0][0][2] = new DirectBlockMatcher(ModSubstances.getBasicWalls());

		structure[0][1][0] = new DirectBlockMatcher(ModSubstances.getBasicWalls());
		structure[0][1][1] = new DirectBlockMatcher(ModSubstances.getBasicMechanicalIos());
		structure[0][1][2] = new DirectBlockMatcher(ModSubstances.getBasicWalls());

		structure[0][2][0] = new DirectBlockMatcher(ModSubstances.getBasicWalls());
		structure[0][2][1] = new DirectBlockMatcher(ModSubstances.getBasicWalls());
		structure[0][2][2] = new DirectBlockMatcher(ModSubstances.getBasicWalls());

		// T2
		structure[1][0][0] = new DirectBlockMatcher(ModSubstances.getBasicWalls());
		structure[1][0][1] = new DirectBlockMatcher(ModSubstances.getBasicWalls());
		structure[1][0][2] = new DirectBlockMatcher(ModSubstances.getBasicWalls());

		structure[1][1][0] = new DirectBlockMatcher(ModSubstances.getBasicCouplings());
		structure[1][1][1] = new DirectBlockMatcher(ModSubstances.getBasicSqueezers());
		structure[1][1][2] = new DirectBlockMatcher(ModSubstances.getBasicCouplings());

		structure[1][2][0] = new DirectBlockMatcher(ModSubstances.getBasicWalls());
		structure[1][2][1] = new DirectBlockMatcher(ModSubstances.getBasicIos());
		structure[1][2][2] = new DirectBlockMatcher(ModSubstances.getBasicWalls());

		// T3
		structure[2][0][0] = new DirectBlockMatcher(ModSubstances.getBasicWalls());
		structure[2][0][1] = new DirectBlockMatcher(ModSubstances.getBasicIos());
		structure[2][0][2] = new DirectBlockMatcher(ModSubstances.getBasicWalls());

		structure[2][1][0] = new DirectBlockMatcher(ModSubstances.getBasicWalls());
		structure[2][1][1] = new DirectBlockMatcher(ModSubstances.getBasicWalls());
		structure[2][1][2] = new DirectBlockMatcher(ModSubstances.getBasicWalls());

		structure[2][2][0] = new DirectBlockMatcher(ModSubstances.getBasicWalls());
		structure[2][2][1] = new DirectBlockMatcher(ModSubstances.getBasicWalls());
		structure[2][2][2] = new DirectBlockMatcher(ModSubstances.getBasicWalls());
	}

	@Override
	public void setupMaster(Level level, Direction side, BlockPos pos, Player player) {
		MultiBlockWallTE tile = (MultiBlockWallTE) level.m_7702_(pos);
		// With no recipe stored, the first tick searches for one; processTime is only counted down
		// once a recipe has set it.
		Objects.requireNonNull(tile).setData("inProgress", null);
		tile.setData("processTime", -1);
		tile.setCore(this);
		tile.setMasterPos(pos, side);
		// Once the facing is set, the mechanical input above the core is set to consume 5. The
		// input port (two up, one behind) and the output port (two behind) are labelled. Both
		// couplings (one up, one behind, to the clockwise and counter-clockwise side) are labelled
		// as gear slots.
		tile.setFacing(side);
		((MultiBlockMechanicalIOTE) Objects.requireNonNull(Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_7494_()))).setConsuming(5);
		((IOEntity)Objects.requireNonNull(level.m_7702_(pos.m_5484_(Direction.UP, 2).m_121945_(tile.getFacing().m_122424_())))).setDisplayName("container.basic_crusher.input");
		((IOEntity)Objects.requireNonNull(level.m_7702_(pos.m_5484_(tile.getFacing().m_122424_(), 2)))).setDisplayName("container.basic_crusher.output");
		((CouplingEntity)Objects.requireNonNull(level.m_7702_(pos.m_7494_().m_121945_(tile.getFacing().m_122424_()).m_121945_(tile.getFacing().m_122427_())))).setDisplayName("container.basic_crusher.gear");
		((CouplingEntity)Objects.requireNonNull(level.m_7702_(pos.m_7494_().m_121945_(tile.getFacing().m_122424_()).m_121945_(tile.getFacing().m_122428_())))).setDisplayName("container.basic_crusher.gear");
	}

	@Override
	public BlockMatcher[][][] getStructureManual() {
		return structure;
	}

	@Override
	public BlockMatcher getTrigger() {
		Vec3i offset = getTriggerOffset();
		// With offset (0,0,1) the trigger block must be a basic wall.
		return structure[offset.m_123341_()][offset.m_123342_()][offset.m_123343_()];
	}

	@Override
	public Vec3i getTriggerOffset() {
		return new Vec3i(0, 0, 1);
	}

	@Override
	public String getUniqueName() {
		return "supertech:BasicCrusher";
	}

	@Override
	public void save(MultiBlockWallTE tile, CompoundTag compound) {
		compound.m_128405_("processTime", tile.getData(Integer.class, "processTime"));
		// The recipe is written only while one is active, as its registry id, which load resolves
		// back to a recipe.
		BasicCrusherRecipe r = tile.getData(BasicCrusherRecipe.class, "inProgress");
		if(r != null) {
			compound.m_128359_("inProgress", r.getRegistryName().toString());
		}
	}

	@Override
	public void load(MultiBlockWallTE tile, CompoundTag compound) {
		tile.setData("processTime", compound.m_128451_("processTime"));
		// The recipe is looked up only when the tag holds an id and a server is running. An id
		// that no longer resolves leaves inProgress null, so tick starts a new search.
		if(compound.m_128441_("inProgress") && ServerLifecycleHooks.getCurrentServer() != null) {
			tile.setData("inProgress", ServerLifecycleHooks.getCurrentServer().m_129894_().m_44043_(new ResourceLocation(compound.m_128461_("inProgress"))).orElse(null));
		}
	}

	@Override
	public void tick(MultiBlockWallTE tile) {
		if(!Objects.requireNonNull(tile.m_58904_()).f_46443_) {
			BlockEntity output = tile.m_58904_().m_7702_(tile.m_58899_().m_5484_(tile.getFacing().m_122424_(), 2));
			BasicCrusherRecipe inProgress = tile.getData(BasicCrusherRecipe.class, "inProgress");
			if(inProgress == null) {
				IOEntity input = ((IOEntity)tile.m_58904_().m_7702_(tile.m_58899_().m_5484_(Direction.UP, 2).m_5484_(tile.getFacing().m_122424_(), 1)));
				IItemHandler cap = Objects.requireNonNull(input).getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.DOWN).orElse(null);
				// Scans every recipe the server holds and starts the first BasicCrusherRecipe
				// whose apply accepts the input port's item handler, as seen from below.
				for(Recipe<?> r : ServerLifecycleHooks.getCurrentServer().m_129894_().m_44051_()) {
					if(r instanceof BasicCrusherRecipe bsr) {
						if(bsr.apply(cap)) {
							bsr.start(cap);
							tile.setData("inProgress", bsr);
							// Every started recipe counts down from 300. Because the finish check
							// is time < 0, it completes on the 301st powered tick. The mechanical
							// input's load is raised to the recipe's force, truncated to an int.
							tile.setData("processTime", 300);
							MultiBlockMechanicalIOTE power = (MultiBlockMechanicalIOTE) tile.m_58904_().m_7702_(tile.m_58899_().m_7494_());
							Objects.requireNonNull(power).setConsuming((int) bsr.getForce());
							tile.m_6596_();
							break;
						}
					}
				}
			} else {
				// try to do the processing
				MultiBlockMechanicalIOTE power = (MultiBlockMechanicalIOTE) tile.m_58904_().m_7702_(tile.m_58899_().m_7494_());
				CouplingEntity lGear = (CouplingEntity) tile.m_58904_().m_7702_(tile.m_58899_().m_5484_(Direction.UP, 1).m_5484_(tile.getFacing().m_122424_(), 1).m_5484_(tile.getFacing().m_122427_(), 1));
				CouplingEntity rGear = (CouplingEntity) tile.m_58904_().m_7702_(tile.m_58899_().m_5484_(Direction.UP, 1).m_5484_(tile.getFacing().m_122424_(), 1).m_5484_(tile.getFacing().m_122428_(), 1));
				// Progress needs the mechanical input running and slot 0 of both couplings holding
				// a SubstanceItem whose registry path contains "gear". Otherwise the countdown
				// pauses and the tile is not marked changed.
				if(Objects.requireNonNull(power).isRunning() && Objects.requireNonNull(lGear).m_8020_(0).m_41720_() instanceof SubstanceItem &&
						ForgeRegistries.ITEMS.getKey(lGear.m_8020_(0).m_41720_()).m_135815_().contains("gear") &&
						Objects.requireNonNull(rGear).m_8020_(0).m_41720_() instanceof SubstanceItem &&
						ForgeRegistries.ITEMS.getKey(rGear.m_8020_(0).m_41720_()).m_135815_().contains("gear")) {
					// if properly powered, process item and change state
					int time = tile.getData(Integer.class, "processTime") - 1;
					tile.setData("processTime", time);
					// If the output has no room, the recipe stays active and the countdown keeps
					// falling below zero, so placing is retried on every powered tick.
					if(time < 0) {
						IItemHandler primaryHandler = Objects.requireNonNull(output).getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing().m_122424_()).orElse(null);
						if(Helpers.hasInventorySpace(inProgress.m_8043_(), primaryHandler, 0, primaryHandler.getSlots())) {
							Helpers.tryPlaceItemInInventory(inProgress.m_8043_(), primaryHandler, 0, primaryHandler.getSlots(), false);
							tile.setData("inProgress", null);
							// gears wear out at random, less often the higher their bulk modulus
							if(Math.random() * ((SubstanceItem)lGear.m_8020_(0).m_41720_()).getSubstance().bulk_modulus() < 1) {
								IItemHandler gear = lGear.getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing()).orElse(null);
								gear.extractItem(0, 1, false);
							}
							if(Math.random() * ((SubstanceItem)rGear.m_8020_(0).m_41720_()).getSubstance().bulk_modulus() < 1) {
								IItemHandler gear = rGear.getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing()).orElse(null);
								gear.extractItem(0, 1, false);
							}
							// Returns the load to 5, as set in setupMaster, until the next recipe
							// starts.
							power.setConsuming(5);
						}
					}
					tile.m_6596_();
				}
			}
			// Pushes output every 20 game ticks, whether or not a recipe is active.
			if(tile.m_58904_().m_46467_() % 20 == 0) {
				pushItems(tile);
			}
		}
	}

	/**
	 * Moves at most one item per call from the output port (two behind the core) into any item
	 * handler three behind, just outside the structure. Each output slot is simulated first, and
	 * the copy is offered to the neighbour's slots in order. The real extraction happens only
	 * after a slot has taken the item, and the early return caps the rate at one item every 20
	 * ticks.
	 */
	private void pushItems(MultiBlockWallTE tile) {
		BlockEntity out = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_5484_(tile.getFacing().m_122424_(), 2));
		BlockEntity adj = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_5484_(tile.getFacing().m_122424_(), 3));
		if(adj != null && adj.getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing()).isPresent()) {
			// maybe we should attempt to do some item transport
			IItemHandler outH = Objects.requireNonNull(out).getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing()).orElse(null);
			IItemHandler adjH = adj.getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing()).orElse(null);
			for(int i = 0; i < outH.getSlots(); i++) {
				ItemStack transfer = outH.extractItem(i, 1, true).m_41777_();
				if(!transfer.m_41619_()) {
					for(int j = 0; j < adjH.getSlots() && !transfer.m_41619_(); j++) {
						// try to slurp up any items you can
						transfer = adjH.insertItem(j, transfer, false);
						if(transfer.m_41619_()) {
							outH.extractItem(i, 1, false);
						}
						tile.m_6596_();
					}
					if(transfer.m_41619_()) {
						return;
					}
				}
			}
		}
	}

	@Override
	public String[] getBaseInfo(MultiBlockWallTE tile) {
		// Gives "Not running" when no recipe is active; otherwise gives the recipe lines below.
		Object inProgress = tile.getData(BasicCrusherRecipe.class, "inProgress");
		if(inProgress != null) {
			return getRecipeText(tile);
		} else {
			return new String[]{"Not running"};
		}
	}

	@OnlyIn(Dist.CLIENT)
	private String[] getRecipeText(MultiBlockWallTE tile) {
		String[] ret = new String[3];
		ret[0] = "Current Recipe:";
		Object inProgress = tile.getData(BasicCrusherRecipe.class, "inProgress");
		if(inProgress instanceof BasicCrusherRecipe recipe) {
			ret[1] = recipe.getOutput().get(0).m_41611_().getString();
			ret[2] = "Consuming Power: " + recipe.getForce() + "rp";
		} else {
			ret[1] = "None";
		}
		return ret;
	}
}
