/*
 * Builds the JEI view of basic smelter recipes: a background, a heater icon, a title, inputs, an
 * assembled output list and a temperature label. It is constructed once with JEI's GUI helper.
 * setRecipe adds the inputs first, then gathers the primary output stack, the primary output and
 * the slag output into one list for SuperTechPlugin.addOutputs. draw then writes the temperature
 * over the layout.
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
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.registries.ModJEIRecipeTypes;
import us.bridanix.supertech.compatability.jei.SuperTechPlugin;
import us.bridanix.supertech.recipe.BasicSmelterRecipe;

public class BasicSmelterRecipeCategory implements IRecipeCategory<BasicSmelterRecipe> {

    public static final ResourceLocation ID = new ResourceLocation("supertech", "basic_smelter");

    private final IDrawable background;
    private final IDrawable icon;

    private final String localizedName = I18n.m_118938_("supertech.jei.basic_smelter");

    public BasicSmelterRecipeCategory(IGuiHelper helper) {
        // Uses the top band (u 0, v 0, 135 by 52), as the foundry and crusher categories do.
        this.background = helper.createDrawable(new ResourceLocation("supertech", "textures/gui/bulk_processing_background.png"),
                0, 0, 135, 52);
        this.icon = helper.createDrawableItemStack(new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_("supertech:multiblock/crude/heater"))));
    }

    @Override
    public void draw(BasicSmelterRecipe recipe, @NotNull IRecipeSlotsView recipeSlotsView, @NotNull PoseStack stack, double mouseX, double mouseY) {
        Minecraft minecraft = Minecraft.m_91087_();
        // There is no space before the unit, unlike the foundry and roaster, so 1100 reads
        // "1100K". It is placed at x 53, y 15 in black.
        minecraft.f_91062_.m_92889_(stack, Component.m_237113_(recipe.getTemperature() + "K"), 53, 15, Color.BLACK.getRGB());
    }

    @NotNull
    @Override
    public RecipeType<BasicSmelterRecipe> getRecipeType() {
        return ModJEIRecipeTypes.BASIC_SMELTER;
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
    public void setRecipe(@NotNull IRecipeLayoutBuilder builder, BasicSmelterRecipe recipe, @NotNull IFocusGroup focuses) {
        SuperTechPlugin.addInputs(builder, recipe.getInputs());
        // NonNullList.m_122783_ gets three arguments here, the primary output stack first and then
        // the primary and slag outputs. The slag result therefore reaches addOutputs in the same
        // call as the primary one.
        SuperTechPlugin.addOutputs(builder, NonNullList.m_122783_(recipe.getPrimaryOutStack(), recipe.getPrimaryOut(), recipe.getSlagOut()));
    }
}
