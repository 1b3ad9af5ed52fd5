/*
 * Connects the mod's machine recipes to JEI: a JEI plugin that registers one recipe category per
 * machine plus a geology category, then fills each with recipes. registerCategories must run
 * before registerRecipes, because it stores the client level's recipe manager in recipeManager,
 * which registerRecipes then reads. The recipe list from that manager is split by recipe class
 * into matching JEI recipe types. Washing recipes are also rebuilt as chemical mixer recipes.
 * Geology recipes are generated from the ModVeinTypes and ModRocks enums through RockManager. The
 * static add* helpers lay out slots on fixed grids with a 16-pixel pitch and are meant for the
 * category classes to call.
 */
package us.bridanix.supertech.compatability.jei;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.fluids.FluidStack;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.RockManager;
import us.bridanix.supertech.api.registries.ModJEIRecipeTypes;
import us.bridanix.supertech.blocks.SmoothRockBlock;
import us.bridanix.supertech.compatability.jei.category.AdvancedFoundryRecipeCategory;
import us.bridanix.supertech.compatability.jei.category.BasicCrusherRecipeCategory;
import us.bridanix.supertech.compatability.jei.category.BasicExtruderRecipeCategory;
import us.bridanix.supertech.compatability.jei.category.BasicPackagerRecipeCategory;
import us.bridanix.supertech.compatability.jei.category.BasicRoasterRecipeCategory;
import us.bridanix.supertech.compatability.jei.category.BasicSmelterRecipeCategory;
import us.bridanix.supertech.compatability.jei.category.CatalyticReactionChamberRecipeCategory;
import us.bridanix.supertech.compatability.jei.category.ChemicalMixerRecipeCategory;
import us.bridanix.supertech.compatability.jei.category.ChemicalOvenRecipeCategory;
import us.bridanix.supertech.compatability.jei.category.GeologyCategory;
import us.bridanix.supertech.compatability.jei.category.UnpackagerRecipeCategory;
import us.bridanix.supertech.compatability.jei.category.WashingRecipeCategory;
import us.bridanix.supertech.recipe.AdvancedFoundryRecipe;
import us.bridanix.supertech.recipe.BasicCrusherRecipe;
import us.bridanix.supertech.recipe.BasicExtruderRecipe;
import us.bridanix.supertech.recipe.BasicPackagerRecipe;
import us.bridanix.supertech.recipe.BasicRoasterRecipe;
import us.bridanix.supertech.recipe.BasicSmelterRecipe;
import us.bridanix.supertech.recipe.CatalyticReactionChamberRecipe;
import us.bridanix.supertech.recipe.ChemicalMixerRecipe;
import us.bridanix.supertech.recipe.ChemicalOvenRecipe;
import us.bridanix.supertech.recipe.GeologyRecipe;
import us.bridanix.supertech.recipe.UnpackagerRecipe;
import us.bridanix.supertech.recipe.WashingRecipe;
import us.bridanix.supertech.registration.ModGems;
import us.bridanix.supertech.registration.ModOres;
import us.bridanix.supertech.registration.ModRocks;
import us.bridanix.supertech.registration.ModVeinTypes;
import us.bridanix.supertech.struc.QuantifiedIngredient;

/**
 * The JeiPlugin annotation is what lets JEI find and construct this class. JEI then calls its
 * IModPlugin methods.
 */
@JeiPlugin
public class SuperTechPlugin implements IModPlugin {
    /**
     * Stays null until registerCategories runs. registerRecipes dereferences it without a check.
     */
    private RecipeManager recipeManager;

    /**
     * Each category field stays null until registerCategories assigns it inside the registration
     * call.
     */
    @Nullable
    private IRecipeCategory<BasicCrusherRecipe> basicCrusherCategory;
    @Nullable
    private IRecipeCategory<BasicExtruderRecipe> basicExtruderCategory;
    @Nullable
    private IRecipeCategory<BasicPackagerRecipe> basicPackagerCategory;
    @Nullable
    private IRecipeCategory<UnpackagerRecipe> unpackagerCategory;
    @Nullable
    private IRecipeCategory<BasicRoasterRecipe> basicRoasterCategory;
    @Nullable
    private IRecipeCategory<BasicSmelterRecipe> basicSmelterCategory;
    @Nullable
    private IRecipeCategory<ChemicalMixerRecipe> chemicalMixerCategory;
    @Nullable
    private IRecipeCategory<ChemicalOvenRecipe> chemicalOvenCategory;
    @Nullable
    private IRecipeCategory<CatalyticReactionChamberRecipe> catalyticReactionChamberCategory;
    @Nullable
    private IRecipeCategory<AdvancedFoundryRecipe> advancedFoundryCategory;
    @Nullable
    private IRecipeCategory<WashingRecipe> washingCategory;

    @Nullable
    private IRecipeCategory<GeologyRecipe> geologyCategory;

    /**
     * Places every stack as an output slot in one row starting at x=55, y=2, moving 16 pixels
     * right each time with no wrapping. For example, three stacks land at x=55, 71 and 87.
     */
    public static void addGasVent(IRecipeLayoutBuilder builder, NonNullList<ItemStack> gasVent) {
        int posX = 55;
        int posY = 2;
        for (ItemStack itemStack : gasVent) {
            builder.addSlot(RecipeIngredientRole.OUTPUT, posX, posY).addItemStack(itemStack);
            posX += 16;
        }
    }

    /**
     * Lays outputs two per row from x=101. outC counts the slots placed, and every second slot
     * resets x and drops y by 16. For example, four stacks go to (101,2), (117,2), (101,18) and
     * (117,18).
     */
    public static void addOutputs(IRecipeLayoutBuilder builder, NonNullList<ItemStack> output) {
        int posX = 101;
        int posY = 2;
        int outC = 0;
        for (ItemStack itemStack : output) {
            builder.addSlot(RecipeIngredientRole.OUTPUT, posX, posY).addItemStack(itemStack);
            posX += 16;
            outC++;
            if (outC % 2 == 0) {
                posX = 101;
                posY += 16;
            }
        }
    }

    /**
     * Passes null fluids, so the fluid loop in the three-argument overload is skipped and only
     * item slots are laid out.
     */
    public static void addInputs(IRecipeLayoutBuilder builder, List<List<ItemStack>> inputs) {
        addInputs(builder, inputs, null);
    }

    /**
     * Builds a three-wide input grid from (2,2), where each inner list becomes one slot cycling
     * through its alternative stacks. Fluids continue on the same grid because index, posX and
     * posY carry over from the item loop. For example, two items at (2,2) and (18,2) put the first
     * fluid at (34,2); index then reaches 3 and wraps, so the second fluid sits at (2,18).
     */
    public static void addInputs(IRecipeLayoutBuilder builder, List<List<ItemStack>> inputs, NonNullList<FluidStack> inputFluid) {
        int index = 0;
        int posX = 2;
        int posY = 2;
        for (List<ItemStack> input : inputs) {
            builder.addSlot(RecipeIngredientRole.INPUT, posX, posY).addItemStacks(input);
            index++;
            posX += 16;
            if (index % 3 == 0) {
                posX = 2;
                posY += 16;
            }
        }
        if (inputFluid != null) {
            for (FluidStack fs : inputFluid) {
                // Each fluid slot shows the stack's fluid and amount. The callback appends the
                // amount followed by mB as an extra tooltip line.
                builder.addSlot(RecipeIngredientRole.INPUT, posX, posY)
                        .addFluidStack(fs.getFluid(), fs.getAmount())
                        .addTooltipCallback((slotView, tooltip) -> tooltip.add(Component.m_237113_(fs.getAmount() + "mB")));
                index++;
                posX += 16;
                if (index % 3 == 0) {
                    posX = 2;
                    posY += 16;
                }
            }
        }
    }

    /**
     * Lays geology outputs five per row from x=39, wrapping after every fifth slot. A sixth stack
     * therefore lands at (39,18).
     */
    public static void addGeologyOutputs(IRecipeLayoutBuilder builder, List<ItemStack> output) {
        int posX = 39;
        int posY = 2;
        int outC = 0;
        for (ItemStack itemStack : output) {
            builder.addSlot(RecipeIngredientRole.OUTPUT, posX, posY).addItemStack(itemStack);
            posX += 16;
            outC++;
            if (outC % 5 == 0) {
                posX = 39;
                posY += 16;
            }
        }
    }

    @NotNull
    @Override
    public ResourceLocation getPluginUid() {
        // Fixed identifier under the supertech namespace, returned as a new object on each call.
        return new ResourceLocation("supertech", "supertech");
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        IJeiHelpers jeiHelpers = registration.getJeiHelpers();
        IGuiHelper guiHelper = jeiHelpers.getGuiHelper();
        // The recipe manager is taken from the current client level. requireNonNull throws a
        // NullPointerException if no level is loaded when JEI registers categories, so JEI's
        // recipe view reflects the recipes of the joined world.
        ClientLevel world = Minecraft.m_91087_().f_91073_;
        recipeManager = Objects.requireNonNull(world).m_7465_();

        // Each category is built once from the shared guiHelper, stored in its field by the
        // assignment expression, and registered in a single call.
        registration.addRecipeCategories(
                basicCrusherCategory = new BasicCrusherRecipeCategory(guiHelper),
                basicExtruderCategory = new BasicExtruderRecipeCategory(guiHelper),
                basicPackagerCategory = new BasicPackagerRecipeCategory(guiHelper),
                basicRoasterCategory = new BasicRoasterRecipeCategory(guiHelper),
                basicSmelterCategory = new BasicSmelterRecipeCategory(guiHelper),
                chemicalMixerCategory = new ChemicalMixerRecipeCategory(guiHelper),
                chemicalOvenCategory = new ChemicalOvenRecipeCategory(guiHelper),
                unpackagerCategory = new UnpackagerRecipeCategory(guiHelper),
                catalyticReactionChamberCategory = new CatalyticReactionChamberRecipeCategory(guiHelper),
                advancedFoundryCategory = new AdvancedFoundryRecipeCategory(guiHelper),
                washingCategory = new WashingRecipeCategory(guiHelper),
                geologyCategory = new GeologyCategory(guiHelper)
        );
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // Every block below re-streams the full recipe list and keeps only instances of one class.
        // A recipe appears under the JEI type that matches its class, plus the chemical mixer type
        // for washing recipes.
        registration.addRecipes(ModJEIRecipeTypes.ADVANCED_FOUNDRY, recipeManager.m_44051_().stream()
                .filter(r -> r instanceof AdvancedFoundryRecipe).map(r -> (AdvancedFoundryRecipe) r).collect(Collectors.toList()));
        registration.addRecipes(ModJEIRecipeTypes.BASIC_CRUSHER, recipeManager.m_44051_().stream()
                .filter(r -> r instanceof BasicCrusherRecipe).map(r -> (BasicCrusherRecipe) r).collect(Collectors.toList()));
        registration.addRecipes(ModJEIRecipeTypes.BASIC_EXTRUDER, recipeManager.m_44051_().stream()
                .filter(r -> r instanceof BasicExtruderRecipe).map(r -> (BasicExtruderRecipe) r).collect(Collectors.toList()));
        registration.addRecipes(ModJEIRecipeTypes.BASIC_PACKAGER, recipeManager.m_44051_().stream()
                .filter(r -> r instanceof BasicPackagerRecipe).map(r -> (BasicPackagerRecipe) r).collect(Collectors.toList()));
        registration.addRecipes(ModJEIRecipeTypes.UNPACKAGER, recipeManager.m_44051_().stream()
                .filter(r -> r instanceof UnpackagerRecipe).map(r -> (UnpackagerRecipe) r).collect(Collectors.toList()));
        registration.addRecipes(ModJEIRecipeTypes.BASIC_SMELTER, recipeManager.m_44051_().stream()
                .filter(r -> r instanceof BasicSmelterRecipe).map(r -> (BasicSmelterRecipe) r).collect(Collectors.toList()));
        registration.addRecipes(ModJEIRecipeTypes.BASIC_ROASTER, recipeManager.m_44051_().stream()
                .filter(r -> r instanceof BasicRoasterRecipe).map(r -> (BasicRoasterRecipe) r).collect(Collectors.toList()));
        registration.addRecipes(ModJEIRecipeTypes.CHEMICAL_MIXER, recipeManager.m_44051_().stream()
                .filter(r -> r instanceof ChemicalMixerRecipe).map(r -> (ChemicalMixerRecipe) r).collect(Collectors.toList()));
        // Washing recipes are also shown in the chemical mixer, using a water bottle as the second input
        registration.addRecipes(ModJEIRecipeTypes.CHEMICAL_MIXER, recipeManager.m_44051_().stream()
                .filter(r -> r instanceof WashingRecipe).map(r -> {
                    // The ingredient list is rebuilt in mixer form. The washing recipe's first
                    // input, whose stacks are merged into one Ingredient, becomes a count-1
                    // ingredient. This assumes getInputs() has at least one entry, since get(0)
                    // throws on an empty list.
                    NonNullList<QuantifiedIngredient> list = NonNullList.m_122779_();
                    list.add(new QuantifiedIngredient(Ingredient.m_43921_(((WashingRecipe) r).getInputs().get(0).stream()), 1));
                    CompoundTag tag = new CompoundTag();
                    // The tag holds Potion set to minecraft:water. It is attached to an
                    // Items.f_42589_ stack that forms the second mixer ingredient, also with count
                    // 1.
                    tag.m_128359_("Potion", "minecraft:water");
                    ItemStack waterBottle = new ItemStack(Items.f_42589_);
                    waterBottle.m_41751_(tag);
                    list.add(new QuantifiedIngredient(Ingredient.m_43927_(waterBottle), 1));
                    // Only getPrimaryOutStack() is carried over as the mixer result. The mixer
                    // recipe reuses the washing recipe's registry name and passes 75 as its final
                    // constructor argument.
                    NonNullList<ItemStack> result = NonNullList.m_122779_();
                    result.add(((WashingRecipe) r).getPrimaryOutStack());
                    return new ChemicalMixerRecipe(((WashingRecipe) r).getRegistryName(), list, result, 75);
                }).collect(Collectors.toList()));
        registration.addRecipes(ModJEIRecipeTypes.CHEMICAL_OVEN, recipeManager.m_44051_().stream()
                .filter(r -> r instanceof ChemicalOvenRecipe).map(r -> (ChemicalOvenRecipe) r).collect(Collectors.toList()));
        registration.addRecipes(ModJEIRecipeTypes.CATALYTIC_REACTION_CHAMBER, recipeManager.m_44051_().stream()
                .filter(r -> r instanceof CatalyticReactionChamberRecipe).map(r -> (CatalyticReactionChamberRecipe) r).collect(Collectors.toList()));
        registration.addRecipes(ModJEIRecipeTypes.WASHING, recipeManager.m_44051_().stream()
                .filter(r -> r instanceof WashingRecipe).map(r -> (WashingRecipe) r).collect(Collectors.toList()));
        // Registers one batch of geology recipes per vein type, so a rock can produce several
        // recipes, one for each vein type it qualifies for.
        for (ModVeinTypes value : ModVeinTypes.values()) {
            registration.addRecipes(ModJEIRecipeTypes.GEOLOGY,
                    Arrays.stream(ModRocks.values())
                            .filter(rock -> RockManager.getVeinBlocks(rock, value).size() > 1 || !RockManager.getVeinBlocks(rock, value).get(0).equals(rock.getSmooth().m_49966_()))
                            .map(rock -> new GeologyRecipe(
                                    new ItemStack(rock.getSmooth().m_5456_()),
                                    RockManager.getVeinBlocks(rock, value).stream()
                                            .map(sel -> {
                                                // Each vein entry is turned into a displayable
                                                // stack. A BlockState whose block is a
                                                // SmoothRockBlock maps to that rock type's chunk
                                                // item, and any other block maps to its own item.
                                                // ModOres and ModGems entries map to their getItem()
                                                // results.
                                                if (sel instanceof BlockState) {
                                                    Block block = ((BlockState) sel).m_60734_();
                                                    if (block instanceof SmoothRockBlock) {
                                                        return new ItemStack(((SmoothRockBlock) block).type.getChunk());
                                                    }
                                                    return new ItemStack(block);
                                                } else if (sel instanceof ModOres) {
                                                    return new ItemStack(((ModOres) sel).getItem());
                                                } else if (sel instanceof ModGems) {
                                                    return new ItemStack(((ModGems) sel).getItem());
                                                }
                                                // Entries of any other type are printed to standard
                                                // output and replaced by ItemStack.f_41583_, so the
                                                // output list keeps one element per vein entry.
                                                System.out.println(sel);
                                                return ItemStack.f_41583_;
                                            })
                                            .collect(Collectors.toList()), value)).collect(Collectors.toList()));
        }
    }
}
