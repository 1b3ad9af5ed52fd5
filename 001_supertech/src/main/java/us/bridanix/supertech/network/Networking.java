/*
 * Creates a single Forge SimpleChannel and sends packets over it in either direction.
 * registerMessages must run before either send method, since both use the channel it creates and
 * it starts out null. Each message type takes its id from an increasing counter, so registration
 * order fixes the ids both sides must agree on.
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
	private static int ID = 0;

	private static int nextID() {
		// Post-increment, so the first registered message gets id 0 and the next gets 1.
		return ID++;
	}

	public static void registerMessages() {
		// The protocol version is "1.0", but both acceptance checks return true, so any remote
		// version is accepted.
		INSTANCE = NetworkRegistry.newSimpleChannel(new ResourceLocation("supertech", "main_channel"),
				() -> "1.0",
				version -> true,
				version -> true);

		//C->S
		INSTANCE.messageBuilder(CycleRecipePacket.class, nextID())
				.encoder(CycleRecipePacket::toBytes)
				.decoder(CycleRecipePacket::new)
				.consumerMainThread(CycleRecipePacket::handle)
				.add();
	}

	//S->C
	public static void sendToClient(Object packet, ServerPlayer player) {
		INSTANCE.sendTo(packet, player.f_8906_.m_6198_(), NetworkDirection.PLAY_TO_CLIENT);
	}

	//C->S
	public static void sendToServer(Object packet) {
		INSTANCE.sendToServer(packet);
	}

}
