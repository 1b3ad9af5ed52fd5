// Stand-in for Minecraft's net.minecraft.network.chat.LiteralContents, written from this mod's calls; not the real class.
package net.minecraft.network.chat;

/** Plain text. */
public record LiteralContents(String text) implements ComponentContents {
    @Override public String toString() { return "literal{" + text + "}"; }
}
