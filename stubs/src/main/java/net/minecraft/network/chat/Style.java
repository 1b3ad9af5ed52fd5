// Stand-in for Minecraft's net.minecraft.network.chat.Style, written from this mod's calls; not the real class.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import java.util.EnumSet;
import java.util.Set;

/** The formatting codes applied to a component. */
public class Style {
    /** EMPTY */
    public static final Style f_131099_ = new Style(EnumSet.noneOf(ChatFormatting.class));
    private final Set<ChatFormatting> formats;

    private Style(Set<ChatFormatting> formats) { this.formats = formats; }

    /** applyFormat */
    public Style m_131157_(ChatFormatting f) {
        EnumSet<ChatFormatting> s = formats.isEmpty() ? EnumSet.noneOf(ChatFormatting.class) : EnumSet.copyOf(formats);
        s.add(f);
        return new Style(s);
    }

    public Set<ChatFormatting> formats() { return formats; }
}
