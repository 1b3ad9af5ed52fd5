/*
 * Presents basic roaster recipes in JEI. The constructor prepares a localized title, a background
 * cut from a texture and an icon built from the item registered as
 * supertech:multiblock/crude/heater. setIngredients hands JEI the recipe's inputs and two output
 * lists, and setRecipe places those lists into numbered slots. setRecipe depends on setIngredients
 * putting the main outputs first and the vented gasses second. draw writes the recipe temperature
 * over the background.
 */
package us.bridanix.supertech.multiblock.basicroaster;

import com.google.common.collect.Lists;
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

public class BasicRoasterRecipeCategory implements IRecipeCategory<BasicRoasterRecipe> {
    public static final ResourceLocation ID = new ResourceLocation("supertech", "basic_roaster");
    private final String localizedName;
    private final IDrawable background;
    private final IDrawable icon;

    public BasicRoasterRecipeCategory(IGuiHelper guiHelper) {
        this.localizedName = I18n.m_118938_("supertech.jei.basic_roaster");
        // Takes a 136 by 52 region starting at x 0, y 104 of the texture.
        this.background = guiHelper.createDrawable(new ResourceLocation("supertech", "textures/gui/bulk_processing_background.png"), 0, 104, 136, 52);
        this.icon = guiHelper.createDrawableIngredient(new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_("supertech:multiblock/crude/heater"))));
    }

    @NotNull
    @Override
    public ResourceLocation getUid() {
        return ID;
    }

    @NotNull
    @Override
    public Class<? extends BasicRoasterRecipe> getRecipeClass() {
        return BasicRoasterRecipe.class;
    }

    @Override
    public void draw(BasicRoasterRecipe recipe, @NotNull PoseStack matrixStack, double mouseX, double mouseY) {
        Minecraft minecraft = Minecraft.m_91087_();
        // A double concatenated to a string keeps its decimal part, so a temperature of 463 is
        // drawn as "463.0 K" at x 53, y 35.
        minecraft.f_91062_.m_92889_(matrixStack, new TextComponent(recipe.getTemperature() + " K"), 53, 35, Color.BLACK.getRGB());
    }

    @NotNull
    @Override
    public Component getTitle() {
        return new TextComponent(localizedName);
    }

    @NotNull
    @Override
    public IDrawable getBackground() {
        return this.background;
    }

    @NotNull
    @Override
    public IDrawable getIcon() {
        return this.icon;
    }

    @Override
    public void setIngredients(BasicRoasterRecipe recipe, IIngredients iIngredients) {
        // List order is significant: setRecipe treats output list 0 as the products and list 1 as
        // the vented gasses.
        iIngredients.setOutputLists(VanillaTypes.ITEM, Lists.newArrayList(recipe.output, recipe.ventedGasses));
        iIngredients.setInputLists(VanillaTypes.ITEM, recipe.getInputs());
    }

    @Override
    public void setRecipe(@NotNull IRecipeLayout recipeLayout, @NotNull BasicRoasterRecipe recipe, IIngredients ingredients) {
        // One slot index runs across inputs, outputs and gasses, so every slot gets a unique
        // index. Inputs are initialised as inputs (true), and the rest as outputs (false).
        int index = 0;
        int posX = 1;
        int posY = 1;
        // Inputs are placed 16 px apart, three per row; after every third one the next row starts
        // at x 1.
        for (List<ItemStack> stacks : ingredients.getInputs(VanillaTypes.ITEM)) {
            recipeLayout.getItemStacks().init(index, true, posX, posY);
            recipeLayout.getItemStacks().set(index, stacks);
            index++;
            posX += 16;
            if (index % 3 == 0) {
                posX = 1;
                posY += 16;
            }
        }
        // Main outputs start at x 100, two per row; three outputs land at (100,1), (116,1) and
        // (100,17).
        posX = 100;
        posY = 1;
        int outputCount = 0;
        List<List<ItemStack>> outputLists = ingredients.getOutputs(VanillaTypes.ITEM);
        // Each stack of the first output list gets its own slot rather than sharing one slot as
        // alternatives.
        for (ItemStack stack : outputLists.get(0)) {
            recipeLayout.getItemStacks().init(index, false, posX, posY);
            recipeLayout.getItemStacks().set(index, stack);
            index++;
            posX += 16;
            outputCount++;
            if (outputCount % 2 == 0) {
                posX = 100;
                posY += 16;
            }
        }
        // Vented gasses form one row from x 54 that never wraps; two gasses sit at (54,1) and
        // (70,1).
        posX = 54;
        posY = 1;
        for (ItemStack stack : outputLists.get(1)) {
            recipeLayout.getItemStacks().init(index, false, posX, posY);
            recipeLayout.getItemStacks().set(index, stack);
            index++;
            posX += 16;
        }
    }
}
