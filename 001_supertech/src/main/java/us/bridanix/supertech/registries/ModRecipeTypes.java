/*
 * Registers, under the "supertech" namespace, one recipe serializer for each of five multiblock
 * recipe types; each recipe class supplies its own nested Serializer.
 */
package us.bridanix.supertech.registries;

import net.minecraft.item.crafting.IRecipeSerializer;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

import us.bridanix.supertech.multiblock.basiccrusher.BasicCrusherRecipe;
import us.bridanix.supertech.multiblock.basicextruder.BasicExtruderRecipe;
import us.bridanix.supertech.multiblock.basicpackager.BasicPackagerRecipe;
import us.bridanix.supertech.multiblock.basicroaster.BasicRoasterRecipe;
import us.bridanix.supertech.multiblock.basicsmelter.BasicSmelterRecipe;

public class ModRecipeTypes {

    /**
     * Entries are queued here and only created when Forge fires the recipe serializer registry
     * event; until then the RegistryObject fields below cannot hand out a value.
     */
    public static final DeferredRegister<IRecipeSerializer<?>> RECIPE_SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "supertech");

    /**
     * Registry name resolves to supertech:basic_smelter_recipe; the constructor reference is a
     * supplier, so the serializer is built during registration, not at class load.
     */
    public static final RegistryObject<IRecipeSerializer<BasicSmelterRecipe>> BASIC_SMELTER_SERIALIZER = RECIPE_SERIALIZERS.register("basic_smelter_recipe", BasicSmelterRecipe.Serializer::new);
    public static final RegistryObject<IRecipeSerializer<BasicExtruderRecipe>> BASIC_EXTRUDER_SERIALIZER = RECIPE_SERIALIZERS.register("basic_extruder_recipe", BasicExtruderRecipe.Serializer::new);
    public static final RegistryObject<IRecipeSerializer<BasicRoasterRecipe>> BASIC_ROASTER_SERIALIZER = RECIPE_SERIALIZERS.register("basic_roaster_recipe", BasicRoasterRecipe.Serializer::new);
    public static final RegistryObject<IRecipeSerializer<BasicCrusherRecipe>> BASIC_CRUSHER_SERIALIZER = RECIPE_SERIALIZERS.register("basic_crusher_recipe", BasicCrusherRecipe.Serializer::new);
    /**
     * Each path string must be unique within this register.
     */
    public static final RegistryObject<IRecipeSerializer<BasicPackagerRecipe>> BASIC_PACKAGER_SERIALIZER = RECIPE_SERIALIZERS.register("basic_packager_recipe", BasicPackagerRecipe.Serializer::new);

}
