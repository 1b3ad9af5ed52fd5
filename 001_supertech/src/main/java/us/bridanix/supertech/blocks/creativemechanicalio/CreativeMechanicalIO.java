/*
 * Defines the block for the creative mechanical IO. It creates a CreativeMechanicalIOTE for each
 * placed block, hands player use to that entity's onActivate, and installs a ticker that calls
 * CreativeMechanicalIOTE.tick only when level.m_5776_() is false. In m_6810_, a block entity that
 * is a Container is passed to Containers.m_19002_ before the superclass call runs. That whole path
 * is skipped when the new state keeps the same block.
 */
package us.bridanix.supertech.blocks.creativemechanicalio;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.Registration;

public class CreativeMechanicalIO extends BaseEntityBlock implements EntityBlock
{

	public CreativeMechanicalIO(BlockBehaviour.Properties properties){
		super(properties);
	}

	@Override
	public void m_6810_(@NotNull BlockState state, @Nonnull Level world, @Nonnull BlockPos pos, BlockState newState, boolean isMoving){
		// Runs only when newState carries a different block than state. Swapping between states of
		// this same block leaves the block entity and the superclass call untouched.
		if(!state.m_60713_(newState.m_60734_())){
			final BlockEntity te = world.m_7702_(pos);
			if(te instanceof Container){
				Containers.m_19002_(world, pos, ((Container)te));
				// Reached only for a Container entity. The superclass call below runs in both
				// cases.
				world.m_46717_(pos, this);
			}
			super.m_6810_(state, world, pos, newState, isMoving);
		}
	}

	@Nonnull
	@Override
	public InteractionResult m_6227_(@NotNull BlockState state, Level world, @NotNull BlockPos pos, @NotNull Player player, @NotNull InteractionHand handIn, @NotNull BlockHitResult hit){
		if(!world.f_46443_){
			// The cast assumes the entity at pos is a CreativeMechanicalIOTE. requireNonNull on
			// the next line throws NullPointerException when no entity is present.
			CreativeMechanicalIOTE te = (CreativeMechanicalIOTE)world.m_7702_(pos);

			Objects.requireNonNull(te).onActivate(player, hit.m_82434_());

		}
		// PASS is returned on every path, including after onActivate has run.
		return InteractionResult.PASS;
	}

	@NotNull
	@Override
	public RenderShape m_7514_(@NotNull BlockState state) {
		return RenderShape.MODEL;
	}

	@Nullable
	@Override
	public BlockEntity m_142194_(@NotNull BlockPos pos, @NotNull BlockState state){
		return new CreativeMechanicalIOTE(pos, state);
	}

	@Nullable
	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, @NotNull BlockState state,
            @NotNull BlockEntityType<T> type){
		// m_152132_ gets the registered creative_mechanical_io type and hands back the ticker only
		// when it matches type. When level.m_5776_() is true, no ticker is installed at all.
		return (level.m_5776_()) ? null :
				m_152132_(type, (BlockEntityType<? extends CreativeMechanicalIOTE>)
								Registration.BlockEntityTypes.creative_mechanical_io.get(),
						(level1, blockPos, blockState, blockEntity) ->
								CreativeMechanicalIOTE.tick(level1, blockPos, blockState, blockEntity)
				);
	}
}
