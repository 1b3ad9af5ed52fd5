/*
 * Advancement criterion identified as supertech:multiblock_formed that matches by multiblock name.
 * Each Instance holds a name read from and written to the "multiblock" JSON key, and trigger tests
 * instances for a player against the given multiblock's getUniqueName.
 */
package us.bridanix.supertech.util;

import com.google.gson.JsonObject;

import net.minecraft.advancements.critereon.AbstractCriterionTriggerInstance;
import net.minecraft.advancements.critereon.DeserializationContext;
import net.minecraft.advancements.critereon.EntityPredicate;
import net.minecraft.advancements.critereon.SerializationContext;
import net.minecraft.advancements.critereon.SimpleCriterionTrigger;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.GsonHelper;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.api.multiblock.IMultiblock;

public class MultiblockFormTrigger extends SimpleCriterionTrigger<MultiblockFormTrigger.Instance> {
    private static final ResourceLocation ID = new ResourceLocation("supertech", "multiblock_formed");

    /**
     * Builds an Instance with EntityPredicate.Composite.f_36667_ and the given name.
     */
    public static Instance unlocked(String multiblockName) {
        return new Instance(EntityPredicate.Composite.f_36667_, multiblockName);
    }

    @Override
    @NotNull
    public ResourceLocation m_7295_() {
        return ID;
    }

    public void trigger(ServerPlayer player, IMultiblock multiblock) {
        // Hands m_66234_ the player and a predicate each Instance is tested with; only names equal
        // to the multiblock's getUniqueName pass.
        m_66234_(player, (instance) -> {
            return instance.matches(multiblock);
        });
    }

    @Override
    @NotNull
    protected Instance m_7214_(@NotNull JsonObject json, EntityPredicate.@NotNull Composite predicate, @NotNull DeserializationContext context) {
        // Reads the required "multiblock" string; m_7683_ writes the same key back, so both must
        // change together.
        return new Instance(predicate, GsonHelper.m_13906_(json, "multiblock"));
    }

    public static class Instance extends AbstractCriterionTriggerInstance {
        private final String name;

        public Instance(EntityPredicate.Composite predicate, String multiblockName) {
            super(ID, predicate);
            this.name = multiblockName;
        }

        @Override
        @NotNull
        public JsonObject m_7683_(@NotNull SerializationContext serializationContext) {
            JsonObject jsonobject = super.m_7683_(serializationContext);
            jsonobject.addProperty("multiblock", this.name);
            return jsonobject;
        }

        public boolean matches(IMultiblock multiblock) {
            // Exact, case-sensitive string comparison.
            return this.name.equals(multiblock.getUniqueName());
        }
    }
}
