package us.bridanix.supertech.containers;

import javax.annotation.Nonnull;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.items.SlotItemHandler;
import net.minecraftforge.items.wrapper.PlayerInvWrapper;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import us.bridanix.supertech.registries.ModContainers;
import us.bridanix.supertech.tileentities.MultiBlockIOTE;

/**
 * Class representing the Entity/Container with which the player will interact.  Each slot has an x/y which is
 * used to draw the slot in the correct location.  Note that the x,y of the slots is relative to the top left of the
 * container gui.
 */
public class IOContainer extends Container {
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
    private MultiBlockIOTE chestContents;

    public IOContainer(int windowID, PlayerInventory playerInventory, MultiBlockIOTE chestContents) {
        super(ModContainers.ioContainer.get(), windowID);
        ModContainers.ioContainer.get();

        PlayerInvWrapper playerInventoryForge = new PlayerInvWrapper(playerInventory);

        this.chestContents = chestContents;
        final int SLOT_X_SPACING = 18;
        final int SLOT_Y_SPACING = 18;
        final int HOTBAR_XPOS = 8;
        final int HOTBAR_YPOS = 109;
        // Add the players hotbar to the gui - the [xpos, ypos] location of each item
        for (int x = 0; x < HOTBAR_SLOT_COUNT; x++) {
            int slotNumber = x;
            // The hotbar row is at y 109, 18 pixels apart: x = 8, 26, ... 152.
            func_75146_a(new SlotItemHandler(playerInventoryForge, slotNumber, HOTBAR_XPOS + SLOT_X_SPACING * x, HOTBAR_YPOS));
        }

        final int PLAYER_INVENTORY_XPOS = 8;
        // Add the rest of the players inventory to the gui
        for (int y = 0; y < PLAYER_INVENTORY_ROW_COUNT; y++) {
            for (int x = 0; x < PLAYER_INVENTORY_COLUMN_COUNT; x++) {
                // Slot number is 9 + row*9 + col, e.g. row 2, col 3 is slot 30, drawn at (62, 87).
                int slotNumber = HOTBAR_SLOT_COUNT + y * PLAYER_INVENTORY_COLUMN_COUNT + x;
                int xpos = PLAYER_INVENTORY_XPOS + x * SLOT_X_SPACING;
                int ypos = PLAYER_INVENTORY_YPOS + y * SLOT_Y_SPACING;
                func_75146_a(new SlotItemHandler(playerInventoryForge, slotNumber, xpos, ypos));
            }
        }

        // This only warns: nine tile slots are added either way.
        if (TE_INVENTORY_SLOT_COUNT != chestContents.func_70302_i_()) {
            LOGGER.warn("Mismatched slot count in ContainerBasic(9) and TileInventory (" + chestContents.func_70302_i_() + ")");
        }
        final int TILE_INVENTORY_XPOS = 8;
        // Add the tile's inventory to the gui
        for (int x = 0; x < TE_INVENTORY_SLOT_COUNT; x++) {
            int slotNumber = x;
            // The tile row sits at y 20, above the player inventory at y 51.
            func_75146_a(new Slot(chestContents, slotNumber, TILE_INVENTORY_XPOS + SLOT_X_SPACING * x, TILE_INVENTORY_YPOS));
        }
    }

    public static IOContainer createContainerServerSide(int windowID, PlayerInventory playerInventory,
                                                        MultiBlockIOTE chestContents) {
        return new IOContainer(windowID, playerInventory, chestContents);
    }

    public static IOContainer createContainerClientSide(int windowID, PlayerInventory playerInventory,
                                                        PacketBuffer extraData) {
        // The client gets a fresh tile entity; its slots are filled by the server's slot updates.
        return new IOContainer(windowID, playerInventory, new MultiBlockIOTE());
    }

    // This is where you specify what happens when a player shift clicks a slot in the gui
    //  (when you shift click a slot in the TileEntity Inventory, it moves it to the hotbar and/or
    //    player inventory.  When you shift-click a hotbar or player inventory item, it moves it to the
    //    TileEntity's inventory)
    // returns ItemStack.EMPTY if the source slot is empty, or if none of the source slot items could be moved
    //   otherwise, returns a copy of the source stack
    @Nonnull
    @Override
    public ItemStack func_82846_b(PlayerEntity playerIn, int sourceSlotIndex) {
        ItemStack itemstack = ItemStack.field_190927_a;
        Slot sourceSlot = this.field_75151_b.get(sourceSlotIndex);
        if (sourceSlot == null || !sourceSlot.func_75216_d()) return ItemStack.field_190927_a;
        ItemStack sourceStack = sourceSlot.func_75211_c();
        itemstack = sourceStack.func_77946_l();

        if (sourceSlotIndex >= TE_INVENTORY_FIRST_SLOT_INDEX) {  // slots in the chest. We should move to the players inventory
            // A reverse merge places items from slot 35 backward.
            if (!this.func_75135_a(sourceStack, VANILLA_FIRST_SLOT_INDEX, VANILLA_FIRST_SLOT_INDEX + VANILLA_SLOT_COUNT, true)) {
                return ItemStack.field_190927_a;
            }
        } else { // this is a source slot in the player inventory, and we should move it to the chest
            if (!this.func_75135_a(sourceStack, TE_INVENTORY_FIRST_SLOT_INDEX, this.field_75151_b.size(), false)) {
                return ItemStack.field_190927_a;
            }
        }

        // An emptied source slot is cleared; otherwise it is marked changed.
        if (sourceStack.func_190926_b()) {
            sourceSlot.func_75215_d(ItemStack.field_190927_a);
        } else {
            sourceSlot.func_75218_e();
        }
        return itemstack;
    }

    // Check if the player is still able to interact with this container.  Here you can check distance to the TE,
    //   if its locked, etc.
    // returns true if the player can still interact, or false if they can't
    @Override
    public boolean func_75145_c(@Nonnull PlayerEntity playerIn) {
        // The reach and validity check is left to the tile entity.
        return chestContents.func_70300_a(playerIn);
    }


}
