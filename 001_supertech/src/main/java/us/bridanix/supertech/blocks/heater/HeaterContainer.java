/*
 * Builds the menu for a heater block: one heater slot at the top and the 36 player inventory slots
 * below it. Shift-click only moves fuel items. The menu also reads three shared data values to
 * report burn progress, lit state and temperature. The constructor gets the heater entity at the
 * given position and uses it both as the slot container and as the source of the dataAccess
 * values.
 */
package us.bridanix.supertech.blocks.heater;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.StackedContents;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.RecipeBookMenu;
import net.minecraft.world.inventory.RecipeBookType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.ForgeHooks;

import us.bridanix.supertech.api.Registration;

public class HeaterContainer extends RecipeBookMenu<Container>
{
    private final ContainerData data;
    private Container chestContents;

    public HeaterContainer(final int windowId, final BlockPos pos, final Inventory playerInventory, final Player player)
    {
        super(Registration.MenuTypes.heater_container.get(), windowId);
        // The heater at pos, on whichever side the menu is made; its dataAccess holds the values.
        HeaterEntity heater = (HeaterEntity) player.m_20193_().m_7702_(pos);
        this.chestContents = heater;
        final ContainerData intArray = heater.dataAccess;
        // The counts 1 and 3 match the single heater slot added below and the three data indices
        // (0, 1, 2) read by the getters.
        m_38869_(chestContents, 1);
        m_38886_(intArray, 3);
        this.data = intArray;

        this.m_38897_(new Slot(chestContents, 0, 56, 17));

        // The main inventory rows take indices 9 to 35 at y 84, 102 and 120. The hotbar's indices
        // 0 to 8 follow at y 142. So menu slot 0 is the heater and slots 1 to 36 are the player's.
        for (int i = 0; i < 3; ++i)
        {
            for (int j = 0; j < 9; ++j)
            {
                this.m_38897_(new Slot(playerInventory, j + i * 9 + 9, 8 + j * 18, 84 + i * 18));
            }
        }

        for (int k = 0; k < 9; ++k)
        {
            this.m_38897_(new Slot(playerInventory, k, 8 + k * 18, 142));
        }

        this.m_38884_(intArray);
    }

    @Override
    public boolean m_6875_(@Nonnull Player player)
    {
        return this.chestContents.m_6542_(player);
    }

    @Nonnull
    @Override
    public ItemStack m_7648_(Player player, int index)
    {
        ItemStack itemstack = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);
        if (slot != null && slot.m_6657_())
        {
            ItemStack itemstack1 = slot.m_7993_();
            itemstack = itemstack1.m_41777_();
            // only fuel items can be shift-clicked
            if (ForgeHooks.getBurnTime(itemstack1, RecipeType.f_44108_) <= 0)
            {
                return ItemStack.f_41583_;
            }
            // The fuel test above runs first, so a non-fuel item can't be shift-clicked out of the
            // heater either. Indices below the heater's size go to the player slots; the rest go
            // into the heater range starting at 0.
            if (index < chestContents.m_6643_())
            {
                if (!this.m_38903_(itemstack1, this.chestContents.m_6643_(), this.f_38839_.size(), true))
                {
                    return ItemStack.f_41583_;
                }
            } else if (!this.m_38903_(itemstack1, 0, this.chestContents.m_6643_(), false))
            {
                return ItemStack.f_41583_;
            }

            // If the stack was fully moved, the slot is set to the empty stack; if part is left,
            // that remainder stays and m_6654_ is called.
            if (itemstack1.m_41619_())
            {
                slot.m_5852_(ItemStack.f_41583_);
            } else
            {
                slot.m_6654_();
            }
        }
        return itemstack;
    }

    /**
     * The recipe-book hooks are fixed stubs: these do nothing, and recipe matching always returns
     * false.
     */
    @Override
    public void m_5816_(@Nonnull StackedContents helper) {

    }

    @Override
    public void m_6650_() {

    }

    @Override
    public boolean m_6032_(@Nonnull Recipe<? super Container> recipe) {
        return false;
    }

    @Override
    public int m_6636_() {
        return 0;
    }

    @Override
    public int m_6656_() {
        return 0;
    }

    @Override
    public int m_6653_() {
        return 0;
    }

    @Override
    public int m_6658_() {
        return 1;
    }

    @Nonnull
    @Override
    public RecipeBookType m_5867_() {
        return RecipeBookType.FURNACE;
    }

    @OnlyIn(Dist.CLIENT)

       public int getLitProgress() {
        // Scales data 0 by data 1, using 200 when data 1 is 0 so it never divides by zero. For
        // example, 100 and 200 give 100*13/200 = 6.
        int i = this.data.m_6413_(1);
        if (i == 0) {
            i = 200;
        }

        return this.data.m_6413_(0) * 13 / i;
    }

    @OnlyIn(Dist.CLIENT)

    public boolean isLit() {
        // Reads the same value 0 that getLitProgress scales.
        return this.data.m_6413_(0) > 0;
    }

    public double getTemperature() {
        return data.m_6413_(2);
    }
}
