/*
 * Block entity for a wire insulator. It stores the packed positions it is wired to, the UUID of
 * its WireNet in the level's NetSavedData, and a substance used only for client-side drawing.
 * Saving writes the connections, the net id and the net's substance name, and loading reads them
 * back; the update packet is built from this entity for clients. Each server tick it pushes energy
 * from its net into the block entity on the side opposite its facing, and that same side is the
 * only one that offers the net as an energy capability.
 */
package us.bridanix.supertech.blocks.wireinsulator;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nonnull;

import net.minecraft.Util;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import us.bridanix.supertech.api.Registration;
import us.bridanix.supertech.power.NetSavedData;
import us.bridanix.supertech.power.WireNet;
import us.bridanix.supertech.registration.ModSubstances;
import us.bridanix.supertech.substance.Substance;

public class WireInsulatorEntity extends BlockEntity {
    /**
     * Holds packed BlockPos longs; addConnection does not check for duplicates, and
     * removeConnection drops only the first matching value.
     */
    private final List<Long> connections = Lists.newArrayList();
    private UUID network = Util.f_137441_;
    /**
     * Kept until load finds a substance key; the renderer reads it on the client.
     */
    private Substance substance = ModSubstances.FIRE_BRICK;

    public WireInsulatorEntity(BlockPos pos, BlockState state) {
        super(Objects.requireNonNull((BlockEntityType) Registration.BlockEntityTypes.wire_insulator.get()), pos, state);
    }

    public static <E extends WireInsulatorEntity> void tick(Level level, BlockPos blockPos, BlockState blockState, E entity) {
        entity.sendOutPower();
    }

    @Override
    public void m_142466_(@NotNull CompoundTag pTag) {
        super.m_142466_(pTag);
        // Cleared first so a repeated load replaces the list instead of appending to it.
        this.getConnections().clear();
        for (long l : pTag.m_128467_("connections")) {
            this.getConnections().add(l);
        }
        setNetwork(pTag.m_128342_("network"));
        if (pTag.m_128441_("substance"))
            substance = ModSubstances.findSubstance(pTag.m_128461_("substance"));
    }

    @Override
    @NotNull
    public CompoundTag m_5995_() {
        return m_187482_();
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket pkt) {
        this.handleUpdateTag(pkt.m_131708_());
    }

    @Override
    protected void m_183515_(@NotNull CompoundTag pTag) {
        super.m_183515_(pTag);
        pTag.m_128428_("connections", getConnections());
        pTag.m_128362_("network", getNetworkID());
        // The name comes from the live net, not the substance field: when no net is found, or off
        // a ServerLevel where getNetwork gives null, FIRE_BRICK is written.
        pTag.m_128359_("substance", this.getNetwork() == null ? ModSubstances.FIRE_BRICK.name() : this.getNetwork().getSubstance().name());
    }

    public void addConnection(long clickedPos) {
        this.getConnections().add(clickedPos);
    }

    public List<Long> getConnections() {
        return this.connections;
    }


    public UUID getNetworkID() {
        return network;
    }

    public void removeConnection(long asLong) {
        this.connections.remove(Long.valueOf(asLong));
    }

    /**
     * Looks the net up only server-side with a level set; elsewhere it gives null. It also gives
     * null when no net has this id.
     */
    public WireNet getNetwork() {
        if (!(this.f_58857_ instanceof ServerLevel serverLevel)) return null;
        return NetSavedData.getNets(serverLevel).get(this.getNetworkID());
    }

    public void setNetwork(UUID network) {
        this.network = network;
        this.m_6596_();
    }

    @Override
    @Nonnull
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @javax.annotation.Nullable Direction side) {
        if (this.f_58859_) return super.getCapability(cap, side);
        // Only the face opposite the facing qualifies, and only while a net exists; a null side
        // gets nothing. Each call wraps a fresh LazyOptional that looks the net up again when it
        // is resolved.
        if (cap == ForgeCapabilities.ENERGY && side != null && side.equals(this.m_58900_().m_61143_(DirectionalBlock.f_52588_).m_122424_()) && this.getNetwork() != null)
            return LazyOptional.of(this::getNetwork).cast();
        return super.getCapability(cap, side);
    }

    @OnlyIn(Dist.CLIENT)
    public Substance getSubstance() {
        return this.substance;
    }

    void sendOutPower() {
        if (getNetwork() != null) {
            // The counter starts at the net's stored energy, and nothing is pushed at zero or
            // below.
            AtomicInteger capacity = new AtomicInteger(getNetwork().getEnergyStored());
            Direction direction = this.m_58900_().m_61143_(DirectionalBlock.f_52588_).m_122424_();
            if (capacity.get() > 0) {
                // The target sits one block toward the opposite of the facing and is asked for
                // ENERGY on the face that touches this insulator.
                BlockEntity be = f_58857_.m_7702_(f_58858_.m_121945_(direction));
                if (be != null) {
                    be.getCapability(ForgeCapabilities.ENERGY, direction.m_122424_()).map(storage -> receivePower(capacity, storage));
                }
            }
        }
    }

    /**
     * Offers energy through a simulated extract, then takes from the net only what the storage
     * reports as received. It returns whether energy is left, or true when the storage cannot
     * receive; sendOutPower does not use the result.
     */
    private Boolean receivePower(AtomicInteger capacity, IEnergyStorage handler) {
        if (handler.canReceive()) {
            // Each call offers what the net can still give this tick of min(stored, transfer rate).
            // With 1000 stored and a rate of 256, 256 is offered. If 100 is taken, the counter
            // falls to 900 and the net loses 100.
            int received = handler.receiveEnergy(getNetwork().extractEnergy(Math.min(capacity.get(), getNetwork().getSubstance().getElectricalTransferRate()), true), false);
            capacity.addAndGet(-received);
            getNetwork().extractEnergy(received, false);
            m_6596_();
            return capacity.get() > 0;
        } else {
            return true;
        }
    }
}
