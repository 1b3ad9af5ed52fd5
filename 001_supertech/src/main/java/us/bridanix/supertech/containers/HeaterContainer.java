package us.bridanix.supertech.containers;

import javax.annotation.Nonnull;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.Inventory;
import net.minecraft.inventory.container.RecipeBookContainer;
import net.minecraft.inventory.container.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.item.crafting.RecipeBookCategory;
import net.minecraft.item.crafting.RecipeItemHelper;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.IIntArray;
import net.minecraft.util.IntArray;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.ForgeHooks;

import us.bridanix.supertech.registries.ModContainers;

/**
 * Slot order is the heater slot 0, then the player's main inventory as slots 1-27, then the hotbar
 * as slots 28-36. Three synced int values are kept: burn time, burn total and temperature.
 */
public class HeaterContainer extends RecipeBookContainer<IInventory>
{
    private final IIntArray data;
    private IInventory chestContents;

    public HeaterContainer(final int windowId, final PlayerInventory playerInventory, final IInventory chestContents, final IIntArray intArray)
    {
        super(ModContainers.heaterContainer.get(), windowId);
        this.chestContents = chestContents;
        // Checks that the inventory has at least 1 slot and the array at least 3 values before any
        // slot is added.
        func_216962_a(chestContents, 1);
        func_216959_a(intArray, 3);
        this.data = intArray;

        this.func_75146_a(new Slot(chestContents, 0, 56, 17));

        for (int i = 0; i < 3; ++i)
        {
            for (int j = 0; j < 9; ++j)
            {
                // Player indices 9-35 form three rows of nine, e.g. i=1, j=2 gives index 20, drawn
                // at (44, 102).
                this.func_75146_a(new Slot(playerInventory, j + i * 9 + 9, 8 + j * 18, 84 + i * 18));
            }
        }

        for (int k = 0; k < 9; ++k)
        {
            // Hotbar indices 0-8 go in a row at y 142, below the main inventory.
            this.func_75146_a(new Slot(playerInventory, k, 8 + k * 18, 142));
        }

        // Tracks the three values so that the client copy follows the server.
        this.func_216961_a(intArray);
    }

    public static HeaterContainer createContainerClientSide(int windowID, PlayerInventory playerInventory, PacketBuffer extraData)
    {
        // The client gets a blank one-slot inventory and a three-int array; tracked values fill
        // that array.
        return new HeaterContainer(windowID, playerInventory, new Inventory(1), new IntArray(3));
    }

    @Override
    public boolean func_75145_c(@Nonnull PlayerEntity player)
    {
        return this.chestContents.func_70300_a(player);
    }

    @Nonnull
    @Override
    public ItemStack func_82846_b(PlayerEntity player, int index)
    {
        ItemStack itemstack = ItemStack.field_190927_a;
        Slot slot = this.field_75151_b.get(index);
        if (slot != null && slot.func_75216_d())
        {
            ItemStack itemstack1 = slot.func_75211_c();
            itemstack = itemstack1.func_77946_l();
            // only fuel items can be shift-clicked
            if (ForgeHooks.getBurnTime(itemstack1) <= 0)
            {
                return ItemStack.field_190927_a;
            }
            // Source is the heater slot: move it into the player slots, filling from the end.
            // Otherwise, try the heater slot.
            if (index < chestContents.func_70302_i_())
            {
                if (!this.func_75135_a(itemstack1, this.chestContents.func_70302_i_(), this.field_75151_b.size(), true))
                {
                    return ItemStack.field_190927_a;
                }
            } else if (!this.func_75135_a(itemstack1, 0, this.chestContents.func_70302_i_(), false))
            {
                return ItemStack.field_190927_a;
            }

            // An emptied source slot is cleared; otherwise it is marked changed so the partial
            // move is seen.
            if (itemstack1.func_190926_b())
            {
                slot.func_75215_d(ItemStack.field_190927_a);
            } else
            {
                slot.func_75218_e();
            }
        }
        // Copy of the original stack, or empty if nothing moved or the item has no burn time.
        return itemstack;
    }

    /**
     * The recipe book hooks do nothing and match no recipe.
     */
    @Override
    public void func_201771_a(@Nonnull RecipeItemHelper helper) {

    }

    @Override
    public void func_201768_e() {

    }

    @Override
    public boolean func_201769_a(@Nonnull IRecipe<? super IInventory> recipe) {
        return false;
    }

    @Override
    public int func_201767_f() {
        return 0;
    }

    @Override
    public int func_201770_g() {
        return 0;
    }

    @Override
    public int func_201772_h() {
        return 0;
    }

    @Override
    public int func_203721_h() {
        return 1;
    }

    @Nonnull
    @Override
    public RecipeBookCategory func_241850_m() {
        return RecipeBookCategory.FURNACE;
    }

    @OnlyIn(Dist.CLIENT)

       public int getLitProgress() {
        // Value 1 is the burn total; 0 falls back to 200 so the division below never divides by
        // zero.
        int i = this.data.func_221476_a(1);
        if (i == 0) {
            i = 200;
        }

        // Scales value 0 to 0-13 pixels, e.g. 100 of 200 gives 100*13/200 = 6.
        return this.data.func_221476_a(0) * 13 / i;
    }

    @OnlyIn(Dist.CLIENT)

    public boolean isLit() {
        // The heater counts as lit whenever value 0 is positive.
        return this.data.func_221476_a(0) > 0;
    }

    public double getTemperature() {
        // The stored value is an int, so the temperature never has a fractional part.
        return data.func_221476_a(2);
    }
}
