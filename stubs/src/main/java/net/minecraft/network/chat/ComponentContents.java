// Stand-in for Minecraft's net.minecraft.network.chat.ComponentContents, written from this mod's calls; not the real class.
package net.minecraft.network.chat;

/** What a component holds by itself. */
public interface ComponentContents {
    String text();
}
