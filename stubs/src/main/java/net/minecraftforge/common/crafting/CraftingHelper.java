// Stand-in for Forge's net.minecraftforge.common.crafting.CraftingHelper, written from this mod's calls; not the real class.
package net.minecraftforge.common.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;
import java.util.Map;
import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/** Reading recipe parts from JSON. */
public class CraftingHelper {
    /**
     * A stack from {"item": id, "count": n (default 1, above 0), "nbt": tag}. The tag is read only
     * when readNBT is set; it is a JSON object, or the same written as a string (unquoted keys
     * allowed; typed-number suffixes such as 1b are not read).
     */
    public static ItemStack getItemStack(JsonObject json, boolean readNBT) {
        if (!json.has("item") || !json.get("item").isJsonPrimitive()) throw new JsonSyntaxException("Missing item, expected to find a string");
        String itemName = json.get("item").getAsString();
        ResourceLocation id = ResourceLocation.m_135820_(itemName);
        if (id == null || !ForgeRegistries.ITEMS.containsKey(id)) throw new JsonSyntaxException("Unknown item '" + itemName + "'");
        Item item = ForgeRegistries.ITEMS.getValue(id);
        int count = 1;
        if (json.has("count")) {
            JsonElement c = json.get("count");
            if (!c.isJsonPrimitive() || !c.getAsJsonPrimitive().isNumber()) throw new JsonSyntaxException("Expected count to be a number, was " + c);
            count = c.getAsInt();
        }
        if (count <= 0) throw new JsonSyntaxException("Invalid output count: " + count);
        ItemStack stack = new ItemStack(item, count);
        if (readNBT && json.has("nbt")) {
            JsonElement nbt = json.get("nbt");
            if (nbt.isJsonPrimitive() && nbt.getAsJsonPrimitive().isString()) {
                try {
                    nbt = JsonParser.parseString(nbt.getAsString());
                } catch (JsonParseException e) {
                    throw new JsonSyntaxException("Invalid NBT Entry: " + e.getMessage(), e);
                }
            }
            if (!nbt.isJsonObject()) throw new JsonSyntaxException("Invalid NBT Entry: " + nbt);
            stack.m_41751_((CompoundTag) toTag(nbt));
        }
        return stack;
    }

    /** objects become compounds, arrays lists, booleans bytes, whole numbers ints (or longs), other numbers doubles */
    private static Tag toTag(JsonElement e) {
        if (e.isJsonObject()) {
            CompoundTag tag = new CompoundTag();
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) tag.m_128365_(entry.getKey(), toTag(entry.getValue()));
            return tag;
        }
        if (e.isJsonArray()) {
            ListTag list = new ListTag();
            for (JsonElement element : e.getAsJsonArray()) list.add(toTag(element));
            return list;
        }
        if (e.isJsonNull()) throw new JsonSyntaxException("Invalid NBT Entry: null");
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return ByteTag.m_128273_(p.getAsBoolean());
        if (p.isNumber()) {
            String text = p.getAsString();
            if (text.matches("-?\\d+")) {
                long v = Long.parseLong(text);
                return v == (int) v ? IntTag.m_128679_((int) v) : LongTag.m_128882_(v);
            }
            return DoubleTag.m_128500_(p.getAsDouble());
        }
        return StringTag.m_129297_(p.getAsString());
    }
}
