// Stand-in for Minecraft's net.minecraft.advancements.critereon.SimpleCriterionTrigger, written from this mod's calls; not the real class.
package net.minecraft.advancements.critereon;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * A trigger whose criteria a player meets when trigger(player, test) finds one of the player's waiting
 * criteria that passes the test (and its player predicate); a met criterion stops waiting.
 */
public abstract class SimpleCriterionTrigger<T extends AbstractCriterionTriggerInstance> implements CriterionTrigger<T> {
    private final Map<Player, Set<Listener<T>>> listening = new HashMap<>();
    private final Map<Player, Set<Listener<T>>> met = new HashMap<>();

    /** createInstance(conditions, player predicate, context) */
    protected abstract T m_7214_(JsonObject json, EntityPredicate.Composite player, DeserializationContext context);

    /** createInstance: reads the "player" predicate, then the trigger's own conditions */
    @Override public final T m_5868_(JsonObject json, DeserializationContext context) {
        return m_7214_(json, EntityPredicate.Composite.m_36675_(json, "player", context), context);
    }

    @Override public void addPlayerListener(Player player, Listener<T> l) {
        listening.computeIfAbsent(player, p -> new LinkedHashSet<>()).add(l);
    }
    @Override public void removePlayerListener(Player player, Listener<T> l) {
        Set<Listener<T>> s = listening.get(player);
        if (s != null) s.remove(l);
    }
    @Override public void removePlayerListeners(Player player) { listening.remove(player); }

    /** trigger: every waiting criterion of the player that passes the test is met */
    protected void m_66234_(ServerPlayer player, Predicate<T> test) {
        Set<Listener<T>> waiting = listening.get(player);
        if (waiting == null) return;
        List<Listener<T>> passed = new ArrayList<>();
        for (Listener<T> l : waiting) {
            if (l.trigger().m_36281_().matches(player) && test.test(l.trigger())) passed.add(l);
        }
        for (Listener<T> l : passed) {
            waiting.remove(l);
            met.computeIfAbsent(player, p -> new LinkedHashSet<>()).add(l);
        }
    }

    /** the criteria of this trigger the player has met */
    public Set<Listener<T>> met(Player player) { return met.getOrDefault(player, Set.of()); }
}
