// Stand-in for Minecraft's net.minecraft.advancements.CriteriaTriggers, written from this mod's calls; not the real class.
package net.minecraft.advancements;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.advancements.critereon.DeserializationContext;
import net.minecraft.advancements.critereon.SimpleCriterionTrigger;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

/** The criterion triggers by id. */
public class CriteriaTriggers {
    private static final Map<ResourceLocation, CriterionTrigger<?>> CRITERIA = new LinkedHashMap<>();

    /** register: the id must be new */
    public static <T extends CriterionTrigger<?>> T m_10595_(T trigger) {
        if (CRITERIA.containsKey(trigger.m_7295_())) throw new IllegalArgumentException("Duplicate criterion id " + trigger.m_7295_());
        CRITERIA.put(trigger.m_7295_(), trigger);
        return trigger;
    }

    /** getCriterion, or null */
    public static CriterionTrigger<?> m_10597_(ResourceLocation id) { return CRITERIA.get(id); }

    /**
     * Makes the player wait for one criterion of an advancement, given as in an advancement file:
     * {"trigger": id, "conditions": {...}}.
     */
    public static void listen(Player player, ResourceLocation advancement, String criterion, JsonObject json) {
        ResourceLocation id = new ResourceLocation(json.get("trigger").getAsString());
        CriterionTrigger<?> trigger = m_10597_(id);
        if (trigger == null) throw new JsonSyntaxException("Invalid criterion trigger: " + id);
        JsonObject conditions = json.has("conditions") ? json.getAsJsonObject("conditions") : new JsonObject();
        listen(trigger, player, advancement, criterion, conditions);
    }

    private static <T extends CriterionTriggerInstance> void listen(CriterionTrigger<T> trigger, Player player, ResourceLocation advancement, String criterion, JsonObject conditions) {
        T instance = trigger.m_5868_(conditions, new DeserializationContext(advancement));
        trigger.addPlayerListener(player, new CriterionTrigger.Listener<>(instance, advancement, criterion));
    }

    /** Whether the player has met that criterion of that advancement (through any registered trigger). */
    public static boolean hasMet(Player player, ResourceLocation advancement, String criterion) {
        for (CriterionTrigger<?> t : CRITERIA.values()) {
            if (t instanceof SimpleCriterionTrigger<?> s && s.met(player).stream()
                    .anyMatch(l -> l.advancement().equals(advancement) && l.criterion().equals(criterion))) return true;
        }
        return false;
    }
}
