/*
 * Runs a catalytic reaction multiblock. The master wall tile keeps a small state machine in two
 * data entries: "inProgress" holds the running recipe or null, and "reactionTime" holds the ticks
 * left. While idle, it checks the server's recipes against the coupling's bottles, three item
 * inputs, three fluid inputs and the catalyst block. A matching recipe is started and counted
 * down, and its outputs go into the output IO once that IO has room. Every 20 game ticks one item
 * moves from the output IO to the inventory below it. setupMaster must run first, because every
 * later lookup steps from the master position by the facing it stores.
 */
package us.bridanix.supertech.multiblock.impl;

import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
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

import us.bridanix.supertech.api.Registration;
import us.bridanix.supertech.api.multiblock.IMultiblock;
import us.bridanix.supertech.blocks.casing.MultiBlockWallTE;
import us.bridanix.supertech.blocks.coupling.CouplingEntity;
import us.bridanix.supertech.blocks.fluidio.FluidIOEntity;
import us.bridanix.supertech.blocks.itemio.IOEntity;
import us.bridanix.supertech.multiblock.matcher.AnyBlockMatcher;
import us.bridanix.supertech.multiblock.matcher.BlockMatcher;
import us.bridanix.supertech.multiblock.matcher.DirectBlockMatcher;
import us.bridanix.supertech.recipe.CatalyticReactionChamberRecipe;
import us.bridanix.supertech.registration.ModSubstances;
import us.bridanix.supertech.util.Helpers;

public class MultiblockCatalyticReactionChamber implements IMultiblock
{


	/**
	 * Three slabs of four rows by three matchers, built once when the class loads and shared by
	 * every instance. There are four item IO matchers (the output and three inputs named in
	 * setupMaster), three fluid IO matchers, one coupling, one glass tank and one cell that
	 * accepts any block.
	 */
	static final BlockMatcher[][][] structure = {
			{
					{new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls())},
					{new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicCouplings()), new DirectBlockMatcher(ModSubstances.getBasicWalls())},
					{new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls())},
					{new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls())},
			}, {
			{new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicIos()), new DirectBlockMatcher(ModSubstances.getBasicWalls())},
			{new DirectBlockMatcher(ModSubstances.getBasicIos()), AnyBlockMatcher.INSTANCE, new DirectBlockMatcher(ModSubstances.getBasicIos())},
			{new DirectBlockMatcher(ModSubstances.getBasicFluidIos()), new DirectBlockMatcher(Registration.Blocks.glass_tank.get()), new DirectBlockMatcher(ModSubstances.getBasicFluidIos())},
			{new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls())}
	}, {
			{new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls())},
			{new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicIos()), new DirectBlockMatcher(ModSubstances.getBasicWalls())},
			{new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicFluidIos()), new DirectBlockMatcher(ModSubstances.getBasicWalls())},
			{new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls()), new DirectBlockMatcher(ModSubstances.getBasicWalls())}
	}};

	@Override
	public void setupMaster(Level level, Direction side, BlockPos pos, Player player)
    {
        // Throws if no tile is at pos, and fails the cast if that tile is not a MultiBlockWallTE;
        // both entries are reset so a newly formed chamber starts idle.
        MultiBlockWallTE tile = (MultiBlockWallTE) level.m_7702_(pos);
        Objects.requireNonNull(tile).setData("inProgress", null);
		Objects.requireNonNull(tile).setData("reactionTime", 0);
		tile.setCore(this);
        tile.setMasterPos(pos, side);
        // The facing must be set before the lookups below, because each neighbour is stepped from
        // pos with tile.getFacing(); the other methods reuse the same offsets, so a change here
        // must be matched there.
        tile.setFacing(side);

        ((CouplingEntity) Objects.requireNonNull(level.m_7702_(pos.m_7494_()))).setDisplayName("container.catalytic_reaction_chamber.bottles");
        ((IOEntity) Objects.requireNonNull(level.m_7702_(pos.m_121945_(tile.getFacing().m_122424_())))).setDisplayName("container.catalytic_reaction_chamber.output");
        ((IOEntity) Objects.requireNonNull(level.m_7702_(pos.m_7494_().m_121945_(tile.getFacing().m_122424_()).m_121945_(tile.getFacing().m_122427_())))).setDisplayName("container.catalytic_reaction_chamber.input");
        ((IOEntity) Objects.requireNonNull(level.m_7702_(pos.m_7494_().m_5484_(tile.getFacing().m_122424_(), 2)))).setDisplayName("container.catalytic_reaction_chamber.input");
        ((IOEntity) Objects.requireNonNull(level.m_7702_(pos.m_7494_().m_121945_(tile.getFacing().m_122424_()).m_121945_(tile.getFacing().m_122428_())))).setDisplayName("container.catalytic_reaction_chamber.input");
    }

	@Override
	public BlockMatcher[][][] getStructureManual()
	{
		// Returns the shared static array itself, so a caller that writes into it changes the
		// layout for every chamber.
		return structure;
	}

	@Override
	public BlockMatcher getTrigger()
	{
		Vec3i offset = getTriggerOffset();
		// Indexes the structure by the three components of getTriggerOffset; with (0, 0, 1), any
		// order of those indices lands on a basic-wall matcher.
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
		return "supertech:CatalyticReactionChamber";
	}

	@Override
	public void save(MultiBlockWallTE tile, CompoundTag compound)
	{
		// Only a running recipe is written, by its registry name; when the chamber is idle the key
		// is absent and load leaves "inProgress" unset.
		CatalyticReactionChamberRecipe inProgress = tile.getData(CatalyticReactionChamberRecipe.class, "inProgress");
		if(inProgress != null)
			compound.m_128359_("inProgress", inProgress.getRegistryName().toString());
		// reactionTime is always written, so an idle chamber also saves its count, which is 0
		// after setupMaster or a delivered reaction.
		compound.m_128405_("reactionTime", tile.getData(Integer.class, "reactionTime"));
	}

	@Override
	public void load(MultiBlockWallTE tile, CompoundTag compound)
	{
		if(compound.m_128441_("inProgress") && ServerLifecycleHooks.getCurrentServer() != null)
		{
			// The recipe is looked up again by its registry name, so this depends on a running
			// server. If that recipe is no longer loaded, no reaction is left in progress.
			tile.setData("inProgress", ServerLifecycleHooks.getCurrentServer().m_129894_().m_44043_(new ResourceLocation(compound.m_128461_("inProgress"))).orElse(null));
		}
		// Read even when no recipe was restored; a chamber whose recipe can't be found stays idle,
		// and the next successful start overwrites this count.
		tile.setData("reactionTime", compound.m_128451_("reactionTime"));
	}

	@Override
	public void tick(MultiBlockWallTE tile)
	{
		// All work runs only when the level's f_46443_ flag is false; otherwise the tick does
		// nothing, not even m_6596_.
		if(!Objects.requireNonNull(tile.m_58904_()).f_46443_)
		{
			// One step per tick. For a recipe with reaction time 100 started on tick T, ticks T+1
			// to T+100 bring the count to 0 and delivery is first tried on T+101. If the output
			// has no room, the count stays at 0 and delivery is retried every tick.
			if (tile.getData(CatalyticReactionChamberRecipe.class, "inProgress") == null)
			{
				tryStartMix(tile);
			} else if (tile.getData(Integer.class, "reactionTime") <= 0) {
				reactItems(tile);
			} else {
				tile.setData("reactionTime", tile.getData(Integer.class, "reactionTime") - 1);
			}
            // Runs whenever game time is divisible by 20, whatever the reaction state, so the
            // output is drained by at most one item per 20 ticks.
            if(tile.m_58904_().m_46467_() % 20 == 0)
            {
                pushItems(tile);
            }
            tile.m_6596_();
        }
	}

    // Moves a single item from the output IO into the inventory directly below it
    private void pushItems(MultiBlockWallTE tile)
    {
        BlockEntity out = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_121945_(tile.getFacing().m_122424_()));
        BlockEntity outAdj = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_121945_(tile.getFacing().m_122424_()).m_7495_());
        // Presence is tested with the facing side, but the handlers used are taken from
        // Direction.DOWN on the output and Direction.UP on the neighbour.
        if (outAdj != null && outAdj.getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing()).isPresent()) {
            IItemHandler outH = Objects.requireNonNull(out).getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.DOWN).orElse(null);
            IItemHandler adjH = outAdj.getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.UP).orElse(null);
            // Each output slot previews one item with a simulated extract and offers it to the
            // neighbour's slots in turn. Only when insertItem leaves no remainder is the item
            // really extracted from slot i. The loop ends after the first success, and a slot
            // whose item fits nowhere is skipped.
            for (int i = 0; i < outH.getSlots(); i++) {
                ItemStack transfer = outH.extractItem(i, 1, true).m_41777_();
                if (!transfer.m_41619_()) {
                    for (int j = 0; j < adjH.getSlots() && !transfer.m_41619_(); j++) {
                        transfer = adjH.insertItem(j, transfer, false);
                        if (transfer.m_41619_()) outH.extractItem(i, 1, false);
                    }
                    if(transfer.m_41619_()) break;
                }
            }
        }
    }

	private void reactItems(MultiBlockWallTE tile)
	{
		// The same output IO position that setupMaster names and pushItems drains.
		BlockEntity out = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_121945_(tile.getFacing().m_122424_()));
		if (Objects.requireNonNull(out).getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing()).isPresent())
		{
			// The handler that receives outputs is taken from the side opposite the facing, though
			// presence was checked with the facing side.
			IItemHandler primaryHandler = out.getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing().m_122424_()).orElse(null);
			CatalyticReactionChamberRecipe inProgress = tile.getData(CatalyticReactionChamberRecipe.class, "inProgress");
			// Outputs are placed only if Helpers.hasInventorySpace accepts the whole list from
			// m_7457_(null); otherwise nothing changes and tick calls this again next tick.
			if(Helpers.hasInventorySpace(inProgress.m_7457_(null), primaryHandler, 0, primaryHandler.getSlots()))
			{
				inProgress.m_7457_(null).forEach(stack -> Helpers.tryPlaceItemInInventory(stack, primaryHandler, 0, primaryHandler.getSlots(), false));
				// Clearing the recipe returns the chamber to idle, so the next tick calls
				// tryStartMix.
				tile.setData("inProgress", null);
				tile.setData("reactionTime", 0);
			}
		}
	}

	private void tryStartMix(MultiBlockWallTE tile)
	{
		// The coupling one m_7494_ step from the master, the block setupMaster names "bottles".
		BlockEntity bottles = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_7494_());

		// The three item inputs are the blocks setupMaster names as inputs: left and right step
		// sideways with m_122427_ and m_122428_, and middle takes two steps opposite the facing.
		BlockEntity inItemLeft = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_7494_().m_121945_(tile.getFacing().m_122424_()).m_121945_(tile.getFacing().m_122427_()));
		BlockEntity inItemRight = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_7494_().m_121945_(tile.getFacing().m_122424_()).m_121945_(tile.getFacing().m_122428_()));
		BlockEntity inItemMiddle = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_7494_().m_5484_(tile.getFacing().m_122424_(), 2));

		// Each fluid input sits one further m_7494_ step from its matching item input.
		BlockEntity inFluidLeft = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_7494_().m_7494_().m_121945_(tile.getFacing().m_122424_()).m_121945_(tile.getFacing().m_122427_()));
		BlockEntity inFluidRight = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_7494_().m_7494_().m_121945_(tile.getFacing().m_122424_()).m_121945_(tile.getFacing().m_122428_()));
		BlockEntity inFluidMiddle = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_7494_().m_7494_().m_5484_(tile.getFacing().m_122424_(), 2));

		// instanceof is false for null, so a missing or wrong block at any of the seven positions
		// leaves the chamber idle for this tick.
		if(!(bottles instanceof CouplingEntity) || !(inItemLeft instanceof IOEntity) || !(inItemRight instanceof IOEntity) || !(inItemMiddle instanceof IOEntity) || !(inFluidLeft instanceof FluidIOEntity) || !(inFluidRight instanceof FluidIOEntity) || !(inFluidMiddle instanceof FluidIOEntity))
			return;

		IItemHandler bottleCap = bottles.getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing()).orElse(null);

		// Each handler is requested from the same facing-derived direction used to reach its
		// block, and both arrays go to the recipe in the order left, right, middle.
		IItemHandler[] itemCap = new IItemHandler[] {inItemLeft.getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing().m_122427_()).orElse(null), inItemRight.getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing().m_122428_()).orElse(null), inItemMiddle.getCapability(ForgeCapabilities.ITEM_HANDLER, tile.getFacing().m_122424_()).orElse(null)};
		IFluidHandler[] fluidCap = new IFluidHandler[] {inFluidLeft.getCapability(ForgeCapabilities.FLUID_HANDLER, tile.getFacing().m_122427_()).orElse(null), inFluidRight.getCapability(ForgeCapabilities.FLUID_HANDLER, tile.getFacing().m_122428_()).orElse(null), inFluidMiddle.getCapability(ForgeCapabilities.FLUID_HANDLER, tile.getFacing().m_122424_()).orElse(null)};

        // Recipes are tried in the order the server lists them. The first chamber recipe whose
        // apply accepts the inputs and catalyst wins, and break keeps a second one from starting
        // on the same tick.
        for(Recipe<?> r : ServerLifecycleHooks.getCurrentServer().m_129894_().m_44051_())
        {
            if(r instanceof CatalyticReactionChamberRecipe cmr)
            {
                // The catalyst is the block state one m_7494_ step and one opposite-facing step
                // from the master, the same cell that activated and getBaseInfo report.
                if (cmr.apply(bottleCap, itemCap, fluidCap, tile.m_58904_().m_8055_(tile.m_58899_().m_7494_().m_121945_(tile.getFacing().m_122424_()))))
                {
                    cmr.start(bottleCap, itemCap, fluidCap);
                    tile.setData("inProgress", cmr);
                    // The count is set to the recipe's own duration, which tick then decrements to
                    // 0.
                    tile.setData("reactionTime", cmr.getReactionTime());
                    break;
                }
            }
        }
	}

	@Override
    public void activated(MultiBlockWallTE tile, Player player, Direction side)
    {
		CatalyticReactionChamberRecipe inProgress = tile.getData(CatalyticReactionChamberRecipe.class, "inProgress");
		if(inProgress != null) {
			// Falls back to 0 if there is no reactionTime entry; the catalyst line below is sent
			// whether or not a reaction is running.
			player.m_5661_(Component.m_237110_("supertech.catalytic_reaction_chamber.progress", tile.getDataOrDefault(Integer.class, "reactionTime", 0)), false);
		} else {
			player.m_5661_(Component.m_237115_("supertech.catalytic_reaction_chamber.standby"), false);
		}
        player.m_5661_(Component.m_237110_("supertech.catalytic_reaction_chamber.catalyst", Objects.requireNonNull(tile.m_58904_()).m_8055_(tile.m_58899_().m_121945_(tile.getFacing().m_122424_()).m_7494_()).m_60734_().m_49954_()), false);
    }

    @Override
	public String[] getBaseInfo(MultiBlockWallTE tile) {

        // Three lines: the catalyst message resolved to a string, a fixed header, and the indented
        // recipe text.
        return new String[]
                {
                        Component.m_237110_("supertech.catalytic_reaction_chamber.catalyst", Objects.requireNonNull(tile.m_58904_()).m_8055_(tile.m_58899_().m_121945_(tile.getFacing().m_122424_()).m_7494_()).m_60734_().m_49954_()).getString(),
                        "Current Recipe:",
                        "  " + getRecipeText(tile)
                };
	}

	@OnlyIn(Dist.CLIENT)
	private String getRecipeText(MultiBlockWallTE tile)
	{
		CatalyticReactionChamberRecipe inProgress = tile.getData(CatalyticReactionChamberRecipe.class, "inProgress");
		if(inProgress != null)
		{
			// Only the first element of getOutput() is shown; with no running recipe the text is
			// "None".
			return inProgress.getOutput().get(0).m_41611_().getString();
		}
		return "None";
	}
}
