// Stand-in for Minecraft's net.minecraft.client.resources.language.I18n, written from this mod's calls; not the real class.
package net.minecraft.client.resources.language;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;

/** Translations from every assets/<ns>/lang/en_us.json on the classpath (none ship with the mod). */
public class I18n {
    private static Map<String, String> language;

    private static synchronized Map<String, String> language() {
        if (language == null) {
            Map<String, String> map = new HashMap<>();
            try {
                Enumeration<URL> roots = I18n.class.getClassLoader().getResources("assets");
                while (roots.hasMoreElements()) {
                    URL root = roots.nextElement();
                    // Only folders on the classpath are read: assets inside jars are skipped, and
                    // only en_us files load, unlike the game, which loads the chosen language
                    // through its resource packs.
                    if (!"file".equals(root.getProtocol())) continue;
                    java.io.File[] namespaces = new java.io.File(root.toURI()).listFiles();
                    if (namespaces == null) continue;
                    for (java.io.File ns : namespaces) {
                        java.io.File f = new java.io.File(ns, "lang/en_us.json");
                        if (!f.isFile()) continue;
                        try (InputStream in = new java.io.FileInputStream(f)) {
                            JsonObject o = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                            for (Map.Entry<String, JsonElement> e : o.entrySet()) map.put(e.getKey(), e.getValue().getAsString());
                        }
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("Could not read the language files", e);
            }
            // The map is loaded once and never reloaded, whereas the game replaces its
            // translations on each resource reload.
            language = map;
        }
        return language;
    }

    /** I18n.get(key, args): the translation formatted with the arguments, or the key where none is known */
    public static String m_118938_(String key, Object... args) {
        String pattern = language().get(key);
        if (pattern == null) return key;
        try {
            return String.format(pattern, args);
        } catch (IllegalFormatException e) {
            return "Format error: " + pattern;
        }
    }

    /** I18n.exists */
    public static boolean m_118936_(String key) {
        return language().containsKey(key);
    }
}
