// Stand-in for JEI's mezz.jei.stand_in.RecipeSlot, written from this mod's calls; not the real class.
package mezz.jei.stand_in;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.ingredient.IRecipeSlotTooltipCallback;
import mezz.jei.api.gui.ingredient.IRecipeSlotView;
import mezz.jei.api.recipe.RecipeIngredientRole;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.fluids.FluidStack;

/** One slot of a laid-out recipe: its role, position, ingredients (item stacks and fluid stacks, in the order given) and tooltip callbacks. */
public class RecipeSlot implements IRecipeSlotBuilder, IRecipeSlotView {
    private final RecipeIngredientRole role;
    private final int x;
    private final int y;
    private final List<Object> ingredients = new ArrayList<>();
    private final List<IRecipeSlotTooltipCallback> tooltipCallbacks = new ArrayList<>();

    public RecipeSlot(RecipeIngredientRole role, int x, int y) {
        this.role = role;
        this.x = x;
        this.y = y;
    }

    @Override
    public IRecipeSlotBuilder addItemStack(ItemStack stack) {
        ingredients.add(stack);
        return this;
    }

    @Override
    public IRecipeSlotBuilder addItemStacks(List<ItemStack> stacks) {
        ingredients.addAll(stacks);
        return this;
    }

    @Override
    public IRecipeSlotBuilder addIngredients(Ingredient ingredient) {
        ingredients.addAll(Arrays.asList(ingredient.m_43908_()));
        return this;
    }

    @Override
    public IRecipeSlotBuilder addFluidStack(Fluid fluid, long amount) {
        ingredients.add(new FluidStack(fluid, Math.toIntExact(amount)));
        return this;
    }

    @Override
    public IRecipeSlotBuilder addTooltipCallback(IRecipeSlotTooltipCallback callback) {
        tooltipCallbacks.add(callback);
        return this;
    }

    public RecipeIngredientRole role() { return role; }

    public int x() { return x; }

    public int y() { return y; }

    /** every ingredient, in the order given */
    public List<Object> ingredients() { return Collections.unmodifiableList(ingredients); }

    public List<ItemStack> itemStacks() {
        return ingredients.stream().filter(i -> i instanceof ItemStack).map(i -> (ItemStack) i).toList();
    }

    public List<FluidStack> fluidStacks() {
        return ingredients.stream().filter(i -> i instanceof FluidStack).map(i -> (FluidStack) i).toList();
    }

    /** the lines the tooltip callbacks add, run now (the host runs them each time the slot's tooltip shows) */
    public List<Component> tooltip() {
        List<Component> lines = new ArrayList<>();
        for (IRecipeSlotTooltipCallback callback : tooltipCallbacks) callback.onTooltip(this, lines);
        return lines;
    }

    @Override public String toString() { return role + "@(" + x + "," + y + ")" + ingredients; }
}
