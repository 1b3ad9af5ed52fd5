package us.bridanix.supertech.blocks.powerio;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;

import us.bridanix.supertech.api.Registration;
import us.bridanix.supertech.api.multiblock.TileMultiBlock;
import us.bridanix.supertech.blocks.casing.MultiBlockWallTE;
import us.bridanix.supertech.registration.ModSubstances;
import us.bridanix.supertech.substance.Substance;

/**
 * Multiblock part that offers the ENERGY capability of the wall core found at the master position.
 */
public class PowerIOEntity extends TileMultiBlock {


    /**
     * LazyOptional runs this supplier once, on first resolve, and keeps the result. getCapability
     * hands it out only once the master wall's core is an energy storage, so it never keeps a
     * value made before the level or master was ready.
     */
    LazyOptional<IEnergyStorage> energy = LazyOptional.of(
            () -> (IEnergyStorage) ((MultiBlockWallTE) f_58857_.m_7702_(getMasterPos())).getCore()
    );

    public PowerIOEntity(BlockPos pos, BlockState state) {
        // Used when no substance is supplied; the substance defaults to IRON.
        this(pos, state, ModSubstances.IRON);
    }

    public PowerIOEntity(BlockPos pos, BlockState state, Substance substance) {
        super((BlockEntityType) Registration.BlockEntityTypes.multiblock_power_io.get(), pos, state, substance);
    }

    @Override
    @Nonnull
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        // Nothing extra is offered while f_58859_ is set.
        if (this.f_58859_) return super.getCapability(cap, side);
        // ENERGY is offered on every side, but only once getMasterPos() differs from
        // BlockPos.f_121853_ and the wall there has an energy storage for its core.
        if (cap == ForgeCapabilities.ENERGY && !this.getMasterPos().equals(BlockPos.f_121853_) && f_58857_ != null
                && f_58857_.m_7702_(getMasterPos()) instanceof MultiBlockWallTE tile && tile.getCore() instanceof IEnergyStorage) return this.energy.cast();
        return super.getCapability(cap, side);
    }

    @Override
    protected InteractionResult blockActivated(Player player, Direction side) {
        return InteractionResult.PASS;
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        this.energy.invalidate();
    }
}
