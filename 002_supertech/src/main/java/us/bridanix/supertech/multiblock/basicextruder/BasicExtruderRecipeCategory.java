/*
 * Shows extruder recipes in JEI. The constructor prepares the background and icon, setIngredients
 * hands JEI the output and the die-first input lists from getInputs, and setRecipe places those
 * lists as slots. The die gets its own slot, the ingredients run in a row from the top left, and
 * the outputs fill a two-wide grid on the right. draw writes the required temperature over the
 * background.
 */
package us.bridanix.supertech.multiblock.basicextruder;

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

public class BasicExtruderRecipeCategory implements IRecipeCategory<BasicExtruderRecipe> {
    public static final ResourceLocation ID = new ResourceLocation("supertech", "basic_extruder");
    private final IDrawable background;
    private final IDrawable icon;
    /**
     * Resolved once, when the category is built, so getTitle returns that same text for the
     * category's lifetime.
     */
    private final String localizedName = I18n.m_118938_("supertech.jei.basic_extruder");

    public BasicExtruderRecipeCategory(IGuiHelper guiHelper) {
        // Uses the 136 by 52 region that starts 52 pixels down the texture as the background.
        background = guiHelper.createDrawable(new ResourceLocation("supertech", "textures/gui/bulk_processing_background.png"), 0, 52, 136, 52);
        icon = guiHelper.createDrawableIngredient(new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_("supertech:plate_die")
        )));
    }

    @NotNull
    @Override
    public ResourceLocation getUid() { return ID; }

    @SuppressWarnings("removal")
    @NotNull
    @Override
    public Class<? extends BasicExtruderRecipe> getRecipeClass() { return BasicExtruderRecipe.class; }

    @Override
    public void draw(BasicExtruderRecipe recipe, @NotNull PoseStack matrixStack, double mouseX, double mouseY) {
        Minecraft mc = Minecraft.m_91087_();
        // The double is concatenated as is, so a temperature of 450 shows as 450.0K, drawn at (53,
        // 10) in black.
        mc.f_91062_.m_92889_(matrixStack, new TextComponent(recipe.temp + "K"), 53, 10, Color.BLACK.getRGB());
    }

    @NotNull
    @Override
    public Component getTitle() { return new TextComponent(localizedName); }
    @NotNull
    @Override
    public IDrawable getBackground() { return background; }
    @NotNull
    @Override
    public IDrawable getIcon() { return icon; }
    @SuppressWarnings("removal")
    @Override
    public void setIngredients(BasicExtruderRecipe recipe, IIngredients ingredients) {
        ingredients.setOutput(VanillaTypes.ITEM, recipe.primaryOut);
        ingredients.setInputLists(VanillaTypes.ITEM, recipe.getInputs());
    }
    @SuppressWarnings("removal")
    @Override
    public void setRecipe(IRecipeLayout recipeLayout, @NotNull BasicExtruderRecipe recipe, IIngredients ingredients) {
        int index = 0;
        int posX = 1;
        int posY = 1;
        // Input list 0 is the die because getInputs puts it first; it gets slot 0 at (66, 19),
        // apart from the ingredients.
        List<ItemStack> d = ingredients.getInputs(VanillaTypes.ITEM).get(0);
        recipeLayout.getItemStacks().init(index, true, 66, 19);
        recipeLayout.getItemStacks().set(index, d);
        index+=1;
        // Ingredients take slot indices from 1 upward, each 16 pixels right of the previous one,
        // starting at (1, 1).
        for (int i = 1; i < ingredients.getInputs(VanillaTypes.ITEM).size(); i++) {
            List<ItemStack> o = ingredients.getInputs(VanillaTypes.ITEM).get(i);
            recipeLayout.getItemStacks().init(index, true, posX, posY);
            recipeLayout.getItemStacks().set(index, o);
            index += 1;
            posX += 16;
            if ((index - 1) == 0) {
                posX = 1;
                posY += 16;
            }
        }
        // Output slots continue the index after the inputs, so no slot id is reused. They start at
        // (100, 1) and every second one moves down a row, so a third output would sit at (100,
        // 17).
        posX = 100;
        posY = 1;
        int outc = 0;
        for (List<ItemStack> o : ingredients.getOutputs(VanillaTypes.ITEM)) {
            recipeLayout.getItemStacks().init(index, false, posX, posY);
            recipeLayout.getItemStacks().set(index, o);
            index += 1;
            posX += 16;
            outc += 1;
            if ((outc % 2) == 0) {
                posX = 100;
                posY += 16;
            }
        }
    }
}
