// Stand-in for Minecraft's net.minecraft.advancements.critereon.AbstractCriterionTriggerInstance, written from this mod's calls; not the real class.
package net.minecraft.advancements.critereon;

import com.google.gson.JsonObject;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.resources.ResourceLocation;

/** Criterion conditions that include a test on the player. */
public abstract class AbstractCriterionTriggerInstance implements CriterionTriggerInstance {
    private final ResourceLocation criterion;
    private final EntityPredicate.Composite player;

    public AbstractCriterionTriggerInstance(ResourceLocation criterion, EntityPredicate.Composite player) {
        this.criterion = criterion;
        this.player = player;
    }

    @Override public ResourceLocation m_7294_() { return criterion; }

    /** getPlayerPredicate */
    protected EntityPredicate.Composite m_36281_() { return player; }

    /** serializeToJson: {"player": ...} where the player test is not ANY */
    @Override public JsonObject m_7683_(SerializationContext context) {
        JsonObject json = new JsonObject();
        if (player != EntityPredicate.Composite.f_36667_) json.add("player", player.m_36688_(context));
        return json;
    }
}
