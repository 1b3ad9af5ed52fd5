/*
 * Shows chemical mixer recipes in JEI. setIngredients hands over the recipe's results and the
 * per-ingredient stack lists from getInputs, setRecipe places those lists into slots, and draw
 * paints each ingredient's quantity over its slot. Inputs fill rows three wide starting at (1,1),
 * and outputs fill rows two wide starting at x 100, each step 16 pixels. draw repeats the input
 * stepping so the numbers line up with the slots.
 */
package us.bridanix.supertech.multiblock.chemicalmixer;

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
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.util.QuantifiedIngredient;

public class ChemicalMixerRecipeCategory implements IRecipeCategory<ChemicalMixerRecipe>
{
	public static final ResourceLocation ID = new ResourceLocation("supertech", "chemical_mixer");
	private final String        localizedName;
	private final IDrawable     background;
	private final IDrawable     icon;

	@SuppressWarnings("deprecation")
	public ChemicalMixerRecipeCategory(IGuiHelper guiHelper)
	{
		localizedName = I18n.m_118938_("supertech.jei.chemical_mixer");
		// Uses a 136 by 52 region from the top-left corner of the shared background texture.
		this.background = guiHelper.createDrawable(new ResourceLocation("supertech", "textures/gui/bulk_processing_background.png"), 0, 0, 136, 52);
		this.icon = guiHelper.createDrawableIngredient(new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_("supertech:multiblock/glass/tank"))));
	}

	@NotNull
	@Override
	public ResourceLocation getUid()
	{
		return ID;
	}

	@NotNull
	@Override
	public Class<? extends ChemicalMixerRecipe> getRecipeClass()
	{
		return ChemicalMixerRecipe.class;
	}

	@Override
	public void draw(ChemicalMixerRecipe recipe, @NotNull PoseStack matrixStack, double mouseX, double mouseY)
	{
		Minecraft minecraft = Minecraft.m_91087_();
		int index = 0;
		int posX = 12;
		int posY = 11;
		// Steps exactly like the input loop in setRecipe but starts from (12,11) instead of (1,1),
		// so each number sits 11 pixels right and 10 down inside its slot. Quantities of 1 are
		// left blank. The fourth ingredient, for example, wraps to (12,27).
		for(QuantifiedIngredient qi : recipe.input)
		{
			if(qi.quantity != 1)
				minecraft.f_91062_.m_92763_(matrixStack, new TextComponent("" + qi.quantity), posX, posY, Color.WHITE.getRGB());
			index++;
			posX += 16;
			if(index%3 == 0)
			{
				posX = 12;
				posY += 16;
			}
		}
	}

	@Override
	public @NotNull Component getTitle()
	{
		return new TextComponent(localizedName);
	}

	@NotNull
	@Override
	public IDrawable getBackground()
	{
		return this.background;
	}

	@NotNull
	@Override
	public IDrawable getIcon()
	{
		return this.icon;
	}

	@Override
	public void setIngredients(ChemicalMixerRecipe recipe, IIngredients ingredients)
	{
		ingredients.setOutputs(VanillaTypes.ITEM, recipe.output);
		ingredients.setInputLists(VanillaTypes.ITEM, recipe.getInputs());
	}

	@Override
	public void setRecipe(@NotNull IRecipeLayout recipeLayout, @NotNull ChemicalMixerRecipe recipe, IIngredients ingredients)
	{
		int index = 0;
		int posX = 1;
		int posY = 1;

		// Inputs and outputs share one slot index sequence: inputs take 0 to n-1 and outputs
		// continue from n. With five inputs the slots sit at (1,1), (17,1), (33,1), (1,17) and
		// (17,17).
		for(List<ItemStack> o : ingredients.getInputs(VanillaTypes.ITEM))
		{
			recipeLayout.getItemStacks().init(index, true, posX, posY);
			recipeLayout.getItemStacks().set(index, o);
			index++;
			posX += 16;
			if(index%3 == 0)
			{
				posX = 1;
				posY += 16;
			}
		}

		posX = 100;
		posY = 1;
		int outc = 0;

		// Outputs wrap after every second slot, so a third output lands at (100,17).
		for(List<ItemStack> o : ingredients.getOutputs(VanillaTypes.ITEM))
		{
			recipeLayout.getItemStacks().init(index, false, posX, posY);
			recipeLayout.getItemStacks().set(index, o);
			index++;
			posX += 16;
			outc++;
			if(outc%2 == 0)
			{
				posX = 100;
				posY += 16;
			}
		}
	}
}
