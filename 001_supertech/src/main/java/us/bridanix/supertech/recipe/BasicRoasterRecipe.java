/*
 * Models a roaster recipe in which quantified item ingredients turn into one or more result stacks
 * plus a list of vented gas stacks. A thermal coefficient, a specific heat mass and a temperature
 * are carried as doubles. apply tests the item handler on a scratch copy, and start then takes the
 * items from the real handler; no fluid is involved. The nested Serializer reads the JSON fields
 * ingredients, results, ventedGasses and three numeric strings. Over the network it sends
 * ingredients, results, gasses and the three doubles, an order that reader and writer must share.
 */
package us.bridanix.supertech.recipe;

import com.google.common.collect.Lists;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

import net.minecraft.core.NonNullList;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.registries.ModCraftingRecipeTypes;
import us.bridanix.supertech.api.registries.ModRecipeSerializers;
import us.bridanix.supertech.struc.QuantifiedIngredient;
import us.bridanix.supertech.util.Helpers;

public class BasicRoasterRecipe implements Recipe<Container> {
	/**
	 * Must hold at least one stack, because m_8043_ reads entry 0. JSON loading rejects an empty
	 * results array.
	 */
	protected final NonNullList<ItemStack> output;
	/**
	 * May be empty, since, unlike ingredients and results, the JSON reader does not reject an
	 * empty ventedGasses array.
	 */
	protected final NonNullList<ItemStack> ventedGasses;
	protected final NonNullList<QuantifiedIngredient> input;
	private final double coefficient;
	private final double specHeatMass;
	private final ResourceLocation name;
	private final double temperature;


	public BasicRoasterRecipe(ResourceLocation name, NonNullList<QuantifiedIngredient> in, NonNullList<ItemStack> out,
	                          NonNullList<ItemStack> ventedGasses, double thermalCoefficient, double specHeatMass,
	                          double temperature) {
		this.input = in;
		this.output = out;
		this.ventedGasses = ventedGasses;
		this.coefficient = thermalCoefficient;
		this.specHeatMass = specHeatMass;
		this.name = name;
		this.temperature = temperature;
	}

	/**
	 * Returns one inner list per requirement, in input order. Each candidate stack from m_43908_
	 * is run through m_41777_ and then given the requirement's quantity.
	 */
	public List<List<ItemStack>> getInputs() {
		List<List<ItemStack>> ret = Lists.newArrayList();
		for (QuantifiedIngredient quantified : this.input) {
			List<ItemStack> stacks = new ArrayList<>();
			for (ItemStack candidate : quantified.ingredient.m_43908_()) {
				ItemStack copy = candidate.m_41777_();
				copy.m_41764_(quantified.quantity);
				stacks.add(copy);
			}
			ret.add(stacks);
		}
		return ret;
	}

	public boolean apply(IItemHandler items ) {
		// The trial runs on a handler with the same slot count, filled from items, so items itself
		// is never passed to consumeFromInventory here.
		ItemStackHandler copy = new ItemStackHandler(items.getSlots());
		for (int i = 0 ; i < items.getSlots() ; i++) {
			copy.setStackInSlot(i, items.getStackInSlot(i));
		}
		for (QuantifiedIngredient req : this.input) {
			// Any positive return from consumeFromInventory ends the check with false. Only when
			// every requirement passes does the method reach the final true.
			if (Helpers.consumeFromInventory(copy, req.ingredient, req.quantity, false) > 0) {
				return false;
			}
		}
		return true;
	}

	public double getCoefficient() {
		return coefficient;
	}

	public ResourceLocation getRegistryName() {
		return this.name;
	}

	public double getSpecificHeatMass() {
		return specHeatMass;
	}


	/**
	 * Takes each requirement from items without testing first, so apply is the check to run
	 * beforehand. items must implement IItemHandlerModifiable or the cast throws
	 * ClassCastException.
	 */
	public void start(IItemHandler items) {
		for (QuantifiedIngredient req : this.input) {
			Helpers.consumeFromInventory((IItemHandlerModifiable) items, req.ingredient, req.quantity, false);
		}
	}

	public boolean m_5818_(@Nonnull Container inv, @Nonnull Level worldIn) {
		// Only requirement 0 and container slot 0 decide this match.
		return this.input.get(0).matches(inv.m_8020_(0));
	}

	/**
	 * Returns an Item that is the result of this recipe
	 */
	@Nonnull
	public ItemStack m_5874_(@Nonnull Container inv) {
		return this.m_8043_();
	}

	/**
	 * Used to determine if this recipe can fit in a grid of the given width/height
	 */
	public boolean m_8004_(int width, int height) {
		return true;
	}

	@Nonnull
	public ItemStack m_8043_() {
		// Returns m_41777_ of the first output, and m_5874_ delegates here.
		return this.output.get(0).m_41777_();
	}

	@Nonnull
	@Override
	public NonNullList<ItemStack> m_7457_(@NotNull Container inv) {
		// The list is sized to the output list and filled entry by entry with m_41777_ of each
		// output. For example, three results give a three-element list in the same order.
		NonNullList<ItemStack> results = NonNullList.m_122780_(this.output.size(), ItemStack.f_41583_);
		for (int i = 0 ; i < this.output.size() ; i++) {
			results.set(i, this.output.get(i).m_41777_());
		}
		return results;
	}

	@Nonnull
	public ResourceLocation m_6423_() {
		return this.name;
	}

	@Nonnull
	public RecipeSerializer<BasicRoasterRecipe> m_7707_() {
		return Objects.requireNonNull(ModRecipeSerializers.basic_roaster_recipe.get());
	}

	@Nonnull
	public RecipeType<BasicRoasterRecipe> m_6671_() {
		return ModCraftingRecipeTypes.BASIC_ROASTER.get();
	}

	public boolean m_5598_() {
		return true;
	}

	public double getTemperature() {
		return temperature;
	}

	public NonNullList<ItemStack> getOutput() {
		return output;
	}

	public NonNullList<ItemStack> getVentedGasses() {
		return ventedGasses;
	}

	public NonNullList<QuantifiedIngredient> getInput() {
		return input;
	}

	/**
	 * Returns the same field as getSpecificHeatMass.
	 */
	public double getSpecHeatMass() {
		return specHeatMass;
	}

	public ResourceLocation getName() {
		return name;
	}

	public static class Serializer implements RecipeSerializer<BasicRoasterRecipe> {

		@Override
		@Nonnull
		public BasicRoasterRecipe m_6729_(@Nonnull ResourceLocation recipeId, @Nonnull JsonObject json) {
			// The thermal coefficient, specific heat mass and temperature are read as strings and
			// parsed with Double.parseDouble, so non-numeric text throws NumberFormatException.
			String thermalcoefficient = GsonHelper.m_13906_(json, "thermal_coefficient");
			String specHeatMasStr = GsonHelper.m_13906_(json, "specHeatMass");
			String tempStr = GsonHelper.m_13851_(json, "temperature", "463");
			double thermal = Double.parseDouble(thermalcoefficient);
			double shm = Double.parseDouble(specHeatMasStr);
			double temp = Double.parseDouble(tempStr);
			// Loading aborts with JsonParseException if the ingredients array is empty, and again,
			// two steps later, if the results array is empty.
			NonNullList<QuantifiedIngredient> ingredients = Helpers.itemsFromJson(GsonHelper.m_13933_(json, "ingredients"));
			if (ingredients.isEmpty()) {
				throw new JsonParseException("No ingredients for roaster recipe");
			}
			NonNullList<ItemStack> output = Helpers.itemstacksFromJson(GsonHelper.m_13933_(json, "results"));
			if (output.isEmpty()) {
				throw new JsonParseException("No results for roaster recipe");
			}
			NonNullList<ItemStack> vented = Helpers.itemstacksFromJson(GsonHelper.m_13933_(json, "ventedGasses"));
			return new BasicRoasterRecipe(recipeId, ingredients, output, vented, thermal, shm, temp);
		}


		@Override
		public BasicRoasterRecipe m_8005_(@Nonnull ResourceLocation recipeId, FriendlyByteBuf buffer) {
			// Read input count from packet
			int i = buffer.m_130242_();

			// Fill input ingredients list from packet
			NonNullList<QuantifiedIngredient> ingredients = NonNullList.m_122780_(i,
					new QuantifiedIngredient(Ingredient.f_43901_, 0));
			// replaceAll walks the placeholders in index order, reading one ingredient and its int
			// quantity per entry in the order m_6178_ wrote them.
			ingredients.replaceAll(ignored -> new QuantifiedIngredient(Ingredient.m_43940_(buffer), buffer.readInt()));

			// Read output from packet
			i = buffer.m_130242_();
			NonNullList<ItemStack> output = NonNullList.m_122780_(i, ItemStack.f_41583_);
			output.replaceAll(ignored -> buffer.m_130267_());

			i = buffer.m_130242_();
			NonNullList<ItemStack> gasses = NonNullList.m_122780_(i, ItemStack.f_41583_);
			gasses.replaceAll(ignored -> buffer.m_130267_());
			// The doubles arrive in the order coefficient, specific heat mass, temperature,
			// matching the three writeDouble calls at the end of m_6178_.
			double thermal = buffer.readDouble();
			double shm = buffer.readDouble();

			double temp = buffer.readDouble();

			return new BasicRoasterRecipe(recipeId, ingredients, output, gasses, thermal, shm, temp);
		}

		@Override
		public void m_6178_(FriendlyByteBuf buffer, BasicRoasterRecipe recipe) {
			// Write input count to packet
			buffer.m_130130_(recipe.input.size());

			// Write input ingredient to packet
			for (QuantifiedIngredient ingredient : recipe.input) {
				ingredient.ingredient.m_43923_(buffer);
				buffer.writeInt(ingredient.quantity);
			}

			// Write output to packet
			buffer.m_130130_(recipe.output.size());
			// Output stacks and then vented gasses are each written after their count, which is
			// the layout m_8005_ expects.
			for (ItemStack ingredient : recipe.output) {
				buffer.m_130055_(ingredient);
			}
			buffer.m_130130_(recipe.ventedGasses.size());
			for (ItemStack ingredient : recipe.ventedGasses) {
				buffer.m_130055_(ingredient);
			}
			// These three doubles must stay last and in this order for m_8005_ to read them back
			// correctly.
			buffer.writeDouble(recipe.coefficient);
			buffer.writeDouble(recipe.specHeatMass);
			buffer.writeDouble(recipe.temperature);
		}
	}
}
