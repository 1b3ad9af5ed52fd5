/*
 * Runs a powered pump that pulls liquid blocks into a 2000-unit tank and pushes its contents into
 * a fluid handler directly above. On each tick where level.f_46443_ is false, it first joins the
 * power network: a reset, then an update adding 20 to used. Only when available covers used does
 * it drain. When m_46467_() is a multiple of 200, it takes the next position from a list built by
 * checkSelection, replaces that block with Blocks.f_50016_'s default state, and adds 1000 units of
 * its fluid. Power travels only through the facing side. The fluid handler is offered only on the
 * top face and accepts no fills.
 */
package us.bridanix.supertech.blocks.fluidextractor;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.templates.FluidTank;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.Registration;
import us.bridanix.supertech.api.capabilities.IMechanicalPower;
import us.bridanix.supertech.api.registries.ModCapabilities;

public class FluidExtractorEntity extends BlockEntity implements IMechanicalPower, IFluidHandler
{
	/**
	 * The drain step needs room for 1000 more, so an empty tank takes two drains to fill.
	 */
	final FluidTank tank = new FluidTank(2000);
	/**
	 * Both start true, so the first tick resets the network and then adds this block's usage of
	 * 20.
	 */
	boolean recalculating = true, firstTick = true;
	/**
	 * Positions still to drain. checkSelection fills it, and one entry is taken from its head per
	 * drain cycle.
	 */
	List<BlockPos> drainage = Lists.newArrayList();
	/**
	 * Serves both the power and the fluid capabilities, since this entity implements both
	 * interfaces.
	 */
	private final LazyOptional<FluidExtractorEntity> handler = LazyOptional.of(() -> this);
	private double available = 0, used = 0;

	public FluidExtractorEntity(BlockPos pos, BlockState state){
		super(Objects.requireNonNull((BlockEntityType<?>) Registration.BlockEntityTypes.fluid_extractor.get()),
				pos, state);
	}

	public static <E extends FluidExtractorEntity> void tick(Level level, BlockPos blockPos, BlockState blockState,
            E entity){
		if(!Objects.requireNonNull(level).f_46443_){
			if(entity.firstTick){
				entity.receiveReset(new ArrayList<>());
				entity.firstTick = false;
				entity.m_6596_();
			}
			if(entity.recalculating){
				entity.recalculating = false;
				// Adds 20 to used and nothing to available on every reached node.
				entity.receiveUpdate(new ArrayList<>(), 0, 20);
				entity.m_6596_();
			}
			// Draining and output both need available to be at least used. For example, available
			// 20 and used 20 runs; available 0 and used 20 does not.
			if(entity.getAvailable()-entity.getUsed() >= 0){
				// For example, 1500 stored out of 2000 fails the room check, so no drain happens.
				if(Objects.requireNonNull(entity.f_58857_).m_46467_()%200 == 0 && entity.tank.getFluidAmount()+1000 <= entity.tank.getCapacity()){
					if(entity.drainage.isEmpty()){
						// A new list is built only after the old one is used up, and only when the
						// block beside the facing's m_122424_() side is a LiquidBlock.
						BlockPos start = entity.f_58858_.m_121945_(entity.f_58857_.m_8055_(entity.f_58858_)
								.m_61143_(HorizontalDirectionalBlock.f_54117_).m_122424_());
						BlockState state = entity.f_58857_.m_8055_(start);
						if(state.m_60734_() instanceof LiquidBlock) entity.drainage =
								entity.checkSelection(start, state.m_60734_());
					}
					if(!entity.drainage.isEmpty()){
						// Entries are re-checked because the world may have changed since the list
						// was built. An entry that is no longer a LiquidBlock is just dropped.
						if(entity.f_58857_.m_8055_(entity.drainage.get(0)).m_60734_() instanceof LiquidBlock){
							FlowingFluid fluid = ((LiquidBlock) entity.f_58857_.m_8055_(entity.drainage.get(0))
									.m_60734_()).getFluid();
							// Drains only into an empty tank or one holding the same fluid, so the
							// tank never holds two fluids. Otherwise the entry is dropped without
							// filling.
							if(entity.getFluidInTank(0).getAmount() == 0 || entity.getFluidInTank(0).getFluid() == fluid){
								entity.f_58857_.m_7731_(entity.drainage.get(0), Blocks.f_50016_.m_49966_(), 3);
								entity.forceFill(1000, fluid);
							}
						}
						// Removed whether or not it was drained, so each cycle uses exactly one
						// entry.
						entity.drainage.remove(0);
					}
				}

				// Handle dropping fluid to tank above:
				BlockEntity adj = level.m_7702_(entity.f_58858_.m_121945_(Direction.UP));
				if(adj != null && adj.getCapability(ForgeCapabilities.FLUID_HANDLER, Direction.DOWN).isPresent()){
					IFluidHandler otherTank = adj.getCapability(ForgeCapabilities.FLUID_HANDLER,
							Direction.DOWN).orElse(null);
					// Offers the whole tank and drains only what the neighbour accepted. For
					// example, 2000 offered and 500 accepted leaves 1500.
					int drained = otherTank.fill(new FluidStack(entity.tank.getFluid().getFluid(),
							entity.tank.getFluidAmount()), FluidAction.EXECUTE);
					entity.tank.drain(drained, FluidAction.EXECUTE);
				}
				// Marked on every tick that the power balance allows, whether or not anything
				// changed.
				entity.m_6596_();
			}
		}
	}

	/**
	 * Collects connected positions holding the given block, walking outward from start through
	 * m_122012_, m_122029_, m_122019_ and m_122024_. The list doubles as the queue, and index i
	 * walks it in order. The result keeps only positions whose fluid state passes m_76170_().
	 */
	List<BlockPos> checkSelection(BlockPos start, Block state){
		List<BlockPos> ret = Lists.newArrayList();
		ret.add(start);
		// Set to the m_7494_ neighbour that triggers a restart. If it stays null, the walk
		// finished on the current layer.
		BlockPos flag = null;
		// The size cap is tested before each position. The last step can add up to four more, so
		// the list may slightly exceed 200.
		for(int i=0; i<ret.size() && ret.size() < 200; i++){
			// When any visited position's m_7494_ neighbour holds the same block, the scan
			// restarts from that neighbour, one layer up. It repeats until no such neighbour is
			// found.
			if(Objects.requireNonNull(f_58857_).m_8055_(ret.get(i).m_7494_()).m_60734_() == state){
				flag = ret.get(i).m_7494_();
				break;
			}
			if(f_58857_.m_8055_(ret.get(i).m_122012_()).m_60734_() == state
					&& !ret.contains(ret.get(i).m_122012_()))
				ret.add(ret.get(i).m_122012_());
			if(f_58857_.m_8055_(ret.get(i).m_122029_()).m_60734_() == state
					&& !ret.contains(ret.get(i).m_122029_()))
				ret.add(ret.get(i).m_122029_());
			if(f_58857_.m_8055_(ret.get(i).m_122019_()).m_60734_() == state
					&& !ret.contains(ret.get(i).m_122019_()))
				ret.add(ret.get(i).m_122019_());
			if(f_58857_.m_8055_(ret.get(i).m_122024_()).m_60734_() == state
					&& !ret.contains(ret.get(i).m_122024_()))
				ret.add(ret.get(i).m_122024_());
		}
		System.out.println(ret.size());
		if(flag != null) return checkSelection(flag, state);
		// The filter runs after the walk, so positions that fail m_76170_() still let the walk
		// reach further positions.
		return ret.stream().filter(b -> f_58857_.m_8055_(b).m_60819_().m_76170_()).collect(Collectors.toList());
	}

	/**
	 * Sets the tank content directly to the current amount plus amount, tagged with fluid. tick
	 * checks room and fluid match before calling this.
	 */
	public void forceFill(int amount, Fluid fluid){
		tank.setFluid(new FluidStack(fluid, tank.getFluid().getAmount()+amount));
	}

	@Override
	public void m_142466_(@NotNull CompoundTag compound){
		super.m_142466_(compound);
		// Only the tank is saved and loaded. The power totals and drainage start empty on a new
		// instance and are rebuilt by tick.
		this.tank.readFromNBT(compound);
	}

	@Override
	public void m_183515_(@NotNull CompoundTag compound){
		super.m_183515_(compound);
		tank.writeToNBT(compound);
	}

	@Override
	public void receiveUpdate(List<BlockPos> from, double addedAvailable, double addedUsed){
		setAvailable(getAvailable()+addedAvailable);
		setUsed(getUsed()+addedUsed);
		from.add(f_58858_);
		// Power goes only to the neighbour on the facing side, so this node forwards to at most
		// one neighbour.
		Direction d = Objects.requireNonNull(f_58857_).m_8055_(f_58858_)
				.m_61143_(HorizontalDirectionalBlock.f_54117_);
		if(!from.contains(m_58899_().m_121945_(d))){
			BlockEntity adj = Objects.requireNonNull(f_58857_).m_7702_(m_58899_().m_121945_(d));
			if(adj != null){
				LazyOptional<IMechanicalPower> capability = adj.getCapability(ModCapabilities.ENTITY_MECHANICAL_POWER_CAPABILITY,
						d.m_122424_());
				if(capability.resolve().isPresent())
					capability.resolve().get().receiveUpdate(from, addedAvailable, addedUsed);
			}
		}
	}

	@Override
	public void receiveReset(List<BlockPos> from){
		// Clearing the totals and setting recalculating makes tick re-add this block's usage of 20
		// afterwards.
		setUsed(0);
		setAvailable(0);
		setRecalculating(true);
		from.add(f_58858_);
		Direction d = Objects.requireNonNull(f_58857_).m_8055_(f_58858_)
				.m_61143_(HorizontalDirectionalBlock.f_54117_);
		if(!from.contains(m_58899_().m_121945_(d))){
			BlockEntity adj = Objects.requireNonNull(f_58857_).m_7702_(m_58899_().m_121945_(d));
			if(adj != null){
				LazyOptional<IMechanicalPower> capability = adj.getCapability(ModCapabilities.ENTITY_MECHANICAL_POWER_CAPABILITY,
						d.m_122424_());
				if(capability.resolve().isPresent())
					capability.resolve().get().receiveReset(from);
			}
		}
	}

	@Override
	public boolean isRecalculating(){
		return recalculating;
	}

	@Override
	public void setRecalculating(boolean recalculating){
		this.recalculating = recalculating;
	}

	@Override
	public double getAvailable(){
		return available;
	}

	@Override
	public void setAvailable(double available){
		this.available = available;
	}

	@Override
	public double getUsed(){
		return used;
	}

	@Override
	public void setUsed(double used){
		this.used = used;
	}

	@Override
	@Nonnull
	public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side){
		if(f_58859_) return super.getCapability(cap, side);
		// The power capability is offered only on the facing side, the same single side
		// receiveUpdate and receiveReset use.
		if(cap == ModCapabilities.ENTITY_MECHANICAL_POWER_CAPABILITY
				&& side == Objects.requireNonNull(f_58857_).m_8055_(f_58858_)
				.m_61143_(HorizontalDirectionalBlock.f_54117_)) return handler.cast();
		// The fluid handler is offered only on the top face. Since fill returns 0 and isFluidValid
		// returns false, outside code can only drain through it.
		if(cap == ForgeCapabilities.FLUID_HANDLER && side == Direction.UP)
			return handler.cast();
		return super.getCapability(cap, side);
	}

	@Override
	public void invalidateCaps(){
		super.invalidateCaps();
		handler.invalidate();
	}

	// Fluid Capability
	@Override
	public int getTanks(){
		return 1;
	}

	@Override
	@Nonnull
	public FluidStack getFluidInTank(int tank){
		return this.tank.getFluid();
	}

	@Override
	public int getTankCapacity(int tank){
		return this.tank.getCapacity();
	}

	@Override
	public boolean isFluidValid(int tank, @Nonnull FluidStack stack){
		return false;
	}

	@Override
	public int fill(FluidStack resource, FluidAction action){
		return 0;
	}

	@Override
	@Nonnull
	public FluidStack drain(FluidStack resource, FluidAction action){
		// Both drain forms pass straight to the inner tank.
		return this.tank.drain(resource, action);
	}

	@Override
	@Nonnull
	public FluidStack drain(int maxDrain, FluidAction action){
		return this.tank.drain(maxDrain, action);
	}
}
