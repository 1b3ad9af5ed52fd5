/*
 * Defines the JEI category for WashingRecipe, using the 136x52 cut at y=156 of the shared
 * background and the cauldron item as its icon. setRecipe hands the item inputs and the primary
 * output to SuperTechPlugin. It then adds two slots whose contents do not depend on the recipe: a
 * catalyst item and a fluid input.
 */
package us.bridanix.supertech.compatability.jei.category;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.resources.language.I18n;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.registries.ModJEIRecipeTypes;
import us.bridanix.supertech.compatability.jei.SuperTechPlugin;
import us.bridanix.supertech.recipe.WashingRecipe;

public class WashingRecipeCategory implements IRecipeCategory<WashingRecipe> {

	public final static ResourceLocation ID = new ResourceLocation("supertech", "washing");
	/**
	 * Set when the instance is built; getTitle wraps this stored string each time.
	 */
	private final String localizedName = I18n.m_118938_("supertech.jei.washing");
	private final IDrawable background;
	private final IDrawable icon;

	public WashingRecipeCategory(IGuiHelper guiHelper) {

		// The lowest of the 52-pixel rows in the shared texture, below the oven's cut at y=104.
		background = guiHelper.createDrawable(new ResourceLocation("supertech", "textures/gui/bulk_processing_background.png"), 0, 156, 136, 52);
		icon = guiHelper.createDrawableItemStack(new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_("minecraft:cauldron"))));
	}

	public @NotNull RecipeType<WashingRecipe> getRecipeType() {

		return ModJEIRecipeTypes.WASHING;
	}

	public @NotNull Component getTitle() {

		return Component.m_237113_(localizedName);
	}

	public @NotNull IDrawable getBackground() {

		return background;
	}

	public @NotNull IDrawable getIcon() {

		return icon;
	}

	@Override
	public void setRecipe(@NotNull IRecipeLayoutBuilder builder, WashingRecipe recipe, @NotNull IFocusGroup focuses) {

		SuperTechPlugin.addInputs(builder, recipe.getInputs());

		SuperTechPlugin.addOutputs(builder, NonNullList.m_122783_(recipe.getPrimaryOutStack(), recipe.getPrimaryOutStack()));

		// The catalyst item is a constant, not read from the recipe, so every washing recipe shows
		// the same item at (67,23).
		builder.addSlot(RecipeIngredientRole.CATALYST, 67, 23).addItemStack(new ItemStack(Items.f_42544_));

		// The amount is the constant 333 rather than a value from the recipe, so every washing
		// recipe shows this same fluid and amount at (55,2).
		builder.addSlot(RecipeIngredientRole.INPUT, 55, 2).addFluidStack(Fluids.f_76193_, 333L);

	}

}
