/*
 * Describes a packager recipe in which a list of quantified item ingredients and one input fluid
 * together yield one primary output stack. apply tests the item slots on a scratch copy and checks
 * tank 0. start then takes the items and drains the fluid from the real handlers, and it performs
 * no check of its own. The nested Serializer builds recipes from the JSON fields ingredients,
 * output and fluidIn. It writes and reads recipes over the network in one fixed field order that
 * both methods must keep in step.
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
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.level.Level;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.registries.ModCraftingRecipeTypes;
import us.bridanix.supertech.api.registries.ModRecipeSerializers;
import us.bridanix.supertech.blocks.fluidio.FluidIOEntity;
import us.bridanix.supertech.struc.QuantifiedIngredient;
import us.bridanix.supertech.util.Helpers;

public class BasicPackagerRecipe implements Recipe<Container> {
	/**
	 * Each entry pairs an Ingredient with a required count. JSON loading rejects an empty list,
	 * which m_5818_ relies on when it reads index 0.
	 */
	protected final NonNullList<QuantifiedIngredient> input;
	/**
	 * apply compares only the fluid and the amount of this stack, and start drains only its
	 * amount.
	 */
	protected final FluidStack inFluid;
	final ItemStack primaryOut;
	private final ResourceLocation name;

	public BasicPackagerRecipe(ResourceLocation name, NonNullList<QuantifiedIngredient> ingredients,
							   ItemStack primary, FluidStack fluid) {
		this.input = ingredients;
		this.primaryOut = primary;
		this.name = name;
		inFluid = fluid;
	}

	/**
	 * Builds one inner list per requirement, in input order. Each list holds every candidate from
	 * m_43908_ run through m_41777_ and then given the requirement's quantity by m_41764_. For
	 * example, an ingredient with two candidates and quantity 4 gives a two-element inner list.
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


	public boolean apply(IItemHandler items, IFluidHandler tanks) {
		// The trial consumption below runs on a fresh handler with the same slot count, filled
		// slot by slot from items, rather than on items itself.
		ItemStackHandler copy = new ItemStackHandler(items.getSlots());
		for (int i = 0; i < items.getSlots(); i++)
			copy.setStackInSlot(i, items.getStackInSlot(i));
		for (QuantifiedIngredient req : this.input) {
			// A positive result from consumeFromInventory for any requirement fails the whole
			// check at once, and later requirements are not tried.
			if (Helpers.consumeFromInventory(copy, req.ingredient, req.quantity, false) > 0) {
				return false;
			}
		}
		// Only tank 0 is inspected, and the fluids are compared by reference. For example, a
		// recipe needing 250 passes when tank 0 holds 1000 of that same fluid, and fails when it
		// holds 200 or holds a different fluid.
		if (tanks.getFluidInTank(0).getFluid() == inFluid.getFluid() ) {
			return tanks.getFluidInTank(0).getAmount() >= inFluid.getAmount();
		} else return false;
	}

	public ItemStack getPrimaryOutStack() {
		return primaryOut.m_41777_();
	}

	public ResourceLocation getRegistryName() {
		return this.name;
	}

	/**
	 * Consumes from the real handlers without rechecking, so apply is the availability test to run
	 * first. items must be an IItemHandlerModifiable and tank a FluidIOEntity, or the casts throw
	 * ClassCastException.
	 */
	public void start(IItemHandler items, IFluidHandler tank) {
		for (QuantifiedIngredient req : this.input) {
			Helpers.consumeFromInventory((IItemHandlerModifiable) items, req.ingredient, req.quantity, false);
		}
		((FluidIOEntity)tank).forceDrain(inFluid.getAmount());
	}


	public boolean m_5818_(@Nonnull Container inv, @Nonnull Level worldIn) {
		// Only the first requirement is matched, and only against container slot 0. The other
		// requirements and the fluid play no part here.
		return this.input.get(0).matches(inv.m_8020_(0));
	}

	/**
	 * Returns an Item that is the result of this recipe
	 */
	@Nonnull
	public ItemStack m_5874_(@Nonnull Container inv) {
		return this.getPrimaryOutStack().m_41777_();
	}

	/**
	 * Used to determine if this recipe can fit in a grid of the given width/height
	 */
	public boolean m_8004_(int width, int height) {
		return true;
	}

	@Nonnull
	public ItemStack m_8043_() {
		return primaryOut.m_41777_();
	}

	@Nonnull
	@Override
	public NonNullList<ItemStack> m_7457_(@NotNull Container inv) {
		return NonNullList.m_122780_(1, ItemStack.f_41583_);
	}

	@Nonnull
	public ResourceLocation m_6423_() {
		return this.name;
	}

	@Nonnull
	public RecipeSerializer<BasicPackagerRecipe> m_7707_() {
		// Objects.requireNonNull turns an absent registered serializer into a NullPointerException
		// at this call.
		return Objects.requireNonNull(ModRecipeSerializers.basic_packager_recipe.get());
	}

	@Nonnull
	public RecipeType<BasicPackagerRecipe> m_6671_() {
		return ModCraftingRecipeTypes.BASIC_PACKAGER.get();
	}

	public boolean m_5598_() {
		return true;
	}

	public NonNullList<QuantifiedIngredient> getInput() {
		return input;
	}

	public FluidStack getInFluid() {
		return inFluid;
	}

	public ItemStack getPrimaryOut() {
		return primaryOut;
	}

	public ResourceLocation getName() {
		return name;
	}

	public static class Serializer implements RecipeSerializer<BasicPackagerRecipe> {

		@Override
		@Nonnull
		public BasicPackagerRecipe m_6729_(@Nonnull ResourceLocation recipeId, @Nonnull JsonObject json) {
			// Ingredients come from the JSON array ingredients through Helpers.itemsFromJson,
			// while the output and the fluid are each read from a JSON object.
			NonNullList<QuantifiedIngredient> ingredients = Helpers.itemsFromJson(GsonHelper.m_13933_(json,
					"ingredients"));
			if (ingredients.isEmpty()) {
				throw new JsonParseException("No ingredients for extruder recipe");
			}
			ItemStack output = ShapedRecipe.m_151274_(GsonHelper.m_13930_(json, "output"));
			FluidStack fluid = Helpers.fluidFromJson(GsonHelper.m_13930_(json, "fluidIn"));
			return new BasicPackagerRecipe(recipeId, ingredients, output, fluid);
		}


		@Override
		public BasicPackagerRecipe m_8005_(@Nonnull ResourceLocation recipeId, FriendlyByteBuf buffer) {
			// Read input count from packet
			int i = buffer.m_130242_();

			// Fill input ingredients list from packet
			NonNullList<QuantifiedIngredient> ingredients = NonNullList.m_122780_(i,
					new QuantifiedIngredient(Ingredient.f_43901_, 0));
			// replaceAll visits the placeholder entries in index order. Each lambda call reads one
			// ingredient and then its int quantity, exactly as m_6178_ wrote them.
			ingredients.replaceAll(ignored -> new QuantifiedIngredient(Ingredient.m_43940_(buffer), buffer.readInt()));

			// Read input fluid and output from packet
			FluidStack fluidStack =  buffer.readFluidStack();
			ItemStack output = buffer.m_130267_();

			return new BasicPackagerRecipe(recipeId, ingredients, output, fluidStack);
		}

		@Override
		public void m_6178_(FriendlyByteBuf buffer, BasicPackagerRecipe recipe) {
			// Write input count to packet
			buffer.m_130130_(recipe.input.size());

			// Write input ingredient to packet
			for (QuantifiedIngredient ingredient : recipe.input) {
				// Each ingredient is followed by its quantity as a plain int, which is the pair
				// the reader's replaceAll consumes per entry.
				ingredient.ingredient.m_43923_(buffer);
				buffer.writeInt(ingredient.quantity);
			}

			// Write input fluid and output to packet
			buffer.writeFluidStack(recipe.inFluid);
			// The output is written last, after the fluid, which matches the order in which
			// m_8005_ reads them.
			buffer.writeItemStack(recipe.primaryOut, false);
		}
	}
}
