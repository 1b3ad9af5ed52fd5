/*
 * Defines twelve JEI recipe type constants, one per recipe class. Each is built at class
 * initialization by RecipeType.create from the namespace supertech, a lowercase path and the
 * recipe class. They parallel the handles in ModCraftingRecipeTypes but are final and do not
 * depend on registry assignment.
 */
package us.bridanix.supertech.api.registries;

import mezz.jei.api.recipe.RecipeType;

import us.bridanix.supertech.recipe.AdvancedFoundryRecipe;
import us.bridanix.supertech.recipe.BasicCrusherRecipe;
import us.bridanix.supertech.recipe.BasicExtruderRecipe;
import us.bridanix.supertech.recipe.BasicPackagerRecipe;
import us.bridanix.supertech.recipe.BasicRoasterRecipe;
import us.bridanix.supertech.recipe.BasicSmelterRecipe;
import us.bridanix.supertech.recipe.CatalyticReactionChamberRecipe;
import us.bridanix.supertech.recipe.ChemicalMixerRecipe;
import us.bridanix.supertech.recipe.ChemicalOvenRecipe;
import us.bridanix.supertech.recipe.GeologyRecipe;
import us.bridanix.supertech.recipe.UnpackagerRecipe;
import us.bridanix.supertech.recipe.WashingRecipe;

public class ModJEIRecipeTypes {

    /**
     * The namespace and path together form the identifier JEI keys this type by, so changing
     * either string yields a different type. The class literal restricts it to
     * AdvancedFoundryRecipe.
     */
    public static final RecipeType<AdvancedFoundryRecipe> ADVANCED_FOUNDRY =
            RecipeType.create("supertech", "advanced_foundry", AdvancedFoundryRecipe.class);

    public static final RecipeType<BasicCrusherRecipe> BASIC_CRUSHER =
            RecipeType.create("supertech", "basic_crusher", BasicCrusherRecipe.class);

    public static final RecipeType<BasicExtruderRecipe> BASIC_EXTRUDER =
            RecipeType.create("supertech", "basic_extruder", BasicExtruderRecipe.class);

    public static final RecipeType<BasicPackagerRecipe> BASIC_PACKAGER =
            RecipeType.create("supertech", "basic_packager", BasicPackagerRecipe.class);

    public static final RecipeType<BasicSmelterRecipe> BASIC_SMELTER =
            RecipeType.create("supertech", "basic_smelter", BasicSmelterRecipe.class);

    public static final RecipeType<BasicRoasterRecipe> BASIC_ROASTER =
            RecipeType.create("supertech", "basic_roaster", BasicRoasterRecipe.class);

    /**
     * The path is unpackager with no basic_ prefix, following the constant name rather than the
     * basic_packager pattern.
     */
    public static final RecipeType<UnpackagerRecipe> UNPACKAGER =
            RecipeType.create("supertech", "unpackager", UnpackagerRecipe.class);

    public static final RecipeType<GeologyRecipe> GEOLOGY =
            RecipeType.create("supertech", "geology", GeologyRecipe.class);

    public static final RecipeType<ChemicalMixerRecipe> CHEMICAL_MIXER =
            RecipeType.create("supertech", "chemical_mixer", ChemicalMixerRecipe.class);
    
    public static final RecipeType<ChemicalOvenRecipe> CHEMICAL_OVEN = 
            RecipeType.create("supertech", "chemical_oven", ChemicalOvenRecipe.class);

    /**
     * Paths follow the constant name in lowercase, e.g. CATALYTIC_REACTION_CHAMBER becomes
     * catalytic_reaction_chamber.
     */
    public static final RecipeType<CatalyticReactionChamberRecipe> CATALYTIC_REACTION_CHAMBER = 
            RecipeType.create("supertech", "catalytic_reaction_chamber", CatalyticReactionChamberRecipe.class);

    /**
     * Like every constant here, WASHING is final, so the same instance is shared by all readers
     * for the life of the class.
     */
    public static final RecipeType<WashingRecipe> WASHING =
            RecipeType.create("supertech", "washing", WashingRecipe.class);

}
