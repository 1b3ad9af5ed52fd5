/*
 * Casing block for multiblock walls that carries a Substance and creates a MultiBlockWallTE
 * holding that same substance. Its default state starts with the boolean ATTACHED set to false,
 * and m_7926_ adds that property. Using the block forwards the player and the hit face to the
 * TileMultiBlock at that position. A ticker is returned only when level.m_5776_() is false, and
 * that ticker calls MultiBlockWallTE.tick.
 */
package us.bridanix.supertech.blocks.casing;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.Registration;
import us.bridanix.supertech.api.multiblock.TileMultiBlock;
import us.bridanix.supertech.substance.ISubstanceMass;
import us.bridanix.supertech.substance.Substance;

public class CasingBlock extends BaseEntityBlock implements EntityBlock, ISubstanceMass {

    public static final BooleanProperty ATTACHED = BlockStateProperties.f_61386_;

    private final Substance substance;

    public CasingBlock(BlockBehaviour.Properties properties, Substance substance) {
        super(properties);
        this.substance = substance;
        // ATTACHED starts false; the property must be one that m_7926_ adds to the builder, or
        // setting it here fails.
        this.m_49959_(this.m_49965_().m_61090_()
                .m_61124_(ATTACHED, false)
        );
    }

    @Override
    public @NotNull RenderShape m_7514_(@NotNull final BlockState state) {
        return RenderShape.MODEL;
    }

    @Nonnull
    @Override
    public InteractionResult m_6227_(@NotNull final BlockState state, final Level world,
                                 @NotNull final BlockPos pos, @NotNull final Player player, @NotNull final InteractionHand handIn, final BlockHitResult hit) {
        // The cast assumes the entity here extends TileMultiBlock. With no entity at pos,
        // requireNonNull throws NullPointerException instead of returning a result.
        TileMultiBlock te = (TileMultiBlock) world.m_7702_(pos);
        return Objects.requireNonNull(te).onActivate(player, hit.m_82434_());
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(@NotNull final BlockPos pos, @NotNull final BlockState state) {
        // The block's own substance is passed along, unlike the two-argument MultiBlockWallTE
        // constructor, which falls back to ModSubstances.IRON.
        return new MultiBlockWallTE(pos, state, this.getSubstance());
    }

    /**
     * Add blockstate properties for block effects
     */
    @Override
    protected void m_7926_(final StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(ATTACHED);
    }

    @Override
    public Substance getSubstance() {
        return substance;
    }

    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> m_142354_(Level level, @NotNull BlockState state, @NotNull BlockEntityType<T> type) {
        // When level.m_5776_() is true, no ticker is given. Otherwise m_152132_ supplies the
        // lambda only if type matches the registered multiblock_wall type, so other entity types
        // get no ticker.
        return level.m_5776_() ? null : m_152132_(type, Registration.BlockEntityTypes.multiblock_wall.get(), (tickLevel, tickPos, tickState, tickEntity) -> MultiBlockWallTE.tick(tickLevel, tickPos, tickState, tickEntity));
    }
}
