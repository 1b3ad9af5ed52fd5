/*
 * Defines a chemical oven recipe: ingredients that each carry a required quantity, result stacks,
 * gas stacks and a reaction time. The nested Serializer reads these from JSON or a network buffer
 * and writes them back in the same field order. The oven multiblock calls apply to test an input
 * inventory, then start to take the ingredients from it, and hands out results and gasVent when
 * the reaction ends. getInputs expands the ingredients for the recipe viewer category.
 */
package us.bridanix.supertech.multiblock.chemicaloven;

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
import net.minecraftforge.registries.ForgeRegistryEntry;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.registries.ModRecipeTypes;
import us.bridanix.supertech.util.Helpers;
import us.bridanix.supertech.util.QuantifiedIngredient;

public class ChemicalOvenRecipe implements Recipe<Container> {

	/**
	 * Result stacks. The first entry is what the single-stack result methods and the oven's status
	 * text report, so it must exist, which the JSON reader enforces.
	 */
	protected final NonNullList<ItemStack> output;
	/**
	 * Stacks passed to a gas collector above the oven when a reaction ends; this list may be
	 * empty.
	 */
	protected final NonNullList<ItemStack> gasVent;
	private final ResourceLocation name;
	/**
	 * Reaction length in oven ticks, exposed through getReactionTime and counted down by the oven.
	 */
	private final int dryTime;
	private static final RecipeType<ChemicalOvenRecipe> type = RecipeType.m_44119_("chemical_oven");
	protected final NonNullList<QuantifiedIngredient> input;

	public ChemicalOvenRecipe(ResourceLocation name, NonNullList<QuantifiedIngredient> input,
							  NonNullList<ItemStack> out, NonNullList<ItemStack> gas, int time) {
		this.input = input;
		this.output = out;
		this.gasVent = gas;
		this.name = name;
		this.dryTime = time;
	}

	/**
	 * Builds one list per ingredient, in input order, each holding that ingredient's stacks set to
	 * its quantity, so a viewer can show how many are needed.
	 */
	public List<List<ItemStack>> getInputs() {
		List<List<ItemStack>> ret = Lists.newArrayList();
		for (QuantifiedIngredient qi : this.input) {
			List<ItemStack> ing = new ArrayList<>();
			for (ItemStack item : qi.ingredient.m_43908_()) {
				ItemStack stack = item.m_41777_();
				stack.m_41764_(qi.quantity);
				ing.add(stack);
			}
			ret.add(ing);
		}
		return ret;
	}

	/**
	 * Tests whether the handler holds every ingredient in its quantity. The stacks are placed in a
	 * separate ItemStackHandler with the same slot count, and each ingredient is consumed from it
	 * in turn, so two ingredients that accept the same item must both be covered by what is left.
	 * A positive return from the helper for any ingredient ends with false.
	 */
	public boolean apply(IItemHandler ingredients) {
		ItemStackHandler copy = new ItemStackHandler(ingredients.getSlots());
		for (int i = 0; i < ingredients.getSlots(); i++)
			copy.setStackInSlot(i, ingredients.getStackInSlot(i));
		for (QuantifiedIngredient qi : this.input) {
			if (Helpers.consumeFromInventory(copy, qi.ingredient, qi.quantity, false) > 0)
				return false;
		}
		return true;
	}

	public ResourceLocation getRegistryName() {
		return this.name;
	}

	/**
	 * Takes each ingredient's quantity from the handler. The handler must be an
	 * IItemHandlerModifiable or the cast fails. Shortfalls are not reported here, so callers check
	 * apply first, as the oven does.
	 */
	public void start(IItemHandler chemicals) {
		for (QuantifiedIngredient qi : this.input) {
			Helpers.consumeFromInventory((IItemHandlerModifiable) chemicals, qi.ingredient, qi.quantity, false);
		}
	}

	@Override
	public boolean m_5818_(Container inv, @Nonnull Level worldIn) {
		// Only the first ingredient is tested, against the container's stack at index 0; the oven
		// itself selects recipes through apply instead.
		return this.input.get(0).matches(inv.m_8020_(0));
	}

	@Nonnull
	@Override
	public ItemStack m_5874_(@Nonnull Container inv) {
		return this.m_8043_();
	}

	@Override
	public boolean m_8004_(int width, int height) {
		return true;
	}

	@Nonnull
	@Override
	public ItemStack m_8043_() {
		return this.output.get(0).m_41777_();
	}

	@Override
	@Nonnull
	public NonNullList<ItemStack> m_7457_(@NotNull Container inv) {
		// Returns a new list the size of output, with one entry built from each result, so callers
		// do not receive the recipe's own field.
		NonNullList<ItemStack> results = NonNullList.m_122780_(output.size(), ItemStack.f_41583_);

		for (int i = 0; i < output.size(); i++) {
			results.set(i, output.get(i).m_41777_());
		}

		return results;
	}

	@Nonnull
	@Override
	public ResourceLocation m_6423_() {
		return this.name;
	}

	@Override
	@Nonnull
	public RecipeSerializer<ChemicalOvenRecipe> m_7707_() {
		return Objects.requireNonNull(ModRecipeTypes.chemical_oven_recipe);
	}

	@Nonnull
	public RecipeType<ChemicalOvenRecipe> m_6671_() {
		return type;
	}

	public int getReactionTime() {
		return this.dryTime;
	}

	@Override
	public boolean m_5598_() {
		return true;
	}

	public static class Serializer
			extends ForgeRegistryEntry<RecipeSerializer<?>>
			implements RecipeSerializer<ChemicalOvenRecipe> {

		@Nonnull
		@Override
		public ChemicalOvenRecipe m_6729_(@Nonnull ResourceLocation recipeId,
										  @Nonnull JsonObject json) {
			NonNullList<QuantifiedIngredient> inputs;
			// Ingredients and results must both be non-empty, while gasses may be an empty array.
			// dryTime is read directly, so a missing key makes json.get return null and the read
			// throw.
			inputs = Helpers.itemsFromJson(GsonHelper.m_13933_(json, "ingredients"));

			if (inputs.isEmpty()) {
				throw new JsonParseException("No ingredients for shapeless recipe");
			}
			NonNullList<ItemStack> output = Helpers.itemstacksFromJson(GsonHelper.m_13933_(json, "results"));
			if (output.isEmpty()) {
				throw new JsonParseException("No results for chemical oven recipe");
			}
			NonNullList<ItemStack> gas = Helpers.itemstacksFromJson(GsonHelper.m_13933_(json, "gasses"));
			int time = json.get("dryTime").getAsInt();
			return new ChemicalOvenRecipe(recipeId, inputs, output, gas, time);
		}

		@Override
		public ChemicalOvenRecipe m_8005_(@Nonnull ResourceLocation recipeId, FriendlyByteBuf buffer) {
			// Reads in the exact order the writer below emits: an ingredient count, then each
			// ingredient followed by its int quantity, then the result count and stacks, then the
			// gas count and stacks, then the int time. Placeholder values fill each list until
			// they are overwritten.
			NonNullList<QuantifiedIngredient> inputs = NonNullList.m_122780_(buffer.m_130242_(), new QuantifiedIngredient(Ingredient.f_43901_, 0));
			for (int j = 0; j < inputs.size(); j++) {
				inputs.set(j, new QuantifiedIngredient(Ingredient.m_43940_(buffer), buffer.readInt()));
			}
			NonNullList<ItemStack> output = NonNullList.m_122780_(buffer.m_130242_(), ItemStack.f_41583_);
			for (int j = 0; j < output.size(); j++)
				output.set(j, buffer.m_130267_());

			NonNullList<ItemStack> gas = NonNullList.m_122780_(buffer.m_130242_(), ItemStack.f_41583_);
			for (int j = 0; j < gas.size(); j++)
				gas.set(j, buffer.m_130267_());

			int dryTime = buffer.readInt();
			return new ChemicalOvenRecipe(recipeId, inputs, output, gas, dryTime);
		}

		@Override
		public void m_6178_(FriendlyByteBuf buffer, ChemicalOvenRecipe recipe) {
			// The field order here must stay in step with the reader above; changing one without
			// the other misparses every recipe on the receiving side.
			buffer.m_130130_(recipe.input.size());
			for (QuantifiedIngredient ingredient : recipe.input) {
				ingredient.ingredient.m_43923_(buffer);
				buffer.writeInt(ingredient.quantity);
			}
			buffer.m_130130_(recipe.output.size());
			for (ItemStack ingredient : recipe.output) {
				buffer.m_130055_(ingredient);
			}
			buffer.m_130130_(recipe.gasVent.size());
			for (ItemStack ingredient : recipe.gasVent) {
				buffer.m_130055_(ingredient);
			}
			buffer.writeInt(recipe.dryTime);
		}
	}
}
