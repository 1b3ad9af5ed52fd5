/*
 * Describes one chemical mixer recipe as an ordered list of quantified ingredients, an ordered
 * list of result stacks and a reaction time. The nested Serializer builds it from the JSON keys
 * "ingredients", "results" and "reactionTime". It moves the recipe over the network by writing and
 * reading those fields in one fixed order. The mixer multiblock calls apply to test its input
 * inventory, then start to take the ingredients out, and later collects the results from m_7457_.
 * getInputs feeds the recipe viewer category.
 */
package us.bridanix.supertech.multiblock.chemicalmixer;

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

public class ChemicalMixerRecipe implements Recipe<Container>
{
	/**
	 * List order matters: m_5818_ tests only the first entry, and the network codec sends the
	 * entries in this order.
	 */
	protected final NonNullList<QuantifiedIngredient> input;
	protected final NonNullList<ItemStack>            output;
	private final   ResourceLocation                  name;
	/**
	 * Number of tick calls, counted only while the mechanical IO runs, before the mixer finishes.
	 * Nothing bounds it, and zero or less finishes on the following tick.
	 */
	private final int reactionTime;
	private static final RecipeType<ChemicalMixerRecipe> type = RecipeType.m_44119_("chemical_mixer");

	/**
	 * Both lists are kept by reference, so changing them later changes this recipe.
	 */
	public ChemicalMixerRecipe(ResourceLocation name, NonNullList<QuantifiedIngredient> inputs, NonNullList<ItemStack> out, int time)
	{
		this.input = inputs;
		this.output = out;
		this.name = name;
		this.reactionTime = time;
	}

	/**
	 * Builds one list per ingredient, in input order, holding each stack from m_43908_ with its
	 * count set to the required quantity. For example, an ingredient matching two items with
	 * quantity 3 yields two stacks of 3.
	 */
	public List<List<ItemStack>> getInputs()
	{
		List<List<ItemStack>> ret = Lists.newArrayList();
		for(QuantifiedIngredient qi : input)
		{
			List<ItemStack> ing = new ArrayList<>();
			for(ItemStack item : qi.ingredient.m_43908_())
			{
				ItemStack stack = item.m_41777_();
				stack.m_41764_(qi.quantity);
				ing.add(stack);
			}
			ret.add(ing);
		}
		return ret;
	}

	/**
	 * Checks the ingredients against a scratch handler filled with copies of the input slots, taking
	 * each ingredient from it, so ingredients cannot count the same items twice. It fails as soon as
	 * any ingredient's consume call reports a nonzero amount. With no ingredients this returns true.
	 */
	public boolean apply(IItemHandler ingredients, IItemHandler bottle)
	{
		ItemStackHandler copy = new ItemStackHandler(ingredients.getSlots());
		for(int i = 0; i < ingredients.getSlots(); i++)
			copy.setStackInSlot(i, ingredients.getStackInSlot(i).m_41777_());
		for(QuantifiedIngredient qi : input)
			if(Helpers.consumeFromInventory(copy, qi.ingredient, qi.quantity, false) > 0)
				return false;
		return true;
	}

	public ResourceLocation getRegistryName()
	{
		return this.name;
	}

	/**
	 * Takes the ingredients from the real chemical handler, which must implement
	 * IItemHandlerModifiable or the cast throws. The returned amounts are ignored, so call this
	 * only after apply has passed on the same contents.
	 */
	public void start(IItemHandler chemicals, IItemHandler bottles)
	{
		for(QuantifiedIngredient qi : this.input)
			Helpers.consumeFromInventory((IItemHandlerModifiable) chemicals, qi.ingredient, qi.quantity, false);
	}

	@Override
	public boolean m_5818_(Container inv, @Nonnull Level worldIn)
	{
		// Only the first ingredient is checked against slot 0; further ingredients and all
		// quantities are not looked at here. The JSON reader rejects an empty ingredient list,
		// which keeps get(0) in range for recipes parsed from it.
		return this.input.get(0).matches(inv.m_8020_(0));
	}

	@Nonnull
	@Override
	public ItemStack m_5874_(@Nonnull Container inv)
	{
		return m_8043_();
	}

	@Override
	public boolean m_8004_(int width, int height)
	{
		return true;
	}

	@Nonnull
	@Override
	public ItemStack m_8043_()
	{
		// Gives only the first result; the full list comes from m_7457_.
		return this.output.get(0).m_41777_();
	}

	@Nonnull
	@Override
	public NonNullList<ItemStack> m_7457_(@NotNull Container inv)
	{
		// Returns a fresh list with one entry per result, each taken from m_41777_ of the stored
		// stack. The container is never read, which is why the mixer passes null.
		NonNullList<ItemStack> results = NonNullList.m_122780_(this.output.size(), ItemStack.f_41583_);
		for(int i = 0; i < this.output.size(); i++)
			results.set(i, this.output.get(i).m_41777_());
		return results;
	}

	@Nonnull
	@Override
	public ResourceLocation m_6423_()
	{
		return this.name;
	}

	@Nonnull
	@Override
	public RecipeSerializer<ChemicalMixerRecipe> m_7707_()
	{
		return Objects.requireNonNull(ModRecipeTypes.chemical_mixer_recipe);
	}

	@Nonnull
	@Override
	public RecipeType<ChemicalMixerRecipe> m_6671_()
	{
		return type;
	}

	public int getReactionTime()
	{
		return reactionTime;
	}

	public static class Serializer extends ForgeRegistryEntry<RecipeSerializer<?>> implements RecipeSerializer<ChemicalMixerRecipe>
	{
		@Override
		@Nonnull
		public ChemicalMixerRecipe m_6729_(@Nonnull ResourceLocation recipeId, @Nonnull JsonObject json)
		{
			NonNullList<QuantifiedIngredient> ingredients = Helpers.itemsFromJson(GsonHelper.m_13933_(json, "ingredients"));
			// Both arrays must be non-empty, otherwise parsing stops with JsonParseException.
			if(ingredients.isEmpty())
				throw new JsonParseException("No ingredients for shapeless recipe");
			NonNullList<ItemStack> output = Helpers.itemstacksFromJson(GsonHelper.m_13933_(json, "results"));
			if(output.isEmpty())
				throw new JsonParseException("No results for chemical mixer recipe");
			// A missing "reactionTime" key makes json.get return null, so getAsInt throws
			// NullPointerException rather than JsonParseException.
			int time = json.get("reactionTime").getAsInt();
			return new ChemicalMixerRecipe(recipeId, ingredients, output, time);
		}

		@Override
		public ChemicalMixerRecipe  m_8005_(@Nonnull ResourceLocation recipeId, FriendlyByteBuf buffer)
		{
			// Reads in exactly the order m_6178_ writes: ingredient count, then each ingredient
			// followed by its int quantity, then the result count and stacks, then the reaction
			// time. The loop overwrites every quantity-0 placeholder.
			int count = buffer.m_130242_();
			NonNullList<QuantifiedIngredient> ingredients = NonNullList.m_122780_(count, new QuantifiedIngredient(Ingredient.f_43901_, 0));
			for(int j = 0; j < ingredients.size(); j++)
				ingredients.set(j, new QuantifiedIngredient(Ingredient.m_43940_(buffer), buffer.readInt()));
			NonNullList<ItemStack>            output      = NonNullList.m_122780_(buffer.m_130242_(), ItemStack.f_41583_);
			for(int j = 0; j < output.size(); j++)
				output.set(j, buffer.m_130267_());
			int reactionTime = buffer.readInt();
			return new ChemicalMixerRecipe(recipeId, ingredients, output, reactionTime);
		}

		@Override
		public void m_6178_(FriendlyByteBuf buffer, ChemicalMixerRecipe recipe)
		{
			buffer.m_130130_(recipe.input.size());
			for(QuantifiedIngredient ingredient : recipe.input)
			{
				ingredient.ingredient.m_43923_(buffer);
				buffer.writeInt(ingredient.quantity);
			}
			buffer.m_130130_(recipe.output.size());
			for(ItemStack ingredient : recipe.output)
				buffer.m_130055_(ingredient);
			buffer.writeInt(recipe.reactionTime);
		}
	}

	@Override
	public boolean m_5598_()
	{
		return true;
	}
}
