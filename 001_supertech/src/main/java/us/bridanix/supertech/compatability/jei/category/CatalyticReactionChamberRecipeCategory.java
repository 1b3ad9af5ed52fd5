/*
 * Sets up the JEI page for catalytic reaction chamber recipes: a background, an icon, a title,
 * item and fluid inputs, outputs, a catalyst slot and an optional slot for extra bottles.
 * setRecipe hands the inputs and input fluid together to SuperTechPlugin's three-argument
 * addInputs and the outputs to addOutputs. It then fills the catalyst slot by searching the block
 * and item registries for the recipe's catalyst id. It paints no text over the background.
 */
package us.bridanix.supertech.compatability.jei.category;

import com.google.common.collect.Lists;

import java.util.List;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.registries.ModJEIRecipeTypes;
import us.bridanix.supertech.compatability.jei.SuperTechPlugin;
import us.bridanix.supertech.recipe.CatalyticReactionChamberRecipe;

public class CatalyticReactionChamberRecipeCategory implements IRecipeCategory<CatalyticReactionChamberRecipe> {

    public static final ResourceLocation ID = new ResourceLocation("supertech", "catalytic_reaction_chamber");

    private final IDrawable background;
    private final IDrawable icon;

    private final String localizedName = I18n.m_118938_("supertech.jei.catalytic_reaction_chamber");

    public CatalyticReactionChamberRecipeCategory(IGuiHelper helper) {
        // Fourth band of the shared texture (v 156), 136 by 52.
        this.background = helper.createDrawable(new ResourceLocation("supertech", "textures/gui/bulk_processing_background.png"),
                0, 156, 136, 52);
        this.icon = helper.createDrawableItemStack(new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_("supertech:substance/lead/storage_bars"))));
    }

    @NotNull
    @Override
    public RecipeType<CatalyticReactionChamberRecipe> getRecipeType() {
        return ModJEIRecipeTypes.CATALYTIC_REACTION_CHAMBER;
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
    public void setRecipe(@NotNull IRecipeLayoutBuilder builder, CatalyticReactionChamberRecipe recipe, @NotNull IFocusGroup focuses) {
        // This is the only category here that uses the addInputs overload taking a fluid as well
        // as the item inputs.
        SuperTechPlugin.addInputs(builder, recipe.getInputs(), recipe.getInputFluid());
        SuperTechPlugin.addOutputs(builder, recipe.getOutput());
        // Catalysts are either blocks tagged with the catalyst id or the item registered under that id
        List<ItemStack> catalysts = Lists.newArrayList();
        // Walks every registered block each time setRecipe runs, so the cost of laying out one
        // recipe grows with the size of the block registry.
        ForgeRegistries.BLOCKS.getValues().forEach(block -> {
            if (block.m_49966_().m_204343_().anyMatch(tag -> tag.f_203868_().equals(recipe.getCatalyst()))) {
                // The block itself is wrapped as an item stack. A block and the item found below
                // can both land in the list, since nothing removes repeats.
                catalysts.add(new ItemStack(block));
            }
        });
        Item item = ForgeRegistries.ITEMS.getValue(recipe.getCatalyst());
        // Skips a null result and the Items.f_41852_ entry before adding the stack.
        if(item != null && !item.equals(Items.f_41852_)){
            catalysts.add(new ItemStack(item));
        }
        // Every match goes into one catalyst slot at x 67, y 23. With several stacks JEI cycles
        // through them, and with no matches the slot gets an empty list.
        builder.addSlot(RecipeIngredientRole.CATALYST, 67, 23).addItemStacks(catalysts);

        // A count of 0 or below adds no slot at all. With a count of 2, one input slot at x 55, y
        // 2 shows a stack of two Items.f_42590_.
        if(recipe.getExtraBottles() > 0) {
            builder.addSlot(RecipeIngredientRole.INPUT, 55, 2).addItemStack(new ItemStack(Items.f_42590_, recipe.getExtraBottles()));
        }
    }
}
