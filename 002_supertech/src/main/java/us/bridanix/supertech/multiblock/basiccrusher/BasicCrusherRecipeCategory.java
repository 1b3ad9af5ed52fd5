/*
 * Presents crusher recipes in a JEI category with a fixed background and icon, and prints each
 * recipe's force as text. Input slots are laid out in rows of three on the left, and output slots
 * in rows of two starting at x = 100.
 */
package us.bridanix.supertech.multiblock.basiccrusher;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.util.List;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.IRecipeLayout;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.ingredients.IIngredients;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("unused")
public class BasicCrusherRecipeCategory implements IRecipeCategory<BasicCrusherRecipe> {

	public static final ResourceLocation ID = new ResourceLocation("supertech", "basic_crusher");
	/**
	 * Resolved once when the category is built, so a later language change does not alter the
	 * title.
	 */
	private final String localizedName = I18n.m_118938_("supertech.jei.basic_crusher");
	private final IDrawable background;
	private final IDrawable icon;

	public BasicCrusherRecipeCategory(IGuiHelper guiHelper) {
		background = guiHelper.createDrawable(new ResourceLocation("supertech", "textures/gui/bulk_processing_background.png"), 0, 0, 136, 52);

		icon = guiHelper.createDrawableIngredient(new ItemStack((ItemLike) ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_("supertech:substance/copper/gear"))));
	}

	@NotNull
	@Override
	public ResourceLocation getUid() {
		return ID;
	}

	@NotNull
	@Override
	public Class<? extends BasicCrusherRecipe> getRecipeClass() {
		return BasicCrusherRecipe.class;
	}

	@Override
	public void draw(BasicCrusherRecipe recipe, @NotNull PoseStack matrixStack, double mouseX, double mouseY) {
		Minecraft minecraft = Minecraft.m_91087_();
		minecraft.f_91062_.m_92889_(matrixStack, new TextComponent(recipe.force + "GPa"), 53, 15, Color.BLACK.getRGB());
	}

	@NotNull
	@Override
	public Component getTitle() {
		return new TextComponent(localizedName);
	}


	@NotNull
	@Override
	public IDrawable getBackground() {
		return background;
	}

	@NotNull
	@Override
	public IDrawable getIcon() {
		return icon;
	}


	/**
	 * Outputs are the recipe's result list as it stands; inputs come from getInputs as one list of
	 * alternatives per ingredient.
	 */
	@Override
	public void setIngredients(BasicCrusherRecipe bcr, IIngredients iIngredients) {
		iIngredients.setOutputs(VanillaTypes.ITEM, bcr.output);
		iIngredients.setInputLists(VanillaTypes.ITEM, bcr.getInputs());
	}

	/**
	 * Slot indices run on from inputs into outputs. Example with four inputs and three outputs:
	 * inputs sit at (1,1), (17,1), (33,1), then (2,17), since a wrap resets x to 2 rather than 1.
	 * Outputs take index 4 at (100,1), 5 at (116,1) and 6 at (100,17).
	 */
	@Override
	public void setRecipe(@NotNull IRecipeLayout recipeLayout, @NotNull BasicCrusherRecipe recipe, IIngredients ingredients) {
		int index = 0;
		int posX = 1;
		int posY = 1;

		for (List<ItemStack> o : ingredients.getInputs(VanillaTypes.ITEM)) {
			recipeLayout.getItemStacks().init(index, true, posX, posY);
			recipeLayout.getItemStacks().set(index, o);
			index++;

			posX += 16;
			if (index % 3 == 0) {
				posX = 2;
				posY += 16;
			}
		}
		posX = 100;
		posY = 1;
		int outc = 0;
		for (List<ItemStack> o : ingredients.getOutputs(VanillaTypes.ITEM)) {
			recipeLayout.getItemStacks().init(index, false, posX, posY);
			recipeLayout.getItemStacks().set(index, o);
			index++;

			posX += 16;
			outc += 1;
			if (outc % 2 == 0) {
				posX = 100;
				posY += 16;
			}
		}
	}
}
