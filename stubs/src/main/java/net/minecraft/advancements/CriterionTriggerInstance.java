// Stand-in for Minecraft's net.minecraft.advancements.CriterionTriggerInstance, written from this mod's calls; not the real class.
package net.minecraft.advancements;

import com.google.gson.JsonObject;
import net.minecraft.advancements.critereon.SerializationContext;
import net.minecraft.resources.ResourceLocation;

/** The conditions of one advancement criterion, for one trigger. */
public interface CriterionTriggerInstance {
    /** getCriterion: the trigger's id */
    ResourceLocation m_7294_();

    /** serializeToJson: the "conditions" object */
    JsonObject m_7683_(SerializationContext context);
}
