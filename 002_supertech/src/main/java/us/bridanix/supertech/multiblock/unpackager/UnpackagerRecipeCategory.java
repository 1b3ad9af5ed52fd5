/*
 * Shows unpackager recipes in JEI. The category supplies a title, background and icon, and
 * setIngredients publishes the recipe's input lists, item output and fluid output. setRecipe then
 * places those ingredients into slots on the background, and draw adds the fluid amount as text.
 */
package us.bridanix.supertech.multiblock.unpackager;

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
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;

public class UnpackagerRecipeCategory implements IRecipeCategory<UnpackagerRecipe> {

    public static final ResourceLocation ID = new ResourceLocation("supertech", "unpackager");
    private final String localizedName;
    private final IDrawable background;
    private final IDrawable icon;

    /**
     * The background is the 136 by 52 region starting at (0, 52) of the bulk processing texture,
     * and the icon is the item registered as supertech:nitric_acid.
     */
    public UnpackagerRecipeCategory(IGuiHelper guiHelper) {
        localizedName = I18n.m_118938_("supertech.jei.unpackager");
        background = guiHelper.createDrawable(new ResourceLocation("supertech", "textures/gui/bulk_processing_background.png"), 0, 52, 136, 52);
        icon = guiHelper.createDrawableIngredient(new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_("supertech:nitric_acid"))));
    }

    @SuppressWarnings("removal")
    @NotNull
    @Override
    public ResourceLocation getUid() {
        return ID;
    }

    @SuppressWarnings("removal")
    @NotNull
    @Override
    public Class<? extends UnpackagerRecipe> getRecipeClass() {
        return UnpackagerRecipe.class;
    }

    @SuppressWarnings("removal")
    @NotNull
    @Override
    public Component getTitle() {
        return new TextComponent(localizedName);
    }

    @SuppressWarnings("removal")
    @NotNull
    @Override
    public IDrawable getBackground() {
        return background;
    }

    @SuppressWarnings("removal")
    @NotNull
    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public void setIngredients(UnpackagerRecipe recipe, IIngredients ingredients) {
        ingredients.setOutput(VanillaTypes.ITEM, recipe.primaryOut);
        ingredients.setInputLists(VanillaTypes.ITEM, recipe.getInputs());
        ingredients.setOutput(VanillaTypes.FLUID, recipe.outFluid);
    }

    @SuppressWarnings("removal")
    @Override
    public void draw(UnpackagerRecipe recipe, @NotNull PoseStack matrixStack, double mouseX, double mouseY) {
        Minecraft minecraft = Minecraft.m_91087_();
        // The amount is drawn in black at (53, 10), for example as "1000mB".
        minecraft.f_91062_.m_92889_(matrixStack, new TextComponent(recipe.outFluid.getAmount() + "mB"), 53, 10, Color.BLACK.getRGB());
    }

    /**
     * Slot 0 is the fluid output at (67, 20). Inputs follow in a grid from (1, 1) spaced 16 pixels
     * apart, and outputs sit in a two-wide grid starting at (100, 1).
     */
    @Override
    public void setRecipe(IRecipeLayout recipeLayout, @NotNull UnpackagerRecipe recipe, IIngredients ingredients) {
        int index = 0;
        int posX = 1;
        int posY = 1;
        // The fluid list is the first fluid output entry, which setIngredients filled from
        // outFluid.
        List<FluidStack> fluids = ingredients.getOutputs(VanillaTypes.FLUID).get(0);
        recipeLayout.getFluidStacks().init(index, false, 67, 20);
        recipeLayout.getFluidStacks().set(index, fluids);
        index++;
        for (int i = 0; i < ingredients.getInputs(VanillaTypes.ITEM).size(); i++) {
            List<ItemStack> o = (List<ItemStack>) ingredients.getInputs(VanillaTypes.ITEM).get(i);
            recipeLayout.getItemStacks().init(index, true, posX, posY);
            recipeLayout.getItemStacks().set(index, o);
            index ++;
            posX += 16;
            // Because index already counts the fluid slot, the first row holds only two inputs.
            // Five inputs land at (1,1) and (17,1), then at (1,17), (17,17) and (33,17).
            if ((index % 3) == 0 ) {
                posX = 1;
                posY += 16;
            }
        }
        posX = 100;
        posY = 1;
        int outc = 0;
        for (List<ItemStack> o: ingredients.getOutputs(VanillaTypes.ITEM)) {
            recipeLayout.getItemStacks().init(index, false, posX, posY);
            recipeLayout.getItemStacks().set(index, o);
            index ++;
            posX += 16;
            outc ++;
            // outc counts only output slots, so every second output starts a new row 16 pixels
            // lower.
            if ((outc % 2) == 0) {
                posX = 100;
                posY += 16;
            }
        }
    }
}
