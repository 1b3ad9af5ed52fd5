// Stand-in for JEI's mezz.jei.api.IModPlugin, written from this mod's calls; not the real class.
package mezz.jei.api;

import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import net.minecraft.resources.ResourceLocation;

/** A plugin: the host calls registerCategories on every plugin first, then registerRecipes. */
public interface IModPlugin {
    /** the plugin's own id; no two plugins share one */
    ResourceLocation getPluginUid();

    default void registerCategories(IRecipeCategoryRegistration registration) {
    }

    default void registerRecipes(IRecipeRegistration registration) {
    }
}
