/*
 * Defines a Substance-bound block whose block entity is an IOEntity created with that same
 * substance, and which carries the CasingBlock.ATTACHED property, false by default. When the block
 * at this spot changes to a different block, any Container block entity there hands its contents
 * to Containers.m_19002_ before the superclass handler runs. Interaction is forwarded to the
 * IOEntity's onActivate only when world.f_46443_ is false.
 */
package us.bridanix.supertech.blocks.itemio;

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
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.blocks.casing.CasingBlock;
import us.bridanix.supertech.substance.ISubstanceMass;
import us.bridanix.supertech.substance.Substance;

public class IOBlock extends Block implements EntityBlock, ISubstanceMass {
    private final Substance substance;

    public IOBlock(Properties properties, Substance substance) {
        super(properties);
        this.substance = substance;
        // ATTACHED is registered in m_7926_, so the default state can set it; a newly made block
        // starts unattached.
        m_49959_(m_49965_().m_61090_().m_61124_(CasingBlock.ATTACHED, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(CasingBlock.ATTACHED);
    }

    @Override
    public void m_6810_(BlockState state, @Nonnull Level level, @Nonnull BlockPos pos, BlockState newState, boolean isMoving) {
        // The guard compares blocks, not whole states, so a change that only flips ATTACHED keeps
        // the same block and skips both the item hand-off and the superclass call.
        if (!state.m_60713_(newState.m_60734_())) {
            BlockEntity tEnt = level.m_7702_(pos);
            if (tEnt instanceof Container) {
                Containers.m_19002_(level, pos, (Container)tEnt);
                level.m_46717_(pos, this);
            }
            super.m_6810_(state, level, pos, newState, isMoving);
        }
    }

    @Override
    @Nonnull
    public InteractionResult m_6227_(@NotNull BlockState state, Level world, @NotNull BlockPos pos, @NotNull Player player, @NotNull InteractionHand handIn, @NotNull BlockHitResult hit) {
        if(!world.f_46443_){
            // The cast relies on m_142194_ having made an IOEntity here; a missing entity makes
            // requireNonNull throw instead of returning a result.
            IOEntity te = (IOEntity) world.m_7702_(pos);
            return Objects.requireNonNull(te).onActivate(player, hit.m_82434_());
        }
        // With f_46443_ true, no entity lookup happens at all.
        return InteractionResult.PASS;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(@NotNull BlockPos pos, @NotNull BlockState state) {
        // The entity receives this block's substance, so block and entity share one value.
        return new IOEntity(pos, state, getSubstance());
    }

    @Override
    public Substance getSubstance() {
        return substance;
    }
}
