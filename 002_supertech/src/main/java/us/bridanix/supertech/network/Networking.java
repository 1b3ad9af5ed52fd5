/*
 * Sets up the mod's single Forge SimpleChannel and wraps sending on it. registerMessages must run
 * before either send method, because both use the channel it creates.
 */
package us.bridanix.supertech.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

import us.bridanix.supertech.network.packets.CycleRecipePacket;

public class Networking {
    private static SimpleChannel INSTANCE;
    /**
     * Counter for message ids. It starts at 0 and grows by one per registered message, so each
     * message's id depends on the order of registration.
     */
    private static int ID = 0;

    private static int nextID() {
        return ID++;
    }

    public static void registerMessages() {
        // Both version predicates return true, so a remote side with any version string is
        // accepted.
        INSTANCE = NetworkRegistry.newSimpleChannel(new ResourceLocation("supertech", "main_channel"),
                () -> "1.0",
                clientVersion -> true,
                serverVersion -> true);
        INSTANCE.messageBuilder(CycleRecipePacket.class, nextID())
                .encoder(CycleRecipePacket::toBytes)
                .decoder(CycleRecipePacket::new)
                .consumer(CycleRecipePacket::handle)
                .add();
    }

    public static void sendToClient(Object packet, ServerPlayer player) {
        INSTANCE.sendTo(packet, player.f_8906_.m_6198_(), NetworkDirection.PLAY_TO_CLIENT);
    }

    public static void sendToServer(Object packet) {
        INSTANCE.sendToServer(packet);
    }
}
