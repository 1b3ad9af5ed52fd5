// Stand-in for Minecraft's net.minecraft.world.item.crafting.Ingredient, written from this mod's calls; not the real class.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.core.Registry;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagManager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

/** A test for item stacks: any of a list of items and item tags. */
public class Ingredient implements Predicate<ItemStack> {
    /** EMPTY */
    public static final Ingredient f_43901_ = new Ingredient(List.of());

    /** One accepted item, or every item of a tag. */
    public interface Value {
        List<ItemStack> items();
    }
    public record ItemValue(ItemStack stack) implements Value {
        @Override public List<ItemStack> items() { return List.of(stack); }
    }
    public record TagValue(TagKey<Item> tag) implements Value {
        @Override public List<ItemStack> items() {
            List<ItemStack> out = new ArrayList<>();
            for (ResourceLocation id : TagManager.entries(Registry.f_122904_.m_135782_(), tag.f_203868_())) {
                Item it = ForgeRegistries.ITEMS.getValue(id);
                if (it != null && it != Items.f_41852_) out.add(new ItemStack(it));
            }
            return out;
        }
    }

    private final List<Value> values;
    private ItemStack[] itemStacks;

    protected Ingredient(List<Value> values) { this.values = values; }

    /** getItems: every stack the ingredient accepts (tags resolved against the loaded tags) */
    public ItemStack[] m_43908_() {
        if (itemStacks == null) {
            Set<Item> seen = new LinkedHashSet<>();
            List<ItemStack> out = new ArrayList<>();
            // Only the first stack of each item is kept, while Minecraft's distinct() compares
            // stacks by identity and so keeps repeats of one item.
            for (Value v : values) for (ItemStack s : v.items()) if (seen.add(s.m_41720_())) out.add(s);
            itemStacks = out.toArray(new ItemStack[0]);
        }
        return itemStacks;
    }

    @Override public boolean test(ItemStack stack) {
        if (stack == null) return false;
        if (values.isEmpty()) return stack.m_41619_();
        for (ItemStack s : m_43908_()) if (s.m_150930_(stack.m_41720_())) return true;
        return false;
    }

    /** isEmpty */
    public boolean m_43947_() { return values.isEmpty(); }

    public List<Value> values() { return values; }

    /** toNetwork: as the list of stacks */
    public void m_43923_(FriendlyByteBuf buf) {
        ItemStack[] items = m_43908_();
        buf.m_130130_(items.length);
        for (ItemStack s : items) buf.m_130055_(s);
    }
    /** fromNetwork */
    public static Ingredient m_43940_(FriendlyByteBuf buf) {
        int n = buf.m_130242_();
        List<Value> vals = new ArrayList<>();
        for (int i = 0; i < n; i++) vals.add(new ItemValue(buf.m_130267_()));
        return vals.isEmpty() ? f_43901_ : new Ingredient(vals);
    }

    /** of(ItemLike...) */
    public static Ingredient m_43929_(ItemLike... items) {
        return m_43921_(Arrays.stream(items).map(ItemStack::new));
    }
    /** of(ItemStack...) */
    public static Ingredient m_43927_(ItemStack... stacks) { return m_43921_(Arrays.stream(stacks)); }
    /** of(Stream<ItemStack>) */
    public static Ingredient m_43921_(Stream<ItemStack> stacks) {
        List<Value> vals = stacks.filter(s -> !s.m_41619_()).<Value>map(ItemValue::new).toList();
        return vals.isEmpty() ? f_43901_ : new Ingredient(vals);
    }
    /** of(TagKey) */
    public static Ingredient m_204132_(TagKey<Item> tag) { return new Ingredient(List.of(new TagValue(tag))); }

    /** fromJson: an object with "item" or "tag", or an array of them */
    public static Ingredient m_43917_(JsonElement json) {
        if (json == null || json.isJsonNull()) throw new JsonSyntaxException("Item cannot be null");
        if (json.isJsonObject()) return new Ingredient(List.of(valueFromJson(json.getAsJsonObject())));
        if (json.isJsonArray()) {
            JsonArray a = json.getAsJsonArray();
            if (a.isEmpty()) throw new JsonSyntaxException("Item array cannot be empty, at least one item must be defined");
            List<Value> vals = new ArrayList<>();
            for (JsonElement e : a) vals.add(valueFromJson(e.getAsJsonObject()));
            return new Ingredient(vals);
        }
        throw new JsonSyntaxException("Expected item to be object or array of objects");
    }

    private static Value valueFromJson(JsonObject o) {
        // Any entry with a "type" key is refused here, while Forge reads typed custom ingredients
        // through its registered ingredient serializers.
        if (o.has("type")) throw new JsonSyntaxException("Unknown ingredient type " + o.get("type").getAsString());
        if (o.has("item") && o.has("tag")) throw new JsonSyntaxException("An ingredient entry is either a tag or an item, not both");
        if (o.has("item")) {
            ResourceLocation id = new ResourceLocation(o.get("item").getAsString());
            if (!ForgeRegistries.ITEMS.containsKey(id)) throw new JsonSyntaxException("Unknown item '" + id + "'");
            // An "item" naming air is accepted here, while Minecraft rejects it as an invalid
            // item.
            return new ItemValue(new ItemStack(ForgeRegistries.ITEMS.getValue(id)));
        }
        if (o.has("tag")) return new TagValue(ItemTags.create(new ResourceLocation(o.get("tag").getAsString())));
        throw new JsonSyntaxException("An ingredient entry needs either a tag or an item");
    }
}
