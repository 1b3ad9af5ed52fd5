/*
 * Presents basic packager recipes in JEI: a background band, a glass bottle icon, a title, a fluid
 * input slot with an amount tooltip, and the item input and output slots. The constructor builds
 * the drawables once from JEI's GUI helper. setRecipe places the fluid slot itself and passes the
 * item inputs and outputs to SuperTechPlugin's shared helpers. It writes no text over the
 * background, so the fluid amount appears only in the tooltip.
 */
package us.bridanix.supertech.compatability.jei.category;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.resources.language.I18n;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.registries.ModJEIRecipeTypes;
import us.bridanix.supertech.compatability.jei.SuperTechPlugin;
import us.bridanix.supertech.recipe.BasicPackagerRecipe;

public class BasicPackagerRecipeCategory implements IRecipeCategory<BasicPackagerRecipe> {

    public static final ResourceLocation ID = new ResourceLocation("supertech", "basic_packager");

    private final IDrawable background;
    private final IDrawable icon;

    private final String localizedName = I18n.m_118938_("supertech.jei.basic_packager");

    public BasicPackagerRecipeCategory(IGuiHelper helper) {
        // This is the same 136 by 52 band at v 52 as the extruder, so both categories show one
        // background picture.
        this.background = helper.createDrawable(new ResourceLocation("supertech", "textures/gui/bulk_processing_background.png"),
                0, 52, 136, 52);
        // The icon is the glass bottle item, looked up by id in the Forge item registry once at
        // construction.
        this.icon = helper.createDrawableItemStack(new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_("minecraft:glass_bottle"))));
    }

    @NotNull
    @Override
    public RecipeType<BasicPackagerRecipe> getRecipeType() {
        return ModJEIRecipeTypes.BASIC_PACKAGER;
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
    public void setRecipe(IRecipeLayoutBuilder builder, BasicPackagerRecipe recipe, @NotNull IFocusGroup focuses) {
        // The input fluid goes in a single slot at x 67, y 20, sized by the fluid's own amount.
        builder.addSlot(RecipeIngredientRole.INPUT, 67, 20).addFluidStack(recipe.getInFluid().getFluid(), recipe.getInFluid().getAmount()).addTooltipCallback((slotView, tooltip) -> {
            // Adds a line to the slot's tooltip giving the amount with the mB unit and no space,
            // so 250 reads "250mB". The amount is read from the recipe each time the callback
            // runs.
            tooltip.add(Component.m_237113_( recipe.getInFluid().getAmount() + "mB"));
        });
        SuperTechPlugin.addInputs(builder, recipe.getInputs());
        // The primary output stack is passed twice to NonNullList.m_122783_, matching the
        // extruder's output call.
        SuperTechPlugin.addOutputs(builder, NonNullList.m_122783_(recipe.getPrimaryOutStack(), recipe.getPrimaryOutStack()));
    }
}
