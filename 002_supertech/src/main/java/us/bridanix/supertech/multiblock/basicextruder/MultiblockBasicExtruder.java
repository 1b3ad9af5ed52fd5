/*
 * Defines the extruder multiblock: its block pattern, how the master wall is set up, and the
 * server-side loop that runs recipes. The master MultiBlockWallTE keeps two values through
 * setData, inProgress (the running recipe or null) and processTemp, and save and load persist
 * both. On each tick that a heat capability is found on the heater block, the machine does one of
 * three things: it starts a recipe from the input IO and die coupling, warms processTemp toward
 * the heater, or puts the output into the output IO once the target is reached. Every 20 ticks
 * pushItems moves one item from the output IO to the block beyond it.
 */
package us.bridanix.supertech.multiblock.basicextruder;

import static net.minecraftforge.items.CapabilityItemHandler.ITEM_HANDLER_CAPABILITY;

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
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.server.ServerLifecycleHooks;

import us.bridanix.supertech.api.capabilities.IHeat;
import us.bridanix.supertech.api.multiblock.IMultiblock;
import us.bridanix.supertech.api.registries.ModBlocks;
import us.bridanix.supertech.api.registries.ModCapabilities;
import us.bridanix.supertech.blocks.casing.MultiBlockWallTE;
import us.bridanix.supertech.blocks.coupling.MultiBlockCouplingTE;
import us.bridanix.supertech.blocks.itemio.MultiBlockIOTE;
import us.bridanix.supertech.multiblock.matcher.AnyBlockMatcher;
import us.bridanix.supertech.multiblock.matcher.BlockMatcher;
import us.bridanix.supertech.multiblock.matcher.DirectBlockMatcher;
import us.bridanix.supertech.util.Helpers;

public class MultiblockBasicExtruder implements IMultiblock {
    /**
     * Indexed as [x][y][z], the order in which getTrigger applies the offset components.
     */
    static final BlockMatcher[][][] structure =
            new BlockMatcher[][][]{
                    {
                            {new DirectBlockMatcher(ModBlocks.crude_wall), new DirectBlockMatcher(ModBlocks.crude_heater), new DirectBlockMatcher(ModBlocks.crude_wall)},
                            {new DirectBlockMatcher(ModBlocks.crude_wall), new DirectBlockMatcher(ModBlocks.crude_io), new DirectBlockMatcher(ModBlocks.crude_wall)},
                            {new AnyBlockMatcher(), new DirectBlockMatcher(ModBlocks.crude_wall), new AnyBlockMatcher()},
                    },
                    {
                            {new DirectBlockMatcher(ModBlocks.crude_wall), new DirectBlockMatcher(ModBlocks.crude_wall), new DirectBlockMatcher(ModBlocks.crude_wall)},
                            {new AnyBlockMatcher(), new DirectBlockMatcher(ModBlocks.crude_squeezer), new AnyBlockMatcher()},
                            {new AnyBlockMatcher(), new DirectBlockMatcher(ModBlocks.crude_coupling), new AnyBlockMatcher()},
                    },
                    {
                            {new DirectBlockMatcher(ModBlocks.crude_wall), new DirectBlockMatcher(ModBlocks.crude_wall), new DirectBlockMatcher(ModBlocks.crude_wall)},
                            {new DirectBlockMatcher(ModBlocks.crude_wall), new DirectBlockMatcher(ModBlocks.crude_io), new DirectBlockMatcher(ModBlocks.crude_wall)},
                            {new AnyBlockMatcher(), new DirectBlockMatcher(ModBlocks.crude_wall), new AnyBlockMatcher()},
                    }
            };

    @Override
    public void setupMaster(Level level, Direction side, BlockPos pos, Player player) {
        // The block entity at pos must be a MultiBlockWallTE or the cast throws. processTemp
        // starts at 295 so that save, tick and getBaseInfo, which unbox it, always find a value.
        MultiBlockWallTE tile = (MultiBlockWallTE) level.m_7702_(pos);
        Objects.requireNonNull(tile).setData("inProgress", null);
        tile.setData("processTemp", 295D);
        tile.setCore(this);
        tile.setMasterPos(pos, side);
        // setFacing must come before the three lookups below, which use getFacing. They label the
        // input IO, the output IO and the die coupling; moving any of these blocks means changing
        // tryStartExtrude, extrudeItem and pushItems to match.
        tile.setFacing(side);
        ((MultiBlockIOTE) Objects.requireNonNull(level.m_7702_(pos.m_7495_()))).setDisplayName("container.basic_extruder.input");
        ((MultiBlockIOTE) Objects.requireNonNull(level.m_7702_(pos.m_7495_().m_5484_(tile.getFacing().m_122424_(), 2)))).setDisplayName("container.basic_extruder.output");
        ((MultiBlockCouplingTE) Objects.requireNonNull(level.m_7702_(pos.m_142300_(tile.getFacing().m_122424_())))).setDisplayName("container.basic_extruder.die");
    }


    @Override
    public BlockMatcher[][][] getStructureManual() { return structure; }

    @Override
    public BlockMatcher getTrigger() {
        Vec3i offset = getTriggerOffset();
        // With offset (0, 2, 1) this picks structure[0][2][1], the crude_wall in the middle of the
        // first layer's third row.
        return structure[offset.m_123341_()][offset.m_123342_()][offset.m_123343_()];
    }

    @Override
    public Vec3i getTriggerOffset() { return new Vec3i(0, 2, 1); }

    @Override
    public String getUniqueName() { return "supertech:BasicExtrudeer"; }

    @Override
    public void save(MultiBlockWallTE tile, CompoundTag compound) {
        // Only the recipe's registry name is saved, not the recipe itself; load looks the recipe
        // up again by that name.
        BasicExtruderRecipe inProgress = tile.getData(BasicExtruderRecipe.class, "inProgress");
        compound.m_128347_("processTemp", tile.getData(Double.class, "processTemp"));
        if (inProgress != null)
            compound.m_128359_("inProgress", inProgress.getRegistryName().toString());

    }

    @Override
    public void load(MultiBlockWallTE tile, CompoundTag compound) {
        tile.setData("processTemp", compound.m_128459_("processTemp"));
        // The name is looked up through the current server's m_129894_().m_44043_. If nothing is
        // found, inProgress becomes null; if the key is absent, the value already held is left
        // unchanged.
        if (compound.m_128441_("inProgress"))
            tile.setData("inProgress", ServerLifecycleHooks.getCurrentServer().m_129894_().m_44043_(new ResourceLocation(compound.m_128461_("inProgress"))).orElse(null));
    }

    @Override
    public void tick(MultiBlockWallTE tile) {
        // All machine logic is skipped when f_46443_ is true.
        if (!Objects.requireNonNull(tile.m_58904_()).f_46443_) {
            if (tile.m_58904_().m_7702_(tile.m_58899_().m_7495_()) != null) {
                BlockEntity te = tile.m_58904_().m_7702_(tile.m_58899_().m_7495_().m_7495_());
                // The heat source is the block entity at tile.m_58899_().m_7495_().m_7495_(),
                // asked from its UP side. requireNonNull throws if the first m_7495_ position
                // holds an entity but the second does not.
                if (Objects.requireNonNull(te).getCapability(ModCapabilities.ENTITY_HEAT_CAPABILITY, Direction.UP).isPresent()) {
                    IHeat cap = te.getCapability(ModCapabilities.ENTITY_HEAT_CAPABILITY, Direction.UP).orElse(null);
                    BasicExtruderRecipe inProgress = tile.getData(BasicExtruderRecipe.class, "inProgress");
                    // At most one of starting, extruding or heating happens per tick, so a recipe
                    // started now begins heating on the next tick.
                    if (inProgress == null) tryStartExtrude(tile);
                    else if (tile.getData(Double.class, "processTemp") >= inProgress.getTemperature()) {
                        // The target is reached: extrudeItem outputs the item and resets to 295
                        // for the next recipe once the output has room.
                        extrudeItem(tile);
                    }else {
                        // Newton's law of cooling: heat flow proportional to the temperature difference
                        double jouleChange = inProgress.getCoefficient() * (cap.getTemp() - tile.getData(Double.class, "processTemp")) / 20D;// 20 ticks per second
                        // Worked example: coefficient 40, heater at 495 and processTemp 295 give
                        // 40 * 200 / 20 = 400 joules, and with specHeatMass 10 the temperature
                        // rises by 40 to 335. A heater colder than processTemp makes the change
                        // negative.
                        tile.setData("processTemp", tile.getData(Double.class, "processTemp") + (jouleChange / inProgress.getSpecificHeatMass()));
                    }
                    tile.m_6596_();
                }
            }
            // Runs every 20 game ticks, whether or not a heat source was found.
            if (tile.m_58904_().m_46467_() % 20 == 0L) pushItems(tile);
        }
    }

    /**
     * out is the output IO and adj is the block one step beyond it in the same direction. Each
     * push simulates taking one item from an output slot and inserts it into adj slot by slot.
     * Only when a slot takes all of it is the item removed from out for real, and then the method
     * returns. Because transfer holds a single item, an insert either takes it whole or hands it
     * back.
     */
    private void pushItems(MultiBlockWallTE tile) {
        BlockEntity out = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_5484_(tile.getFacing().m_122424_(), 2).m_142300_(Direction.DOWN));
        BlockEntity adj = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_5484_(tile.getFacing().m_122424_(), 3).m_142300_(Direction.DOWN));

        if (adj != null) {
            if (adj.getCapability(ITEM_HANDLER_CAPABILITY, tile.getFacing()).isPresent()) {
                IItemHandler outH = Objects.requireNonNull(out).getCapability(ITEM_HANDLER_CAPABILITY, tile.getFacing()).orElse(null);
                IItemHandler adjH = adj.getCapability(ITEM_HANDLER_CAPABILITY, tile.getFacing()).orElse(null);

                for (int i = 0; i < outH.getSlots(); i++) {
                    ItemStack transfer = outH.extractItem(i, 1, true).m_41777_();
                    if (!transfer.m_41619_()) {
                        for (int j = 0; j < adjH.getSlots() && !transfer.m_41619_(); j++) {
                            transfer = adjH.insertItem(j, transfer, false);
                            if (transfer.m_41619_())
                                outH.extractItem(i, 1, false);
                            tile.m_6596_();
                        }
                        // one item moved per push
                        if (transfer.m_41619_()) return;
                    }
                }
            }
        }
    }

    /**
     * If hasInventorySpace fails, nothing changes, and the recipe, still at or above its target,
     * retries extrusion every tick until the output has room.
     */
    private void extrudeItem(MultiBlockWallTE tile) {
        BlockEntity behindBelow = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_5484_(tile.getFacing().m_122424_(), 2).m_7495_());
        if (Objects.requireNonNull(behindBelow).getCapability(ITEM_HANDLER_CAPABILITY, tile.getFacing()).isPresent()) {
            IItemHandler primaryHandler = behindBelow.getCapability(ITEM_HANDLER_CAPABILITY, tile.getFacing().m_122424_()).orElse(null);
            BasicExtruderRecipe inProgress = tile.getData(BasicExtruderRecipe.class, "inProgress");
            if (Helpers.hasInventorySpace(inProgress.getPrimaryOutStack(), primaryHandler, 0, primaryHandler.getSlots())) {
                Helpers.tryPlaceItemInInventory(inProgress.getPrimaryOutStack(), primaryHandler, 0, primaryHandler.getSlots(), false);
                tile.setData("inProgress", null);
                tile.setData("processTemp", 295D);
                // Math.random() is uniform in [0, 1), so about 0.5% of finished items, roughly 1
                // in 200, take one item from slot 0 of the die coupling.
                if (Math.random() > .995) {
                    BlockEntity tb = tile.m_58904_().m_7702_(tile.m_58899_().m_142300_(tile.getFacing().m_122424_()));
                    MultiBlockCouplingTE form = (MultiBlockCouplingTE) tb;
                    IItemHandler cap2 = Objects.requireNonNull(form).getCapability(ITEM_HANDLER_CAPABILITY, tile.getFacing()).orElse(null);
                    cap2.extractItem(0, 1, false);
                }
            }
        }
    }


    /**
     * Scans every recipe from the current server's m_129894_().m_44051_ in the order given and
     * starts the first BasicExtruderRecipe whose apply passes, so when several match, that order
     * decides. Nothing happens unless the block at m_7495_ is a MultiBlockIOTE and the coupling
     * block is a MultiBlockCouplingTE.
     */
    private void tryStartExtrude(MultiBlockWallTE tile) {
        BlockEntity te = Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_7495_());
        BlockEntity tb = tile.m_58904_().m_7702_(tile.m_58899_().m_142300_(tile.getFacing().m_122424_()));
        if (te instanceof MultiBlockIOTE input && tb instanceof MultiBlockCouplingTE form) {
            IItemHandler cap = input.getCapability(ITEM_HANDLER_CAPABILITY, Direction.DOWN).orElse(null);
            IItemHandler cap2 = form.getCapability(ITEM_HANDLER_CAPABILITY, tile.getFacing()).orElse(null);
            for (Recipe<?> r : ServerLifecycleHooks.getCurrentServer().m_129894_().m_44051_()) {
                if (r instanceof BasicExtruderRecipe bsr)
                    if (bsr.apply(cap, cap2)) {
                        bsr.start(cap);
                        tile.setData("inProgress", bsr);
                        return;
                    }
            }
        }
    }

    @Override
    public String[] getBaseInfo(MultiBlockWallTE tile) {
        // intValue truncates, so 334.9 shows as 334 k.
        return new String[]{
                "Current Recipe:",
                "  " + getRecipeText(tile),
                "Internal Temp: " + tile.getData(Double.class, "processTemp").intValue() + " k"};
    }

    @OnlyIn(Dist.CLIENT)
    private String getRecipeText(MultiBlockWallTE tile) {
        BasicExtruderRecipe inProgress = tile.getData(BasicExtruderRecipe.class, "inProgress");
        if (inProgress != null)
            return inProgress.primaryOut.m_41611_().getString();
        return "None";
    }
}
