// Stand-in for Minecraft's net.minecraft.advancements.critereon.EntityPredicate, written from this mod's calls; not the real class.
package net.minecraft.advancements.critereon;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import net.minecraft.world.entity.player.Player;

/** A test on an entity; the stand-in knows only the test that accepts any. */
public class EntityPredicate {
    private EntityPredicate() {}

    /** The test a criterion applies to the player who triggered it. */
    public static class Composite {
        /** ANY */
        public static final Composite f_36667_ = new Composite();

        private Composite() {}

        /** fromJson(json, key, context): absent, null or empty means ANY */
        public static Composite m_36675_(JsonObject json, String key, DeserializationContext context) {
            JsonElement e = json.get(key);
            if (e == null || e.isJsonNull() || (e.isJsonObject() && e.getAsJsonObject().size() == 0)
                    || (e.isJsonArray() && e.getAsJsonArray().isEmpty())) return f_36667_;
            throw new JsonSyntaxException("Player predicates in criteria are not read by the stand-in: " + e);
        }

        public boolean matches(Player player) { return true; }

        /** toJson: ANY writes nothing */
        public JsonElement m_36688_(SerializationContext context) { return new JsonObject(); }
    }
}
