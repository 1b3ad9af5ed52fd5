// Stand-in for JEI's mezz.jei.api.gui.builder.IRecipeSlotBuilder, written from this mod's calls; not the real class.
package mezz.jei.api.gui.builder;

import java.util.List;
import mezz.jei.api.gui.ingredient.IRecipeSlotTooltipCallback;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.material.Fluid;

/** One slot; the ingredients added to it are shown as alternatives. */
public interface IRecipeSlotBuilder {
    IRecipeSlotBuilder addItemStack(ItemStack stack);

    IRecipeSlotBuilder addItemStacks(List<ItemStack> stacks);

    /** adds every stack the ingredient matches */
    IRecipeSlotBuilder addIngredients(Ingredient ingredient);

    /** adds an amount (mB) of a fluid */
    IRecipeSlotBuilder addFluidStack(Fluid fluid, long amount);

    /** adds lines to the slot's tooltip */
    IRecipeSlotBuilder addTooltipCallback(IRecipeSlotTooltipCallback callback);
}
