// Stand-in for Minecraft's net.minecraft.client.renderer.block.model.ItemTransforms, written from this mod's calls; not the real class.
package net.minecraft.client.renderer.block.model;

/** How an item model is placed in each display context. */
public class ItemTransforms {
    /** The display contexts. */
    public enum TransformType {
        NONE, THIRD_PERSON_LEFT_HAND, THIRD_PERSON_RIGHT_HAND, FIRST_PERSON_LEFT_HAND, FIRST_PERSON_RIGHT_HAND, HEAD, GUI, GROUND, FIXED
    }
}
