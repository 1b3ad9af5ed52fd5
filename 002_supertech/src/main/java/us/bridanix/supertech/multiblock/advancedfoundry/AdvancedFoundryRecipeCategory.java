/*
 * Describes the advanced foundry recipes to the JEI recipe viewer. The constructor prepares a
 * translated title, a 136 by 52 background and an icon built from the heater item. setIngredients
 * hands JEI the output and the per-metal input lists from the recipe. setRecipe then places those
 * lists into slots, and draw adds the recipe temperature as text.
 */
package us.bridanix.supertech.multiblock.advancedfoundry;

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

public class AdvancedFoundryRecipeCategory implements IRecipeCategory<AdvancedFoundryRecipe> {
	/**
	 * Recipe name for JEI to use
	 */
	public final static ResourceLocation ID = new ResourceLocation("supertech", "advanced_foundry");
	
	// Recipe localized name
	private final String localizedName;
	// Background image
	private final IDrawable background;
	// Basic icon to display for the machine.
	private final IDrawable icon;
	
	public AdvancedFoundryRecipeCategory(IGuiHelper guiHelper){
		localizedName = I18n.m_118938_("supertech.jei.advanced_foundry");
		// The background is the top-left 136 by 52 region of the shared bulk processing texture.
		background = guiHelper.createDrawable(new ResourceLocation("supertech", "textures/gui/bulk_processing_background.png"), 0, 0, 136, 52);
		icon = guiHelper.createDrawableIngredient(
				new ItemStack(ForgeRegistries.ITEMS.getValue(
						ResourceLocation.m_135820_("supertech:multiblock/basic/iron/heater"))));
	}
	
	
	@NotNull
	@Override
	public ResourceLocation getUid() {
		return ID;
	}
	
	@NotNull
	@Override
	public Class<? extends AdvancedFoundryRecipe> getRecipeClass() {
		return AdvancedFoundryRecipe.class;
	}
	
	
	
	@Override
	public void draw(AdvancedFoundryRecipe recipe, @NotNull PoseStack matrixStack, double mouseX, double mouseY) {
		Minecraft minecraft = Minecraft.m_91087_();
		// The temperature double is printed as is, so 1500.0 shows as "1500.0 K", drawn at x 53, y
		// 35 in black.
		minecraft.f_91062_.m_92889_(matrixStack, new TextComponent(String.valueOf(recipe.getTemperature()) + " K"), 53, 35, Color.BLACK.getRGB());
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
	public void setIngredients(AdvancedFoundryRecipe recipe, IIngredients ingredients) {
		ingredients.setOutput(VanillaTypes.ITEM, recipe.m_8043_());
		ingredients.setInputLists(VanillaTypes.ITEM, recipe.getInputs());
	}
	
	@Override
	public void setRecipe(@NotNull IRecipeLayout recipeLayout, @NotNull AdvancedFoundryRecipe recipe, IIngredients ingredients) {
		int index = 0;

		int posX = 1;
		int posY = 1;
		// Input slots start at (1,1) and are 16 apart, so the first three land at x 1, 17 and 33,
		// and after every third slot the row moves down 16.
		for(List<ItemStack> stacks : ingredients.getInputs(VanillaTypes.ITEM)){
			recipeLayout.getItemStacks().init(index, true, posX, posY);
			recipeLayout.getItemStacks().set(index, stacks);
			index++;
			posX+=16;
			if(index%3==0){
				posX = 2;
				posY+=16;
			}
		}
		
		// Slot indexes go on from the last input so that outputs never reuse an input index, and
		// only the first output list is laid out.
		List<List<ItemStack>> lists = ingredients.getOutputs(VanillaTypes.ITEM);
		posX = 100;
		posY = 1;
		int outc = 0;
		for(ItemStack stack :lists.get(0)){
			recipeLayout.getItemStacks().init(index, false, posX, posY);
			recipeLayout.getItemStacks().set(index, stack);
			index++;
			posX+=16;
			outc++;
			// Output stacks fill two per row starting at x 100, moving down 16 after every second
			// one.
			if(outc%2==0){
				posX = 100;
				posY+=16;
			}
		}
	}
}
