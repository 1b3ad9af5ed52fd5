/*
 * A wall block for multiblock structures that carries one Substance and has a boolean ATTACHED
 * state that starts false. Its block entity is a MultiBlockWallTE that receives the same
 * substance. Player use is forwarded to the block entity's onActivate. A ticker is built only when
 * level.m_5776_() is false, and it runs MultiBlockWallTE.tick for entities of the multiblock_wall
 * type.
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
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.multiblock.TileMultiBlock;
import us.bridanix.supertech.api.registries.ModBlockEntityTypes;
import us.bridanix.supertech.substance.ISubstanceMass;
import us.bridanix.supertech.substance.Substance;

public class MultiBlockWall extends BaseEntityBlock implements EntityBlock, ISubstanceMass {

    private final Substance substance;
    public static final BooleanProperty ATTACHED = BlockStateProperties.f_61386_;

    public MultiBlockWall(BlockBehaviour.Properties properties, Substance substance) {
        super(properties);
        this.substance = substance;
        // The default state sets ATTACHED to false, which relies on ATTACHED being added to the
        // state definition in m_7926_ below.
        this.m_49959_((BlockState) (this.m_49965_().m_61090_()).m_61124_(ATTACHED, Boolean.FALSE));
    }

    @Override
    @NotNull
    public RenderShape m_7514_(@NotNull BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    @Nonnull
    public InteractionResult m_6227_(@NotNull BlockState state, Level world, @NotNull BlockPos pos, @NotNull Player player,
                                     @NotNull InteractionHand handIn, BlockHitResult hit) {
        // The block entity here must be a TileMultiBlock; if there is none, requireNonNull throws
        // NullPointerException instead of returning a result.
        TileMultiBlock te = (TileMultiBlock) world.m_7702_(pos);
        return Objects.requireNonNull(te).onActivate(player, hit.m_82434_());
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(@NotNull BlockPos pos, @NotNull BlockState state) {
        // This block's substance is passed on, unlike the two-argument entity constructor, which
        // falls back to ModSubstances.IRON.
        return new MultiBlockWallTE(pos, state, this.getSubstance());
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(new Property[] { ATTACHED });
    }

    @Override
    public Substance getSubstance() {
        return this.substance;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, @NotNull BlockState state,
            @NotNull BlockEntityType<T> type) {
        // m_152132_ yields the ticker only when type is ModBlockEntityTypes.multiblock_wall, and
        // the lambda casts each entity to MultiBlockWallTE before calling the static tick.
        return level.m_5776_() ? null
                : m_152132_(type, ModBlockEntityTypes.multiblock_wall,
                        (tickLevel, tickPos, tickState, tickEntity) -> MultiBlockWallTE.tick(tickLevel, tickPos,
                                tickState, (MultiBlockWallTE) tickEntity));
    }

}
