package us.bridanix.supertech.blocks.poweredheater;

import java.util.Objects;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.Registration;
import us.bridanix.supertech.api.capabilities.IHeat;
import us.bridanix.supertech.api.multiblock.TileMultiBlock;
import us.bridanix.supertech.api.registries.ModCapabilities;
import us.bridanix.supertech.power.CustomEnergyStorage;
import us.bridanix.supertech.registration.ModSubstances;
import us.bridanix.supertech.substance.Substance;

/**
 * The tile entity class for a powered heater: implements the IHeat interface and stores energy.
 */
public class PoweredHeaterEntity extends TileMultiBlock implements IHeat {

    /**
     * Initialize the required private heat capability (PoweredHeaterEntity implements IHeat)
     */
    private final LazyOptional<IHeat> heatHandler = LazyOptional.of(() -> this);
    /**
     * Field initializers run after super(...) returns, so getSubstance() here sees the substance
     * given to the constructor. Capacity is 50 times the transfer rate; a rate of 100 gives 5000.
     */
    private final CustomEnergyStorage energyStorage = createEnergy();
    private final LazyOptional<IEnergyStorage> energy = LazyOptional.of(() -> energyStorage);

    private CustomEnergyStorage createEnergy() {
        return new CustomEnergyStorage(getSubstance().getElectricalTransferRate() * 50, 0) {
            @Override
            protected void onEnergyChanged() {
                // Every energy change marks the block entity changed.
                PoweredHeaterEntity.this.m_6596_();
            }
        };
    }

    /**
     * Holds the LIT value last written to the block state. It starts false to match the block's
     * default.
     */
    boolean flag = false;
    /**
     * The starting temperature is 295 K. heatToAbsorb is not saved, so pending joules start at 0.0
     * after a load.
     */
    private double heat = 295;
    private double heatToAbsorb = 0.0;

    public PoweredHeaterEntity(final BlockPos pos, final BlockState state) {
        this(pos, state, ModSubstances.IRON);
    }

    /**
     * Basic machine TE constructor: calls superclass constructor for TE.
     *
     * @param pos - Position of tile in world
     * @param state - Block state of tile
     * @param substance Substance to set
     */
    public PoweredHeaterEntity(BlockPos pos, BlockState state, Substance substance) {
        super(Registration.BlockEntityTypes.multiblock_powered_heater.get(), pos, state, substance);
    }

    /**
     * This code is executed every tick.
     *
     * @param level      - Level tile is in
     * @param blockPos   - Position of tile in world
     * @param blockState - State of tile
     * @param entity     - The ticking tile
     */
    public static <E extends PoweredHeaterEntity> void tick(Level level, BlockPos blockPos, BlockState blockState, E entity) {
        // The block state is rewritten only when the lit status changes, not on every tick.
        if (entity.flag != entity.isLit()) {
            entity.flag = entity.isLit();
            level.m_7731_(blockPos, blockState.m_61124_(PoweredHeaterBlock.LIT, entity.isLit()), 3);
        }

        // isLit is checked before energy is drawn, so LIT stays on for one tick after the last
        // energy is used up.
        if  (entity.isLit()) {
            double heatValue = entity.consumePower();

            // Joules add up in heatToAbsorb rather than changing the temperature directly.
            entity.setJouleChange(entity.getJouleChange() + entity.calcJoules(heatValue, null));
        }

        entity.updateHeatCapability(level);
        entity.m_6596_();
    }

    public int consumePower() {
        // Draws at most 2327 per tick, and less when less is stored.
        return energyStorage.extractEnergy(2327, false);
    }

    /**
     * This determines whether a side of this tile can be directly adjacent to another heat capability.
     *
     * @param side - Side being checked
     * @return true
     */
    @Override
    public boolean canConnectHeat(Direction side) {
        return true;
    }

    /**
     * This returns the heat capability on the adjacent block on the given side of this tile.
     *
     * @param side - Direction facing this tile from the tile to get a heat capability from
     * @return IHeat capability, or NULL if the other block doesn't have a heat capability facing this tile
     */
    @Override
    public IHeat getAdjacent(Direction side) {
        // Looks at the block one step toward side, then asks for its capability on the opposite
        // face.
        BlockEntity adj = Objects.requireNonNull(f_58857_).m_7702_(f_58858_.m_121955_(side.m_122436_()));
        if (adj != null && adj.getCapability(ModCapabilities.ENTITY_HEAT_CAPABILITY, side.m_122424_()).isPresent()) {
            return adj.getCapability(ModCapabilities.ENTITY_HEAT_CAPABILITY, side.m_122424_()).orElse(null);
        }
        return null;
    }

    boolean isLit() {
        // Any stored energy counts as lit, even a single unit.
        return energyStorage.getEnergyStored() > 0;
    }

    /**
     * This code executes when the tile is right-clicked on in the world.
     *
     * @param player - Player who clicks the tile
     * @param side   - Side of the tile that is clicked
     * @return Always PASS
     */
    @Override
    protected InteractionResult blockActivated(Player player, Direction side) {
        return InteractionResult.PASS;
    }

    /**
     * Reads NBT from disk.
     *
     * @param compound - Compound NBT tag containing machine data
     */
    @Override
    public void m_142466_(@NotNull CompoundTag compound) {
        super.m_142466_(compound);
        heat = compound.m_128459_("heat");
        // Energy and temperature are saved together, so a heater reloads with both its charge and
        // its heat.
        energyStorage.deserializeNBT(compound.m_128423_("Energy"));
    }

    /**
     * Writes NBT to disk.
     *
     * @param compound - Compound NBT tag containing machine data
     */
    @Override
    public void m_183515_(@NotNull CompoundTag compound) {
        super.m_183515_(compound);
        compound.m_128347_("heat", heat);
        compound.m_128365_("Energy", energyStorage.serializeNBT());
    }

    /**
     * Returns the rate at which this block conducts heat to the provided direction.
     *
     * @param side - Side of block heat is flowing through, or null
     * @return Conduction coefficient
     */
    @Override
    public double getConductionCoefficient(Direction side) {
        // A null side gives 2.7, ten times the 0.27 used for each actual side.
        if (side == null) return 2.7;

        return 0.27;
    }

    @Override
    public double getJouleChange() {
        return heatToAbsorb;
    }

    @Override
    public void setJouleChange(double d) {
        this.heatToAbsorb = d;
    }

    @Override
    public double getSpecHeatMass() {
        return 204.16;
    }

    /**
     * This gets the temperature of the heat storage.
     *
     * @return Temp (K) of the heat storage
     */
    @Override
    public double getTemp() {
        return heat;
    }

    /**
     * This sets the temperature of the heat storage.
     *
     * @param newTemp - New temperature
     */
    @Override
    public void setTemp(Double newTemp) {
        heat = newTemp;
    }

    /**
     * Handles the energy and heat capabilities for Directions (sides).
     *
     * @param cap  - Capability being requested
     * @param side - Side capability is requested on
     * @param <T>  Type of the capability
     * @return Requested interface, or the superclass result for other capabilities
     */
    @Override
    @Nonnull
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, Direction side) {
        // Energy is offered only once getMasterPos() differs from BlockPos.f_121853_, and this
        // check ignores whether the block entity has been removed.
        if (cap == ForgeCapabilities.ENERGY && !getMasterPos().equals(BlockPos.f_121853_)) {
            return energy.cast();
        }

        // Heat, unlike energy, is withheld once the block entity is removed.
        if (!f_58859_ && cap == ModCapabilities.ENTITY_HEAT_CAPABILITY)
            return heatHandler.cast();
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();

        // Both held LazyOptionals are invalidated so neighbours drop their references to this
        // block entity and its storage.
        energy.invalidate();
        heatHandler.invalidate();
    }

}
