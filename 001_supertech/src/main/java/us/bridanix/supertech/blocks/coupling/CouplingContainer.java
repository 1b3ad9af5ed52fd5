package us.bridanix.supertech.blocks.coupling;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

import us.bridanix.supertech.api.Registration;
import us.bridanix.supertech.util.ItemContainerMenu;

/**
 * The menu of a coupling's one slot, over the coupling at pos on whichever side the menu is made.
 */
public class CouplingContainer extends ItemContainerMenu {
    public CouplingContainer(int windowId, BlockPos pos, Inventory playerInventory, Player player) {
        super(Registration.MenuTypes.coupling_container.get(), windowId, playerInventory,
                (CouplingEntity) player.m_20193_().m_7702_(pos), Component.m_237115_("container.coupling"), stack -> true);
    }
}
