package us.bridanix.supertech.blocks.itemio;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.SlotItemHandler;
import net.minecraftforge.items.wrapper.PlayerInvWrapper;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import us.bridanix.supertech.api.Registration;

/**
 * Class representing the Entity/Container with which the player will interact.  Each slot has an x/y which is
 * used to draw the slot in the correct location.  Note that the x,y of the slots is relative to the top left of the
 * container gui.
 */
public class IOContainer extends AbstractContainerMenu {
    /**
     * Slot order is hotbar 0-8, player inventory 9-35, then tile slots 36-44. The shift-click
     * ranges depend on this order.
     */
    public static final int TILE_INVENTORY_YPOS = 20;
    public static final int PLAYER_INVENTORY_YPOS = 51;
    private static final int HOTBAR_SLOT_COUNT = 9;
    private static final int PLAYER_INVENTORY_ROW_COUNT = 3;
    private static final int PLAYER_INVENTORY_COLUMN_COUNT = 9;
    private static final int PLAYER_INVENTORY_SLOT_COUNT = PLAYER_INVENTORY_COLUMN_COUNT * PLAYER_INVENTORY_ROW_COUNT;
    private static final int VANILLA_SLOT_COUNT = HOTBAR_SLOT_COUNT + PLAYER_INVENTORY_SLOT_COUNT;
    private static final int VANILLA_FIRST_SLOT_INDEX = 0;
    /**
     * Tile slots start at 36, right after the 36 player slots.
     */
    private static final int TE_INVENTORY_FIRST_SLOT_INDEX = VANILLA_FIRST_SLOT_INDEX + VANILLA_SLOT_COUNT;
    private static final int TE_INVENTORY_SLOT_COUNT = 9;
    private static final Logger LOGGER = LogManager.getLogger();
    private IOEntity chestContents;

    public IOContainer(int windowID, BlockPos pos, Inventory playerInventory, Player player) {
        super(Registration.MenuTypes.io_container.get(), windowID);

        PlayerInvWrapper playerInventoryForge = new PlayerInvWrapper(playerInventory);

        // The hatch at pos, on whichever side the menu is made.
        this.chestContents = (IOEntity) player.m_20193_().m_7702_(pos);
        final int SLOT_X_SPACING = 18;
        final int SLOT_Y_SPACING = 18;
        final int HOTBAR_XPOS = 8;
        final int HOTBAR_YPOS = 109;
        // Add the players hotbar to the gui - the [xpos, ypos] location of each item
        for (int x = 0; x < HOTBAR_SLOT_COUNT; x++) {
            int slotNumber = x;
            // The hotbar row is at y 109, 18 pixels apart: x = 8, 26, ... 152.
            m_38897_(new SlotItemHandler(playerInventoryForge, slotNumber, HOTBAR_XPOS + SLOT_X_SPACING * x, HOTBAR_YPOS));
        }

        final int PLAYER_INVENTORY_XPOS = 8;
        // Add the rest of the players inventory to the gui
        for (int y = 0; y < PLAYER_INVENTORY_ROW_COUNT; y++) {
            for (int x = 0; x < PLAYER_INVENTORY_COLUMN_COUNT; x++) {
                // Slot number is 9 + row*9 + col, e.g. row 2, col 3 is slot 30, drawn at (62, 87).
                int slotNumber = HOTBAR_SLOT_COUNT + y * PLAYER_INVENTORY_COLUMN_COUNT + x;
                int xpos = PLAYER_INVENTORY_XPOS + x * SLOT_X_SPACING;
                int ypos = PLAYER_INVENTORY_YPOS + y * SLOT_Y_SPACING;
                m_38897_(new SlotItemHandler(playerInventoryForge, slotNumber, xpos, ypos));
            }
        }

        // This only warns: nine tile slots are added either way.
        if (TE_INVENTORY_SLOT_COUNT != chestContents.m_6643_()) {
            LOGGER.warn("Mismatched slot count in ContainerBasic(9) and TileInventory (" + chestContents.m_6643_() + ")");
        }
        final int TILE_INVENTORY_XPOS = 8;
        // Add the tile's inventory to the gui
        for (int x = 0; x < TE_INVENTORY_SLOT_COUNT; x++) {
            int slotNumber = x;
            // The tile row sits at y 20, above the player inventory at y 51.
            m_38897_(new Slot(chestContents, slotNumber, TILE_INVENTORY_XPOS + SLOT_X_SPACING * x, TILE_INVENTORY_YPOS));
        }
    }

    // This is where you specify what happens when a player shift clicks a slot in the gui
    //  (when you shift click a slot in the TileEntity Inventory, it moves it to the hotbar and/or
    //    player inventory.  When you shift-click a hotbar or player inventory item, it moves it to the
    //    TileEntity's inventory)
    // returns ItemStack.EMPTY if the source slot is empty, or if none of the source slot items could be moved
    //   otherwise, returns a copy of the source stack
    @Nonnull
    @Override
    public ItemStack m_7648_(Player playerIn, int sourceSlotIndex) {
        ItemStack itemstack = ItemStack.f_41583_;
        Slot sourceSlot = this.f_38839_.get(sourceSlotIndex);
        if (sourceSlot == null || !sourceSlot.m_6657_()) return ItemStack.f_41583_;
        ItemStack sourceStack = sourceSlot.m_7993_();
        itemstack = sourceStack.m_41777_();

        if (sourceSlotIndex >= TE_INVENTORY_FIRST_SLOT_INDEX) {  // slots in the chest. We should move to the players inventory
            // A reverse merge places items from slot 35 backward.
            if (!this.m_38903_(sourceStack, VANILLA_FIRST_SLOT_INDEX, VANILLA_FIRST_SLOT_INDEX + VANILLA_SLOT_COUNT, true)) {
                return ItemStack.f_41583_;
            }
        } else { // this is a source slot in the player inventory, and we should move it to the chest
            if (!this.m_38903_(sourceStack, TE_INVENTORY_FIRST_SLOT_INDEX, this.f_38839_.size(), false)) {
                return ItemStack.f_41583_;
            }
        }

        // An emptied source slot is cleared; otherwise it is marked changed.
        if (sourceStack.m_41619_()) {
            sourceSlot.m_5852_(ItemStack.f_41583_);
        } else {
            sourceSlot.m_6654_();
        }
        return itemstack;
    }

    // Check if the player is still able to interact with this container.  Here you can check distance to the TE,
    //   if its locked, etc.
    // returns true if the player can still interact, or false if they can't
    @Override
    public boolean m_6875_(@Nonnull Player playerIn) {
        // The reach and validity check is left to the tile entity.
        return chestContents.m_6542_(playerIn);
    }


}
