// Stand-in for Minecraft's net.minecraft.client.resources.model.BakedModel, written from this mod's calls; not the real class.
package net.minecraft.client.resources.model;

/** A model ready to draw; the stand-in's models draw nothing. */
public interface BakedModel {
}
