/*
 * Holds the supertech recipe serializers, one per multiblock machine recipe class. Forge's
 * ObjectHolder fills each field by its name after registration, and each field is null before
 * that. The fields are RecipeSerializer instances rather than recipe types, so code that reads or
 * writes a machine's recipes goes through the matching serializer here.
 */
package us.bridanix.supertech.api.registries;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.registries.ObjectHolder;

import us.bridanix.supertech.multiblock.advancedfoundry.AdvancedFoundryRecipe;
import us.bridanix.supertech.multiblock.basiccrusher.BasicCrusherRecipe;
import us.bridanix.supertech.multiblock.basicextruder.BasicExtruderRecipe;
import us.bridanix.supertech.multiblock.basicpackager.BasicPackagerRecipe;
import us.bridanix.supertech.multiblock.basicroaster.BasicRoasterRecipe;
import us.bridanix.supertech.multiblock.basicsmelter.BasicSmelterRecipe;
import us.bridanix.supertech.multiblock.catalyticreactionchamber.CatalyticReactionChamberRecipe;
import us.bridanix.supertech.multiblock.chemicalmixer.ChemicalMixerRecipe;
import us.bridanix.supertech.multiblock.chemicaloven.ChemicalOvenRecipe;
import us.bridanix.supertech.multiblock.unpackager.UnpackagerRecipe;

@ObjectHolder("supertech")
public class ModRecipeTypes {

    /**
     * Example: this field resolves to supertech:basic_smelter_recipe, and it is typed for
     * BasicSmelterRecipe only.
     */
    public static final RecipeSerializer<BasicSmelterRecipe> basic_smelter_recipe = null;
    public static final RecipeSerializer<BasicExtruderRecipe> basic_extruder_recipe = null;
    public static final RecipeSerializer<BasicRoasterRecipe> basic_roaster_recipe = null;
    public static final RecipeSerializer<BasicCrusherRecipe> basic_crusher_recipe = null;
    public static final RecipeSerializer<BasicPackagerRecipe> basic_packager_recipe = null;
    /**
     * Unpackager has no basic_ prefix in either its field name or its class, so its id is
     * supertech:unpackager_recipe.
     */
    public static final RecipeSerializer<UnpackagerRecipe> unpackager_recipe = null;
    public static final RecipeSerializer<ChemicalMixerRecipe> chemical_mixer_recipe = null;
    public static final RecipeSerializer<ChemicalOvenRecipe> chemical_oven_recipe = null;
    public static final RecipeSerializer<CatalyticReactionChamberRecipe> catalytic_reaction_chamber_recipe = null;
    public static final RecipeSerializer<AdvancedFoundryRecipe> advanced_foundry_recipe = null;

}
