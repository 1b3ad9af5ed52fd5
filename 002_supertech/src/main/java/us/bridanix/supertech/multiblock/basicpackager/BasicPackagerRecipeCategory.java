/*
 * Shows basic packager recipes in JEI. setIngredients hands JEI the output, one item list per
 * input ingredient and the recipe fluid. setRecipe reads these back to place slots on a 136 by 52
 * background, and draw prints the fluid amount in mB. Fluid and item slots share one running
 * index: 0 is the fluid, then the inputs, then the outputs.
 */
package us.bridanix.supertech.multiblock.basicpackager;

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

public class BasicPackagerRecipeCategory implements IRecipeCategory<BasicPackagerRecipe>
{

    public final static ResourceLocation ID = new ResourceLocation("supertech", "basic_packager");
    private final String localizedName;
    private final IDrawable background;
    private final IDrawable icon;

    public BasicPackagerRecipeCategory(IGuiHelper guiHelper)
    {
        this.localizedName = I18n.m_118938_("supertech.jei.basic_packager");
        // Takes the 136 by 52 region starting at x 0, y 52 of the shared bulk processing texture.
        this.background = guiHelper.createDrawable(new ResourceLocation("supertech", "textures/gui/bulk_processing_background.png"), 0, 52, 136 , 52);
        // The glass bottle is fetched from the Forge item registry by its id to serve as the
        // category icon.
        this.icon = guiHelper.createDrawableIngredient(new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_("minecraft:glass_bottle"))));
    }

    @NotNull
    @Override
    public ResourceLocation getUid()
    {
        return ID;
    }

    @NotNull
    @Override
    public Class<? extends BasicPackagerRecipe> getRecipeClass()
    {
        return BasicPackagerRecipe.class;
    }

    @NotNull
    @Override
    public Component getTitle()
    {
        return new TextComponent(this.localizedName);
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
    public void setIngredients(BasicPackagerRecipe bpr, IIngredients ingredients)
    {
        // The item input lists come from getInputs(), so each stack shown carries the ingredient's
        // quantity.
        ingredients.setOutput(VanillaTypes.ITEM, bpr.primaryOut);
        ingredients.setInputLists(VanillaTypes.ITEM, bpr.getInputs());
        ingredients.setInput(VanillaTypes.FLUID, bpr.inFluid);
    }

    @Override
    public void draw(BasicPackagerRecipe recipe, @NotNull PoseStack matrixStack, double mouseX, double mouseY)
    {
        Minecraft minecraft = Minecraft.m_91087_();
        // Prints the required fluid amount, for example "1000mB", in black at 53, 10 near the
        // fluid slot.
        minecraft.f_91062_.m_92889_(matrixStack, new TextComponent(recipe.inFluid.getAmount() + "mB"), 53, 10, Color.BLACK.getRGB());
    }

    @Override
    public void setRecipe(IRecipeLayout recipeLayout, @NotNull BasicPackagerRecipe recipe, IIngredients ingredients)
    {
        int index = 0;
        int posX = 1;
        int posY = 1;

        // setIngredients sets exactly one fluid input, so get(0) always exists here.
        List<FluidStack> fluids = ingredients.getInputs(VanillaTypes.FLUID).get(0);
        recipeLayout.getFluidStacks().init(index, true, 67, 20);
        recipeLayout.getFluidStacks().set(index, fluids);
        index++;

        // Slots step 16 pixels right and wrap when index % 3 is 0. Because the fluid already took
        // index 0, the first row holds two slots, at (1,1) and (17,1). Index 3 then wraps to
        // (1,17), and later rows hold three.
        for (int i = 0; i < ingredients.getInputs(VanillaTypes.ITEM).size();i++) {
            List<ItemStack> stacks = ingredients.getInputs(VanillaTypes.ITEM).get(i);
            recipeLayout.getItemStacks().init(index, true, posX, posY);
            recipeLayout.getItemStacks().set(index, stacks);
            index++;
            posX += 16;
            if (index % 3 == 0)
            {
                posX = 1;
                posY += 16;
            }
        }

        // Outputs start in a column at x 100, two per row. The single output from setIngredients
        // lands at (100,1).
        posX = 100;
        posY = 1;
        int outputCount = 0;
        for(List<ItemStack> stacks : ingredients.getOutputs(VanillaTypes.ITEM))
        {
            recipeLayout.getItemStacks().init(index, false, posX, posY);
            recipeLayout.getItemStacks().set(index, stacks);
            index++;
            posX += 16;
            outputCount++;
            if (outputCount % 2 == 0)
            {
                posX = 100;
                posY += 16;
            }
        }
    }
}
