/*
 * Defines the chemical mixer multiblock: its block layout, the setup of the master wall, and the
 * per-tick process run from that wall's block entity. All process state lives in the wall's
 * "inProgress" recipe and "mixTime" counter, which save and load carry across reloads by storing
 * the recipe's registry name. When the level's f_46443_ flag is false, tick either looks for a
 * recipe to start while idle, or counts mixTime down while the mechanical IO runs and then hands
 * the results to the output IO. Separately, pushItems drains the output IO into the neighbouring
 * inventory one item at a time.
 */
package us.bridanix.supertech.multiblock.chemicalmixer;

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
import us.bridanix.supertech.blocks.coupling.MultiBlockCouplingTE;
import us.bridanix.supertech.blocks.itemio.MultiBlockIOTE;
import us.bridanix.supertech.blocks.mechanicalio.MultiBlockMechanicalIOTE;
import us.bridanix.supertech.multiblock.matcher.BlockMatcher;
import us.bridanix.supertech.multiblock.matcher.DirectBlockMatcher;
import us.bridanix.supertech.registration.ModSubstances;
import us.bridanix.supertech.util.Helpers;

public class MultiblockChemicalMixer implements IMultiblock
{
	/**
	 * Three layers of 3 by 3 matchers. The first layer has a coupling in the centre, and the
	 * middle layer has an IO on each side of the glass tank in its centre row. The last layer has
	 * a mechanical IO in the centre, and walls fill every other cell.
	 */
	static final BlockMatcher[][][] structure = new BlockMatcher[][][] {{{new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls())}, {new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicCouplings()), new DirectBlockMatcher(ModSubstances.getBasicWalls())}, {new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls())}}, {{new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls())}, {new DirectBlockMatcher(ModSubstances.getBasicIos()), new DirectBlockMatcher(ModBlocks.glass_tank), new DirectBlockMatcher(ModSubstances.getBasicIos())}, {new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls())}}, {{new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls())}, {new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicMechanicalIos()), new DirectBlockMatcher(ModSubstances.getBasicWalls())}, {new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls())}}};

	@Override
	public void setupMaster(Level level, Direction side, BlockPos pos, Player player)
	{
		// The block at pos must be a MultiBlockWallTE; another type throws ClassCastException and
		// an empty position throws NullPointerException.
		MultiBlockWallTE tile = (MultiBlockWallTE) level.m_7702_(pos);
		Objects.requireNonNull(tile).setData("inProgress", null);
		Objects.requireNonNull(tile).setData("mixTime", 0);
		tile.setCore(this);
		tile.setMasterPos(pos, side);
		// Facing must be set before the lookups below, which derive the coupling and both IO
		// positions from it. tryStartMix, mixItems and pushItems reuse the same input and output
		// IO position expressions.
		tile.setFacing(side);
		((MultiBlockCouplingTE) Objects.requireNonNull(level.m_7702_(pos.m_7494_()))).setDisplayName("container.chemical_mixer.bottles");
		((MultiBlockIOTE) Objects.requireNonNull(level.m_7702_(pos.m_7494_().m_142300_(tile.getFacing().m_122424_()).m_142300_(tile.getFacing().m_122427_()))))
				.setDisplayName("container.chemical_mixer.input");
		((MultiBlockIOTE) Objects.requireNonNull(level.m_7702_(pos.m_7494_().m_142300_(tile.getFacing().m_122424_()).m_142300_(tile.getFacing().m_122428_()))))
				.setDisplayName("container.chemical_mixer.output");
	}

	@Override
	public BlockMatcher[][][] getStructureManual()
	{
		return structure;
	}

	@Override
	public BlockMatcher getTrigger()
	{
		Vec3i offset = this.getTriggerOffset();
		// The offset (0,0,1) indexes structure[0][0][1], a basic wall matcher.
		return structure[offset.m_123341_()][offset.m_123342_()][offset.m_123343_()];
	}

	@Override
	public Vec3i getTriggerOffset()
	{
		return new Vec3i(0, 0, 1);
	}

	@Override
	public String getUniqueName()
	{
		return "supertech:ChemicalMixer";
	}

	@Override
	public void save(MultiBlockWallTE tile, CompoundTag compound)
	{
		// The recipe is stored only while one is running. mixTime is always written and relies on
		// setupMaster or load having set it, since a null Integer would fail when unboxed.
		ChemicalMixerRecipe inProgress = tile.getData(ChemicalMixerRecipe.class, "inProgress");
		if(inProgress != null)
			compound.m_128359_("inProgress", inProgress.getRegistryName().toString());
		compound.m_128405_("mixTime", tile.getData(Integer.class, "mixTime"));
	}

	@Override
	public void load(MultiBlockWallTE tile, CompoundTag compound)
	{
		// The recipe is looked up by name in the current server's recipe manager. A name that no
		// longer resolves stores null, so the mixer goes idle and tryStartMix searches again.
		if(compound.m_128441_("inProgress"))
			tile.setData("inProgress", ServerLifecycleHooks.getCurrentServer().m_129894_().m_44043_(new ResourceLocation(compound.m_128461_("inProgress"))).orElse(null));
		tile.setData("mixTime", compound.m_128451_("mixTime"));
	}

	@Override
	public void tick(MultiBlockWallTE tile)
	{
		if(!Objects.requireNonNull(tile.m_58904_()).f_46443_)
		{
			ChemicalMixerRecipe inProgress = tile.getData(ChemicalMixerRecipe.class, "inProgress");
			if(inProgress == null)
				tryStartMix(tile);
			else
			{
				Integer mixTime = tile.getData(Integer.class, "mixTime");
				// A mix finishes on the tick after mixTime reaches zero. The counter only drops
				// while the mechanical IO reports running, so stopping it pauses progress. With a
				// reaction time of 2, one tick gives 1, the next gives 0, and the third calls
				// mixItems.
				if(mixTime <= 0)
					mixItems(tile);
				else if(((MultiBlockMechanicalIOTE) Objects.requireNonNull(tile.m_58904_().m_7702_(tile.m_58899_().m_5484_(tile.getFacing().m_122424_(), 2).m_7494_()))).isRunning())
					tile.setData("mixTime", mixTime - 1);
			}
			// Runs whether or not a mix is in progress, whenever the level's m_46467_ value is a
			// multiple of 20.
			if(tile.m_58904_().m_46467_()%20 == 0)
				this.pushItems(tile);
			tile.m_6596_();
		}
	}

	private void pushItems(MultiBlockWallTE tile)
	{
		BlockEntity out = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_7494_().m_142300_(tile.getFacing().m_122424_()).m_142300_(tile.getFacing().m_122428_()));
		BlockEntity outAdj = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_7494_().m_142300_(tile.getFacing().m_122424_()).m_5484_(tile.getFacing().m_122428_(), 2));
		// Proceeds only if the block one step beyond the output IO, in the same direction, exposes
		// an item handler on the facing side.
		if(outAdj != null && outAdj.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, tile.getFacing()).isPresent())
		{
			IItemHandler outH = Objects.requireNonNull(out).getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, tile.getFacing().m_122427_()).orElse(null);
			IItemHandler adjH = outAdj.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, tile.getFacing().m_122428_()).orElse(null);
			for(int i = 0; i < outH.getSlots(); i++)
			{
				// Each slot is probed with a simulated extraction of one item. The real extraction
				// happens only once some target slot has accepted that whole item, so nothing
				// leaves the output IO when the neighbour is full.
				ItemStack transfer = outH.extractItem(i, 1, true).m_41777_();
				if(!transfer.m_41619_())
				{
					for(int j = 0; j < adjH.getSlots() && !transfer.m_41619_(); j++)
					{
						transfer = adjH.insertItem(j, transfer, false);
						if(transfer.m_41619_())
							outH.extractItem(i, 1, false);
					}
					// Returns after the first item moves, so each call transfers at most one item.
					if(transfer.m_41619_())
						return;
				}
			}
		}
	}

	private void mixItems(MultiBlockWallTE tile)
	{
		BlockEntity out = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_7494_().m_142300_(tile.getFacing().m_122424_()).m_142300_(tile.getFacing().m_122428_()));
		if(Objects.requireNonNull(out).getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, tile.getFacing()).isPresent())
		{
			IItemHandler primaryHandler = out.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, tile.getFacing().m_122424_()).orElse(null);
			ChemicalMixerRecipe inProgress = tile.getData(ChemicalMixerRecipe.class, "inProgress");
			// Results are placed only when Helpers.hasInventorySpace reports room for all of them.
			// Otherwise inProgress stays set with mixTime at zero, and tick retries this on every
			// call.
			if(Helpers.hasInventorySpace(inProgress.m_7457_(null), primaryHandler, 0, primaryHandler.getSlots()))
			{
				inProgress.m_7457_(null).forEach((stack) -> {
					Helpers.tryPlaceItemInInventory(stack, primaryHandler, 0, primaryHandler.getSlots(), false);
				});
				// After placing, the state is cleared and the mechanical IO's consumption drops to
				// 0 until the next mix starts.
				tile.setData("inProgress", null);
				tile.setData("mixTime", 0);
				((MultiBlockMechanicalIOTE) Objects.requireNonNull(tile.m_58904_().m_7702_(tile.m_58899_().m_5484_(tile.getFacing().m_122424_(), 2).m_7494_())))
						.setConsuming(0);
			}
		}
	}

	private void tryStartMix(MultiBlockWallTE tile)
	{
		BlockEntity chemicalIn = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_7494_().m_142300_(tile.getFacing().m_122424_()).m_142300_(tile.getFacing().m_122427_()));
		BlockEntity bottleIn = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_7494_());
		// Starts only when the input IO position holds a MultiBlockIOTE and the coupling position
		// holds a MultiBlockCouplingTE.
		if(chemicalIn instanceof MultiBlockIOTE && bottleIn instanceof MultiBlockCouplingTE)
		{
			IItemHandler bottleCap = ((MultiBlockCouplingTE) bottleIn).getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, tile.getFacing().m_122427_()).orElse(null);
			IItemHandler chemCap = ((MultiBlockIOTE) chemicalIn).getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, tile.getFacing().m_122424_()).orElse(null);
			// Recipes are tried in the order the server's recipe manager lists them, and the first
			// chemical mixer recipe whose apply passes wins, so that order decides between
			// overlapping recipes. Starting consumes the ingredients, sets mixTime to the reaction
			// time and sets the mechanical IO's consumption to 10.
			for(Recipe<?> recipe : ServerLifecycleHooks.getCurrentServer().m_129894_().m_44051_())
				if(recipe instanceof ChemicalMixerRecipe && ((ChemicalMixerRecipe)recipe).apply(chemCap, bottleCap))
				{
					((ChemicalMixerRecipe)recipe).start(chemCap, bottleCap);
					tile.setData("inProgress", recipe);
					tile.setData("mixTime", ((ChemicalMixerRecipe)recipe).getReactionTime());
					((MultiBlockMechanicalIOTE) Objects.requireNonNull(tile.m_58904_().m_7702_(tile.m_58899_().m_5484_(tile.getFacing().m_122424_(), 2).m_7494_())))
							.setConsuming(10);
					break;
				}
		}
	}

	@Override
	public String[] getBaseInfo(MultiBlockWallTE tile)
	{
		// getRecipeText is client-only, so this must only be called on the client.
		return new String[]{"Current Recipe:", "  " + getRecipeText(tile)};
	}

	@OnlyIn(Dist.CLIENT)
	private String getRecipeText(MultiBlockWallTE tile)
	{
		ChemicalMixerRecipe inProgress = tile.getData(ChemicalMixerRecipe.class, "inProgress");
		// Shows text from the first result only, or "None" while idle.
		if(inProgress != null)
			return inProgress.output.get(0).m_41611_().getString();
		else return "None";
	}
}
