/*
 * Describes to JEI how to show an advanced foundry recipe: a background cut from the shared bulk
 * processing texture, an item icon, a title, the recipe's item slots and a temperature label. JEI
 * builds the category once with its GUI helper. It then calls setRecipe to lay out each recipe's
 * slots and draw to paint the text over them. Slot placement goes through SuperTechPlugin's
 * addInputs and addOutputs helpers; this class only chooses what goes in them. All state is set at
 * construction and read back by the getters.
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
import us.bridanix.supertech.recipe.AdvancedFoundryRecipe;

public class AdvancedFoundryRecipeCategory implements IRecipeCategory<AdvancedFoundryRecipe> {

    public static final ResourceLocation ID = new ResourceLocation("supertech", "advanced_foundry");

    private final IDrawable background;
    private final IDrawable icon;

    /**
     * Computed once by the field initializer when the category object is built; getTitle wraps
     * this same final string each time, so the title stays as it was at construction.
     */
    private final String localizedName = I18n.m_118938_("supertech.jei.advanced_foundry");

    public AdvancedFoundryRecipeCategory(IGuiHelper helper) {
        // Takes the 135 by 52 pixel region at u 0, v 0 of the shared texture; the other categories
        // cut their backgrounds from the same file at other offsets.
        this.background = helper.createDrawable(new ResourceLocation("supertech", "textures/gui/bulk_processing_background.png"),
                0, 0, 135, 52);
        this.icon = helper.createDrawableItemStack(new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_("supertech:multiblock/basic/iron/heater"))));
    }

    @Override
    public void draw(AdvancedFoundryRecipe recipe, @NotNull IRecipeSlotsView recipeSlotsView, @NotNull PoseStack stack, double mouseX, double mouseY) {
        Minecraft minecraft = Minecraft.m_91087_();
        // Writes the temperature with a space before the unit, so 1500 becomes "1500 K", at x 53,
        // y 35 in black.
        minecraft.f_91062_.m_92889_(stack, Component.m_237113_(recipe.getTemperature() + " K"), 53, 35, Color.BLACK.getRGB());
    }

    @NotNull
    @Override
    public RecipeType<AdvancedFoundryRecipe> getRecipeType() {
        return ModJEIRecipeTypes.ADVANCED_FOUNDRY;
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
    public void setRecipe(@NotNull IRecipeLayoutBuilder builder, AdvancedFoundryRecipe recipe, @NotNull IFocusGroup focuses) {
        // The recipe's m_8043_ stack is passed twice to NonNullList.m_122783_ before going to the
        // shared output helper, and the inputs are added after the outputs.
        SuperTechPlugin.addOutputs(builder, NonNullList.m_122783_(recipe.m_8043_(), recipe.m_8043_()));
        SuperTechPlugin.addInputs(builder, recipe.getInputs());
    }
}
