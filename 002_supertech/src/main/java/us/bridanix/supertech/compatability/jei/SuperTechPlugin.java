/*
 * Registers this mod's machine recipes with JEI, which finds the class through @JeiPlugin.
 * registerCategories builds one category per machine from JEI's GUI helper and stores the client
 * level's RecipeManager in a field. registerRecipes then reads every recipe from that manager,
 * splits them by recipe class and hands each group to the category with the matching ID. The
 * recipeManager field is the only state the two calls share, so registerRecipes depends on
 * registerCategories having run first.
 */
package us.bridanix.supertech.compatability.jei;

import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.multiblock.advancedfoundry.AdvancedFoundryRecipe;
import us.bridanix.supertech.multiblock.advancedfoundry.AdvancedFoundryRecipeCategory;
import us.bridanix.supertech.multiblock.basiccrusher.BasicCrusherRecipe;
import us.bridanix.supertech.multiblock.basiccrusher.BasicCrusherRecipeCategory;
import us.bridanix.supertech.multiblock.basicextruder.BasicExtruderRecipe;
import us.bridanix.supertech.multiblock.basicextruder.BasicExtruderRecipeCategory;
import us.bridanix.supertech.multiblock.basicpackager.BasicPackagerRecipe;
import us.bridanix.supertech.multiblock.basicpackager.BasicPackagerRecipeCategory;
import us.bridanix.supertech.multiblock.basicroaster.BasicRoasterRecipe;
import us.bridanix.supertech.multiblock.basicroaster.BasicRoasterRecipeCategory;
import us.bridanix.supertech.multiblock.basicsmelter.BasicSmelterRecipe;
import us.bridanix.supertech.multiblock.basicsmelter.BasicSmelterRecipeCategory;
import us.bridanix.supertech.multiblock.catalyticreactionchamber.CatalyticReactionChamberRecipe;
import us.bridanix.supertech.multiblock.catalyticreactionchamber.CatalyticReactionChamberRecipeCategory;
import us.bridanix.supertech.multiblock.chemicalmixer.ChemicalMixerRecipe;
import us.bridanix.supertech.multiblock.chemicalmixer.ChemicalMixerRecipeCategory;
import us.bridanix.supertech.multiblock.chemicaloven.ChemicalOvenRecipe;
import us.bridanix.supertech.multiblock.chemicaloven.ChemicalOvenRecipeCategory;
import us.bridanix.supertech.multiblock.unpackager.UnpackagerRecipe;
import us.bridanix.supertech.multiblock.unpackager.UnpackagerRecipeCategory;

@JeiPlugin
public class SuperTechPlugin implements IModPlugin {

    @NotNull
    @Override
    public ResourceLocation getPluginUid() {
        // Namespace and path are both "supertech", giving the id supertech:supertech by which JEI
        // tells this plugin apart from others.
        return new ResourceLocation("supertech", "supertech");
    }

    /**
     * The lambda implements IIngredientType's single method by returning ItemStack.class, so this
     * type describes item stacks.
     */
    public static final IIngredientType<ItemStack> MOULD = () -> ItemStack.class;

    /**
     * Assigned in registerCategories and dereferenced in registerRecipes; it is null until the
     * first call, so running registerRecipes alone would throw a NullPointerException.
     */
    private RecipeManager recipeManager;
    /**
     * This and the following category fields hold the instances created in registerCategories and
     * are null before that call.
     */
    @Nullable private IRecipeCategory<BasicCrusherRecipe> basicCrusherCategory;
    @Nullable private IRecipeCategory<BasicExtruderRecipe> basicExtruderCategory;
    @Nullable private IRecipeCategory<BasicPackagerRecipe> basicPackagerCategory;
    @Nullable private IRecipeCategory<UnpackagerRecipe> unpackagerCategory;
    @Nullable private IRecipeCategory<BasicRoasterRecipe> basicRoasterCategory;
    @Nullable private IRecipeCategory<BasicSmelterRecipe> basicSmelterCategory;
    @Nullable private IRecipeCategory<ChemicalMixerRecipe> chemicalMixerCategory;
    @Nullable private IRecipeCategory<ChemicalOvenRecipe> chemicalOvenCategory;
    @Nullable private IRecipeCategory<CatalyticReactionChamberRecipe> catalyticReactionChamberCategory;
    @Nullable private IRecipeCategory<AdvancedFoundryRecipe> advancedFoundryCategory;

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        // All ten categories are built from this one IGuiHelper.
        IJeiHelpers jeiHelpers = registration.getJeiHelpers();
        IGuiHelper guiHelper = jeiHelpers.getGuiHelper();
        ClientLevel world = Minecraft.m_91087_().f_91073_;

        // requireNonNull makes a missing client level fail here with a NullPointerException,
        // instead of leaving recipeManager null until registerRecipes.
        recipeManager = Objects.requireNonNull(world).m_7465_();

        // Each assignment inside the argument list stores the new category in its field and passes
        // the same object to addRecipeCategories, so all ten register in one call. The order
        // differs from registerRecipes, which is fine because recipes reach their category through
        // the ID given to addRecipes, not through position.
        registration.addRecipeCategories(basicCrusherCategory = new BasicCrusherRecipeCategory(guiHelper),
                basicExtruderCategory = new BasicExtruderRecipeCategory(guiHelper),
                basicPackagerCategory = new BasicPackagerRecipeCategory(guiHelper),
                basicRoasterCategory = new BasicRoasterRecipeCategory(guiHelper),
                basicSmelterCategory = new BasicSmelterRecipeCategory(guiHelper),
                chemicalMixerCategory = new ChemicalMixerRecipeCategory(guiHelper),
                chemicalOvenCategory = new ChemicalOvenRecipeCategory(guiHelper),
                unpackagerCategory = new UnpackagerRecipeCategory(guiHelper),
                catalyticReactionChamberCategory = new CatalyticReactionChamberRecipeCategory(guiHelper),
                advancedFoundryCategory = new AdvancedFoundryRecipeCategory(guiHelper));
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // Each statement streams the manager's full recipe collection again, keeps instances of
        // one recipe class and registers that list under the matching category ID. A machine with
        // no recipes registers an empty list, and a recipe that is an instance of none of the ten
        // classes is not registered anywhere.
        registration.addRecipes(recipeManager.m_44051_().stream().filter(
                r -> r instanceof BasicCrusherRecipe).collect(Collectors.toList()), BasicCrusherRecipeCategory.ID);
        registration.addRecipes(recipeManager.m_44051_().stream().filter(
                r -> r instanceof BasicExtruderRecipe).collect(Collectors.toList()), BasicExtruderRecipeCategory.ID);
        registration.addRecipes(recipeManager.m_44051_().stream().filter(
                r -> r instanceof BasicPackagerRecipe).collect(Collectors.toList()), BasicPackagerRecipeCategory.ID);
        registration.addRecipes(recipeManager.m_44051_().stream().filter(
                r -> r instanceof UnpackagerRecipe).collect(Collectors.toList()), UnpackagerRecipeCategory.ID);
        registration.addRecipes(recipeManager.m_44051_().stream().filter(
                r -> r instanceof BasicSmelterRecipe).collect(Collectors.toList()), BasicSmelterRecipeCategory.ID);
        registration.addRecipes(recipeManager.m_44051_().stream().filter(
                r -> r instanceof BasicRoasterRecipe).collect(Collectors.toList()), BasicRoasterRecipeCategory.ID);
        registration.addRecipes(recipeManager.m_44051_().stream().filter(
                r -> r instanceof ChemicalMixerRecipe).collect(Collectors.toList()), ChemicalMixerRecipeCategory.ID);
        registration.addRecipes(recipeManager.m_44051_().stream().filter(
                r -> r instanceof ChemicalOvenRecipe).collect(Collectors.toList()), ChemicalOvenRecipeCategory.ID);
        registration.addRecipes(recipeManager.m_44051_().stream().filter(
                r -> r instanceof CatalyticReactionChamberRecipe).collect(Collectors.toList()), CatalyticReactionChamberRecipeCategory.ID);
        // Every pass reads the whole collection on its own, so the order of these ten calls does
        // not change which recipes each category receives.
        registration.addRecipes(recipeManager.m_44051_().stream().filter(
                r -> r instanceof AdvancedFoundryRecipe).collect(Collectors.toList()), AdvancedFoundryRecipeCategory.ID);
    }

}
