// Stand-in for Minecraft's net.minecraft.network.chat.MutableComponent, written from this mod's calls; not the real class.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.ChatFormatting;

/** A component that can be appended to and styled. */
public class MutableComponent implements Component {
    /**
     * This stub has no equals, so two components with the same contents, style and siblings are
     * unequal, unlike the game's, which compares all three.
     */
    private final ComponentContents contents;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;

    public MutableComponent(ComponentContents contents) { this.contents = contents; }

    /** append(Component) */
    public MutableComponent m_7220_(Component c) { siblings.add(c); return this; }
    /** append(String) */
    public MutableComponent m_130946_(String s) { return m_7220_(Component.m_237113_(s)); }
    /** withStyle(ChatFormatting) */
    public MutableComponent m_130940_(ChatFormatting f) { style = style.m_131157_(f); return this; }
    /** withStyle(ChatFormatting...) */
    public MutableComponent m_130944_(ChatFormatting... fs) { for (ChatFormatting f : fs) m_130940_(f); return this; }
    /** setStyle */
    public MutableComponent m_6270_(Style s) { style = s; return this; }

    @Override public ComponentContents m_214077_() { return contents; }
    @Override public List<Component> m_7360_() { return siblings; }
    @Override public Style m_7383_() { return style; }

    @Override
    public String getString() {
        StringBuilder b = new StringBuilder(contents.text());
        for (Component c : siblings) b.append(c.getString());
        return b.toString();
    }

    @Override public String toString() { return contents + (siblings.isEmpty() ? "" : " + " + siblings); }
}
