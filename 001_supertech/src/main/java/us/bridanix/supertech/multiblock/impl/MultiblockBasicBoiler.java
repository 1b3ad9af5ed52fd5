/*
 * Runs a boiler built as a 3×3×3 multiblock. The core drains water from a lower fluid port and
 * turns it into steam in an upper fluid port, at a rate set by the temperature of the heater below
 * the core. setupMaster must run before tick, since it records the facing that tick measures the
 * heater and port positions from. setupMaster also sets which fluid each port accepts and whether
 * it takes fluid in or out. The last temperature read is kept in the tile's data as processTemp,
 * which save and load persist and activated shows.
 */
package us.bridanix.supertech.multiblock.impl;

import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.material.Fluids;

import us.bridanix.supertech.api.Registration;
import us.bridanix.supertech.api.capabilities.IHeat;
import us.bridanix.supertech.api.multiblock.IMultiblock;
import us.bridanix.supertech.api.registries.ModCapabilities;
import us.bridanix.supertech.blocks.casing.MultiBlockWallTE;
import us.bridanix.supertech.blocks.fluidio.FluidIOEntity;
import us.bridanix.supertech.multiblock.matcher.AnyBlockMatcher;
import us.bridanix.supertech.multiblock.matcher.BlockMatcher;
import us.bridanix.supertech.multiblock.matcher.DirectBlockMatcher;
import us.bridanix.supertech.registration.ModSubstances;

public class MultiblockBasicBoiler implements IMultiblock {

	/**
	 * Indexed [depth][height][lateral], with depth running opposite the core's facing. From the
	 * core at [0][1][1], the heater directly below is [0][0][1] and the water port one down and
	 * two behind is [2][0][1]. The steam port, one up and one behind, is [1][2][1], and the centre
	 * [1][1][1] accepts any block.
	 */
	static final BlockMatcher[][][] structure = new BlockMatcher[3][3][3];

	static {
		// T1
		structure[0][0][0] = new DirectBlockMatcher(ModSubstances.getBasicWalls());
		structure[0][0][1] = new DirectBlockMatcher(ModSubstances.getBasicHeaters());
		structure[0][0][2] = new DirectBlockMatcher(ModSubstances.getBasicWalls());

		structure[0][1][0] = new DirectBlockMatcher(ModSubstances.getBasicWalls());
		structure[0][1][1] = new DirectBlockMatcher(ModSubstances.getBasicWalls());
		structure[0][1][2] = new DirectBlockMatcher(ModSubstances.getBasicWalls());

		structure[0][2][0] = new DirectBlockMatcher(ModSubstances.getBasicWalls());
		structure[0][2][1] = new DirectBlockMatcher(ModSubstances.getBasicWalls());
		structure[0][2][2] = new DirectBlockMatcher(ModSubstances.getBasicWalls());

		// T2
		structure[1][0][0] = new DirectBlockMatcher(ModSubstances.getBasicWalls());
		structure[1][0][1] = new DirectBlockMatcher(ModSubstances.getBasicWalls());
		structure[1][0][2] = new DirectBlockMatcher(ModSubstances.getBasicWalls());

		structure[1][1][0] = new DirectBlockMatcher(ModSubstances.getBasicWalls());
		structure[1][1][1] = AnyBlockMatcher.INSTANCE;
		structure[1][1][2] = new DirectBlockMatcher(ModSubstances.getBasicWalls());

		structure[1][2][0] = new DirectBlockMatcher(ModSubstances.getBasicWalls());
		structure[1][2][1] = new DirectBlockMatcher(ModSubstances.getBasicFluidIos());
		structure[1][2][2] = new DirectBlockMatcher(ModSubstances.getBasicWalls());

		// T3
		structure[2][0][0] = new DirectBlockMatcher(ModSubstances.getBasicWalls());
		structure[2][0][1] = new DirectBlockMatcher(ModSubstances.getBasicFluidIos());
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
		// The reading starts at 295 and is replaced by the heater's temperature on the first
		// server tick that finds a heater.
		Objects.requireNonNull(tile).setData("processTemp", 295D);
		tile.setCore(this);
		tile.setMasterPos(pos, side);
		tile.setFacing(side);
		// The lower port is one block down and two behind the core, matching structure[2][0][1].
		// It only accepts fluids matching the validator below and is put in input mode.
		FluidIOEntity water = (FluidIOEntity) Objects.requireNonNull(tile.m_58904_()).m_7702_(tile.m_58899_().m_7495_().m_5484_(tile.getFacing().m_122424_(), 2));
		FluidIOEntity steam = (FluidIOEntity) tile.m_58904_().m_7702_(tile.m_58899_().m_7494_().m_121945_(tile.getFacing().m_122424_()));
		Objects.requireNonNull(water).setValidator(
				fluidStack -> fluidStack.getFluid().m_6212_(Fluids.f_76193_)
		);
		water.setInputMode(true);
		Objects.requireNonNull(steam).setValidator(
				fluidStack -> fluidStack.getFluid().m_6212_(Objects.requireNonNull(Registration.Fluids.steam.get()))
		);
		// The upper port accepts only the registered steam fluid and is put in output mode.
		steam.setInputMode(false);
	}

	@Override
	public BlockMatcher[][][] getStructureManual() {
		return structure;
	}

	@Override
	public BlockMatcher getTrigger() {
		Vec3i offset = getTriggerOffset();
		// Reads the matcher at the trigger offset, so with (0,1,1) the trigger block must be a
		// basic wall.
		return structure[offset.m_123341_()][offset.m_123342_()][offset.m_123343_()];
	}

	@Override
	public Vec3i getTriggerOffset() {
		return new Vec3i(0, 1, 1);
	}

	@Override
	public String getUniqueName() {
		return "supertech:BasicBoiler";
	}

	@Override
	public void save(MultiBlockWallTE tile, CompoundTag compound) {
		compound.m_128347_("processTemp", tile.getData(Double.class, "processTemp"));
	}

	@Override
	public void load(MultiBlockWallTE tile, CompoundTag compound) {
		tile.setData("processTemp", compound.m_128459_("processTemp"));
	}

	@Override
	public void tick(MultiBlockWallTE tile) {
		// Only the server side changes fluids. processTemp is refreshed from the heater every
		// tick, before any water is converted.
		if(!Objects.requireNonNull(tile.m_58904_()).f_46443_) {
			// Drained water not yet written out as steam, in mB, kept per boiler in its tile's data.
			// save does not store it, so a reload loses any buffered amount.
			double partial = tile.getDataOrDefault(Double.class, "partial", 0D);
			if(tile.m_58904_().m_7702_(tile.m_58899_().m_7495_()) != null) {
				// the heater sits directly below the core
				BlockEntity heater = tile.m_58904_().m_7702_(tile.m_58899_().m_7495_());
				FluidIOEntity water = (FluidIOEntity) tile.m_58904_().m_7702_(tile.m_58899_().m_7495_().m_5484_(tile.getFacing().m_122424_(), 2));
				FluidIOEntity steam = (FluidIOEntity) tile.m_58904_().m_7702_(tile.m_58899_().m_7494_().m_121945_(tile.getFacing().m_122424_()));
				IHeat cap = Objects.requireNonNull(heater).getCapability(ModCapabilities.ENTITY_HEAT_CAPABILITY, Direction.UP).orElse(null);
				tile.setData("processTemp", cap.getTemp());
				// Water is drained only while the steam tank has free space and fewer than 1000 mB
				// are buffered, which limits how far the buffer runs ahead of the steam tank.
				if(Objects.requireNonNull(steam).getTankCapacity(0) > steam.getFluidInTank(0).getAmount() && partial < 1000) {
					// 1 mb per tick at boiling point, plus 1 mb for every 100 K above it, linear
					int toDrain = (int) Math.floor(Math.min(Math.max(0, ((cap.getTemp() - 373.1) / 100) + 1), Objects.requireNonNull(water).getFluidInTank(0).getAmount()));
					water.forceDrain(toDrain);
					partial+=toDrain;
				}
				// Steam is written only once more than 1 mB is buffered. toFill is the whole
				// millibuckets held, limited by the free space in the tank, and the remainder
				// stays in partial. For example, partial 3.0 with 2 mB free fills 2 and leaves 1.
				if(partial > 1) {
					int toFill = Math.min((int)Math.floor(partial), steam.getTankCapacity(0) - steam.getFluidInTank(0).getAmount());
					steam.forceFill(toFill, Registration.Fluids.steam.get());
					partial-=toFill;
					tile.m_6596_();
				}
				// Written back every tick a heater is present, so the buffer carries over between
				// ticks.
				tile.setData("partial", partial);
			}
		}
	}

	@Override
	public void activated(MultiBlockWallTE multiBlockWallTE, Player player, Direction side) {
		// Sends the last stored temperature to the player as a chat message.
		player.m_5661_(Component.m_237113_(multiBlockWallTE.getData(Double.class, "processTemp") + " k"), false);
	}



}
