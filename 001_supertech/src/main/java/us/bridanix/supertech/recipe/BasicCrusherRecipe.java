/*
 * Defines a crusher recipe that turns a list of quantified ingredients into a list of output
 * stacks, with a force value. A caller checks an item handler with apply, which tries the
 * consumption on a separate ItemStackHandler, and then calls start to take the ingredients out of
 * the real handler. m_5818_ compares only the first ingredient with slot 0 of a Container. The
 * nested Serializer reads recipes from JSON or a buffer, and writes the buffer in the same order
 * it reads.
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

public class BasicCrusherRecipe implements Recipe<Container> {

	public static final int TIME = 300;
	protected final NonNullList<ItemStack> output;
	protected final NonNullList<QuantifiedIngredient> input;
	final double force;
	private final ResourceLocation name;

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
	 * Apply recipe crafting to the contents of an inventory, without damaging the
	 * inventory itself.
	 *
	 * @param cap Any object capable of having items held in it
	 * @return true if the crafting was completed without issue
	 */
	public boolean apply(IItemHandler cap) {
		// Consumption runs against a new ItemStackHandler of the same size, filled slot by slot
		// from cap, rather than against cap itself. Any ingredient for which
		// Helpers.consumeFromInventory returns a positive value ends the check with false.
		ItemStackHandler cap1 = new ItemStackHandler(cap.getSlots());

		for (int i = 0; i < cap.getSlots(); i++) {
			cap1.setStackInSlot(i, cap.getStackInSlot(i));
		}

		for (QuantifiedIngredient is : input) {
			if (Helpers.consumeFromInventory(cap1, is.ingredient, is.quantity, false) > 0) {
				return false;
			}
		}

		return true;
	}

	public ResourceLocation getRegistryName() {
		return name;
	}

	public void start(IItemHandler cap) {
		// Mutate the inventory, remove quantities of each component
		for (QuantifiedIngredient is : input) {
			// The cast throws ClassCastException for a handler that is not IItemHandlerModifiable.
			// The returned values are ignored, so start should follow a successful apply on the
			// same contents.
			Helpers.consumeFromInventory((IItemHandlerModifiable) cap, is.ingredient, is.quantity, false);
		}
	}

	@Override
	public boolean m_5818_(Container inv, @Nonnull Level worldIn) {
		// Only the first ingredient and slot 0 take part here; the other ingredients are not
		// looked at.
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
		// Only the first result comes back here, while m_7457_ gives every result.
		return output.get(0).m_41777_();
	}

	@Nonnull
	@Override
	public NonNullList<ItemStack> m_7457_(@NotNull Container inv) {
		// Builds a new list of the same size from each output entry through m_41777_, so the
		// caller gets a separate list. getOutput, by contrast, returns the field itself.
		NonNullList<ItemStack> nonnulllist = NonNullList.m_122780_(output.size(), ItemStack.f_41583_);

		for (int i = 0; i < output.size(); ++i) {
			nonnulllist.set(i, output.get(i).m_41777_());
		}
		return nonnulllist;
	}

	@Nonnull
	@Override
	public ResourceLocation m_6423_() {
		return this.name;
	}

	@Nonnull
	@Override
	public RecipeSerializer<BasicCrusherRecipe> m_7707_() {
		return Objects.requireNonNull(ModRecipeSerializers.basic_crusher_recipe.get());
	}

	@Nonnull
	@Override
	public RecipeType<BasicCrusherRecipe> m_6671_() {
		return ModCraftingRecipeTypes.BASIC_CRUSHER.get();
	}

	/**
	 * One inner list per ingredient, in input order. Each holds a stack for every item the
	 * ingredient matches, each passed the ingredient's quantity.
	 */
	public List<List<ItemStack>> getInputs() {
		List<List<ItemStack>> ret = Lists.newArrayList();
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

	public NonNullList<ItemStack> getOutput() {
		return output;
	}

	public NonNullList<QuantifiedIngredient> getInput() {
		return input;
	}

	public double getForce() {
		return force;
	}

	public ResourceLocation getName()
	{
		return name;
	}

	public static class Serializer implements RecipeSerializer<BasicCrusherRecipe> {

		@Override
		@Nonnull
		public BasicCrusherRecipe m_6729_(@Nonnull ResourceLocation recipeId, @Nonnull JsonObject json) {
			// Force is read as text and parsed with Double.parseDouble, so non-numeric text throws
			// NumberFormatException; "force": "12.5" gives 12.5.
			double pressure = Double.parseDouble(GsonHelper.m_13906_(json, "force"));
			NonNullList<QuantifiedIngredient> inputs = Helpers.itemsFromJson(GsonHelper.m_13933_(json, "ingredients"));
			if (inputs.isEmpty()) {
				throw new JsonParseException("No ingredients for crusher recipe");
			}
			NonNullList<ItemStack> output = Helpers.itemstacksFromJson(GsonHelper.m_13933_(json, "results"));
			if (output.isEmpty()) {
				throw new JsonParseException("No results for crusher recipe");
			}

			return new BasicCrusherRecipe(recipeId, inputs, output, pressure);
		}

		@Override
		public BasicCrusherRecipe m_8005_(@Nonnull ResourceLocation recipeId, FriendlyByteBuf buffer) {
			int i = buffer.m_130242_();
			NonNullList<QuantifiedIngredient> inputs;
			// The placeholders of quantity 0 exist only to give the list its size. replaceAll then
			// visits each index in order, reading one ingredient followed by its int quantity, the
			// same pairing m_6178_ writes.
			inputs = NonNullList.m_122780_(i, new QuantifiedIngredient(Ingredient.f_43901_, 0));

			inputs.replaceAll(ignored -> new QuantifiedIngredient(Ingredient.m_43940_(buffer), buffer.readInt()));

			// A second count precedes the output stacks, and the force double ends the record,
			// matching the writer's order.
			i = buffer.m_130242_();
			NonNullList<ItemStack> output = NonNullList.m_122780_(i, ItemStack.f_41583_);
			output.replaceAll(ignored -> buffer.m_130267_());

			double pressure = buffer.readDouble();

			return new BasicCrusherRecipe(recipeId, inputs, output, pressure);
		}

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
