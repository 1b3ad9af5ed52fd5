// Stand-in for Forge's net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions, written from this mod's calls; not the real class.
package net.minecraftforge.client.extensions.common;

import net.minecraft.resources.ResourceLocation;

/** Client rendering data for a fluid type (textures and tint); the stand-in only stores it. */
public interface IClientFluidTypeExtensions {
    default ResourceLocation getStillTexture() { return null; }
    default ResourceLocation getFlowingTexture() { return null; }
    default ResourceLocation getOverlayTexture() { return null; }
    default int getTintColor() { return 0xFFFFFFFF; }
}
