/*
 * Abstract, memberless Recipe over a Container; subclasses supply every recipe method.
 */
package us.bridanix.supertech.recipe;

import net.minecraft.world.Container;
import net.minecraft.world.item.crafting.Recipe;

public abstract class ElectrolyzerRecipe implements Recipe<Container> {
}
