/*
 * A block entity for multiblock walls that holds a temperature in kelvin, a facing direction, a
 * pluggable IMultiblock core and a free-form key-value map. Each tick runs the core's tick and
 * then the heat update; any exception tears the structure down through its master. Saving and
 * loading go through MultiblockHandler for heat, facing and core, while the client update tag
 * carries only heat and core. Activation and info requests are routed to a core: activation to the
 * master entity's core, info to this entity's own.
 */
package us.bridanix.supertech.blocks.casing;

import java.util.HashMap;
import java.util.Objects;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.ChatType;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import us.bridanix.supertech.api.capabilities.IHeat;
import us.bridanix.supertech.api.multiblock.IMultiblock;
import us.bridanix.supertech.api.multiblock.TileMultiBlock;
import us.bridanix.supertech.api.registries.ModBlockEntityTypes;
import us.bridanix.supertech.api.registries.ModCapabilities;
import us.bridanix.supertech.multiblock.MultiblockHandler;
import us.bridanix.supertech.registration.ModSubstances;
import us.bridanix.supertech.substance.Substance;

public class MultiBlockWallTE extends TileMultiBlock implements IHeat {

    /* Variables */
    private final LazyOptional<IHeat> heatHandler = LazyOptional.of(() -> this);
    /* Data */
    private final HashMap<String, Object> data = new HashMap<>();
    /* Multiblock Core */
    private IMultiblock core = MultiblockHandler.getMultiblock("supertech:empty");
    /* Facing */
    private Direction facing = Direction.NORTH;
    /* State and Data */
    private double heat = 295.0; //K
    /**
     * Joules waiting to be absorbed; the value is only stored and read back through setJouleChange
     * and getJouleChange, and is not written to NBT.
     */
    private double heatToAbsorb = 0;

    public void setData(String key, Object val) {
        // A new value overwrites any earlier one under the same key; the map is never saved, so
        // entries last only while this entity is loaded.
        data.put(key, val);
    }

    public <T> T getData(Class<T> c, String key) {
        Object o = data.get(key);
        // isInstance is false both for null and for a value of another type, so a missing key and
        // an Integer read as String each give null.
        if (c.isInstance(o)) {
            return c.cast(o);
        }
        return null;
    }

    public <T> T getDataOrDefault(Class<T> c, String key, T def) {
        Object o = data.get(key);
        // Uses the same check as getData but falls back to def, so a missing key with def 0
        // returns 0.
        if (c.isInstance(o)) {
            return c.cast(o);
        }
        return def;
    }

    public MultiBlockWallTE(BlockPos pos, BlockState state) {
        // Without a substance argument, the entity defaults to ModSubstances.IRON.
        this(pos, state, ModSubstances.IRON);
    }

    public MultiBlockWallTE(BlockPos pos, BlockState state, Substance substance) {
        super(ModBlockEntityTypes.multiblock_wall, pos, state, substance);
    }

    public static <E extends MultiBlockWallTE> void tick(Level world, BlockPos pos, BlockState state, E te) {
        try {
            te.getCore().tick(te);
            // The heat update runs only if the core's tick returns without throwing.
            te.updateHeatCapability(world);
        } catch (Exception e) {
            // When the master position is not BlockPos.f_121853_, the server sends a system chat
            // message and the master's entity clears its relations; the stack trace is printed in
            // every case.
            if (!te.getMasterPos().equals(BlockPos.f_121853_)) {
                ((MinecraftServer) Objects.requireNonNull(world.m_142572_())).m_6846_().m_11264_(
                        new TextComponent("Error on multiblock at " + te.getMasterPos().m_123344_() + ", deconstructed. Report to mod author"),
                        ChatType.SYSTEM, null);
                ((TileMultiBlock) Objects.requireNonNull(world.m_7702_(te.getMasterPos()))).clearRelations(true);
            }
            System.err.println("Tick error on multiblock. Report to author.");
            e.printStackTrace();
        }
    }

    @Override
    public boolean canConnectHeat(Direction side) {
        return true;
    }

    @Override
    public IHeat getAdjacent(Direction side) {
        // The neighbour is found through side.m_122436_() and asked for its heat capability on
        // side.m_122424_(); a missing entity or an empty capability gives null.
        BlockEntity adj = Objects.requireNonNull(this.f_58857_).m_7702_(this.f_58858_.m_141952_(side.m_122436_()));
        if (adj == null || !adj.getCapability(ModCapabilities.ENTITY_HEAT_CAPABILITY, side.m_122424_()).resolve().isPresent()) {
            return null;
        }
        return adj.getCapability(ModCapabilities.ENTITY_HEAT_CAPABILITY, side.m_122424_()).resolve().get();
    }

    @Override
    public void m_142466_(@NotNull CompoundTag compound) {
        super.m_142466_(compound);
        // Facing is rebuilt from the string that m_183515_ saves, and if MultiblockHandler.load
        // returns null, setCore replaces it with the empty core.
        this.heat = compound.m_128459_("heat");
        this.setFacing(Direction.m_122402_(compound.m_128461_("facing")));
        this.setCore(MultiblockHandler.load(this, compound));
    }

    @NotNull
    @Override
    public CompoundTag m_5995_() {
        // Syncs the base data, the heat and the core to the client. Facing is not included.
        CompoundTag updateTag = super.m_5995_();
        updateTag.m_128347_("heat", heat);
        MultiblockHandler.save(getCore(), this, updateTag);
        return updateTag;
    }

    public void handleUpdateTag(CompoundTag tag) {
        // Loads only what the update tag carries. Calling this class's full load would also reset
        // facing.
        super.m_142466_(tag);
        heat = tag.m_128459_("heat");
        this.setCore(MultiblockHandler.load(this, tag));
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_183216_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket pkt) {
        handleUpdateTag(pkt.m_131708_());
    }

    @Override
    public void m_183515_(@NotNull CompoundTag compound) {
        super.m_183515_(compound);
        compound.m_128347_("heat", heat);
        if (this.getFacing() != null) {
            // Facing is stored in its toString form, which is the string that loading passes to
            // Direction.m_122402_.
            compound.m_128359_("facing", this.getFacing().toString());
        }
        MultiblockHandler.save(getCore(), this, compound);
    }

    @Override
    protected InteractionResult blockActivated(Player player, Direction side) {
        // When a master entity exists, its core handles the activation even if this wall is not
        // the master; with no entity at the master position the result is PASS.
        MultiBlockWallTE master = (MultiBlockWallTE) Objects.requireNonNull(this.f_58857_).m_7702_(this.getMasterPos());
        if (master != null) {
            master.getCore().activated(master, player, side);
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    @Override
    @NotNull
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, Direction side) {
        // The same handler answers for every side, including null, because side is not checked.
        if (cap == ModCapabilities.ENTITY_HEAT_CAPABILITY) return heatHandler.cast();
        return super.getCapability(cap, side);
    }

    @Override
    public double getConductionCoefficient(Direction side) {
        if (side == null) return 2.7;
        return 0.15;
    }

    @Override
    public double getJouleChange() {
        return heatToAbsorb;
    }

    @Override
    public void setJouleChange(double joules) {
        this.heatToAbsorb = joules;
    }

    @Override
    public double getSpecHeatMass() {
        return 204.16;
    }

    @Override
    public double getTemp() {
        return heat;
    }

    @Override
    public void setTemp(Double newTemp) {
        this.heat = newTemp;
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // Invalidating the handler tells holders of the LazyOptional from getCapability that this
        // entity's heat capability is gone.
        heatHandler.invalidate();
    }

    public Direction getFacing() {
        return facing;
    }

    public void setFacing(Direction side) {
        this.facing = side;
        // The assert runs after the assignment and only when assertions are enabled.
        assert side != null;
    }

    public void clearCore(BlockPos dropPos) {
        // The old core is destroyed with dropPos before the empty core takes its place.
        this.getCore().destroy(dropPos);
        this.setCore(MultiblockHandler.getMultiblock("supertech:empty"));
    }

    public IMultiblock getCore() {
        return core;
    }

    public void setCore(IMultiblock core) {
        // A null core is replaced by the empty multiblock, so getCore does not return null after a
        // call to setCore.
        if (core == null) this.core = MultiblockHandler.getMultiblock("supertech:empty");
        else this.core = core;
    }

    public boolean stillValid(@Nonnull Player player) {
        // Fails when the level no longer holds this exact instance at its position; otherwise the
        // player's m_20275_ result for the block centre, with 0.5 added to each coordinate, must
        // not exceed 64.0.
        if (Objects.requireNonNull(this.f_58857_).m_7702_(this.f_58858_) != this) {
            return false;
        } else {
            return player.m_20275_((double)this.f_58858_.m_123341_() + 0.5D, (double)this.f_58858_.m_123342_() + 0.5D, (double)this.f_58858_.m_123343_() + 0.5D) <= 64.0D;
        }
    }

    public String[] getInfo() {
        // The strings come from the core, so an empty core decides what a wall outside any
        // structure shows.
        return this.core.getBaseInfo(this);
    }
}
