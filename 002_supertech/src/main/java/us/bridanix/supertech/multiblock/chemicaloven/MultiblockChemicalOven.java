/*
 * Runs a chemical oven multiblock: a 3x3x3 block pattern whose master wall tile stores the recipe
 * in progress and a countdown under the keys inProgress and dryTime. Each tick it either looks for
 * a recipe the input IO block can satisfy and consumes its ingredients, or counts down the running
 * recipe. When the count reaches zero it places the results in the output IO block and sends
 * gasses to a gas collector mounted above. Every 20 ticks it also moves one item from the output
 * block to the inventory beyond it, and save and load persist the recipe by its name.
 */
package us.bridanix.supertech.multiblock.chemicaloven;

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
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.server.ServerLifecycleHooks;

import us.bridanix.supertech.api.multiblock.IMultiblock;
import us.bridanix.supertech.api.registries.ModBlocks;
import us.bridanix.supertech.blocks.casing.MultiBlockWallTE;
import us.bridanix.supertech.blocks.itemio.MultiBlockIOTE;
import us.bridanix.supertech.multiblock.gascollector.MultiblockGasCollector;
import us.bridanix.supertech.multiblock.matcher.AnyBlockMatcher;
import us.bridanix.supertech.multiblock.matcher.BlockMatcher;
import us.bridanix.supertech.multiblock.matcher.DirectBlockMatcher;
import us.bridanix.supertech.registration.ModSubstances;
import us.bridanix.supertech.util.Helpers;

public class MultiblockChemicalOven implements IMultiblock
{
	/**
	 * Pattern used to match the build, indexed by the three components of getTriggerOffset in that
	 * order. The middle layer holds the two IO blocks on either side of the glass tank.
	 */
	static final BlockMatcher[][][] structure = {
			{
					{new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicHeaters()), new DirectBlockMatcher(ModSubstances.getBasicWalls())},
					{new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls())},
					{new AnyBlockMatcher(), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new AnyBlockMatcher()}
			},
			{
					{new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls())},
					{new DirectBlockMatcher(ModSubstances.getBasicIos()), new DirectBlockMatcher(ModBlocks.glass_tank), new DirectBlockMatcher(ModSubstances.getBasicIos())},
					{new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicVents()), new DirectBlockMatcher(ModSubstances.getBasicWalls())},

			},
			{
					{new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls())},
					{new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls())},
					{new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls())}}
	};

	@Override
	public void setupMaster(Level level, Direction side, BlockPos pos, Player player)
	{
		// The master tile must be a MultiBlockWallTE; both data keys are reset so a rebuilt oven
		// starts idle.
		MultiBlockWallTE tile = (MultiBlockWallTE) level.m_7702_(pos);
		Objects.requireNonNull(tile).setData("inProgress", null);
		Objects.requireNonNull(tile).setData("dryTime", 0);
		tile.setCore(this);
		tile.setMasterPos(pos, side);
		// Facing must be set before the IO lookups below, which step from the master position by
		// offsets derived from it. The first block found gets the input name and the second the
		// output name. tryStartMix, dryItems and pushItems use the same offsets, and both blocks
		// must be MultiBlockIOTE or the casts fail.
		tile.setFacing(side);
		((MultiBlockIOTE) Objects.requireNonNull(level.m_7702_(pos.m_142300_(tile.getFacing().m_122424_()).m_142300_(tile.getFacing().m_122427_()))))
				.setDisplayName("container.chemical_oven.input");
		((MultiBlockIOTE) Objects.requireNonNull(level.m_7702_(pos.m_142300_(tile.getFacing().m_122424_()).m_142300_(tile.getFacing().m_122428_()))))
				.setDisplayName("container.chemical_oven.output");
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
		// With offset (0,1,1) this picks structure[0][1][1], a basic wall matcher.
		return structure[offset.m_123341_()][offset.m_123342_()][offset.m_123343_()];
	}

	@Override
	public Vec3i getTriggerOffset()
	{
		return new Vec3i(0, 1, 1);
	}

	@Override
	public String getUniqueName()
	{
		return "supertech:ChemicalOven";
	}

	@Override
	public void save(MultiBlockWallTE tile, CompoundTag nbt)
	{
		ChemicalOvenRecipe inProgress = tile.getData(ChemicalOvenRecipe.class, "inProgress");
		// Only the recipe's name is stored; load resolves it again.
		if (inProgress != null)
			nbt.m_128359_("inProgress", inProgress.getRegistryName().toString());
		nbt.m_128405_("dryTime", tile.getData(Integer.class, "dryTime"));
	}

	@Override
	public void load(MultiBlockWallTE tile, CompoundTag nbt)
	{
		// The recipe lookup requires a running server. A name that is no longer registered yields
		// null, which leaves the oven idle.
		if (nbt.m_128441_("inProgress"))
			tile.setData("inProgress", ServerLifecycleHooks.getCurrentServer().m_129894_()
					.m_44043_(new ResourceLocation(nbt.m_128461_("inProgress"))).orElse(null));
		tile.setData("dryTime", nbt.m_128451_("dryTime"));
	}

	@Override
	public void tick(MultiBlockWallTE tile)
	{
		if (Objects.requireNonNull(tile.m_58904_()).f_46443_)
			return;
		// When no recipe is running, the oven tries to start one this tick.
		if (tile.getData(ChemicalOvenRecipe.class, "inProgress") == null)
			tryStartMix(tile);
		else
		{
			Integer dryTime = tile.getData(Integer.class, "dryTime");
			// Countdown example: a recipe with time 3 stores 3 when it starts, and the following
			// ticks see 3, 2, 1 and then 0, when dryItems runs. The decrement still follows, so if
			// the results did not fit, the count goes negative and dryItems is retried on each
			// tick. After a success inProgress is cleared, and the negative value is overwritten
			// at the next start.
			if (dryTime <= 0)
				dryItems(tile);
			tile.setData("dryTime", dryTime - 1);
		}
		// Item pushing happens only when the level's time is a multiple of 20, whatever the recipe
		// state.
		if (tile.m_58904_().m_46467_() % 20 == 0)
			pushItems(tile);
		tile.m_6596_();
	}

	private void pushItems(MultiBlockWallTE tile)
	{
		// out is the output IO block; outAdj is two steps further in the same direction and is the
		// inventory that items are pushed into.
		BlockEntity out = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_()
				.m_142300_(tile.getFacing().m_122424_()).m_142300_(tile.getFacing().m_122428_()));
		BlockEntity outAdj = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_()
				.m_142300_(tile.getFacing().m_122424_()).m_5484_(tile.getFacing().m_122428_(), 2));
		// Nothing moves unless a block with an item handler sits at that spot.
		if (outAdj == null || !outAdj.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, tile.getFacing()).isPresent())
			return;
		IItemHandler outH = Objects.requireNonNull(out).getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, tile.getFacing().m_122427_()).orElse(null);
		IItemHandler adjH = outAdj.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, tile.getFacing().m_122428_()).orElse(null);
		// Moves at most one item per call. Each slot is tried with a simulated single extract, and
		// the item is offered to each target slot until one accepts it. The real extract then
		// follows, and the method returns after the first full transfer; a slot whose item fits
		// nowhere is skipped.
		for (int i = 0; i < outH.getSlots(); i++)
		{
			ItemStack transfer = outH.extractItem(i, 1, true).m_41777_();
			if (transfer.m_41619_())
				continue;
			for (int j = 0; j < adjH.getSlots() && !transfer.m_41619_(); j++)
			{
				transfer = adjH.insertItem(j, transfer, false);
				if (transfer.m_41619_())
					outH.extractItem(i, 1, false);
			}
			if (transfer.m_41619_())
				return;
		}
	}

	private void dryItems(MultiBlockWallTE tile)
	{
		BlockEntity out = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_()
				.m_142300_(tile.getFacing().m_122424_()).m_142300_(tile.getFacing().m_122428_()));
		// Results are placed only when Helpers.hasInventorySpace accepts the whole result list at
		// once. Otherwise the recipe stays in progress and the next tick retries.
		if (Objects.requireNonNull(out).getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, tile.getFacing()).isPresent())
		{
			IItemHandler primaryHandler = out.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, tile.getFacing().m_122424_()).orElse(null);
			ChemicalOvenRecipe inProgress = tile.getData(ChemicalOvenRecipe.class, "inProgress");
			if (Helpers.hasInventorySpace(inProgress.m_7457_(null), primaryHandler, 0, primaryHandler.getSlots()))
			{
				inProgress.m_7457_(null).forEach(stack -> Helpers.tryPlaceItemInInventory(stack, primaryHandler, 0, primaryHandler.getSlots(), false));
				// Gasses are sent only when the block two above the master is a wall tile whose
				// core is a MultiblockGasCollector; otherwise they go nowhere.
				BlockEntity attachment = tile.m_58904_().m_7702_(tile.m_58899_().m_5484_(Direction.UP, 2));
				if (attachment instanceof MultiBlockWallTE && ((MultiBlockWallTE) attachment).getCore() instanceof MultiblockGasCollector)
					inProgress.gasVent.forEach(stack -> ((MultiblockGasCollector) ((MultiBlockWallTE) attachment).getCore())
							.receiveGas((MultiBlockWallTE) attachment, stack.m_41777_()));
				// Clearing both keys returns the oven to idle, so tick looks for a new recipe.
				tile.setData("inProgress", null);
				tile.setData("dryTime", 0);
			}
		}
	}

	private void tryStartMix(MultiBlockWallTE tile)
	{
		//get item handler from input side
		BlockEntity chemicalIn = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_()
				.m_142300_(tile.getFacing().m_122424_()).m_142300_(tile.getFacing().m_122427_()));
		// Returns quietly if the input block is missing or is not an IO tile.
		if (!(chemicalIn instanceof MultiBlockIOTE))
			return;
		IItemHandler chemCap = ((MultiBlockIOTE) chemicalIn).getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY,
				tile.getFacing().m_122424_()).orElse(null);
		//check if that inventory is a valid set of inputs for a recipe
		for (Recipe<?> recipe : ServerLifecycleHooks.getCurrentServer().m_129894_().m_44051_())
		{
			if (!(recipe instanceof ChemicalOvenRecipe) || !((ChemicalOvenRecipe) recipe).apply(chemCap))
				continue;
			//if the recipe matches then it will start the reaction
			((ChemicalOvenRecipe) recipe).start(chemCap);
			tile.setData("inProgress", recipe);
			tile.setData("dryTime", ((ChemicalOvenRecipe) recipe).getReactionTime());
			break;
		}
	}

	@Override
	public String[] getBaseInfo(MultiBlockWallTE tile)
	{
		// Status lines for display; the temperature is read from a processTemp entry on the tile.
		return new String[]{"Current Recipe:", "  " + getRecipeText(tile),
				"Internal Temp: " + tile.getData(Double.class, "processTemp").intValue() + " k"};
	}

	@OnlyIn(Dist.CLIENT)
	private String getRecipeText(MultiBlockWallTE tile)
	{
		ChemicalOvenRecipe inProgress = tile.getData(ChemicalOvenRecipe.class, "inProgress");
		// Shows text taken from the first result, or None when idle.
		if (inProgress != null)
			return inProgress.output.get(0).m_41611_().getString();
		return "None";
	}
}
