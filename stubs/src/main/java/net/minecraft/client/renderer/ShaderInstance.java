// Stand-in for Minecraft's net.minecraft.client.renderer.ShaderInstance, written from this mod's calls; not the real class.
package net.minecraft.client.renderer;

/** A shader program; the stand-in compiles none, so it only carries its name. */
public class ShaderInstance {
    private final String name;

    public ShaderInstance(String name) { this.name = name; }

    @Override public String toString() { return "ShaderInstance[" + name + "]"; }
}
