/*
 * Defines the JEI recipe category for ChemicalMixerRecipe. The constructor builds the background
 * and the icon once, and the getters hand those same objects back for every recipe shown.
 * setRecipe places the input and output slots through SuperTechPlugin helpers. draw then writes a
 * quantity label over each input cell whose count is not 1.
 */
package us.bridanix.supertech.compatability.jei.category;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.registries.ModJEIRecipeTypes;
import us.bridanix.supertech.compatability.jei.SuperTechPlugin;
import us.bridanix.supertech.recipe.ChemicalMixerRecipe;
import us.bridanix.supertech.struc.QuantifiedIngredient;

public class ChemicalMixerRecipeCategory implements IRecipeCategory<ChemicalMixerRecipe> {

	public final static ResourceLocation ID = new ResourceLocation("supertech", "chemical_mixer");
	/**
	 * Set once when the instance is built; getTitle wraps this stored string on every call instead
	 * of looking the key up again.
	 */
	private final String localizedName = I18n.m_118938_("supertech.jei.chemical_mixer");
	private final IDrawable background;
	private final IDrawable icon;

	public ChemicalMixerRecipeCategory(IGuiHelper guiHelper) {

		// Cut from pixel (0,0) of the shared texture, 135 wide and 52 tall; the oven, unpackager
		// and washing categories cut 52-pixel rows from the same file at y=104, 52 and 156.
		background = guiHelper.createDrawable(new ResourceLocation("supertech", "textures/gui/bulk_processing_background.png"), 0, 0, 135, 52);
		// The icon item is looked up in the Forge item registry by id, so it must already be
		// registered when this category is constructed.
		icon = guiHelper.createDrawableItemStack(new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_("supertech:multiblock/glass/tank"))));
	}


	@Override
	public void draw (ChemicalMixerRecipe recipe, @NotNull IRecipeSlotsView recipeSlotsView, @NotNull PoseStack stack, double mouseX, double mouseY) {

		Minecraft minecraft = Minecraft.m_91087_();

		// Labels follow a grid three cells wide with 16-pixel cells starting at (12,11):
		// ingredients 0, 1 and 2 land at x=12, 28 and 44, and the fourth wraps back to (12,27).
		int index = 0, posX = 12, posY = 11;
		for (QuantifiedIngredient ingredient : recipe.getInput())
		{
			// Ingredients with quantity 1 get no label, but the position below still advances for
			// them, so later labels stay in their own cells.
			if (ingredient.quantity != 1) minecraft.f_91062_.m_92763_(stack, Component.m_237113_(ingredient.quantity + ""), posX, posY, Color.WHITE.getRGB());
			index++;
			posX += 16;
			if (index % 3 == 0) {
				posX = 12;
				posY += 16;
			}
		}

	}

	public @NotNull RecipeType<ChemicalMixerRecipe> getRecipeType() {

		return ModJEIRecipeTypes.CHEMICAL_MIXER;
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
	public void setRecipe(@NotNull IRecipeLayoutBuilder builder, ChemicalMixerRecipe recipe, @NotNull IFocusGroup focuses) {

		// Slot positions come from SuperTechPlugin, not this class, so the label grid in draw only
		// matches the slots if those helpers keep the same layout.
		SuperTechPlugin.addInputs(builder, recipe.getInputs());

		SuperTechPlugin.addOutputs(builder, recipe.getOutput());
	}

}
