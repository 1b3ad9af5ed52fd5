// Stand-in for Minecraft's net.minecraft.util.FormattedCharSequence, written from this mod's calls; not the real class.
package net.minecraft.util;

/** One line of text as a font lays it out; the stand-in keeps the line's plain characters. */
@FunctionalInterface
public interface FormattedCharSequence {
    /** the characters of the line */
    String text();
}
