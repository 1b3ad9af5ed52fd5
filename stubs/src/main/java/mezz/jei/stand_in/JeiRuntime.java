// Stand-in for JEI's mezz.jei.stand_in.JeiRuntime, written from this mod's calls; not the real class.
package mezz.jei.stand_in;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * The host's part: runs plugins the way the host does (every plugin's registerCategories, then every
 * plugin's registerRecipes), then lays out every registered recipe through its category and draws it
 * into nothing. Returns what was recorded.
 */
public final class JeiRuntime {
    /** no focus: the recipes are laid out as when a category is browsed */
    private static final IFocusGroup NO_FOCUS = new IFocusGroup() { };

    private JeiRuntime() {
    }

    /** one category: what its getters gave and its recipes, laid out, in the order added */
    public record CategoryRecord(RecipeType<?> type, IRecipeCategory<?> category, Component title, IDrawable background,
                                 IDrawable icon, List<RecipeLayout> recipes) {
    }

    /** the plugins' ids and their categories, in the order registered */
    public record Recorded(List<ResourceLocation> plugins, List<CategoryRecord> categories) {
        /** the category of that type, or null */
        public CategoryRecord category(RecipeType<?> type) {
            return categories.stream().filter(c -> c.type().equals(type)).findFirst().orElse(null);
        }

        /** the category whose type has that id, or null */
        public CategoryRecord category(ResourceLocation uid) {
            return categories.stream().filter(c -> c.type().getUid().equals(uid)).findFirst().orElse(null);
        }
    }

    public static Recorded run(IModPlugin... plugins) {
        return run(List.of(plugins));
    }

    public static Recorded run(List<? extends IModPlugin> plugins) {
        List<ResourceLocation> uids = new ArrayList<>();
        Set<ResourceLocation> seen = new HashSet<>();
        for (IModPlugin plugin : plugins) {
            ResourceLocation uid = plugin.getPluginUid();
            if (!seen.add(uid)) throw new IllegalStateException("two plugins have the id " + uid);
            uids.add(uid);
        }
        CategoryRegistration categories = new CategoryRegistration(new JeiHelpers(new GuiHelper()));
        for (IModPlugin plugin : plugins) plugin.registerCategories(categories);
        RecipeRegistration recipes = new RecipeRegistration(categories);
        for (IModPlugin plugin : plugins) plugin.registerRecipes(recipes);

        PoseStack poseStack = new PoseStack();
        List<CategoryRecord> recorded = new ArrayList<>();
        for (IRecipeCategory<?> category : categories.categories()) recorded.add(record(category, recipes, poseStack));
        return new Recorded(List.copyOf(uids), List.copyOf(recorded));
    }

    private static <T> CategoryRecord record(IRecipeCategory<T> category, RecipeRegistration registration, PoseStack poseStack) {
        RecipeType<T> type = category.getRecipeType();
        Component title = category.getTitle();
        IDrawable background = category.getBackground();
        IDrawable icon = category.getIcon();
        icon.draw(poseStack, 0, 0);
        List<RecipeLayout> layouts = new ArrayList<>();
        for (T recipe : registration.recipes(type)) {
            T checked = type.getRecipeClass().cast(recipe);
            LayoutBuilder builder = new LayoutBuilder();
            category.setRecipe(builder, checked, NO_FOCUS);
            RecipeLayout layout = new RecipeLayout(checked, builder.slots());
            background.draw(poseStack, 0, 0);
            category.draw(checked, layout, poseStack, 0, 0);
            layouts.add(layout);
        }
        return new CategoryRecord(type, category, title, background, icon, List.copyOf(layouts));
    }
}
