/*
 * Declares twelve static registry handles for recipe serializers, one per recipe class, each
 * starting as null. The recipe classes match those in ModCraftingRecipeTypes and
 * ModJEIRecipeTypes, but the names here are lowercase with a _recipe suffix.
 */
package us.bridanix.supertech.api.registries;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.registries.RegistryObject;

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

public class ModRecipeSerializers {

    /**
     * The explicit null equals the default for a static reference field. Until code elsewhere
     * assigns a handle, reading it yields null.
     */
    public static RegistryObject<RecipeSerializer<BasicSmelterRecipe>> basic_smelter_recipe = null;
    public static RegistryObject<RecipeSerializer<BasicExtruderRecipe>> basic_extruder_recipe = null;
    public static RegistryObject<RecipeSerializer<BasicRoasterRecipe>> basic_roaster_recipe = null;
    public static RegistryObject<RecipeSerializer<BasicCrusherRecipe>> basic_crusher_recipe = null;
    public static RegistryObject<RecipeSerializer<BasicPackagerRecipe>> basic_packager_recipe = null;
    /**
     * unpackager_recipe has no basic_ prefix, matching UNPACKAGER in the two recipe type classes.
     */
    public static RegistryObject<RecipeSerializer<UnpackagerRecipe>> unpackager_recipe = null;
    public static RegistryObject<RecipeSerializer<ChemicalMixerRecipe>> chemical_mixer_recipe = null;
    public static RegistryObject<RecipeSerializer<ChemicalOvenRecipe>> chemical_oven_recipe = null;
    public static RegistryObject<RecipeSerializer<CatalyticReactionChamberRecipe>> catalytic_reaction_chamber_recipe = null;
    public static RegistryObject<RecipeSerializer<AdvancedFoundryRecipe>> advanced_foundry_recipe = null;
    public static RegistryObject<RecipeSerializer<WashingRecipe>> washing_recipe = null;
    /**
     * The fields are not final, so any assignment replaces the handle for every reader.
     */
    public static RegistryObject<RecipeSerializer<GeologyRecipe>> geology_recipe = null;

}
