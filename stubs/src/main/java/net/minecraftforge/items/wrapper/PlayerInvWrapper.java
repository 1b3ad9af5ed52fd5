// Stand-in for Forge's net.minecraftforge.items.wrapper.PlayerInvWrapper, written from this mod's calls; not the real class.
package net.minecraftforge.items.wrapper;

import net.minecraft.world.entity.player.Inventory;

/** An item handler over a player's whole inventory: main slots, then armour, then offhand. */
public class PlayerInvWrapper extends InvWrapper {
    public PlayerInvWrapper(Inventory inv) { super(inv); }
}
