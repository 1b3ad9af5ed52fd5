/*
 * Defines a crusher recipe holding ingredients with quantities, result stacks and a force value,
 * plus its serializer. apply tests whether an item handler could pay every ingredient, using a
 * separate handler filled from it, and start then takes them from the handler itself. The
 * serializer builds recipes from JSON and writes and reads them on a network buffer in one fixed
 * field order.
 */
package us.bridanix.supertech.multiblock.basiccrusher;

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

public class BasicCrusherRecipe implements Recipe<Container> {
	public static final int TIME = 300;
	final double force;

	private final ResourceLocation name;
	private static final RecipeType<BasicCrusherRecipe> type = RecipeType.m_44119_("basic_crusher");
	protected final NonNullList<ItemStack> output;
	protected final NonNullList<QuantifiedIngredient> input;

	public BasicCrusherRecipe(ResourceLocation name, NonNullList<QuantifiedIngredient> in, NonNullList<ItemStack> out, double force) {
		this.input = in;
		this.output = out;
		this.name = name;
		this.force = force;
	}

	@Override
	public boolean m_5598_() {
		return true;
	}

	/**
	 * Consumes ingredients in list order from a new handler with cap's slot count and stacks. Two
	 * ingredients wanting the same item must therefore both be covered together. A positive return
	 * from consumeFromInventory for any ingredient gives false, and an empty input list gives
	 * true.
	 */
	public boolean apply(IItemHandler cap) {
		ItemStackHandler copy = new ItemStackHandler(cap.getSlots());
		for (int i = 0; i < cap.getSlots(); i++) {
			copy.setStackInSlot(i, cap.getStackInSlot(i));
		}
		for (QuantifiedIngredient is : input) {
			if (Helpers.consumeFromInventory(copy, is.ingredient, is.quantity, false) > 0)
				return false;
		}
		return true;
	}

	public ResourceLocation getRegistryName() {
		return this.name;
	}


	/**
	 * Ignores what consumeFromInventory returns, so nothing here stops a partial payment; apply is
	 * the check for that. cap must be an IItemHandlerModifiable, or the cast throws.
	 */
	public void start(IItemHandler cap) {
		for (QuantifiedIngredient is : input) {
			Helpers.consumeFromInventory((IItemHandlerModifiable) cap, is.ingredient, is.quantity, false);
		}
	}

	/**
	 * Looks only at the first ingredient against container slot 0; the other ingredients play no
	 * part.
	 */
	@Override
	public boolean m_5818_(Container inv, @Nonnull Level worldIn) {
		return input.get(0).matches(inv.m_8020_(0));
	}

	@Nonnull
	@Override
	public ItemStack m_5874_(@Nonnull Container inv) {
		return m_8043_();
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

	/**
	 * Builds a new list of the same size, each entry from m_41777_ on the matching result, so the
	 * list returned is never the recipe's own list.
	 */
	@Nonnull
	@Override
	public NonNullList<ItemStack> m_7457_(@NotNull Container inv) {
		NonNullList<ItemStack> copy = NonNullList.m_122780_(output.size(), ItemStack.f_41583_);
		for (int i = 0; i < output.size(); i++) {
			copy.set(i, output.get(i).m_41777_());
		}
		return copy;
	}

	@Override
	public @Nonnull ResourceLocation m_6423_() {
		return name;
	}

	@Nonnull
	@Override
	public RecipeSerializer<BasicCrusherRecipe> m_7707_() {
		return Objects.requireNonNull(ModRecipeTypes.basic_crusher_recipe);
	}

	@Nonnull
	@Override
	public RecipeType<BasicCrusherRecipe> m_6671_() {
		return type;
	}

	/**
	 * Gives one list per ingredient with every stack that ingredient matches, each set to the
	 * ingredient's quantity. For example, quantity 4 with two matching items gives two stacks of
	 * count 4.
	 */
	public List<List<ItemStack>> getInputs() {
		List ret = Lists.newArrayList();
		for (QuantifiedIngredient qi : input) {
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

	public static class Serializer extends ForgeRegistryEntry<RecipeSerializer<?>> implements RecipeSerializer<BasicCrusherRecipe> {
		/**
		 * force is read as a JSON string and parsed as a double, so a non-numeric value throws
		 * NumberFormatException. An empty ingredients or results array is rejected with
		 * JsonParseException.
		 */
		@Override
		@Nonnull
		public BasicCrusherRecipe m_6729_(@Nonnull ResourceLocation recipeId, @Nonnull JsonObject json) {
			double pressure = Double.parseDouble(GsonHelper.m_13906_(json, "force"));
			NonNullList<QuantifiedIngredient> ingredients = Helpers.itemsFromJson(GsonHelper.m_13933_(json, "ingredients"));
			if (ingredients.isEmpty()) {
				throw new JsonParseException("No ingredients for crusher recipe");
			}
			NonNullList<ItemStack> output = Helpers.itemstacksFromJson(GsonHelper.m_13933_(json, "results"));
			if (output.isEmpty()) {
				throw new JsonParseException("No results for crusher recipe");
			}
			return new BasicCrusherRecipe(recipeId, ingredients, output, pressure);
		}

		/**
		 * Reads in the exact order m_6178_ writes: a count, then each ingredient followed by its
		 * int quantity, then a second count and that many stacks, then the force double. The
		 * placeholder entries (empty ingredient, quantity 0) are all overwritten.
		 */
		@Override
		public BasicCrusherRecipe m_8005_(@Nonnull ResourceLocation recipeId, FriendlyByteBuf buffer) {
			int i = buffer.m_130242_();
			NonNullList<QuantifiedIngredient> ingredients = NonNullList.m_122780_(i, new QuantifiedIngredient(Ingredient.f_43901_, 0));

			for (int j = 0; j < ingredients.size(); ++j) {
				ingredients.set(j, new QuantifiedIngredient(Ingredient.m_43940_(buffer), buffer.readInt()));
			}

			i = buffer.m_130242_();
			NonNullList<ItemStack> output = NonNullList.m_122780_(i, ItemStack.f_41583_);
			for (int j = 0; j < output.size(); ++j) {
				output.set(j, buffer.m_130267_());
			}
			double pressure = buffer.readDouble();
			return new BasicCrusherRecipe(recipeId, ingredients, output, pressure);
		}

		/**
		 * Any change to this field order must be mirrored in m_8005_, or the reading side goes out
		 * of step with the stream.
		 */
		@Override
		public void m_6178_(FriendlyByteBuf buffer, BasicCrusherRecipe recipe) {
			buffer.m_130130_(recipe.input.size());
			for (QuantifiedIngredient ingredient : recipe.input) {
				ingredient.ingredient.m_43923_(buffer);
				buffer.writeInt(ingredient.quantity);
			}
			buffer.m_130130_(recipe.output.size());
			for (ItemStack ingredient : recipe.output) {
				buffer.m_130055_(ingredient);
			}
			buffer.writeDouble(recipe.force);
		}
	}

}
