/*
 * Shows basic smelter recipes in JEI. The constructor makes a 136×52 background from a texture and
 * an icon from the heater item. setIngredients passes the recipe's outputs and inputs to JEI,
 * setRecipe places those lists into numbered slots, and draw writes the required temperature onto
 * the background. The localized title is resolved once, when the category is created.
 */
package us.bridanix.supertech.multiblock.basicsmelter;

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

public class BasicSmelterRecipeCategory implements IRecipeCategory<BasicSmelterRecipe> {
    public static final ResourceLocation ID = new ResourceLocation("supertech", "basic_smelter");
    /**
     * I18n is queried when the field is initialized, so a later language change is not reflected
     * in getTitle.
     */
    private final String localizedName =
          I18n.m_118938_("supertech.jei.basic_smelter");
    private final IDrawable background;
    private final IDrawable icon;

    public BasicSmelterRecipeCategory(IGuiHelper guiHelper) {

        this.background =
              guiHelper.createDrawable(
                    new ResourceLocation("supertech", "textures/gui/bulk_processing_background.png"),
                    0,
                    0,
                    136,
                    52);

        this.icon =
              guiHelper.createDrawableIngredient(
                    new ItemStack(
                          ForgeRegistries.ITEMS.getValue(
                                ResourceLocation.m_135820_("supertech:multiblock/crude/heater"))));
    }

    @NotNull
    public ResourceLocation getUid() {
        return ID;
    }

    @Override
    @NotNull
    public Class<? extends BasicSmelterRecipe> getRecipeClass() {
        return BasicSmelterRecipe.class;
    }

    @Override
    public void draw(
          BasicSmelterRecipe bcr, @NotNull PoseStack matrixStack, double mouseX, double mouseY) {
        // Reads the package-private temp field and appends K, so a temp of 1200.0 shows as
        // "1200.0K", drawn in black at (53, 15).
        Component t = new TextComponent(bcr.temp + "K");
        Minecraft minecraft = Minecraft.m_91087_();
        minecraft.f_91062_.m_92889_(matrixStack, t, 53, 15, Color.BLACK.getRGB());
    }

    @Override
    @NotNull
    public Component getTitle() {
        return new TextComponent(this.localizedName);
    }

    @Override
    @NotNull
    public IDrawable getBackground() {
        return this.background;
    }

    @Override
    @NotNull
    public IDrawable getIcon() {
        return this.icon;
    }

    @Override
    public void setIngredients(BasicSmelterRecipe bcr, IIngredients iIngredients) {
        // Outputs come from getOutputs (primary, then slag when present) and inputs from
        // getInputs, one list per ingredient.
        iIngredients.setOutputs(VanillaTypes.ITEM, bcr.getOutputs());
        iIngredients.setInputLists(VanillaTypes.ITEM, bcr.getInputs());
    }

    @Override
    public void setRecipe(
          @NotNull IRecipeLayout recipeLayout,
          @NotNull BasicSmelterRecipe recipe,
          IIngredients ingredients) {
        // index runs across inputs and outputs without resetting, so every slot gets its own id.
        // Inputs are marked true and outputs false.
        int index = 0;

        // Inputs in rows of three, outputs in rows of two on the right
        int posX = 1;
        int posY = 1;
        for (List<ItemStack> o : ingredients.getInputs(VanillaTypes.ITEM)) {
            recipeLayout.getItemStacks().init(index, true, posX, posY);
            recipeLayout.getItemStacks().set(index, o);
            index++;
            posX += 16;
            // With four inputs, slots sit at (1,1), (17,1), (33,1), then index 3 wraps to (1,17).
            if ((index % 3) == 0) {
                posX = 1;
                posY += 16;
            }
        }
        posX = 100;
        posY = 1;
        int outc = 0;
        for (List<ItemStack> o : ingredients.getOutputs(VanillaTypes.ITEM)) {
            recipeLayout.getItemStacks().init(index, false, posX, posY);
            recipeLayout.getItemStacks().set(index, o);
            index++;
            posX += 16;
            outc++;
            // Outputs wrap after every second slot: primary at (100,1), slag at (116,1), and a
            // third output would go to (100,17).
            if ((outc % 2) == 0) {
                posX = 100;
                posY += 16;
            }
        }
    }
}
