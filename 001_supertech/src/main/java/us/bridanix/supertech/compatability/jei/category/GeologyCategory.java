/*
 * Defines the JEI category for GeologyRecipe. Each recipe has one item placed in the CATALYST role
 * and a list of outputs laid out by SuperTechPlugin.addGeologyOutputs. draw prints the recipe's
 * vein-type text at the top left of the panel. The background is a 121x68 cut at x=135 of the
 * shared texture, taller than the 52-pixel cuts the machine categories use. The drawables and
 * title are built once per instance and reused for every recipe.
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
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.registries.ModJEIRecipeTypes;
import us.bridanix.supertech.compatability.jei.SuperTechPlugin;
import us.bridanix.supertech.recipe.GeologyRecipe;

public class GeologyCategory implements IRecipeCategory<GeologyRecipe> {

    public final static ResourceLocation ID = new ResourceLocation("supertech", "geology");
    /**
     * Stored when the instance is built; getTitle wraps this same string on each call.
     */
    private final String localizedName = I18n.m_118938_("supertech.jei.geology");
    private final IDrawable background;
    private final IDrawable icon;

    public GeologyCategory(IGuiHelper guiHelper) {

        // Starts at x=135, y=0, to the right of the 135-pixel-wide mixer cut in the same texture.
        background = guiHelper.createDrawable(new ResourceLocation("supertech", "textures/gui/bulk_processing_background.png"), 135, 0, 121, 68);
        // Looked up in the Forge item registry by id, so the item must exist by the time the
        // category is constructed.
        icon = guiHelper.createDrawableItemStack(new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_("supertech:substance/copper/pickaxe"))));
    }

    @Override
    public void draw(GeologyRecipe recipe, @NotNull IRecipeSlotsView recipeSlotsView, @NotNull PoseStack stack, double mouseX, double mouseY) {

        Minecraft minecraft = Minecraft.m_91087_();
        int row = 0;
        // The key is "supertech.veintype." joined to recipe.getVeinType(); a vein type of iron,
        // for example, gives supertech.veintype.iron. Each returned sequence is drawn as its own
        // row, and 37 is the width argument passed in.
        for (FormattedCharSequence formattedCharSequence : minecraft.f_91062_.m_92923_(Component.m_237115_("supertech.veintype." + recipe.getVeinType()), 37)) {

            // Rows start at x=0 in black at y=0, 9 and 18, so a third line ends at y=27, the y
            // where the catalyst slot is placed.
            minecraft.f_91062_.m_92877_(stack, formattedCharSequence, 0, row, Color.BLACK.getRGB());
            // advance by the font's line height
            row += 9;
        }

    }

    public @NotNull RecipeType<GeologyRecipe> getRecipeType() {

        return ModJEIRecipeTypes.GEOLOGY;
    }

    public @NotNull Component getTitle() {

        return Component.m_237113_(localizedName);
    }

    public @NotNull IDrawable getBackground() {

        return background;
    }

    public @NotNull IDrawable getIcon() {

        return icon;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, GeologyRecipe recipe, IFocusGroup focuses) {

        // The recipe's input is added in the CATALYST role, not INPUT, at (2,27).
        builder.addSlot(RecipeIngredientRole.CATALYST, 2, 27).addItemStack(recipe.getInput());

        // Outputs go through the geology-specific helper rather than addOutputs, so their slot
        // layout is set there.
        SuperTechPlugin.addGeologyOutputs(builder, recipe.getOutputs());
    }

}
