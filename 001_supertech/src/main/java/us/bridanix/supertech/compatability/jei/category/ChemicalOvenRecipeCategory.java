/*
 * Defines the JEI recipe category for ChemicalOvenRecipe, using a 136x52 cut at y=104 of the
 * shared bulk-processing texture and a heater item as its icon. The drawables and title are built
 * once and returned unchanged for every recipe. The category has no draw override, so all of its
 * layout comes from SuperTechPlugin. setRecipe adds a gas-vent slot after the inputs and the
 * output.
 */
package us.bridanix.supertech.compatability.jei.category;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.registries.ModJEIRecipeTypes;
import us.bridanix.supertech.compatability.jei.SuperTechPlugin;
import us.bridanix.supertech.recipe.ChemicalOvenRecipe;

public class ChemicalOvenRecipeCategory implements IRecipeCategory<ChemicalOvenRecipe> {

	public final static ResourceLocation ID = new ResourceLocation("supertech", "chemical_oven");
	/**
	 * Set at construction; getTitle wraps this stored string rather than resolving the key on each
	 * call.
	 */
	private final String localizedName = I18n.m_118938_("supertech.jei.chemical_oven");
	private final IDrawable background;
	private final IDrawable icon;

	public ChemicalOvenRecipeCategory(IGuiHelper guiHelper) {

		// Starts at x=0, y=104 of the shared texture, one pixel wider than the mixer's 135-pixel
		// cut.
		background = guiHelper.createDrawable(new ResourceLocation("supertech", "textures/gui/bulk_processing_background.png"), 0, 104, 136, 52);
		// The icon is fetched from the Forge item registry by id, which needs that item to be
		// registered before the category is created.
		icon = guiHelper.createDrawableItemStack(new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_("supertech:multiblock/basic/iron/heater"))));
	}

	public @NotNull RecipeType<ChemicalOvenRecipe> getRecipeType() {

		return ModJEIRecipeTypes.CHEMICAL_OVEN;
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
	public void setRecipe(@NotNull IRecipeLayoutBuilder builder, ChemicalOvenRecipe recipe, @NotNull IFocusGroup focuses) {

		SuperTechPlugin.addInputs(builder, recipe.getInputs());

		SuperTechPlugin.addOutputs(builder, recipe.getOutput());

		// The vent is handed over apart from the output list, so it appears only through the slot
		// that addGasVent creates.
		SuperTechPlugin.addGasVent(builder, recipe.getGasVent());
	}

}
