// Stand-in for Minecraft's net.minecraft.util.GsonHelper, written from this mod's calls; not the real class.
package net.minecraft.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;

/** Typed reads of JSON object members, failing with a JsonSyntaxException that names the member. */
public class GsonHelper {
    private GsonHelper() {}

    /** getAsString(obj, key) */
    public static String m_13906_(JsonObject json, String key) {
        JsonElement e = json.get(key);
        if (e == null) throw new JsonSyntaxException("Missing " + key + ", expected to find a string");
        // The message prints the element itself; the game's GsonHelper names its kind instead,
        // such as "an array", and the int and object reads below do the same.
        if (!(e instanceof JsonPrimitive p) || p.isJsonNull()) throw new JsonSyntaxException("Expected " + key + " to be a string, was " + e);
        return p.getAsString();
    }

    /** getAsString(obj, key, default) */
    public static String m_13851_(JsonObject json, String key, String fallback) {
        return json.has(key) ? m_13906_(json, key) : fallback;
    }

    /** getAsInt(obj, key) */
    public static int m_13927_(JsonObject json, String key) {
        JsonElement e = json.get(key);
        if (e == null) throw new JsonSyntaxException("Missing " + key + ", expected to find an int");
        if (!(e instanceof JsonPrimitive p) || !p.isNumber()) throw new JsonSyntaxException("Expected " + key + " to be an int, was " + e);
        return p.getAsInt();
    }

    /** getAsInt(obj, key, default) */
    public static int m_13824_(JsonObject json, String key, int fallback) {
        return json.has(key) ? m_13927_(json, key) : fallback;
    }

    /** getAsJsonObject(obj, key) */
    public static JsonObject m_13930_(JsonObject json, String key) {
        JsonElement e = json.get(key);
        if (e == null) throw new JsonSyntaxException("Missing " + key + ", expected to find a JsonObject");
        if (!e.isJsonObject()) throw new JsonSyntaxException("Expected " + key + " to be a JsonObject, was " + e);
        return e.getAsJsonObject();
    }

    /** getAsJsonArray(obj, key) */
    public static JsonArray m_13933_(JsonObject json, String key) {
        JsonElement e = json.get(key);
        if (e == null) throw new JsonSyntaxException("Missing " + key + ", expected to find a JsonArray");
        if (!e.isJsonArray()) throw new JsonSyntaxException("Expected " + key + " to be a JsonArray, was " + e);
        return e.getAsJsonArray();
    }
}
