package us.bridanix.supertech.blocks.mechanicalio;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.Registration;
import us.bridanix.supertech.api.capabilities.IMechanicalPower;
import us.bridanix.supertech.api.multiblock.TileMultiBlock;
import us.bridanix.supertech.api.registries.ModCapabilities;
import us.bridanix.supertech.registration.ModSubstances;
import us.bridanix.supertech.substance.Substance;

/**
 * The tile entity class for a multi-block mechanical IO: implements the IMechanicalPower interface.
 */
public class MultiBlockMechanicalIOTE extends TileMultiBlock implements IMechanicalPower {

    /**
     * Starts true so the first tick adds this block's own providing and consuming to the network
     * totals, including after a load.
     */
    boolean recalculating = true;
    /**
     * When true, the next tick clears the whole connected network before recalculating.
     */
    boolean firstTick = true;

    /**
     * available and used are network-wide totals built up through receiveUpdate. They are not
     * saved, so they are rebuilt after loading.
     */
    double available = 0.0;

    double used = 0.0;

    /**
     * providing and consuming are this block's own share. They are saved, and setProviding and
     * setConsuming pass on only the difference.
     */
    double providing = 0.0;

    double consuming = 0.0;

    private final LazyOptional<IMechanicalPower> power = LazyOptional.of(() -> this);

    public MultiBlockMechanicalIOTE(BlockPos pos, BlockState state) {
        // Without a substance argument the block entity is iron.
        this(pos, state, ModSubstances.IRON);
    }

    /**
     * Basic machine TE constructor: calls superclass constructor for TE.
     *
     * @param pos - Position of tile in world
     * @param state - Block state of tile
     * @param substance Substance to set
     */
    public MultiBlockMechanicalIOTE(BlockPos pos, BlockState state, Substance substance) {
        super(Registration.BlockEntityTypes.multiblock_mechanical_io.get(), pos, state, substance);
    }

    /**
     * This code is executed every tick.
     *
     * @param level      - Level tile is in
     * @param blockPos   - Position of tile in world
     * @param blockState - State of tile
     * @param entity     - The ticking tile
     */
    public static <E extends MultiBlockMechanicalIOTE> void tick(Level level, BlockPos blockPos, BlockState blockState, E entity) {
        if (!Objects.requireNonNull(level).f_46443_) {
            if (entity.firstTick) {
                // A reset spreads through every reached block and sets recalculating on each, so
                // each one adds its share back on its own next tick.
                entity.receiveReset(new ArrayList<>());
                entity.firstTick = false;
            }
            if (entity.recalculating) {
                // Cleared before the update is sent, so the share is added once per recalculation.
                entity.recalculating = false;
                // Friction counts as extra use. For example, consuming 4.0 with friction 0.5 adds
                // 4.5 to used on every connected block.
                entity.receiveUpdate(new ArrayList<>(), entity.providing, entity.consuming + entity.getSubstance().getAxleFriction());
                entity.m_6596_();
            }
        }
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
        // Only this block's own share is loaded; network totals come back through recalculation.
        providing = compound.m_128459_("providing");
        consuming = compound.m_128459_("consuming");
    }

    /**
     * Writes NBT to disk.
     *
     * @param compound - Compound NBT tag containing machine data
     */
    @Override
    public void m_183515_(@NotNull CompoundTag compound) {
        super.m_183515_(compound);
        compound.m_128347_("providing", providing);
        compound.m_128347_("consuming", consuming);
    }

    @Override
    public void receiveUpdate(List<BlockPos> from, double addedAvailable, double addedUsed) {
        // Every reached block adds the same delta, so all connected blocks end up holding the same
        // totals.
        setAvailable(getAvailable() + addedAvailable);
        setUsed(getUsed() + addedUsed);
        // from is shared by the whole traversal. Each block is visited once, which also stops
        // loops between blocks.
        from.add(f_58858_); // add myself to the list so I don't get processed twice
        for (Direction d : Direction.values()) {
            if (from.contains(m_58899_().m_121945_(d))) continue; // skip if this adjacent block has already been processed
            BlockEntity adj = Objects.requireNonNull(f_58857_).m_7702_(m_58899_().m_121945_(d));
            // Neighbours without the capability are skipped and never added to from.
            if (adj != null) {
                LazyOptional<IMechanicalPower> capability = adj.getCapability(ModCapabilities.ENTITY_MECHANICAL_POWER_CAPABILITY, d.m_122424_());
                capability.ifPresent(p -> {
                    // dive deeper and flow the values
                    p.receiveUpdate(from, addedAvailable, addedUsed);
                });
            }
        }
    }

    @Override
    public void receiveReset(List<BlockPos> from) {
        // Totals are zeroed and recalculating is set, so this block adds its share again on its
        // next tick.
        setUsed(0.0);
        setAvailable(0.0);
        setRecalculating(true);
        from.add(f_58858_); // add myself to the list so I don't get processed twice
        for (Direction d : Direction.values()) {
            if (from.contains(m_58899_().m_121945_(d))) continue; // skip if this adjacent block has already been processed
            BlockEntity adj = Objects.requireNonNull(f_58857_).m_7702_(m_58899_().m_121945_(d));
            if (adj != null) {
                LazyOptional<IMechanicalPower> capability = adj.getCapability(ModCapabilities.ENTITY_MECHANICAL_POWER_CAPABILITY, d.m_122424_());
                capability.ifPresent(p -> {
                    // dive deeper and reset the values
                    p.receiveReset(from);
                });
            }
        }
    }

    @Override
    public boolean isRecalculating() {
        return recalculating;
    }

    @Override
    public void setRecalculating(boolean recalculating) {
        this.recalculating = recalculating;
    }

    @Override
    public double getAvailable() {
        return available;
    }

    @Override
    public void setAvailable(double available) {
        this.available = available;
    }

    @Override
    public double getUsed() {
        return used;
    }

    @Override
    public void setUsed(double used) {
        this.used = used;
    }

    public double getProviding() {
        return providing;
    }

    public void setProviding(double providing) {
        // The delta is taken from the old value, so the update has to run before the field is
        // assigned. For example, going from 3 to 8 sends +5.
        receiveUpdate(new ArrayList<>(), providing - this.providing, 0.0);
        this.providing = providing;
    }

    public double getConsuming() {
        return consuming;
    }

    public void setConsuming(double consuming) {
        // As with setProviding, only the difference is sent, and it is sent before the new value
        // is stored.
        receiveUpdate(new ArrayList<>(), 0.0, consuming - this.consuming);
        this.consuming = consuming;
    }

    public boolean isRunning() {
        // Equal totals count as running, so a network with nothing available and nothing used
        // still reports true.
        return getAvailable() >= getUsed();
    }

    /**
     * Handles the mechanical power capability for Directions (sides).
     *
     * @param cap  - Capability being requested
     * @param side - Side capability is requested on
     * @param <T>  Type of the capability
     * @return This tile as mechanical power, or the superclass result for other capabilities or a removed tile
     */
    @Override
    @Nonnull
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        // A removed block entity no longer offers itself, so network traversals stop at it.
        if (f_58859_)
            return super.getCapability(cap, side);

        if (cap == ModCapabilities.ENTITY_MECHANICAL_POWER_CAPABILITY)
            return power.cast();

        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        power.invalidate();
    }


}
