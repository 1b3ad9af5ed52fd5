/*
 * Models one foundry alloy recipe as a map from metal name to required dust amount, plus an output
 * stack, a temperature, a coefficient and a specHeatMass. apply checks a wall tile's "dusts" map
 * against the requirements and start deducts them, so apply must pass before start, which checks
 * nothing itself. getInputs expands each metal into item stacks for display, and the nested
 * Serializer builds recipes from JSON and moves them over the network.
 */
package us.bridanix.supertech.multiblock.advancedfoundry;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nonnull;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistryEntry;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.registries.ModRecipeTypes;
import us.bridanix.supertech.blocks.casing.MultiBlockWallTE;
import us.bridanix.supertech.util.QuantifiedIngredient;

public class AdvancedFoundryRecipe implements Recipe<Container>{

	private final ResourceLocation name;
	/**
	 * Keys are metal names as written in the recipe JSON; values are dust amounts, and a repeated
	 * metal in the JSON keeps only its last amount.
	 */
	private final HashMap<String, Integer> ingredients;
	private final ItemStack output;
	private final double temp;
	private final double coefficient;
	private final double specHeatMass;

	private static final RecipeType<AdvancedFoundryRecipe> type = RecipeType.m_44119_("advanced_foundry");

	public AdvancedFoundryRecipe(ResourceLocation recipeId, HashMap<String, Integer> map, ItemStack output, double temp, double thermal, double shm) {
		this.name = recipeId;
		this.ingredients = map;
		this.output = output;
		this.temp = temp;
		this.coefficient = thermal;
		this.specHeatMass = shm;

	}

	public static RecipeType<AdvancedFoundryRecipe> getRecipeType(){
		return type;
	}

	@Override
	public boolean m_5598_() {
		return true;
	}

	@Nonnull
	@Override
	public ResourceLocation m_6423_() {
		return name;
	}


	@Nonnull
	@Override
	public RecipeSerializer<AdvancedFoundryRecipe> m_7707_() {
		return Objects.requireNonNull(ModRecipeTypes.advanced_foundry_recipe);
	}


	@Override
	public boolean m_5818_(@NotNull Container container, @NotNull Level level) {
		return true;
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
	public RecipeType<AdvancedFoundryRecipe> m_6671_() {
		return type;
	}

	@Nonnull
	@Override
	public ItemStack m_8043_() {
		// A copy is returned so callers can change the stack without touching the recipe's stored
		// output.
		return this.output.m_41777_();
	}

	public double getCoefficient() {
		return coefficient;
	}

	public double getSpecificHeatMass() {
		return specHeatMass;
	}

	public Map<String, Integer> getAlloyIngredients(){
		return ingredients;
	}

	public double getTemperature(){
		return temp;
	}

	/**
	 * Order of the outer list follows HashMap iteration, not the order of the JSON input array.
	 */
	public List<List<ItemStack>> getInputs() {
		List<List<ItemStack>> ret = Lists.newArrayList();
		ingredients.forEach((metal, amount)->{
			List<ItemStack> ing = new ArrayList<>();
			// For a metal "iron" with amount 3, the ingredient comes from the item tag
			// "forge:dusts/iron", and every matching item is copied with its count set to the
			// quantity held by the QuantifiedIngredient.
			QuantifiedIngredient qi = new QuantifiedIngredient(Ingredient.m_43911_(ItemTags
					.m_13194_("forge:dusts/"+metal)), amount);
			for (ItemStack item : qi.ingredient.m_43908_()) {
				var stack = item.m_41777_();
				stack.m_41764_(qi.quantity);
				ing.add(stack);
			}
			ret.add(ing);
		});

		return ret;
	}

	public boolean apply(MultiBlockWallTE tile) {
		// A null "dusts" entry on the tile would throw NullPointerException in the loop below.
		HashMap<String, Integer> dusts = tile.getData(HashMap.class, "dusts");
		for(var entry : ingredients.entrySet()){
			var metal = entry.getKey();
			var amount = entry.getValue();
			// A metal absent from the tile counts as 0, so needing iron 4 while holding 3, or
			// holding none, returns false.
			if(dusts.getOrDefault(metal, 0) < amount)
				return false;
		}
		return true;
	}

	public void start(MultiBlockWallTE tile) {
		HashMap<String, Integer> dusts = tile.getData(HashMap.class, "dusts");
		for(var entry : ingredients.entrySet()){
			var metal = entry.getKey();
			var amount = entry.getValue();
			// No lower bound is kept: with iron 10 and a requirement of 4 the tile holds 6, but a
			// missing metal becomes negative, which is why apply has to succeed first.
			dusts.put(metal, dusts.getOrDefault(metal, 0) - amount);
		}
	}

	public static class Serializer extends ForgeRegistryEntry<RecipeSerializer<?>> implements RecipeSerializer<AdvancedFoundryRecipe> {

		@Nonnull
		@Override
		public AdvancedFoundryRecipe m_6729_(@Nonnull ResourceLocation recipeId, @Nonnull JsonObject json) {
			// Each number is fetched as a string and parsed, so a non-numeric value throws
			// NumberFormatException and a missing key fails in GsonHelper.
			double temp = Double.parseDouble(GsonHelper.m_13906_(json, "temperature"));
			double thermal = Double.parseDouble(GsonHelper.m_13906_(json, "thermal_coefficient"));
			double shm = Double.parseDouble(GsonHelper.m_13906_(json, "specHeatMass"));
			JsonArray input = GsonHelper.m_13933_(json, "input");
			// An empty input array is rejected so that no recipe can be made from zero
			// ingredients.
			if (input.isEmpty()) {
				throw new JsonParseException("No ingredients for advanced foundry recipe");
			}
			HashMap<String, Integer> map = Maps.newHashMap();

			for (JsonElement element : input) {
				JsonObject object = element.getAsJsonObject();
				// Each entry needs "metal" and "amount" fields; if either is missing, get returns
				// null and the call on it throws NullPointerException.
				map.put(object.get("metal").getAsString(), object.get("amount").getAsInt());
			}
			ItemStack output = ShapedRecipe.m_151274_(GsonHelper.m_13930_(json, "output"));

			return new AdvancedFoundryRecipe(recipeId, map, output, temp, thermal, shm);
		}

		@Override
		public AdvancedFoundryRecipe m_8005_(@Nonnull ResourceLocation recipeId, FriendlyByteBuf buffer) {
			// Reading must mirror m_6178_ field for field: count, metal pairs, output stack, then
			// temperature, coefficient and specHeatMass.
			int count = buffer.m_130242_();
			HashMap<String, Integer> map = Maps.newHashMap();
			for (int index = 0; index < count; index++) {
				// each ingredient is sent as metal:amount
				ResourceLocation location = buffer.m_130281_();
				map.put(location.m_135827_(), Integer.parseInt(location.m_135815_()));
			}
			ItemStack output = buffer.m_130267_();
			double temp = buffer.readDouble();
			double thermal = buffer.readDouble();
			double shm = buffer.readDouble();

			return new AdvancedFoundryRecipe(recipeId, map, output, temp, thermal, shm);
		}

		@Override
		public void m_6178_(FriendlyByteBuf buffer, AdvancedFoundryRecipe recipe) {
			buffer.m_130130_(recipe.ingredients.size());
			recipe.ingredients.forEach((metal, amount)->{
				// Iron with amount 5 is written as ResourceLocation("iron", "5"), so a metal name
				// has to be acceptable as a ResourceLocation namespace or the constructor throws.
				buffer.m_130085_(new ResourceLocation(metal, ""+amount));
			});
			buffer.writeItemStack(recipe.output, false);
			buffer.writeDouble(recipe.temp);
			buffer.writeDouble(recipe.coefficient);
			buffer.writeDouble(recipe.specHeatMass);
		}
	}
}
