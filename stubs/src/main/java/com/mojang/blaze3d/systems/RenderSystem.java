// Stand-in for Minecraft's com.mojang.blaze3d.systems.RenderSystem, written from this mod's calls; not the real class.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

/** Render state setters; the stand-in draws nothing, so they change nothing. */
public final class RenderSystem {
    private RenderSystem() {}

    /** setShaderColor */
    public static void m_157429_(float r, float g, float b, float a) {}

    /** setShaderTexture */
    public static void m_157456_(int unit, ResourceLocation texture) {}

    /** setShader */
    public static void m_157427_(Supplier<ShaderInstance> shader) {}
}
