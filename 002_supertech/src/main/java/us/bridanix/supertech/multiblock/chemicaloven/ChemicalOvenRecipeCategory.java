/*
 * Presents chemical oven recipes in the JEI recipe viewer. The constructor loads the title, a 136
 * by 52 background region and a heater item icon. setIngredients hands JEI the inputs plus two
 * output lists, and setRecipe lays those out as slots. setRecipe depends on the output order set
 * in setIngredients: results first, then gasses.
 */
package us.bridanix.supertech.multiblock.chemicaloven;

import com.google.common.collect.Lists;

import java.util.List;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.IRecipeLayout;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.ingredients.IIngredients;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;

public class ChemicalOvenRecipeCategory implements IRecipeCategory<ChemicalOvenRecipe> {

	public static final ResourceLocation ID = new ResourceLocation("supertech", "chemical_oven");

	private final String localizedName;
	private final IDrawable background;
	private final IDrawable icon;

	public ChemicalOvenRecipeCategory(IGuiHelper guiHelper) {
		localizedName = I18n.m_118938_("supertech.jei.chemical_oven");
		background = guiHelper.createDrawable(new ResourceLocation("supertech",
				"textures/gui/bulk_processing_background.png"), 0, 104, 136, 52);
		// The icon item is looked up in the Forge item registry by this name when the category is
		// built.
		icon = guiHelper.createDrawableIngredient(new ItemStack(ForgeRegistries.ITEMS.getValue(
				ResourceLocation.m_135820_("supertech" + ":multiblock/basic/heater"))));
	}

	@NotNull
	@Override
	public ResourceLocation getUid() {
		return ID;
	}

	@NotNull
	@Override
	public Class<? extends ChemicalOvenRecipe> getRecipeClass() {
		return ChemicalOvenRecipe.class;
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

	@Override
	public void setIngredients(ChemicalOvenRecipe recipe, IIngredients ingredients) {
		// Results go first and gasses second; setRecipe reads them back at index 0 and 1.
		ingredients.setOutputLists(VanillaTypes.ITEM, Lists.newArrayList(recipe.output, recipe.gasVent));
		ingredients.setInputLists(VanillaTypes.ITEM, recipe.getInputs());
	}

	@Override
	public void setRecipe(@NotNull IRecipeLayout recipeLayout, @NotNull ChemicalOvenRecipe recipe, IIngredients
			ingredients) {
		// A single index counter runs across inputs, results and gasses, so every slot id stays
		// unique.
		int index = 0;
		int posX = 1;
		int posY = 1;
		for (List<ItemStack> stack : ingredients.getInputs(VanillaTypes.ITEM)) {
			recipeLayout.getItemStacks().init(index, true, posX, posY);
			recipeLayout.getItemStacks().set(index, stack);
			index++;
			posX += 16;
			// Inputs go three per 16px row. For example, the first three sit at x=1,17,33 and y=1,
			// and the fourth starts a new row at x=1, y=17.
			if (index % 3 == 0) {
				posX = 1;
				posY += 16;
			}
		}
		// Results start at x=100, two per row: the first two sit at x=100 and 116 on y=1, and the
		// third at x=100, y=17.
		posX = 100;
		posY = 1;
		int outc = 0;
		List<List<ItemStack>> lists = ingredients.getOutputs(VanillaTypes.ITEM);
		for (ItemStack stack : lists.get(0)) {
			recipeLayout.getItemStacks().init(index, false, posX, posY);
			recipeLayout.getItemStacks().set(index, stack);
			index++;
			posX += 16;

			outc++;
			if (outc % 2 == 0) {
				posX = 100;
				posY += 16;
			}
		}
		// Gasses fill a single row starting at x=54, with no wrapping.
		posX = 54;
		posY = 1;
		for (ItemStack stack : lists.get(1)) {
			recipeLayout.getItemStacks().init(index, false, posX, posY);
			recipeLayout.getItemStacks().set(index, stack);
			index++;
			posX += 16;
		}
	}
}
