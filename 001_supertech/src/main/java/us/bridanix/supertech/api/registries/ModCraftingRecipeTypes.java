/*
 * Declares twelve static registry handles for the mod's crafting recipe types, one per imported
 * recipe class. No field has an initializer here, so each reads null until code elsewhere assigns
 * it.
 */
package us.bridanix.supertech.api.registries;

import net.minecraft.world.item.crafting.RecipeType;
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

public class ModCraftingRecipeTypes {

    /**
     * Each type parameter fixes which recipe class the handle's RecipeType serves, so the registry
     * entry assigned to it must produce that class.
     */
    public static RegistryObject<RecipeType<ChemicalMixerRecipe>> CHEMICAL_MIXER;
    public static RegistryObject<RecipeType<AdvancedFoundryRecipe>> ADVANCED_FOUNDRY;
    public static RegistryObject<RecipeType<BasicCrusherRecipe>> BASIC_CRUSHER;
    public static RegistryObject<RecipeType<BasicExtruderRecipe>> BASIC_EXTRUDER;
    public static RegistryObject<RecipeType<BasicPackagerRecipe>> BASIC_PACKAGER;
    public static RegistryObject<RecipeType<BasicSmelterRecipe>> BASIC_SMELTER;
    public static RegistryObject<RecipeType<BasicRoasterRecipe>> BASIC_ROASTER;
    public static RegistryObject<RecipeType<UnpackagerRecipe>> UNPACKAGER;
    public static RegistryObject<RecipeType<ChemicalOvenRecipe>> CHEMICAL_OVEN;
    public static RegistryObject<RecipeType<CatalyticReactionChamberRecipe>> CATALYTIC_REACTION_CHAMBER;
    public static RegistryObject<RecipeType<WashingRecipe>> WASHING;
    /**
     * Every field here has a matching JEI type in ModJEIRecipeTypes and a serializer handle in
     * ModRecipeSerializers for the same recipe class.
     */
    public static RegistryObject<RecipeType<GeologyRecipe>> GEOLOGY;

}
