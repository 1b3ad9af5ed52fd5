// Stand-in for Minecraft's net.minecraft.advancements.critereon.DeserializationContext, written from this mod's calls; not the real class.
package net.minecraft.advancements.critereon;

import net.minecraft.resources.ResourceLocation;

/** What criterion conditions are read for: the advancement's id. */
public class DeserializationContext {
    private final ResourceLocation id;

    public DeserializationContext(ResourceLocation id) { this.id = id; }

    /** getAdvancementId */
    public ResourceLocation m_64778_() { return id; }
}
