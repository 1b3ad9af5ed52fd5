/*
 * Sets up a Forge DeferredRegister for recipe serializers under the supertech namespace and queues
 * ten serializer factories in a static block. DeferredRegister.register only records each name and
 * supplier; the Serializer constructors run later, when Forge fires the registry event for recipe
 * serializers. That event reaches these entries only once RECIPE_SERIALIZERS has been registered
 * with the mod event bus. This class must also be initialized before then, because the static
 * block is what queues the entries.
 */
package us.bridanix.supertech.registration;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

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

public class RecipeTypeRegistration {

    /**
     * The namespace here joins each name below to form an id such as
     * supertech:basic_smelter_recipe, which is the type id that recipe data refers to. Renaming an
     * entry changes that id.
     */
    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS = DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "supertech");

    static {
        // Each Serializer::new is passed as a supplier, so no serializer object exists until Forge
        // requests it. Every name in this register has to be unique.
        RECIPE_SERIALIZERS.register("basic_smelter_recipe", BasicSmelterRecipe.Serializer::new);
        RECIPE_SERIALIZERS.register("basic_extruder_recipe", BasicExtruderRecipe.Serializer::new);
        RECIPE_SERIALIZERS.register("basic_roaster_recipe", BasicRoasterRecipe.Serializer::new);
        RECIPE_SERIALIZERS.register("basic_crusher_recipe", BasicCrusherRecipe.Serializer::new);
        RECIPE_SERIALIZERS.register("basic_packager_recipe", BasicPackagerRecipe.Serializer::new);
        RECIPE_SERIALIZERS.register("unpackager_recipe", UnpackagerRecipe.Serializer::new);
        RECIPE_SERIALIZERS.register("chemical_mixer_recipe", ChemicalMixerRecipe.Serializer::new);
        RECIPE_SERIALIZERS.register("chemical_oven_recipe", ChemicalOvenRecipe.Serializer::new);
        RECIPE_SERIALIZERS.register("catalytic_reaction_chamber_recipe", CatalyticReactionChamberRecipe.Serializer::new);
        RECIPE_SERIALIZERS.register("advanced_foundry_recipe", AdvancedFoundryRecipe.Serializer::new);
    }
    
}
