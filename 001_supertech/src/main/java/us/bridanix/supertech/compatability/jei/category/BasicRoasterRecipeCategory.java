/*
 * Defines the JEI page for basic roaster recipes: a background band, a heater icon, a title, input
 * and output slots, a vent display for released gases, and a temperature label. JEI builds it once
 * with the GUI helper. setRecipe passes the recipe's inputs, outputs and vented gases, in that
 * order, to SuperTechPlugin's helpers, and draw writes the temperature. The outputs come from the
 * recipe's getOutput as is, as in the crusher category.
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
import us.bridanix.supertech.recipe.BasicRoasterRecipe;

public class BasicRoasterRecipeCategory implements IRecipeCategory<BasicRoasterRecipe> {

    public static final ResourceLocation ID = new ResourceLocation("supertech", "basic_roaster");

    private final IDrawable background;
    private final IDrawable icon;

    private final String localizedName = I18n.m_118938_("supertech.jei.basic_roaster");

    public BasicRoasterRecipeCategory(IGuiHelper helper) {
        // Cut from the third band of the shared texture (v 104), 136 by 52.
        this.background = helper.createDrawable(new ResourceLocation("supertech", "textures/gui/bulk_processing_background.png"),
                0, 104, 136, 52);
        // This is the same heater item the smelter category uses for its icon.
        this.icon = helper.createDrawableItemStack(new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_("supertech:multiblock/crude/heater"))));
    }

    @NotNull
    @Override
    public RecipeType<BasicRoasterRecipe> getRecipeType() {
        return ModJEIRecipeTypes.BASIC_ROASTER;
    }

    @NotNull
    @Override
    public Component getTitle() {
        return Component.m_237113_(localizedName);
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
    public void setRecipe(@NotNull IRecipeLayoutBuilder builder, BasicRoasterRecipe recipe, @NotNull IFocusGroup focuses) {
        SuperTechPlugin.addInputs(builder, recipe.getInputs());
        SuperTechPlugin.addOutputs(builder, recipe.getOutput());
        // Among these categories only the roaster calls addGasVent, after its regular inputs and
        // outputs.
        SuperTechPlugin.addGasVent(builder, recipe.getVentedGasses());
    }

    @Override
    public void draw(BasicRoasterRecipe recipe, @NotNull IRecipeSlotsView recipeSlotsView, @NotNull PoseStack stack, double mouseX, double mouseY) {
        Minecraft minecraft = Minecraft.m_91087_();
        // The temperature has a space before K, as in the foundry, so 800 reads "800 K". It is
        // drawn at x 53, y 35 in black.
        minecraft.f_91062_.m_92889_(stack, Component.m_237113_(recipe.getTemperature() + " K"), 53, 35, Color.BLACK.getRGB());
    }
}
