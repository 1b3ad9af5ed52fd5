// Stand-in for Minecraft's net.minecraft.world.item.crafting.ShapedRecipe, written from this mod's calls; not the real class.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

/** The shaped crafting recipe; the mod uses only its JSON stack reader. */
public final class ShapedRecipe {
    private ShapedRecipe() {}

    /** itemStackFromJson: {"item": id, "count": n (default 1)} */
    public static ItemStack m_151274_(JsonObject json) {
        if (!json.has("item")) throw new JsonSyntaxException("Missing item, expected to find a string");
        ResourceLocation id = new ResourceLocation(json.get("item").getAsString());
        if (!ForgeRegistries.ITEMS.containsKey(id)) throw new JsonSyntaxException("Unknown item '" + id + "'");
        if (ForgeRegistries.ITEMS.getValue(id) == Items.f_41852_) throw new JsonSyntaxException("Invalid item: " + id);
        if (json.has("nbt")) throw new JsonSyntaxException("Item NBT in recipe results is not read by the stand-in: " + id);
        int count = json.has("count") ? json.get("count").getAsInt() : 1;
        if (count < 1) throw new JsonSyntaxException("Invalid output count: " + count);
        return new ItemStack(ForgeRegistries.ITEMS.getValue(id), count);
    }
}
