/*
 * Pairs an ingredient with a minimum quantity and checks a stack against both.
 */
package us.bridanix.supertech.struc;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * An Ingredient together with the minimum quantity required
 */
public class QuantifiedIngredient {

    public final Ingredient ingredient;
    public final int quantity;

    public QuantifiedIngredient(Ingredient ingredient, int quantity) {
        this.ingredient = ingredient;
        this.quantity = quantity;
    }

    public boolean matches(ItemStack stack) {
        // Both tests must pass, and m_41613_ of the stack must reach quantity, so quantity 5
        // rejects a value of 4.
        return ingredient.test(stack) && stack.m_41613_() >= quantity;
    }
}
