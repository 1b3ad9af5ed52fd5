/*
 * A client-bound packet telling the client to open an item container screen with a given container
 * id, slot count and title. The server builds it with the three-value constructor and writes it
 * with m_5779_. The client rebuilds it from the buffer in the same field order and runs m_5797_.
 * That method creates an empty local container of the given size, wraps it and the player's
 * inventory in a menu, stores the menu on the local player and shows the matching screen.
 */
package us.bridanix.supertech.network.packets;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketUtils;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.SimpleContainer;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.util.ItemContainerMenu;
import us.bridanix.supertech.util.ItemContainerScreen;

public class ClientboundItemScreenOpenPacket implements Packet<ClientGamePacketListener> {

	private final int containerId;
	private final int size;
	private final Component title;

	public ClientboundItemScreenOpenPacket(int containerId, int size, Component title) {
		this.containerId = containerId;
		this.size = size;
		this.title = title;
	}

	public ClientboundItemScreenOpenPacket(FriendlyByteBuf data) {
		// Read as an unsigned byte to match the single byte written, so only ids 0 to 255 survive
		// the trip.
		this.containerId = data.readUnsignedByte();
		this.size = data.m_130242_();
		this.title = data.m_130238_();
	}

	@Override
	public void m_5779_(FriendlyByteBuf data) {
		// writeByte keeps only the low 8 bits, and this write order must match the reading
		// constructor.
		data.writeByte(this.containerId);
		data.m_130130_(this.size);
		data.m_130083_(this.title);
	}

	@Override
	public void m_5797_(@NotNull ClientGamePacketListener listener) {
		PacketUtils.m_131363_(this, listener, Minecraft.m_91087_());
		LocalPlayer pplayer = Minecraft.m_91087_().f_91074_;
		SimpleContainer icontainer = new SimpleContainer(this.getSize());
		// The menu reuses the id sent by the server, and its slot filter accepts every slot.
		ItemContainerMenu container = new ItemContainerMenu(this.getContainerId(), pplayer.m_150109_(), icontainer, title, slotX -> true);
		// The menu is stored on the player before the screen opens, so the screen and the player
		// share the same menu.
		pplayer.f_36096_ = container;
		ItemContainerScreen gui = new ItemContainerScreen(container, pplayer.m_150109_(), title);
		Minecraft.m_91087_().m_91152_(gui);
	}

	public int getContainerId() {
		return containerId;
	}

	public int getSize() {
		return size;
	}

}
