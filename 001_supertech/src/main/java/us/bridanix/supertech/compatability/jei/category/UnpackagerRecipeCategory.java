/*
 * Defines the JEI category for UnpackagerRecipe, using the 136x52 cut at y=52 of the shared
 * background. setRecipe builds the fluid output slot itself and hands the item inputs and the
 * primary item output to SuperTechPlugin helpers. The drawables and title are created once and
 * returned for every recipe.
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
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.registries.ModJEIRecipeTypes;
import us.bridanix.supertech.compatability.jei.SuperTechPlugin;
import us.bridanix.supertech.recipe.UnpackagerRecipe;

public class UnpackagerRecipeCategory implements IRecipeCategory<UnpackagerRecipe> {

	public final static ResourceLocation ID = new ResourceLocation("supertech", "unpackager");
	/**
	 * Set once at construction; getTitle wraps this stored string on each call.
	 */
	private final String localizedName = I18n.m_118938_("supertech.jei.unpackager");
	private final IDrawable background;
	private final IDrawable icon;

	public UnpackagerRecipeCategory(IGuiHelper guiHelper) {

		// The 52-pixel row directly below the mixer's cut in the shared texture.
		background = guiHelper.createDrawable(new ResourceLocation("supertech", "textures/gui/bulk_processing_background.png"), 0, 52, 136, 52);
		// The icon item is read from the Forge item registry by id, so it has to be registered
		// before this constructor runs.
		icon = guiHelper.createDrawableItemStack(new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_("supertech:nitric_acid"))));
	}

	public @NotNull RecipeType<UnpackagerRecipe> getRecipeType() {

		return ModJEIRecipeTypes.UNPACKAGER;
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
	public void setRecipe(IRecipeLayoutBuilder builder, UnpackagerRecipe recipe, @NotNull IFocusGroup focuses) {

		// The fluid and its amount both come from getOutFluid(); the tooltip callback adds the
		// amount followed by mB, so an amount of 1000 adds the line "1000mB".
		builder.addSlot(RecipeIngredientRole.OUTPUT, 67, 20)
				.addFluidStack(recipe.getOutFluid().getFluid(), recipe.getOutFluid().getAmount())
				.addTooltipCallback((view, tooltip) -> tooltip.add(Component.m_237113_(recipe.getOutFluid().getAmount() + "mB")));

		SuperTechPlugin.addInputs(builder, recipe.getInputs());

		// Only getPrimaryOutStack() feeds addOutputs, given as both arguments of the list, so no
		// other item output of the recipe appears in this view.
		SuperTechPlugin.addOutputs(builder, NonNullList.m_122783_(recipe.getPrimaryOutStack(), recipe.getPrimaryOutStack()));
	}

}
