/*
 * Lays out basic extruder recipes for JEI: a background band, an item icon, a title, a die slot,
 * input and output slots, and two text lines for pressure and temperature. setRecipe places the
 * die in a catalyst slot at a fixed spot and hands inputs and outputs to SuperTechPlugin's
 * helpers. draw then writes the two conditions. The background and icon are built once from the
 * GUI helper passed to the constructor.
 */
package us.bridanix.supertech.compatability.jei.category;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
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
import us.bridanix.supertech.recipe.BasicExtruderRecipe;

public class BasicExtruderRecipeCategory implements IRecipeCategory<BasicExtruderRecipe> {

    public static final ResourceLocation ID = new ResourceLocation("supertech", "basic_extruder");

    private final IDrawable background;
    private final IDrawable icon;

    private final String localizedName = I18n.m_118938_("supertech.jei.basic_extruder");

    public BasicExtruderRecipeCategory(IGuiHelper helper) {
        // Uses the second 52-pixel band of the shared texture (v 52), 136 wide, one pixel wider
        // than the band used by the foundry, crusher and smelter.
        this.background = helper.createDrawable(new ResourceLocation("supertech", "textures/gui/bulk_processing_background.png"),
                0, 52, 136, 52);
        this.icon = helper.createDrawableItemStack(new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_("supertech:plate_die"))));
    }

    @NotNull
    @Override
    public RecipeType<BasicExtruderRecipe> getRecipeType() {
        return ModJEIRecipeTypes.BASIC_EXTRUDER;
    }

    @Override
    public void draw(BasicExtruderRecipe recipe, @NotNull IRecipeSlotsView recipeSlotsView, @NotNull PoseStack stack, double mouseX, double mouseY) {
        Minecraft minecraft = Minecraft.m_91087_();
        // Temperature sits at y 10 and pressure at y 0, so pressure is the top line. With 900 and
        // 3 this shows "3GPa" above "900K", both at x 53 and with no space before the unit.
        minecraft.f_91062_.m_92889_(stack, Component.m_237113_(recipe.getTemperature() + "K"), 53, 10, Color.BLACK.getRGB());
        minecraft.f_91062_.m_92889_(stack, Component.m_237113_(recipe.getPressure() + "GPa"), 53, 0, Color.BLACK.getRGB());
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
    public void setRecipe(IRecipeLayoutBuilder builder, BasicExtruderRecipe recipe, @NotNull IFocusGroup focuses) {
        // The die uses the catalyst role, so JEI lists it apart from the inputs added next; its
        // slot is at x 67, y 20.
        builder.addSlot(RecipeIngredientRole.CATALYST, 67, 20).addIngredients(recipe.getDie());
        SuperTechPlugin.addInputs(builder, recipe.getInputs());
        // The primary output stack is passed twice to NonNullList.m_122783_, the same pattern the
        // foundry uses for its result.
        SuperTechPlugin.addOutputs(builder, NonNullList.m_122783_(recipe.getPrimaryOutStack(), recipe.getPrimaryOutStack()));
    }
}
