// Stand-in for Minecraft's net.minecraft.advancements.CriterionTrigger, written from this mod's calls; not the real class.
package net.minecraft.advancements;

import com.google.gson.JsonObject;
import net.minecraft.advancements.critereon.DeserializationContext;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

/** A kind of event that completes advancement criteria; players listen to it for criteria they have not met. */
public interface CriterionTrigger<T extends CriterionTriggerInstance> {
    /** getId */
    ResourceLocation m_7295_();

    /** createInstance: the criterion's "conditions" object read into an instance */
    T m_5868_(JsonObject conditions, DeserializationContext context);

    /** The player now waits for this criterion of an advancement. */
    void addPlayerListener(Player player, Listener<T> listener);
    void removePlayerListener(Player player, Listener<T> listener);
    void removePlayerListeners(Player player);

    /** One criterion of one advancement that a player waits for. */
    record Listener<T extends CriterionTriggerInstance>(T trigger, ResourceLocation advancement, String criterion) {}
}
