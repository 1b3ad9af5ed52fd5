/*
 * Block entity for one casing wall of a multiblock. It keeps a temperature, a facing, a key/value
 * map and a core IMultiblock that does the per-tick work and handles activation. The server tick
 * runs the core and then updateHeatCapability; if either throws, the error is printed and the
 * master at getMasterPos has its relations cleared unless that position is BlockPos.f_121853_.
 * Heat and core go into both the save tag and the client update tag, while facing is written only
 * to the save tag. The entity offers itself as the heat capability and routes player activation to
 * the core of its master.
 */
package us.bridanix.supertech.blocks.casing;

import java.util.HashMap;
import java.util.Objects;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import us.bridanix.supertech.api.Registration;
import us.bridanix.supertech.api.capabilities.IHeat;
import us.bridanix.supertech.api.multiblock.IMultiblock;
import us.bridanix.supertech.api.multiblock.TileMultiBlock;
import us.bridanix.supertech.api.registries.ModCapabilities;
import us.bridanix.supertech.multiblock.MultiblockHandler;
import us.bridanix.supertech.registration.ModSubstances;
import us.bridanix.supertech.substance.Substance;

public class MultiBlockWallTE extends TileMultiBlock implements IHeat {

    /**
     * Hands this entity out as its own IHeat; it is invalidated together with the superclass
     * capabilities in invalidateCaps.
     */
    private final LazyOptional<IHeat> heatHandler = LazyOptional.of(() -> this);
    /**
     * Untyped store: readers must name the expected class, and a value of a different class reads
     * as absent.
     */
    private final HashMap<String, Object> data = new HashMap<>();
    /**
     * setCore swaps a null for this same empty lookup, so assignments through setCore never leave
     * a null core.
     */
    private IMultiblock core = MultiblockHandler.getMultiblock("supertech:empty");
    private Direction facing = Direction.NORTH;
    /**
     * Initial temperature, returned by getTemp until a load, an update tag or setTemp replaces it.
     */
    private double heat = 295;
    /**
     * Pending joule change, exchanged only through getJouleChange and setJouleChange; this class
     * just stores it.
     */
    private double heatToAbsorb = 0;

    public MultiBlockWallTE(BlockPos pos, BlockState state) {
        this(pos, state, ModSubstances.IRON);
    }

    public MultiBlockWallTE(BlockPos pos, BlockState state, Substance substance) {
        super((BlockEntityType<?>) Registration.BlockEntityTypes.multiblock_wall.get(), pos, state, substance);

    }

    /**
     * Server Side
     */
    public static <E extends MultiBlockWallTE> void tick(Level level, BlockPos blockPos, BlockState blockState, E entity) {
        // Any exception from the core tick or the heat update is caught here, so a failing
        // multiblock does not escape the tick. The master entity is looked up again through the
        // level, and requireNonNull throws if nothing is there.
        try {
            entity.getCore().tick(entity);
            entity.updateHeatCapability(level);
        } catch (Exception error) {
            // There was a bit of a tick error, that needs to be fixed
            // Deconstructing
            if (!entity.getMasterPos().equals(BlockPos.f_121853_)) {
                // Only a wall whose master position differs from BlockPos.f_121853_ tears down its
                // structure, through clearRelations(true) on the master.
                System.err.println("Error on multiblock at " + entity.getMasterPos().m_123344_() + ", deconstructed. Report to mod author");
                ((TileMultiBlock) Objects.requireNonNull(level.m_7702_(entity.getMasterPos()))).clearRelations(true);
            }
            System.err.println("Tick error on multiblock. Report to author.");
            error.printStackTrace();
        }
    }

    public void setData(String key, Object value) {
        this.data.put(key, value);
    }

    /**
     * Gives null both for a missing key and for a value of another class; for example, an Integer
     * stored under a key and read as Double returns null.
     */
    public <T> T getData(Class<T> clazz, String key) {
        Object value = this.data.get(key);
        if (clazz.isInstance(value)) {
            return clazz.cast(value);
        }
        return null;
    }

    /**
     * Same lookup as getData, but def takes the place of null. A key mapped to null also yields
     * def, since isInstance(null) is false.
     */
    public <T> T getDataOrDefault(Class<T> clazz, String key, T def) {
        Object value = this.data.get(key);
        if (clazz.isInstance(value)) {
            return clazz.cast(value);
        }
        return def;
    }

    @Override
    public boolean canConnectHeat(Direction side) {
        return true;
    }

    @Override
    public IHeat getAdjacent(Direction side) {
        // Asks the neighbour offset by side for the heat capability from the opposite face.
        // requireNonNull throws if f_58857_ is still null.
        BlockEntity adj = Objects.requireNonNull(this.f_58857_).m_7702_(this.f_58858_.m_121955_(side.m_122436_()));
        // The capability is resolved twice. A neighbour without the capability, or no entity at
        // all, gives null.
        if (adj != null && adj.getCapability(ModCapabilities.ENTITY_HEAT_CAPABILITY, side.m_122424_()).resolve().isPresent()) {
            return adj.getCapability(ModCapabilities.ENTITY_HEAT_CAPABILITY, side.m_122424_()).resolve().get();
        }
        return null;
    }

    @Override
    public void m_142466_(@NotNull CompoundTag compound) {
        super.m_142466_(compound);
        heat = compound.m_128459_("heat");
        setFacing(Direction.m_122402_(compound.m_128461_("facing")));
        // setCore turns a null returned by MultiblockHandler.load into the empty multiblock.
        setCore(MultiblockHandler.load(this, compound));
    }

    /**
     * Server to Client
     */
    @Override
    public @NotNull CompoundTag m_5995_() {
        // The update tag holds the superclass data, the heat and the core; facing is written
        // only by m_183515_.
        CompoundTag updateTag = super.m_5995_();
        updateTag.m_128347_("heat", heat);
        MultiblockHandler.save(this.getCore(), this, updateTag);
        return updateTag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag) {
        // This calls the superclass load directly and skips this class's override, so facing
        // keeps its current value here; heat is read from the tag.
        super.m_142466_(tag);
        heat = tag.m_128459_("heat");
        setCore(MultiblockHandler.load(this, tag));
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        // The packet is built from this entity. The client passes its tag to onDataPacket, which
        // applies it through handleUpdateTag.
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket packet) {
        this.handleUpdateTag(packet.m_131708_());
    }

    @Override
    public void m_183515_(@NotNull CompoundTag compound) {
        super.m_183515_(compound);
        compound.m_128347_("heat", heat);
        // The null check keeps a null facing from writing a key. The assert in setFacing only
        // fires when assertions are enabled.
        if (getFacing() != null)
            compound.m_128359_("facing", this.getFacing().toString());
        MultiblockHandler.save(this.getCore(), this, compound);

    }

    @Override
    protected InteractionResult blockActivated(Player player, Direction side) {
        // Activation goes to the master's core rather than being handled by this wall. A missing
        // master gives PASS, and a master of another type fails the cast.
        MultiBlockWallTE tw = (MultiBlockWallTE) Objects.requireNonNull(this.f_58857_).m_7702_(this.getMasterPos());
        if (tw != null) {
            tw.getCore().activated(tw, player, side);
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, Direction side) {
        // The capability token is compared by identity, so for any side, including null, this
        // entity is returned as the heat handler.
        if (cap == ModCapabilities.ENTITY_HEAT_CAPABILITY)
            return heatHandler.cast();
        return super.getCapability(cap, side);
    }

    @Override
    public double getConductionCoefficient(Direction side) {
        // A null side gets 2.7 and every real face gets 0.15.
        if (side == null) return 2.7;
        return 0.15;
    }

    @Override
    public double getJouleChange() {
        return heatToAbsorb;
    }

    @Override
    public void setJouleChange(double d) {
        heatToAbsorb = d;
    }

    @Override
    public double getSpecHeatMass() {
        // A constant that does not depend on the substance given to the constructor.
        return 204.16;
    }

    @Override
    public double getTemp() {
        return heat;
    }

    @Override
    public void setTemp(Double newTemp) {
        // Unboxing throws NullPointerException when newTemp is null.
        heat = newTemp;
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        heatHandler.invalidate();
    }

    public Direction getFacing() {
        return facing;
    }

    public void setFacing(Direction side) {
        facing = side;
        // The assert runs after the assignment, so with assertions off a null facing is still
        // stored.
        assert side != null;
    }

    public void clearCore(BlockPos dropPos) {
        // The old core is destroyed at dropPos before the empty multiblock replaces it.
        this.getCore().destroy(dropPos);
        this.setCore(MultiblockHandler.getMultiblock("supertech:empty"));
    }

    public IMultiblock getCore() {
        return core;
    }

    public void setCore(IMultiblock core) {
        if (core == null) {
            this.core = MultiblockHandler.getMultiblock("supertech:empty");
        } else
            this.core = core;
    }

    public boolean stillValid(@Nonnull Player player) {
        // Returns false if another entity, or none, now occupies this position. Otherwise it
        // compares m_20275_ at the block centre (+0.5 on each axis) against 64.0.
        if (Objects.requireNonNull(this.f_58857_).m_7702_(this.f_58858_) != this)
            return false;
        return player.m_20275_(this.f_58858_.m_123341_() + 0.5D,
                this.f_58858_.m_123342_() + 0.5D,
                this.f_58858_.m_123343_() + 0.5D) <= 64.0D;
    }

    public String[] getInfo() {
        // Reads straight from the core, so a wall not yet formed reports whatever the empty
        // multiblock gives.
        return core.getBaseInfo(this);
    }
}
