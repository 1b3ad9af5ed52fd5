/*
 * Presents catalytic reaction chamber recipes in JEI. setIngredients builds the item input lists
 * with the catalyst choices first, followed by one list per recipe ingredient, and passes the
 * fluids and outputs through. setRecipe reads those lists back and places the item inputs, fluids,
 * catalyst, outputs and bottle stack. It numbers all of these slots from one shared index.
 */
package us.bridanix.supertech.multiblock.catalyticreactionchamber;

import com.google.common.collect.Lists;

import java.util.List;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.IRecipeLayout;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.ingredients.IIngredients;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.Tag;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;

public class CatalyticReactionChamberRecipeCategory implements IRecipeCategory<CatalyticReactionChamberRecipe> {
    public static final ResourceLocation ID = new ResourceLocation("supertech", "catalytic_reaction_chamber");

    /**
     * Read once, at construction, and reused by every getTitle call.
     */
    private final String localizedName = I18n.m_118938_("supertech.jei.catalytic_reaction_chamber");
    private final IDrawable background;
    private final IDrawable icon;

    public CatalyticReactionChamberRecipeCategory(IGuiHelper guiHelper) {
        // Uses the 136 by 52 pixel region that starts at u 0, v 156 of the bulk processing
        // texture.
        this.background = guiHelper.createDrawable(new ResourceLocation(
                "supertech",
                "textures/gui/bulk_processing_background.png"), 0, 156, 136, 52);
        this.icon = guiHelper.createDrawableIngredient(new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_("supertech:substance/lead/storage_bars"))));

    }

    @NotNull
    @Override
    public ResourceLocation getUid() {
        return ID;
    }

    @NotNull
    @Override
    public Class<? extends CatalyticReactionChamberRecipe> getRecipeClass() {
        return CatalyticReactionChamberRecipe.class;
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
    public void setIngredients(CatalyticReactionChamberRecipe bcr, IIngredients iIngredients) {
        iIngredients.setOutputLists(VanillaTypes.ITEM, bcr.getOutputs());
        iIngredients.setInputs(VanillaTypes.FLUID, bcr.getFluids());
        List<List<ItemStack>> inputs = Lists.newArrayList();
        List<ItemStack> catalysts = Lists.newArrayList();
        // If the catalyst id gives no tag, or an empty one, the id is looked up as an item
        // instead. Otherwise only tag entries that are BlockItem are offered.
        Tag<Item> tag = ItemTags.m_13193_().m_13404_(bcr.catalyst);
        if (tag == null || tag.m_6497_().isEmpty()) {
            catalysts.add(new ItemStack(ForgeRegistries.ITEMS.getValue(bcr.catalyst)));
        } else {
            tag.m_6497_().forEach(b -> {
                if (b instanceof BlockItem) {
                    catalysts.add(new ItemStack(b));
                }
            });
        }
        // The catalyst list must stay at index 0, because setRecipe skips it in the input grid and
        // places it separately.
        inputs.add(catalysts);
        inputs.addAll(bcr.getInputs());
        iIngredients.setInputLists(VanillaTypes.ITEM, inputs);
    }

    @Override
    public void setRecipe(@NotNull IRecipeLayout recipeLayout, @NotNull CatalyticReactionChamberRecipe recipe, IIngredients ingredients) {
        int index = 0;
        int posX = 1;
        int posY = 1;
        List<List<ItemStack>> inputs = ingredients.getInputs(VanillaTypes.ITEM);
        int inputsSize = inputs.size();
        // Starts at 1 to skip the catalyst list, and places items three per row, 16 pixels apart,
        // from (1,1). Example with two ingredients: slot 0 goes at (1,1) and slot 1 at (17,1),
        // leaving index 2 and posX 33.
        for (int i = 1; i < inputsSize; i++) {
            List<ItemStack> o = inputs.get(i);
            recipeLayout.getItemStacks().init(index, true, posX, posY);
            recipeLayout.getItemStacks().set(index, o);
            index++;
            posX += 16;
            if (index % 3 == 0) {
                posX = 1;
                posY += 16;
            }
        }
        // Fluid slots continue the item index and position, shifted one pixel right and down. The
        // wrap test uses the shared index, so with two items and one fluid, the fluid sits at
        // (34,2) and index 3 then wraps to x 2, y 18.
        posX += 1;
        posY += 1;
        for (List<FluidStack> o : ingredients.getInputs(VanillaTypes.FLUID)) {
            recipeLayout.getFluidStacks().init(index, true, posX, posY);
            recipeLayout.getFluidStacks().set(index, o);
            index++;
            posX += 16;
            if (index % 3 == 0) {
                posX = 2;
                posY += 16;
            }
        }
        recipeLayout.getItemStacks().init(index, true, 66, 22);
        recipeLayout.getItemStacks().set(index, inputs.get(0));

        index++;
        posX = 100;
        posY = 1;
        int outc = 0;
        List<List<ItemStack>> lists = ingredients.getOutputs(VanillaTypes.ITEM);
        // Outputs wrap two per row from x 100, counted by outc rather than index, so their layout
        // does not depend on the number of inputs.
        for (List<ItemStack> list : lists) {
            recipeLayout.getItemStacks().init(index, false, posX, posY);
            recipeLayout.getItemStacks().set(index, list);
            index++;
            posX += 16;
            outc++;
            if (outc % 2 == 0) {
                posX = 100;
                posY += 16;
            }

        }
        // The final slot shows getExtraBottles items of Items.f_42590_ as an input.
        recipeLayout.getItemStacks().init(index, true, 54, 1);
        recipeLayout.getItemStacks().set(index, new ItemStack(Items.f_42590_, recipe.getExtraBottles()));
    }
}
