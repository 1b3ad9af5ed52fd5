/*
 * Describes a geology recipe that maps an input stack to a list of output stacks for one vein
 * type, with its id taken from the registry key of the input's item. The matching and assembling
 * overrides return false or empty stacks, so the data is reachable only through the getters and
 * m_7457_. The nested Serializer carries a recipe over the network as the input stack, the outputs
 * and the vein type's ordinal.
 */
package us.bridanix.supertech.recipe;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

import javax.annotation.Nonnull;

import net.minecraft.core.NonNullList;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.registries.ModCraftingRecipeTypes;
import us.bridanix.supertech.api.registries.ModRecipeSerializers;
import us.bridanix.supertech.registration.ModVeinTypes;

public class GeologyRecipe implements Recipe<Container> {
    protected final ItemStack input;
    private final ResourceLocation name;
    protected final List<ItemStack> output;
    protected final ModVeinTypes type;

    public GeologyRecipe(ItemStack input, List<ItemStack> output, ModVeinTypes type) {
        this.input = input;
        this.output = output;
        // Two recipes whose inputs are the same item end up with the same id.
        this.name = ForgeRegistries.ITEMS.getKey(input.m_41720_());
        this.type = type;
    }

    @Override
    public boolean m_5818_(Container pContainer, Level pLevel) {
        return false;
    }

    @Override
    public ItemStack m_5874_(Container pContainer) {
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_8004_(int pWidth, int pHeight) {
        return false;
    }

    @Override
    public ItemStack m_8043_() {
        return ItemStack.f_41583_;
    }

    @Override
    @Nonnull
    public NonNullList<ItemStack> m_7457_(@NotNull Container inv) {
        // Returns copies of the outputs in a list of the same size; an empty output list gives an
        // empty list.
        NonNullList<ItemStack> nonnulllist = NonNullList.m_122780_(output.size(), ItemStack.f_41583_);
        for (int i = 0; i < output.size(); ++i) {
            nonnulllist.set(i, output.get(i).m_41777_());
        }
        return nonnulllist;
    }

    @Nonnull
    @Override
    public ResourceLocation m_6423_() {
        return name;
    }

    @Nonnull
    @Override
    public RecipeSerializer<GeologyRecipe> m_7707_() {
        return Objects.requireNonNull(ModRecipeSerializers.geology_recipe.get());
    }

    @Nonnull
    @Override
    public RecipeType<GeologyRecipe> m_6671_() {
        return ModCraftingRecipeTypes.GEOLOGY.get();
    }

    public ItemStack getInput() {
        return input;
    }

    public List<ItemStack> getOutputs() {
        return output;
    }

    public String getVeinType() {
        // Lowercases the enum constant's name with Locale.ROOT so the text does not change with
        // the system locale, such as under Turkish rules for the letter I.
        return type.name().toLowerCase(Locale.ROOT);
    }

    public static class Serializer implements RecipeSerializer<GeologyRecipe> {

        @Override
        @Nonnull
        public GeologyRecipe m_6729_(@Nonnull ResourceLocation recipeId, @Nonnull JsonObject json) {
            return new GeologyRecipe(null, null, null);
        }

        @Override
        public GeologyRecipe m_8005_(@Nonnull ResourceLocation recipeId, FriendlyByteBuf buffer) {
            ItemStack in = buffer.m_130267_();
            NonNullList<ItemStack> output = NonNullList.m_122780_(buffer.m_130242_(), ItemStack.f_41583_);
            output.replaceAll(ignored -> buffer.m_130267_());
            // The vein type travels as its ordinal, so both sides need the same enum order; an
            // index outside the enum throws ArrayIndexOutOfBoundsException. Reads mirror m_6178_:
            // input stack, output count and stacks, then the ordinal.
            return new GeologyRecipe(in, output, ModVeinTypes.values()[buffer.readInt()]);
        }

        @Override
        public void m_6178_(FriendlyByteBuf buffer, GeologyRecipe recipe) {
            buffer.m_130055_(recipe.input);

            buffer.m_130130_(recipe.output.size());

            for (ItemStack ingredient : recipe.output) {
                buffer.m_130055_(ingredient);
            }

            buffer.writeInt(recipe.type.ordinal());
        }
    }
}
