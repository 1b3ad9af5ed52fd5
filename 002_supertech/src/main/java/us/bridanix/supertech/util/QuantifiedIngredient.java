/*
 * Pairs an Ingredient with a minimum stack size.
 */
package us.bridanix.supertech.util;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public class QuantifiedIngredient {
    public final Ingredient ingredient;
    public final int quantity;

    public QuantifiedIngredient(Ingredient ingredient, int quantity) {
        this.ingredient = ingredient;
        this.quantity = quantity;
    }

    /**
     * Both must hold: with quantity 4 a matching stack of 3 fails, while 4 or more passes.
     */
    public boolean matches(ItemStack item) {
        return ingredient.test(item) && item.m_41613_() >= this.quantity;
    }
}
